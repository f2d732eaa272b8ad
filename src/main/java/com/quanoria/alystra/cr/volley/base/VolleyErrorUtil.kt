/*
 * Turns a failed Volley request into the app's ErrorType by checking three things in order. A
 * request with no HTTP response becomes NO_NETWORK. Any status other than 400 becomes
 * INVALID_RESPONSE. A 400 body is parsed as JSON, and its server errorCode picks the type. The
 * optional RequestType changes the result for only one shared code. The helper keeps no state and
 * is called through the companion object.
 */
package com.quanoria.alystra.cr.volley.base

import com.android.volley.VolleyError
import com.quanoria.alystra.cr.models.ErrorType
import org.json.JSONException
import org.json.JSONObject

class VolleyErrorUtil {

    companion object {

        /**
         * Callers that leave out requestType get NONE, so code 1041 maps to
         * UNIT_STATE_DOES_NOT_EXIST for them.
         */
        fun getErrorType(error: VolleyError, requestType: RequestType = RequestType.NONE): ErrorType {
            var errorType: ErrorType

            if (error.networkResponse != null) {
                if (error.networkResponse.statusCode == 400) {
                    try {
                        // Kotlin's String(ByteArray) decodes the body as UTF-8.
                        val jsonString = String(error.networkResponse.data)
                        val json = JSONObject(jsonString)

                        // optInt returns 0 when errorCode is missing or not a number. A 400 body
                        // such as {} therefore falls through to the else branch and gives
                        // NO_NETWORK.
                        errorType = when (json.optInt("errorCode")) {
                            1001, 1002 -> ErrorType.INVALID_LOGIN
                            1003 -> ErrorType.UNIT_NOT_FOUND
                            1016 -> ErrorType.CHANGE_UNIT_COULD_NOT_CHANGE
                            1028 -> ErrorType.CHANGE_UNIT_NO_RIGHT
                            1029 -> ErrorType.CHANGE_UNIT_NOT_AVAILBLE
                            // The server sends 1041 for several kinds of request, so the caller's
                            // RequestType decides the result. For example, an ORDER_SUM request
                            // with 1041 gives ORDER_SUM_NO_STATUS.
                            1041 -> when (requestType) {
                                RequestType.QUEUE_RANK -> ErrorType.QUEUE_RANK_NO_STATUS
                                RequestType.ORDER_SUM -> ErrorType.ORDER_SUM_NO_STATUS
                                else -> ErrorType.UNIT_STATE_DOES_NOT_EXIST
                            }
                            1045 -> ErrorType.UNIT_WRONG_STATE
                            1061 -> ErrorType.ORDER_WRONG_STATE
                            1030 -> ErrorType.QUEUE_RANK_NO_STATUS
                            1042 -> ErrorType.ORDER_SUM_ERROR_OCCURED
                            1043 -> ErrorType.QUEUE_RANK_ERROR_OCCURED
                            1050 -> ErrorType.UNIT_OTHER
                            1072 -> ErrorType.NO_ORDERS_FOUND
                            else -> ErrorType.NO_NETWORK
                        }

                    } catch (e: JSONException) {
                        // A 400 body that is not JSON, such as an empty or HTML body, becomes
                        // NONE. This keeps it apart from unknown codes, which give NO_NETWORK.
                        errorType = ErrorType.NONE
                        e.printStackTrace()
                    }
                } else {
                    errorType = ErrorType.INVALID_RESPONSE
                }
            } else {
                errorType = ErrorType.NO_NETWORK
            }

            return errorType
        }
    }

    /**
     * Only QUEUE_RANK and ORDER_SUM change the mapping. UNIT_BREAK and NONE give the same results
     * here.
     */
    enum class RequestType {
        NONE,
        QUEUE_RANK,
        ORDER_SUM,
        UNIT_BREAK
    }
}
