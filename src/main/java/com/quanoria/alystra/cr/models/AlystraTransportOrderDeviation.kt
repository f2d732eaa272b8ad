package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A deviation registered on a transport order, as the server lists it. Type, cause and measure
 * are display texts; unitId 0 means no unit.
 */
@Parcelize
data class AlystraTransportOrderDeviation(
    var deviationType: String? = null,
    var deviationCause: String? = null,
    var deviationMeasure: String? = null,
    var deviationDesciption: String? = null,
    var deviationTime: String? = null,
    var transportOrderIdentifier: TransportOrderIdentifier = TransportOrderIdentifier(),
    var stopPlaceName: String? = null,
    var unitId: Long = 0L,
    var vehicleId: String? = null,
    var confirmation: DeviationConfirmation = DeviationConfirmation()
) : Parcelable
