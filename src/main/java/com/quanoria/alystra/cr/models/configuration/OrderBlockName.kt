/*
 * Lists the names an OrderBlock may carry, as constants in a source-only annotation that marks
 * that block's name field.
 */
package com.quanoria.alystra.cr.models.configuration

@Retention(AnnotationRetention.SOURCE)
annotation class OrderBlockName {

    companion object {

        const val GENERAL = "GENERAL"
        const val LOCATIONS = "LOCATIONS"
        const val PRICE_BASIS = "PRICE_BASIS"
        const val CARRIER_INSTRUCTIONS = "CARRIER_INSTRUCTIONS"

        const val GOODS_ITEMS = "GOODS_ITEMS"
        const val SUBCUSTOMER = "SUBCUSTOMER"
        const val PHOTOS_DOCS = "PHOTOS_DOCS"
        const val ACTIVITIES = "ACTIVITIES"
        const val EQUIPMENT = "EQUIPMENT"
        /**
         * This is the only constant whose value differs from its name, so configuration must use
         * "INSTRUCTIONS" for this block.
         */
        const val DRIVER_INSTRUCTIONS = "INSTRUCTIONS"
        const val DEVIATIONS = "DEVIATIONS"
        const val NOTES = "NOTES"
        const val HAZARDOUS_SUBSTANCES = "HAZARDOUS_SUBSTANCES"
        const val LOAD_MATERIAL = "LOAD_MATERIAL"
        const val REQUIREMENTS = "REQUIREMENTS"
    }

}
