/*
 * Holds the device configuration that Gson reads from the ORDER_LAYOUTS, BASIC_DATA and
 * GENERAL_PROPERTIES keys, and picks the order layout for a transport workflow. The measure
 * getters scan the goods measure ranges for a fixed type string on every access. getOrderLayout
 * fills workflowLayoutMap on its first call when layouts exist, then looks workflows up there. The
 * map is @Transient, so serialization skips it.
 */
package com.quanoria.alystra.cr.models.configuration

import com.quanoria.alystra.cr.models.GoodsMeasure
import com.google.gson.annotations.SerializedName

/**
 * Configuration for mobile device
 *
 * @property workflowLayoutMap Used at runtime to map a workflow to the matching order layout
 */

data class MobileAppConfiguration(
    @SerializedName("ORDER_LAYOUTS")
    var orderLayouts: List<OrderLayout> = arrayListOf(),
    @SerializedName("BASIC_DATA")
    var basicData: BasicData = BasicData(),
    @SerializedName("GENERAL_PROPERTIES")
    var generalProperties: GeneralProperties = GeneralProperties(),
    @Transient var workflowLayoutMap: HashMap<String, OrderLayout> = hashMapOf()  //Filled at runtime
) {

    /**
     * Returns the first range whose type is "QUANTITY", or null if none matches; later ranges of
     * the same type are never reached. The four getters below work the same way for other type
     * strings.
     */
    val quantityMeasure: GoodsMeasure?
        get() {
            basicData.goodsMeasureRanges.forEach {
                if (it.goodsMeasureType == "QUANTITY") return it
            }
            return null
        }

    val weightMeasure: GoodsMeasure?
        get() {
            basicData.goodsMeasureRanges.forEach {
                if (it.goodsMeasureType == "GROSS_WEIGHT") return it
            }
            return null
        }

    val loadMetersMeasure: GoodsMeasure?
        get() {
            basicData.goodsMeasureRanges.forEach {
                if (it.goodsMeasureType == "LOAD_METERS") return it
            }
            return null
        }

    val palletPlacesMeasure: GoodsMeasure?
        get() {
            basicData.goodsMeasureRanges.forEach {
                if (it.goodsMeasureType == "PALLETPLACES") return it
            }
            return null
        }

    val volumeMeasure: GoodsMeasure?
        get() {
            basicData.goodsMeasureRanges.forEach {
                if (it.goodsMeasureType == "VOLUME") return it
            }
            return null
        }


    /**
     * A transportWorkflow of "TO|CO" maps both "TO" and "CO" to one layout. If several layouts
     * name the same workflow, the last one in orderLayouts wins. Once the map is filled it is not
     * rebuilt.
     */
    private fun buildWorkflowLayoutMap() {
        if (workflowLayoutMap.isEmpty()) {
            for (orderLayout in orderLayouts) {
                if (orderLayout.transportWorkflow.contains("|")) {
                    val filters = orderLayout.transportWorkflow.split("|")
                    for (filter in filters) {
                        workflowLayoutMap[filter] = orderLayout
                    }
                } else {
                    workflowLayoutMap[orderLayout.transportWorkflow] = orderLayout
                }
            }
        }
    }

    fun getOrderLayout(transportWorkflowFilter: String): OrderLayout? {
        //Find the matching Layout for the current transportOrderFilter (e.g. TO)

        if (orderLayouts.isNotEmpty() && workflowLayoutMap.isEmpty()) {
            buildWorkflowLayoutMap()
        }

        // A workflow with no entry falls back to the layout registered as "NOT_DEFINED", or to
        // null if no layout has that name.
        return if (!workflowLayoutMap.containsKey(transportWorkflowFilter)) {
            workflowLayoutMap["NOT_DEFINED"]
        } else {
            workflowLayoutMap[transportWorkflowFilter]
        }


    }

}
