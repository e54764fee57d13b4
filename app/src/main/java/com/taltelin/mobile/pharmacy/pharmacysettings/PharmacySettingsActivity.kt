/*
 * Lists the default profile's notification channels as on/off rows, then an optional fingerprint
 * sign-in row and a sign-out row, and acts on a tap. loadRows builds the rows from settings() and
 * tags each with a Channel, and onRowTapped reads that tag back to decide what to do. A channel
 * tap flips one flag on a copy of the settings and saves it through pharmacyApi in lifecycleScope.
 * The copy is written into the profile only after the save returns. The fingerprint tap changes a
 * stored preference with no server call. Every path except sign-out ends in reloadRows, so the
 * rows mirror the profile and preferences.
 */
package com.taltelin.mobile.pharmacy.pharmacysettings

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.taltelin.mobile.R
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenActivity
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Row
import com.taltelin.mobile.pharmacy.common.awaitPharmacy
import com.taltelin.mobile.pharmacy.domain.patient.NotificationSettings
import com.taltelin.mobile.pharmacy.home.PharmacyHomeActivity
import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * How the pharmacy notifies the account's main patient (email, text, voice); a tap switches one.
 * With fingerprint sign-in on and a reader in the device, a row switches it for the pharmacy
 * (off forgets the stored credentials). The last row signs out of the pharmacy.
 */
class PharmacySettingsActivity : PharmacyListScreenActivity() {

    @Inject
    lateinit var pharmacyApi: PharmacyApi

    @Inject
    lateinit var fingerprintSigninManager: FingerprintSigninManager

    /**
     * Each row carries one of these as its tag, which is how a tap is routed.
     */
    private enum class Channel { EMAIL, TEXT, MOBILE_VOICE, HOME_VOICE, FINGERPRINT, SIGN_OUT }

    override val screenHeader: String get() = getString(R.string.pharmacy_menu_settings_label)
    override val emptyMessage: String get() = getString(R.string.pharmacy_settings_signed_out)
    override val errorMessage: String get() = getString(R.string.pharmacy_settings_error)

    /**
     * Null only when there is no default profile. A profile without stored settings gets a new
     * NotificationSettings that carries just its patient number, so the rows and a save still name
     * the patient.
     */
    private fun settings(): NotificationSettings? {
        val profile = pharmacyUserRepo.defaultProfile ?: return null
        return profile.notificationSettings ?: NotificationSettings(patientNumber = profile.patientNumber)
    }

    /**
     * With no default profile the list is empty. Otherwise it has four channel rows, then the
     * fingerprint row, then sign-out: five or six rows in all.
     */
    override suspend fun loadRows(values: List<String>): List<Row> {
        val settings = settings() ?: return emptyList()
        fun row(label: Int, on: Boolean, channel: Channel) =
            Row(getString(label), getString(if (on) R.string.pharmacy_settings_on else R.string.pharmacy_settings_off), channel)
        // Both conditions must hold. When either is false, the entry below is null and
        // listOfNotNull drops it.
        val fingerprint = ConfigurationClient.isBootstrapFeatureEnabled(taltelinContext, BootstrapFeature.FINGERPRINT_SIGN_IN) &&
            fingerprintSigninManager.hasFingerprintScanner()
        return listOfNotNull(
            row(R.string.pharmacy_contact_email, settings.isNotifyByEmail, Channel.EMAIL),
            row(R.string.pharmacy_settings_text, settings.isNotifyByMobileText, Channel.TEXT),
            row(R.string.pharmacy_settings_mobile_voice, settings.isNotifyByMobileVoice, Channel.MOBILE_VOICE),
            row(R.string.pharmacy_settings_home_voice, settings.isNotifyByHomeVoice, Channel.HOME_VOICE),
            if (fingerprint) row(R.string.profile_fingerprint_login,
                FingerprintSigninManager.isPharmacyFingerprintEnabledByUser(taltelinContext.preferencesManager), Channel.FINGERPRINT) else null,
            Row(getString(R.string.pharmacy_menu_signout_label), null, Channel.SIGN_OUT)
        )
    }

    override fun onRowTapped(row: Row) {
        // The flag branches change this copy, so the profile's settings keep their old values
        // until the server accepts the new ones. With no default profile, a tap does nothing.
        val settings = settings()?.copy() ?: return
        // Every tag was set to a Channel in loadRows, which is what makes this cast hold.
        when (row.tag as Channel) {
            Channel.SIGN_OUT -> {
                // Sign out first, then start the pharmacy home; finish() removes this screen once
                // that activity is started.
                pharmacyUserRepo.signOutOfPharmacy()
                startActivity(PharmacyHomeActivity.buildPharmacyHomeActivity(this))
                return finish()
            }
            Channel.FINGERPRINT -> {
                // The new state is the inverse of the stored preference, so two taps restore it.
                // Turning it off also clears the stored pharmacy credentials.
                val on = !FingerprintSigninManager.isPharmacyFingerprintEnabledByUser(taltelinContext.preferencesManager)
                FingerprintSigninManager.setFingerprintEnabledByUserForPharmacy(taltelinContext.preferencesManager, on)
                if (!on) FingerprintSigninManager.clearPharmacyBasicAuthCredentials(taltelinContext.preferencesManager)
                // This branch returns before the save below, because the fingerprint choice lives
                // only in local preferences.
                return reloadRows()
            }
            // Each channel branch flips only its own flag and then falls through to the save. For
            // example, email on becomes off while the other three flags stay as they were.
            Channel.EMAIL -> settings.isNotifyByEmail = !settings.isNotifyByEmail
            Channel.TEXT -> settings.isNotifyByMobileText = !settings.isNotifyByMobileText
            Channel.MOBILE_VOICE -> settings.isNotifyByMobileVoice = !settings.isNotifyByMobileVoice
            Channel.HOME_VOICE -> settings.isNotifyByHomeVoice = !settings.isNotifyByHomeVoice
        }
        lifecycleScope.launch {
            try {
                pharmacyApi.savePatientNotificationSettings(settings).awaitPharmacy()
                // Reached only if the save did not throw. This is what makes the next reload show
                // the new value.
                pharmacyUserRepo.defaultProfile?.notificationSettings = settings
            } catch (e: Exception) {
                // the rows are reloaded below and show the settings as stored
            } finally {
                // Runs on success and failure alike. After a failed save the profile still holds
                // the old flag, so the tapped row goes back to showing its previous value.
                reloadRows()
            }
        }
    }

    override fun getFragmentAnalyticsFeatureName(): String = "pharmacy settings"

    companion object {
        /**
         * JvmStatic lets Java callers write PharmacySettingsActivity.buildIntent without going
         * through Companion.
         */
        @JvmStatic
        fun buildIntent(context: Context?): Intent = Intent(context, PharmacySettingsActivity::class.java)
    }
}
