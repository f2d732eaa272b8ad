/*
 * Lists integer IDs 1 through 8 that tell which freight dimension, or which axis input for a price
 * matrix, a debit freight value refers to. @IntDef lets lint flag any other int passed where this
 * annotation is used. Source retention means nothing of it remains at runtime, so callers see
 * plain ints. A new constant must also be added to the @IntDef list to be accepted.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.IntDef
import com.quanoria.alystra.cr.models.DebitFreightId.Companion.GROSS_WEIGHT_DIMENSION
import com.quanoria.alystra.cr.models.DebitFreightId.Companion.LOAD_METER_DIMENSION
import com.quanoria.alystra.cr.models.DebitFreightId.Companion.PACKAGES_QUANTITY_DIMENSION
import com.quanoria.alystra.cr.models.DebitFreightId.Companion.PALLET_PLACES_DIMENSION
import com.quanoria.alystra.cr.models.DebitFreightId.Companion.QUANTITY
import com.quanoria.alystra.cr.models.DebitFreightId.Companion.VOLUME_DIMENSION
import com.quanoria.alystra.cr.models.DebitFreightId.Companion.X_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX
import com.quanoria.alystra.cr.models.DebitFreightId.Companion.Y_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX

@IntDef(GROSS_WEIGHT_DIMENSION, PACKAGES_QUANTITY_DIMENSION, VOLUME_DIMENSION, PALLET_PLACES_DIMENSION, LOAD_METER_DIMENSION, X_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX, Y_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX, QUANTITY)
@Retention(AnnotationRetention.SOURCE)
annotation class DebitFreightId {
    companion object {
        const val GROSS_WEIGHT_DIMENSION = 1
        const val PACKAGES_QUANTITY_DIMENSION = 2
        const val VOLUME_DIMENSION = 3
        const val PALLET_PLACES_DIMENSION = 4
        const val LOAD_METER_DIMENSION = 5
        const val X_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX = 6
        const val Y_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX = 7
        const val QUANTITY = 8
    }
}
