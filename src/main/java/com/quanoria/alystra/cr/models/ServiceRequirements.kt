/*
 * Parcelable holder of a delivery confirmation setting that defaults to "NONE".
 */
package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ServiceRequirements(var deliveryConfirmation: String = "NONE"): Parcelable
