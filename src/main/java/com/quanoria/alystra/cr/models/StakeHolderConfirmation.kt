/*
 * Parcelable record of a confirming stakeholder's name, organization and identity, plus the path
 * to a signature.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StakeHolderConfirmation(
        var name: String? = null,
        var organization: String? = null,
        var identity: String? = null,
        var signaturePath: String? = null
) : Parcelable
