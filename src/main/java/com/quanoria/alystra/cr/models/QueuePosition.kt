package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * QueuePosition
 * <p>
 * The queue position shows where in the nodes queue that the order is. It is presented in two ways:
 * firstly it points out which queue the order is currently in and secondly it shows the number in
 * line.
 */
@Parcelize
data class QueuePosition(
        /**
         * The name of the queue
         */
        var queueName: String? = null,
        /**
         * The current position in the queue
         */
        var queuePosition: Int? = null
) : Parcelable
