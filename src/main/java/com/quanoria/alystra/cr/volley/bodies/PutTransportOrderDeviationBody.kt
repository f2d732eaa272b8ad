/*
 * Request body for one deviation, in which only the transport order oid is required. The port,
 * position, type, cause, action, comment, images, unit and confirmation may all be null.
 * orderPortOid is an Int while the other oids are Long.
 */
package com.quanoria.alystra.cr.volley.bodies

import com.quanoria.alystra.cr.models.DeviationConfirmation
import com.quanoria.alystra.cr.models.ImagesBean

/**
 * A deviation registered on a transport order, optionally at one of its ports.
 */
data class PutTransportOrderDeviationBody(
    private val sessionId: String?,
    private val transportOrderOid: Long,
    private val timestamp: String?,
    private val orderPortOid: Int?,
    private val partyName: String?,
    private val latitude: Double?,
    private val longitude: Double?,
    private val deviationTypeOid: Long?,
    private val deviationCauseOid: Long?,
    private val deviationActionOid: Long?,
    private val comment: String?,
    private val images: ImagesBean?,
    private val unitIdentifier: UnitIdentifier?,
    private val confirmation: DeviationConfirmation?
) {
    /**
     * Identifies the unit by a string id.
     */
    data class UnitIdentifier(
        private val unitId: String?
    )
}
