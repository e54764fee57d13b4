/*
 * Decides which packages AccountManager should let see the app's accounts. It starts from the
 * fixed visibility map in AccountManagerInteractor and, when the single sign-on bootstrap feature
 * is on, adds the comma-separated package names held in that feature's value.
 */
package com.taltelin.mobile.singlesignon.util

import android.accounts.AccountManager
import android.annotation.SuppressLint

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.SCANBAGGO_SINGLESIGNON
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.singlesignon.auth.AccountManagerInteractor

import javax.inject.Inject

/**
 * Utility class for accessing Single Sign On feature toggles
 */
class SSOUtil @Inject constructor(
    private val configurationComponent: ConfigurationComponent
) {

    /**
     * Read once when the instance is constructed, so later configuration changes are not reflected
     * here.
     */
    val isSSOEnabled: Boolean = configurationComponent.isBootstrapFeatureEnabled(SCANBAGGO_SINGLESIGNON)

    private fun getBasePackages(): Map<String, Int>? {
        return AccountManagerInteractor.ACCOUNT_MANAGER_PACKAGE_VISIBILITY
    }

    @SuppressLint("InlinedApi")
    fun getAccountManagerPackageVisibilityMap(): Map<String, Int>? {
        // Copied into a mutable map so the base map is left unchanged; a null base yields null.
        val accountMap = getBasePackages()?.toMutableMap()
        accountMap?.let {
            if (isSSOEnabled) {
                for (packageName in getBootstrapPackages()) {
                    // Bootstrap entries override base entries for the same package; for example,
                    // the value "a,b" marks a and b visible.
                    it[packageName] = AccountManager.VISIBILITY_VISIBLE
                }
            }
            return it
        } ?: return null
    }

    private fun getBootstrapPackages(): List<String> {
        val bootstrapPackageNames = configurationComponent.getBootstrapFeatureValue(SCANBAGGO_SINGLESIGNON)
        return bootstrapPackageNames?.split(",") ?: emptyList()
    }
}
