/*
 * Each customer carries a number, an org number and a short address of city, street and street
 * number, all nullable. When they are not set, oid falls back to 0 and mandatorySubCustomer to
 * false.
 */
package com.quanoria.alystra.cr.volley.responses

/**
 * Customers or sub-customers matching a name. subCustomerName is set on sub-customers.
 */
data class SearchCustomersV1Response(
    var customers: List<Customer>? = null
) {
    data class Customer(
        var oid: Long = 0,
        var name: String? = null,
        var customerNumber: String? = null,
        var orgNumber: String? = null,
        var address: Address? = null,
        var subCustomerName: String? = null,
        var mandatorySubCustomer: Boolean = false
    )

    data class Address(
        var cityName: String? = null,
        var streetName: String? = null,
        var streetNumber: String? = null
    )
}
