package com.quanoria.alystra.cr.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A stakeholder's confirmation of a deviation. It is sent with a new deviation (signature as
 * base64) and comes back on the order's deviations.
 */
@Parcelize
data class DeviationConfirmation(
    var stakeholderName: String? = null,
    var stakeholderIdentity: String? = null,
    var stakeholderOrg: String? = null,
    var stakeholderSignature: String? = null
) : Parcelable
