/*
 * Lists the field keys a configured layout can refer to. They are string constants in the
 * companion of an annotation that is kept only in source, so only the constants are used once the
 * code is compiled. Keys come in two families, prefixed CO- and TO-, plus NONE. Each value is its
 * constant's name with every underscore turned into a hyphen, so "CO_temperatureTransportMin_Max"
 * holds "CO-temperatureTransportMin-Max".
 */
package com.quanoria.alystra.cr.models.configuration

/**
 * All entries used in layout/configurations.
 *
 */
@Retention(AnnotationRetention.SOURCE)
annotation class LayoutAttribute {

    /**
     * Being const, these values are copied into calling code at compile time, so changing a value
     * means recompiling every place that uses it.
     */
    companion object {

        const val NONE = "NONE"

        //Customer Order (CO)
        const val CO_controlTotals_goodsTypeSummary = "CO-controlTotals-goodsTypeSummary"
        const val CO_controlTotals_numberOfPackages = "CO-controlTotals-numberOfPackages"
        const val CO_controlTotals_grossWeight = "CO-controlTotals-grossWeight"
        const val CO_customerName = "CO-customerName"
        const val CO_customerNumber = "CO-customerNumber"
        const val CO_subCustomer = "CO-subCustomer"
        const val CO_consignmentId = "CO-consignmentId"
        const val CO_assetType = "CO-assetType"
        const val CO_workFlowAndSubFlow = "CO-workFlowAndSubFlow"
        const val CO_customerReference = "CO-customerReference"
        const val CO_temperatureTransportMin_Max = "CO-temperatureTransportMin-Max"
        const val CO_natureOfCargo = "CO-natureOfCargo"
        const val CO_indicationOfDocuments = "CO-indicationOfDocuments"
        const val CO_deliveryConfirmation = "CO-deliveryConfirmation"

        //Transport Order (TO)
        const val TO_legType = "TO-legType"
        const val TO_operation = "TO-operation"
        const val TO_serviceId = "TO-serviceId"
        const val TO_transportMeansType = "TO-transportMeansType"
        const val TO_carrierInstruction = "TO-carrierInstruction"
        /**
         * The firstPort keys have lastPort twins with the same suffixes: party, partyName,
         * streetNameNumber, cityName and AdditionalAddressInfo.
         */
        const val TO_firstPort_party = "TO-firstPort-party"
        const val TO_firstPort_partyName = "TO-firstPort-partyName"
        const val TO_firstPort_streetNameNumber = "TO-firstPort-streetNameNumber"
        const val TO_firstPort_cityName = "TO-firstPort-cityName"
        const val TO_acceptedDateTime = "TO-acceptedDateTime"
        const val TO_startedDateTime = "TO-startedDateTime"
        const val TO_completionDateTime = "TO-completionDateTime"
        const val TO_finishedDateTime = "TO-finishedDateTime"
        const val TO_lastPort_party = "TO-lastPort-party"
        const val TO_lastPort_partyName = "TO-lastPort-partyName"
        const val TO_lastPort_streetNameNumber = "TO-lastPort-streetNameNumber"
        const val TO_lastPort_cityName = "TO-lastPort-cityName"
        /**
         * This is a key of its own, separate from the finishedDateTime and completionDateTime keys
         * above, so a layout must name it directly to use it.
         */
        const val TO_finishedOrCompletionDateTime = "TO-finishedOrCompletionDateTime"
        const val TO_indicationOfCarrier_Instructions = "TO-indicationOfCarrier-Instructions"
        const val TO_FirstPortAdditionalAddressInfo = "TO-FirstPortAdditionalAddressInfo"
        const val TO_LastPortAdditionalAddressInfo = "TO-LastPortAdditionalAddressInfo"

        const val TO_numberOfports = "TO-numberOfports"
        const val TO_rowsModel2 = "TO-rowsModel2"

    }

}
