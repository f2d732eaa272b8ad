package com.quanoria.alystra.cr.volley.bodies

/**
 * Asks the server to mail the delivery confirmation of one port to the given addresses.
 */
data class PostDeliveryConfirmationMailNotificationBody(
    private val transportOrderNumber: Long,
    private val portOid: Long,
    private val emails: List<String>?
)
