package com.quanoria.alystra.cr.models

/**
 * What went wrong with a request, as VolleyErrorUtil reads it from the error and its errorCode.
 */
enum class ErrorType {
    NONE,
    NO_NETWORK,
    INVALID_RESPONSE,
    INVALID_LOGIN,
    UNIT_NOT_FOUND,
    UNIT_WRONG_STATE,
    UNIT_STATE_DOES_NOT_EXIST,
    UNIT_OTHER,
    CHANGE_UNIT_COULD_NOT_CHANGE,
    CHANGE_UNIT_NO_RIGHT,
    CHANGE_UNIT_NOT_AVAILBLE,
    ORDER_WRONG_STATE,
    ORDER_SUM_NO_STATUS,
    ORDER_SUM_ERROR_OCCURED,
    QUEUE_RANK_NO_STATUS,
    QUEUE_RANK_ERROR_OCCURED,
    NO_ORDERS_FOUND
}
