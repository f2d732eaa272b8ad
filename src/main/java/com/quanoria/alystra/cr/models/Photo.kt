package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A picked photo: its file path, and the base64 JPEG that is sent once the thumbnail is drawn.
 */
@Parcelize
data class Photo(
    var id: String? = null,
    var path: String? = null,
    var resizedPath: String? = null,
    var base64: String? = null,
    var isGallery: Boolean = false
) : Parcelable
