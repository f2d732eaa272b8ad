package com.quanoria.alystra.cr.models

/**
 * The deviation catalogue: types, their causes and each cause's actions, nested as the server
 * sends them.
 */
data class DeviationStructure(
    var deviationTypes: MutableList<DeviationType> = mutableListOf()
) {

    /**
     * Gson leaves a list null where the JSON has null, and the view model walks types, causes and
     * actions without null checks, so every missing level becomes an empty list.
     */
    @Suppress("SENSELESS_COMPARISON")
    fun fixDeviationRelationship() {
        if (deviationTypes == null) deviationTypes = mutableListOf()
        for (type in deviationTypes) {
            if (type.causes == null) type.causes = mutableListOf()
            for (cause in type.causes) {
                if (cause.actions == null) cause.actions = mutableListOf()
            }
        }
    }
}
