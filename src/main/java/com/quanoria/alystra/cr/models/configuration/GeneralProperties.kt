/*
 * Holds general configuration flags and settings that Gson fills from a JSON object whose
 * upper-case keys are given by each field's SerializedName annotation. Gson matches those key
 * strings exactly, so a Kotlin property can be renamed without changing the JSON, but editing a
 * key string stops that value from loading.
 */
package com.quanoria.alystra.cr.models.configuration

import com.quanoria.alystra.cr.models.AddressServiceProvider
import com.quanoria.alystra.cr.models.ShowPriceInfo
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use. Any key missing from the JSON therefore keeps its default: for example, a payload without
 * HISTORY_ORDER_MAX_SEARCH_DAYS leaves historyOrdersMaxSearchDays at 30, and both price fields
 * stay "NO_PRICE".
 */
data class GeneralProperties(

    @field:SerializedName("ADDRESS_SERVICE_PROVIDER")
    @AddressServiceProvider
    var addressServiceProvider: String? = null,

    @field:SerializedName("ALYSTRA_MAP")
    var alystraMap: Boolean = false,

    @field:SerializedName("ASSET_INDIVIDUALS")
    var assetIndividuals: Boolean = false,

    @field:SerializedName("CONTAINER")
    var container: Boolean = false,

    @field:SerializedName("CR_CURRENT_VERSION")
    var crCurrentVersion: Int = 0,

    @field:SerializedName("CR_DOWNLOAD_LINK")
    var crDownloadLink: String? = null,

    @field:SerializedName("CR_EXPIRATION_DATE")
    var crExpirationDate: String? = null,

    @field:SerializedName("DOCUMENT_MANAGEMENT_SUPPORT")
    var documentManagementSupport: Boolean = false,

    @field:SerializedName("GEOPOSITON_INTERVAL")
    var geoPositionInterval: Int = 0,

    @field:SerializedName("GEOPOSITON_INTERVAL_SEC")
    var geoPositionIntervalSec: Int = 0,

    @field:SerializedName("HISTORY_ORDER_MAX_SEARCH_DAYS")
    var historyOrdersMaxSearchDays: Int = 30,

    @field:SerializedName("ORDER_ACTIVITIES_MODULE")
    var orderActivitiesModule: Boolean = false,

    @field:SerializedName("QUEUE_PLACE_SUPPORT")
    var queuePlaceSupport: Boolean = false,

    @ShowPriceInfo
    @field:SerializedName("SHOW_CARRIER_PRICE_INFO")
    var showCarrierPriceInfo: String = "NO_PRICE",

    @ShowPriceInfo
    @field:SerializedName("SHOW_CUSTOMER_PRICE_INFO")
    var showCustomerPriceInfo: String = "NO_PRICE",

    @field:SerializedName("SHOW_NON_EDITABLE_CHARGE_ROWS")
    var showNonEditableChargeRows: Boolean = false,

    @field:SerializedName("TICKETING_AND_DEVIATION")
    var ticketingAndDeviation: Boolean = false,

    @field:SerializedName("UPDATE_GOODS")
    var updateGoods: Boolean = false,

    @field:SerializedName("CHANGE_CUSTOMER_SUPPORT")
    var changeCustomerSupport: Boolean = false
)
