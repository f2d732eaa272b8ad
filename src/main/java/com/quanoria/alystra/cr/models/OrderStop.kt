package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A stop of the customer order: its load-material account and its contact, whose e-mail is
 * offered for delivery confirmations.
 */
@Parcelize
data class OrderStop(
    var loadMaterialsAccountId: String? = null,
    var contactInformation: ContactInformation = ContactInformation()
) : Parcelable
