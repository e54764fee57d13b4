/*
 * Decides whether the prominent disclosure must still be shown by combining a bootstrap feature
 * switch with the agreement flag that DisclosureActivity stores.
 */
package com.taltelin.mobile.loading

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.context.TaltelinPreferencesManager

import javax.inject.Inject

class CCPAUtil @Inject constructor(
    val configurationClient: ConfigurationClient,
    val preferencesManager: TaltelinPreferencesManager
) : TaltelinComponent {

    /**
     * Returns true only when the CCPA feature is enabled and the flag is absent or false; when the
     * feature is off, the preference is never read.
     */
    fun shouldCCPABeDisplayed(): Boolean =
        configurationClient.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.CCPA
        ) && !preferencesManager.getBoolean(
            DisclosureActivity.USER_AGREED_PROMINENT_DISCLOSURE,
            false
        )

    override fun getComponentDependencies(): List<Class<out TaltelinComponent>>? = null
}
