/*
 * Lists fourteen order state names. Each constant equals its own name, so it compares directly
 * with the state string. The StringDef lets lint flag other literals wherever a parameter or field
 * carries @OrderState. SOURCE retention leaves no check at run time, so nothing stops another
 * string there.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

/**
 * State of a transport order, as the server sends it and as a new order from a template asks for it.
 */
@StringDef(OrderState.OPERATIVE_PLANNED, OrderState.OPERATIVE_PENDING, OrderState.OPERATIVE_ASSIGNED, OrderState.OPERATIVE_DISPATCHED, OrderState.OPERATIVE_AGREED, OrderState.OPERATIVE_STARTED, OrderState.OPERATIVE_FINISHED, OrderState.OPERATIVE_COMPLETED, OrderState.INVOICE, OrderState.HISTORY, OrderState.HISTORY_CANCELLED, OrderState.PAYOFF_PENDING, OrderState.PAYOFF_STARTED, OrderState.PRELIMINARY)
@Retention(AnnotationRetention.SOURCE)
annotation class OrderState {
    companion object {
        const val OPERATIVE_PLANNED = "OPERATIVE_PLANNED"
        const val OPERATIVE_PENDING = "OPERATIVE_PENDING"
        const val OPERATIVE_ASSIGNED = "OPERATIVE_ASSIGNED"
        const val OPERATIVE_DISPATCHED = "OPERATIVE_DISPATCHED"
        const val OPERATIVE_AGREED = "OPERATIVE_AGREED"
        const val OPERATIVE_STARTED = "OPERATIVE_STARTED"
        const val OPERATIVE_FINISHED = "OPERATIVE_FINISHED"
        const val OPERATIVE_COMPLETED = "OPERATIVE_COMPLETED"
        const val INVOICE = "INVOICE"
        const val HISTORY = "HISTORY"
        const val HISTORY_CANCELLED = "HISTORY_CANCELLED"
        const val PAYOFF_PENDING = "PAYOFF_PENDING"
        const val PAYOFF_STARTED = "PAYOFF_STARTED"
        const val PRELIMINARY = "PRELIMINARY"
    }
}
