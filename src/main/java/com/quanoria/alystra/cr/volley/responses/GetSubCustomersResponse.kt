package com.quanoria.alystra.cr.volley.responses

/**
 * Sub-customers of a customer. newSubCustomerFormatMask is the regular expression a new
 * sub-customer id must match.
 */
data class GetSubCustomersResponse(
    var subCustomers: List<SubCustomer>? = null,
    var newSubCustomerFormatMask: String? = null
) {
    data class SubCustomer(
        var name: String? = null,
        var forcedBookingContact: Boolean = false,
        var forcedCustomerReference: Boolean = false
    )
}
