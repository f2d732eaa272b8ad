/*
 * Reply holding the mobile app configuration, null by default.
 */
package com.quanoria.alystra.cr.volley.responses

import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration

data class GetMobileAppConfigurationResponse(
    var mobileAppConfiguration: MobileAppConfiguration? = null
)
