package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

/**
 * How an update-note request changes the order note.
 */
@StringDef(UpdateNoteType.APPEND, UpdateNoteType.REPLACE)
@Retention(AnnotationRetention.SOURCE)
annotation class UpdateNoteType {
    companion object {
        const val APPEND = "APPEND"
        const val REPLACE = "REPLACE"
    }
}
