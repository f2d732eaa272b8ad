package com.quanoria.alystra.cr.volley.responses

/**
 * One document's file content; base64File is the file in base64.
 */
data class GetDocumentResponse(
    var base64File: String? = null
)
