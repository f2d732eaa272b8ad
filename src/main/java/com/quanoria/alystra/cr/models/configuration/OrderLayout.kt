/*
 * Holds the order-screen layout that Gson reads from JSON keys: a transport workflow filter, a
 * delivery-verification flag, and lists of main-block layouts, main-block icons and order blocks.
 */
package com.quanoria.alystra.cr.models.configuration

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves NOT_DEFINED, false or an
 * empty mutable list.
 */
data class OrderLayout(
        @TransportWorkflow
        @SerializedName("TRANSPORT_WORKFLOW_FILTER")
        var transportWorkflow: String = TransportWorkflow.NOT_DEFINED,
        @SerializedName("DELIVERY_VERIFICATION")
        var deliveryVerification: Boolean = false,
        @SerializedName("ORDER_MAIN_BLOCK_LAYOUT")
        var orderMainBlockLayouts: MutableList<OrderMainBlockLayout> = mutableListOf(),
        @SerializedName("ORDER_MAIN_BLOCK_ICONS")
        var orderMainBlockIcons: MutableList<OrderMainBlockIcon> = mutableListOf(),
        @SerializedName("ORDER_BLOCKS")
        var orderBlocks: MutableList<OrderBlock> = mutableListOf()
)
