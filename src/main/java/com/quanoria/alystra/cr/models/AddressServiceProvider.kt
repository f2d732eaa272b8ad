/*
 * Lets lint check String values against ALYSTRA and GOOGLE. SOURCE retention keeps nothing at run
 * time, so any other string still passes.
 */
package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

/**
 * Address service named by the configuration's ADDRESS_SERVICE_PROVIDER.
 */
@StringDef(AddressServiceProvider.ALYSTRA, AddressServiceProvider.GOOGLE)
@Retention(AnnotationRetention.SOURCE)
annotation class AddressServiceProvider {
    companion object {
        const val ALYSTRA = "ALYSTRA"
        const val GOOGLE = "GOOGLE"
    }
}
