package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A work activity registered on a transport order: runs (executions), hours and a quantity in one
 * of the configured quantity units.
 */
@Parcelize
data class Activity(
    var oid: Long = 0L,
    var externalId: String? = null,
    var activity: String? = null,
    var loadingDate: String? = null,
    var loadingExchangePointName: String? = null,
    var unloadingDate: String? = null,
    var unloadingExchangePointName: String? = null,
    var quantity: Double = 0.0,
    var quantityUnit: String? = null,
    var executions: Int = 0,
    var hours: Double = 0.0
) : Parcelable
