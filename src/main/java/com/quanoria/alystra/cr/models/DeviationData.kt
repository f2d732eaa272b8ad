package com.quanoria.alystra.cr.models

/**
 * The deviation recorded when an order is returned.
 */
data class DeviationData(
    var timestamp: String? = null,
    var deviationTypeOid: Long? = null,
    var deviationCauseOid: Long? = null,
    var deviationActionOid: Long? = null,
    var comment: String? = null,
    var images: ImagesBean? = null
)
