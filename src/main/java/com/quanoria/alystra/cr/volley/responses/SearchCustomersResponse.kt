/*
 * Customers found by the search. Each has a non-null oid that defaults to 0 and a mandatory
 * sub-customer flag that defaults to false.
 */
package com.quanoria.alystra.cr.volley.responses

data class SearchCustomersResponse(
    var customers: List<Customer>? = null
) {
    data class Customer(
        var customerOid: Long = 0,
        var customerName: String? = null,
        var mandatorySubCustomer: Boolean = false
    )
}
