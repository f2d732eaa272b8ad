package com.quanoria.alystra.cr.volley.bodies

/**
 * updateNoteType tells whether the note is appended to or replaces the order's note.
 */
data class PutUpdateNoteBody(
    private val sessionId: String?,
    private val note: String?,
    private val transportOrderOid: Long,
    private val updateNoteType: String?
)
