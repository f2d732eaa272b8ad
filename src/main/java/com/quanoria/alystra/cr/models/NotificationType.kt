/*
 * Enumerates five notification kinds: one for messages, four for orders.
 */
package com.quanoria.alystra.cr.models

enum class NotificationType {
     MESSAGE_NEW,
    ORDER_NEW,
    ORDER_TIMEOUT,
    ORDER_UPDATE,
    ORDER_DELETE,

}
