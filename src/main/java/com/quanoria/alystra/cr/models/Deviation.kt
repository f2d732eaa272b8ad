package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A deviation being registered: the chosen type, cause and action, the comment and the photos.
 * The executed flags record whether it was sent and whether that succeeded.
 */
@Parcelize
data class Deviation(
    var type: DeviationType? = null,
    var cause: DeviationCause? = null,
    var action: DeviationAction? = null,
    var comment: String? = null,
    var photos: List<Photo> = ArrayList(),
    var isDeviationExecuted: Boolean = false,
    var isDeviationExecutedSuccess: Boolean = false
) : Parcelable
