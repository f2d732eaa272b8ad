/*
 * Holds a transport order and turns its fields into the localized strings shown on screen. A
 * layout attribute key picks the data: getFieldTitle gives the label for that key and
 * getFieldValue gives the value, so both lookups must list the same keys. The value lookups read
 * the nested customer order, the transport requirements and the first or last entry of ports, and
 * put "-" or an empty string in place of missing data. The state checks and getTOState compare the
 * state string against fixed constants, and getPlannedStartTimeMilliSec and getConsignmentIdNumber
 * turn string fields into numbers.
 */
package com.quanoria.alystra.cr.models

import android.content.Context
import android.os.Parcelable
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.models.configuration.LayoutAttribute
import com.quanoria.alystra.cr.utils.Utils
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat

/**
 * Parcelable data class whose properties all have defaults, so an empty order can be built and
 * filled in later. The nested objects start as new instances and the lists start empty, so callers
 * can read them without null checks, while most text fields may be null. The two stop ids start at
 * -1 and every execution flag starts false. Only ports is read by position here, with index 0 as
 * the first port and the last index as the last port.
 */
@Parcelize
data class TransportOrder(
        var transportOrderIdentifier: TransportOrderIdentifier = TransportOrderIdentifier(),
        @LegType var legType: String? = null,
        var transportRequirements: TransportRequirements = TransportRequirements(),
        @OrderState var state: String? = null,
        var ports: MutableList<OrderPort> = mutableListOf(),
        var order: CustomerOrder = CustomerOrder(),
        var plannedStartTime: String? = null,
        var plannedStopTime: String? = null,
        var lastEvent: String = "NONE",
        var deliveryInstruction: String? = null,
        var carrierInstruction: String? = null,
        var note: String? = null,
        var metaData: Metadata? = null,
        var transportCharges: MutableList<TransportCharge> = mutableListOf(),
        var activities: MutableList<Activity> = mutableListOf(),
        var unitName: String? = null,
        var deviations: MutableList<SimpleTODeviation> = mutableListOf(),
        var json: String? = null,
        var isAddedToCollection: Boolean = false,
        var isLoading: Boolean = false,
        var pickupStopOid: Long = -1,
        var deliverStopOid: Long = -1,
        var isStopArrivalExecuted: Boolean = false,
        var isStopArrivalExecutedSuccess: Boolean = false,
        var isStopDepartureExecuted: Boolean = false,
        var isStopDepartureExecutedSuccess: Boolean = false,
        var isPickupExecuted: Boolean = false,
        var isPickupExecutedSuccess: Boolean = false,
        var isDeliveryExecuted: Boolean = false,
        var isDeliveryExecutedSuccess: Boolean = false,
        var isScanPackageButtonError: Boolean = false,
        var isAddToCollectionBySearch: Boolean = false,
        var acceptedTime: String? = null,
        var startedTime: String? = null,
        var finishedTime: String? = null,
        var completionTime: String? = null,
        var unitId: String? = null,
        var loadingParty: OrderPort? = null,
        var unloadingParty: OrderPort? = null,
        var grouped: Boolean = false) : Parcelable {

    // Maps a layout attribute key to its localized label. A null key and an unknown key both give
    // the NONE string, and the two additional-address-info keys give an empty title.
    fun getFieldTitle(context: Context, @LayoutAttribute layoutAttribute: String?): String {
        return if (layoutAttribute == null) {
            context.getString(R.string.NONE)
        } else {
            return when (layoutAttribute) {
                "CO-natureOfCargo" -> context.getString(R.string.CO_natureOfCargo)
                "CO-temperatureTransportMin-Max" -> context.getString(R.string.CO_temperatureTransportMin_Max)
                "CO-assetType" -> context.getString(R.string.CO_assetType)
                "CO-controlTotals-grossWeight" -> context.getString(R.string.CO_controlTotals_grossWeight)
                "CO-controlTotals-numberOfPackages" -> context.getString(R.string.CO_controlTotals_numberOfPackages)
                "CO-indicationOfDocuments" -> context.getString(R.string.CO_indicationOfDocuments)
                "CO-controlTotals-goodsTypeSummary" -> context.getString(R.string.CO_controlTotals_goodsTypeSummary)
                "TO-serviceId" -> context.getString(R.string.TO_serviceId)
                "CO-workFlowAndSubFlow" -> context.getString(R.string.CO_workFlowAndSubFlow)
                "CO-subCustomer" -> context.getString(R.string.CO_subCustomer)
                "CO-customerName" -> context.getString(R.string.CO_customerName)
                "CO-customerNumber" -> context.getString(R.string.CO_customerNumber)
                "CO-consignmentId" -> context.getString(R.string.CO_consignmentId)
                "CO-customerReference" -> context.getString(R.string.CO_customerReference)
                "CO-deliveryConfirmation" -> context.getString(R.string.deliveryConfirmationAttribute_label)
                "TO-firstPort-streetNameNumber" -> context.getString(R.string.TO_firstPort_streetNameNumber)
                "TO-FirstPortAdditionalAddressInfo" -> ""
                "TO-firstPort-cityName" -> context.getString(R.string.TO_firstPort_cityName)
                "TO-firstPort-partyName" -> context.getString(R.string.TO_firstPort_partyName)
                "TO-firstPort-party" -> context.getString(R.string.TO_firstPort_party)
                "TO-lastPort-streetNameNumber" -> context.getString(R.string.TO_lastPort_streetNameNumber)
                "TO-LastPortAdditionalAddressInfo" -> ""
                "TO-lastPort-cityName" -> context.getString(R.string.TO_lastPort_cityName)
                "TO-lastPort-partyName" -> context.getString(R.string.TO_lastPort_partyName)
                "TO-lastPort-party" -> context.getString(R.string.TO_lastPort_party)
                "TO-acceptedDateTime" -> context.getString(R.string.TO_acceptedDateTime)
                "TO-transportMeansType" -> context.getString(R.string.TO_transportMeansType)
                "TO-indicationOfCarrier-Instructions" -> context.getString(R.string.TO_indicationOfCarrier_Instructions)
                "TO-carrierInstruction" -> context.getString(R.string.TO_carrierInstruction)
                "TO-numberOfports" -> context.getString(R.string.TO_numberOfports)
                "TO-startedDateTime" -> context.getString(R.string.TO_startedDateTime)
                "TO-finishedDateTime" -> context.getString(R.string.TO_finishedDateTime)
                "TO-completionDateTime" -> context.getString(R.string.TO_completionDateTime)
                "TO-finishedOrCompletionDateTime" -> context.getString(R.string.TO_finishedOrCompletionDateTime)
                "TO-operation" -> context.getString(R.string.TO_operation)
                "TO-legType" -> context.getString(R.string.TO_legType)
                "NONE" -> context.getString(R.string.NONE)
                else -> context.getString(R.string.NONE)
            }
        }
    }

    // Returns the display value for the same keys getFieldTitle handles; a null or unknown key
    // gives an empty string. Most branches fall back to "-" when data is missing, but some, such
    // as CO-assetType, CO-subCustomer and TO-legType, pass the property through as it is and may
    // return null.
    fun getFieldValue(context: Context, @LayoutAttribute layoutAttribute: String?): String? {
        return if (layoutAttribute == null) {
            ""
        } else {
            // Gross weight goes through toLong, which drops the fraction, so 1250.7 with its unit
            // becomes "1250" plus a space and the unit. The documents flag is put into a string
            // template, so a null metaData shows as the text "null".
            return when (layoutAttribute) {
                "CO-natureOfCargo" -> Utils.getNatureOfCargoTranslation(order.natureOfCargo)
                "CO-temperatureTransportMin-Max" -> "-"
                "CO-assetType" -> order.wasteContainerType
                "CO-controlTotals-grossWeight" -> "${order.controlTotals.grossWeight.toLong()} ${order.controlTotals.weightUnit}"
                "CO-controlTotals-numberOfPackages" -> "${order.controlTotals.numberOfPackages}"
                "CO-indicationOfDocuments" -> "${metaData?.isHasDocuments}"
                "CO-controlTotals-goodsTypeSummary" -> order.controlTotals.goodsTypeSummary
                "TO-serviceId" -> getTOServiceId()
                "CO-workFlowAndSubFlow" -> {
                    // Can be empty when the workflow or asset-rental sub-workflow matches none of
                    // the known values.
                    var workflowEnum = getWorkflowAndSubworkflowString(context)
                    workflowEnum
                }
                "CO-subCustomer" -> order.customerId.subCustomer
                "CO-customerName"-> order.customerId.name
                "CO-customerNumber" -> "${order.customerId.number}"
                "CO-consignmentId" -> order.consignmentId
                "CO-customerReference" -> order.customerReference ?: "-"
                "CO-deliveryConfirmation" -> {
                    // The constant comes first in the comparison, so a null deliveryConfirmation
                    // takes the else branch and shows the "none" label.
                    if ("SIGNATURE" == order.serviceRequirements.deliveryConfirmation) {
                        context.resources.getString(R.string.deliveryConfirmationAttribute_signature)
                    } else {
                        context.resources.getString(R.string.deliveryConfirmationAttribute_none)
                    }
                }
                "TO-firstPort-streetNameNumber" -> getTOFirstPortStreetNameNumber()
                "TO-FirstPortAdditionalAddressInfo" -> getTOFirstPortAdditionalInfo()
                "TO-firstPort-cityName" -> if (ports.isNotEmpty()) ports[0].cityName ?: "-" else "-"
                "TO-firstPort-partyName" -> if (ports.isNotEmpty()) ports[0].partyName ?: "-" else "-"
                "TO-firstPort-party" -> getTOFirstPortParty()
                "TO-lastPort-streetNameNumber" -> getTOLastPortStreetNameNumber()
                "TO-LastPortAdditionalAddressInfo" -> getTOLastPortAdditionalInfo()
                "TO-lastPort-cityName" -> if (ports.isNotEmpty()) ports[ports.size - 1].cityName ?: "-" else "-"
                "TO-lastPort-partyName" -> if (ports.isNotEmpty()) ports[ports.size - 1].partyName ?: "-" else "-"
                "TO-lastPort-party" -> getTOLastPortParty()
                "TO-acceptedDateTime" -> Utils.getTimeAndStringFromLongTimestamp(this.acceptedTime) ?: "-"
                "TO-transportMeansType" -> transportRequirements.transportMeansType.id ?: "-"
                "TO-indicationOfCarrier-Instructions" -> "[stub]"
                "TO-carrierInstruction" -> {
                    // Elvis binds tighter than <=, so a null instruction counts as length 0 and
                    // shows "-". A 250-character instruction takes the else branch and becomes its
                    // first 200 characters plus "...", 203 characters in all.
                    if (carrierInstruction?.length ?: 0 <= 200) {
                        carrierInstruction ?: "-"
                    } else {
                        // Reached only with a non-null instruction longer than 200 characters, so
                        // substring(0, 200) is in range and the "-" fallback is never used.
                        val firstTwoHundred = (carrierInstruction?.substring(0, 200) ?: "-")
                        "$firstTwoHundred..." }
                }
                "TO-numberOfports" -> "${ports.size}"
                "TO-completionDateTime" -> Utils.getTimeAndStringFromLongTimestamp(this.completionTime) ?: "-"
                "TO-finishedOrCompletionDateTime" -> Utils.getTimeAndStringFromLongTimestamp(this.finishedTime ?: this.completionTime) ?: "-"
                "TO-startedDateTime" -> Utils.getTimeAndStringFromLongTimestamp(this.startedTime) ?: "-"
                "TO-finishedDateTime" -> Utils.getTimeAndStringFromLongTimestamp(this.finishedTime) ?: "-"
                "TO-operation" -> transportRequirements.dispatchOperation.id ?: "-"
                "TO-legType" -> legType
                "NONE" -> ""
                else -> ""
            }
        }
    }

    // Builds the combined workflow label from the workflow value. For ASSETRENTAL it also reads
    // wasteContainerOrderType to pick a sub-workflow label. Any value that matches no branch
    // leaves the initial empty string.
    fun getWorkflowAndSubworkflowString(context: Context): String? {
        var value: String? = ""
        val workflowEnum = this.order.transportWorkflow
        when (workflowEnum) {
            "DISTRIBUTION" -> value = context.getString(R.string.wfAndSubwf_Distribution)
            "ASSIGNMENT" -> value = context.getString(R.string.wfAndSubwf_Assignment)
            "ASSETRENTAL" -> {
                val subWorkflowEnum: String? = order.wasteContainerOrderType
                when (subWorkflowEnum) {
                    "PUT_OUT" -> value = context.getString(R.string.wfAndSubwf_AssetRental_Deployment)
                    "BRING_HOME" -> value = context.getString(R.string.wfAndSubwf_AssetRental_Returning)
                    "EMPTYING" -> value = context.getString(R.string.wfAndSubwf_AssetRental_Emptying)
                    "REPLENISHMENT" -> value = context.getString(R.string.wfAndSubwf_AssetRental_Refill)
                    "RANGEING" -> value = context.getString(R.string.wfAndSubwf_AssetRental_Marshalling)
                }
            }
            "NOT_DEFINED" -> value = context.getString(R.string.wfAndSubwf_NotDefined)
        }
        return value
    }

    // Same sub-workflow lookup as the ASSETRENTAL branch above, but it reads the wf_ string
    // resources instead of the combined wfAndSubwf_ ones. An unmatched or null type returns an
    // empty string.
    fun getAssetRentalSubworkflowString(context: Context): String? {
        var value: String? = ""
        val subWorkflowEnum: String? = order.wasteContainerOrderType
        when (subWorkflowEnum) {
            "PUT_OUT" -> value = context.getString(R.string.wf_AssetRental_Deployment)
            "BRING_HOME" -> value = context.getString(R.string.wf_AssetRental_Returning)
            "EMPTYING" -> value = context.getString(R.string.wf_AssetRental_Emptying)
            "REPLENISHMENT" -> value = context.getString(R.string.wf_AssetRental_Refill)
            "RANGEING" -> value = context.getString(R.string.wf_AssetRental_Marshalling)
        }
        return value
    }

    // Can be null; getFieldValue returns it without a "-" fallback.
    fun getTOServiceId(): String? = this.transportRequirements.serviceId.id

    fun getServiceOid(): Int  = this.transportRequirements.serviceId.oid

    // Joins street name and number with a space for the first port, or uses whichever one is
    // present. It returns "-" when there are no ports or both parts are null.
    private fun getTOFirstPortStreetNameNumber(): String {
        var value = "-"
        if (ports.isNotEmpty()) {
            val orderPort = ports[0]
            if (orderPort.streetName != null && orderPort.streetNumber != null) {
                value = "${orderPort.streetName} ${orderPort.streetNumber}"
            } else if (orderPort.streetName != null && orderPort.streetNumber == null) {
                value = "${orderPort.streetName}"
            } else if (orderPort.streetName == null && orderPort.streetNumber != null) {
                value = "${orderPort.streetNumber}"
            }
        }
        return value
    }

    // Same rule as the first-port version, applied to the last element of ports. With a single
    // port both read the same entry.
    private fun getTOLastPortStreetNameNumber(): String {
        var value = "-"
        if (ports.isNotEmpty()) {
            val orderPort = ports[ports.size - 1]
            if (orderPort.streetName != null && orderPort.streetNumber != null) {
                value = "${orderPort.streetName} ${orderPort.streetNumber}"
            } else if (orderPort.streetName != null && orderPort.streetNumber == null) {
                value = "${orderPort.streetName}"
            } else if (orderPort.streetName == null && orderPort.streetNumber != null) {
                value = "${orderPort.streetNumber}"
            }
        }
        return value
    }

    // Each state check compares with the constant on the left, so a null state makes all of them
    // return false.
    fun isNewTransportOrder(): Boolean {
        return ("OPERATIVE_DISPATCHED" == this.state)
    }

    // Tests the same state value as isStartedTransportOrder.
    fun isOngoingTransportOrder(): Boolean {
        return ("OPERATIVE_STARTED" == this.state)
    }

    fun isStartedTransportOrder(): Boolean {
        return ("OPERATIVE_STARTED" == this.state)
    }

    fun isAgreedTransportOrder(): Boolean {
        return ("OPERATIVE_AGREED" == this.state)
    }

    // True for both terminal operative states, FINISHED and COMPLETED.
    fun isFinishedTransportOrder(): Boolean {
        return ("OPERATIVE_FINISHED" == this.state || "OPERATIVE_COMPLETED" == this.state)
    }

    // Editable covers the STARTED and AGREED states only. DISPATCHED and the finished states are
    // excluded.
    fun isEditableTransportOrder(): Boolean {
        return ("OPERATIVE_STARTED" == this.state || "OPERATIVE_AGREED" == this.state)
    }

    /**
     * Get planned start time in milliseconds, or 0 when it can't be parsed
     */
    fun getPlannedStartTimeMilliSec(): Long {
        // 2019-01-16T00:00:00.000+0100
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        // Stays 0 when parsing fails. That covers a null plannedStartTime and any text that does
        // not match the pattern.
        var dateStart = 0L
        // The Z pattern reads offsets such as +0100, so the result is the absolute instant: one
        // hour before the same wall-clock time in UTC. A new SimpleDateFormat is built on every
        // call because instances are not thread-safe.
        try {
            dateStart = dateFormat.parse(plannedStartTime).time
        } catch (e: Exception) {
        }
        return dateStart
    }

    /**
     * Return the order consignment id as a number, or 0 when there is none
     */
    fun getConsignmentIdNumber(): Long {
        // A null consignment id gives 0. A non-numeric or out-of-range id makes toLong throw
        // NumberFormatException, which is not caught here.
        var tmpConsignmentIdNumber = order.consignmentId
        return tmpConsignmentIdNumber?.toLong() ?: 0L
    }

    // Builds "party, street number" and adds ",postCode city" only when both postcode and city are
    // present. For example, party Depot, street Main St, number 5, postcode 1234 and city Town
    // give "Depot, Main St 5,1234 Town". A missing party name shows as "-", and no ports gives
    // "-".
    fun getTOFirstPortParty(): String {
        var party = "-"
        if (ports.isNotEmpty()) {
            val orderPort = ports[0]
            party = "${orderPort.partyName ?: "-"}"
            if (orderPort.streetName != null && orderPort.streetNumber != null) {
                party = "$party, ${orderPort.streetName} ${orderPort.streetNumber}"
            } else if (orderPort.streetName != null && orderPort.streetNumber == null) {
                party = "$party, ${orderPort.streetName}"
            } else if (orderPort.streetName == null && orderPort.streetNumber != null) {
                party = "$party, ${orderPort.streetNumber}"
            }
            // A city without a postcode, or a postcode without a city, adds nothing.
            if (orderPort.cityName != null && orderPort.postCode != null) {
                party = "$party,${orderPort.postCode} ${orderPort.cityName}"
            }
        }
        return party
    }

    // Returns the first port's extra address text, or "-" when there are no ports or the text is
    // null.
    fun getTOFirstPortAdditionalInfo(): String {
        var value = "-"
        if (ports.isNotEmpty()) {
            val orderPort = ports[0]
            value = orderPort.additionalAddressInfo ?: "-"
        }
        return value
    }

    // Same format as getTOFirstPortParty, using the last port. With no ports it returns an empty
    // string rather than "-".
    fun getTOLastPortParty(): String {
        var party = ""
        if (ports.isNotEmpty()) {
            val orderPort = ports[ports.size - 1]
            party = "${orderPort.partyName ?: "-"}"
            if (orderPort.streetName != null && orderPort.streetNumber != null) {
                party = "$party, ${orderPort.streetName} ${orderPort.streetNumber}"
            } else if (orderPort.streetName != null && orderPort.streetNumber == null) {
                party = "$party, ${orderPort.streetName}"
            } else if (orderPort.streetName == null && orderPort.streetNumber != null) {
                party = "$party, ${orderPort.streetNumber}"
            }
            if (orderPort.cityName != null && orderPort.postCode != null) {
                party = "$party,${orderPort.postCode} ${orderPort.cityName}"
            }
        }
        return party
    }

    // Mirrors getTOFirstPortAdditionalInfo, reading the last port instead of the first.
    fun getTOLastPortAdditionalInfo(): String {
        var party = "-"
        if (ports.isNotEmpty()) {
            val orderPort = ports[ports.size - 1]
            party = orderPort.additionalAddressInfo ?: "-"
        }
        return party
    }

    // Turns the state constant into its localized status label. A null state or an unlisted value
    // returns "-".
    fun getTOState(context: Context): String {
        var stringToReturn = "-"
        if (this.state != null) {
            stringToReturn = when (this.state) {
                "OPERATIVE_DISPATCHED" -> context.getString(R.string.to_status_OPERATIVE_DISPATCHED)
                "OPERATIVE_STARTED" -> context.getString(R.string.to_status_OPERATIVE_STARTED)
                "OPERATIVE_FINISHED" -> context.getString(R.string.to_status_OPERATIVE_FINISHED)
                "OPERATIVE_AGREED" -> context.getString(R.string.to_status_OPERATIVE_AGREED)
                "OPERATIVE_COMPLETED" -> context.getString(R.string.to_status_OPERATIVE_COMPLETED)
                "OPERATIVE_PENDING" -> context.getString(R.string.to_status_OPERATIVE_PENDING)
                "OPERATIVE_PLANNED" -> context.getString(R.string.to_status_OPERATIVE_PLANNED)
                "INVOICE" -> context.getString(R.string.to_status_INVOICE)
                "HISTORY" -> context.getString(R.string.to_status_HISTORY)
                "HISTORY_CANCELLED" -> context.getString(R.string.to_status_HISTORY_CANCELLED)
                "PAYOFF_PENDING" -> context.getString(R.string.to_status_PAYOFF_PENDING)
                "PAYOFF_STARTED" -> context.getString(R.string.to_status_PAYOFF_STARTED)
                "PRELIMINARY" -> context.getString(R.string.to_status_PRELIMINARY)
                else -> "-"
            }
        }
        return stringToReturn
    }
}
