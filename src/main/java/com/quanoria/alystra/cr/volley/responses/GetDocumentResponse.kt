package com.quanoria.alystra.cr.volley.responses

/**
 * One document with its file content; base64File is the file in base64.
 */
data class GetDocumentResponse(
    var oid: Long = 0,
    var mimeType: String? = null,
    var fileName: String? = null,
    var base64File: String? = null
)
