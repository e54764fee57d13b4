package com.taltelin.mobile.cart.ui.cart

import com.taltelin.mobile.R
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext

/**
 * The checkout alert (e.g. a notice about delays) that the bootstrap configuration can show on
 * the cart, checkout and pharmacy screens: its text comes from the checkout alert feature, its
 * "learn more" page from the app's resources.
 */
object CheckoutAlertUtil {

    @JvmStatic
    fun isCheckoutAlertToggleEnabled(taltelinContext: TaltelinContext): Boolean =
        configuration(taltelinContext).isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.CHECKOUT_ALERT)

    /** The alert text (HTML); empty when the feature has none. */
    @JvmStatic
    fun getCheckoutAlertInfo(taltelinContext: TaltelinContext): String =
        configuration(taltelinContext).getBootstrapFeatureValue(BootstrapFeatureWrapper.BootstrapFeature.CHECKOUT_ALERT) ?: ""

    /** The page the alert's button opens, before bannerizing. */
    @JvmStatic
    fun getCheckoutAlertURL(taltelinContext: TaltelinContext): String =
        taltelinContext.applicationContext.getString(R.string.checkout_alert_url)

    private fun configuration(taltelinContext: TaltelinContext) =
        taltelinContext.getComponent(ConfigurationComponent::class.java)
}
