package com.quanoria.alystra.cr.models

import android.os.Parcelable
import com.quanoria.alystra.cr.models.DangerousSubstance.IdContainer
import kotlinx.parcelize.Parcelize

/**
 * Service, means of transport and dispatch operation that the order asks for.
 */
@Parcelize
data class TransportRequirements(
    var serviceId: ServiceId = ServiceId(),
    var transportMeansType: IdContainer = IdContainer(),
    var dispatchOperation: IdContainer = IdContainer()
) : Parcelable
