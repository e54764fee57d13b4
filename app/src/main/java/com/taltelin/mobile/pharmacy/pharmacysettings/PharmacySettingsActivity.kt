package com.taltelin.mobile.pharmacy.pharmacysettings

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.taltelin.mobile.R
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
 * The last row signs out of the pharmacy.
 */
class PharmacySettingsActivity : PharmacyListScreenActivity() {

    @Inject
    lateinit var pharmacyApi: PharmacyApi

    private enum class Channel { EMAIL, TEXT, MOBILE_VOICE, HOME_VOICE, SIGN_OUT }

    override val screenHeader: String get() = getString(R.string.pharmacy_menu_settings_label)
    override val emptyMessage: String get() = getString(R.string.pharmacy_settings_signed_out)
    override val errorMessage: String get() = getString(R.string.pharmacy_settings_error)

    private fun settings(): NotificationSettings? {
        val profile = pharmacyUserRepo.defaultProfile ?: return null
        return profile.notificationSettings ?: NotificationSettings(patientNumber = profile.patientNumber)
    }

    override suspend fun loadRows(values: List<String>): List<Row> {
        val settings = settings() ?: return emptyList()
        fun row(label: Int, on: Boolean, channel: Channel) =
            Row(getString(label), getString(if (on) R.string.pharmacy_settings_on else R.string.pharmacy_settings_off), channel)
        return listOf(
            row(R.string.pharmacy_contact_email, settings.isNotifyByEmail, Channel.EMAIL),
            row(R.string.pharmacy_settings_text, settings.isNotifyByMobileText, Channel.TEXT),
            row(R.string.pharmacy_settings_mobile_voice, settings.isNotifyByMobileVoice, Channel.MOBILE_VOICE),
            row(R.string.pharmacy_settings_home_voice, settings.isNotifyByHomeVoice, Channel.HOME_VOICE),
            Row(getString(R.string.pharmacy_menu_signout_label), null, Channel.SIGN_OUT)
        )
    }

    override fun onRowTapped(row: Row) {
        val settings = settings() ?: return
        when (row.tag as Channel) {
            Channel.SIGN_OUT -> {
                pharmacyUserRepo.signOutOfPharmacy()
                startActivity(PharmacyHomeActivity.buildPharmacyHomeActivity(this))
                return finish()
            }
            Channel.EMAIL -> settings.isNotifyByEmail = !settings.isNotifyByEmail
            Channel.TEXT -> settings.isNotifyByMobileText = !settings.isNotifyByMobileText
            Channel.MOBILE_VOICE -> settings.isNotifyByMobileVoice = !settings.isNotifyByMobileVoice
            Channel.HOME_VOICE -> settings.isNotifyByHomeVoice = !settings.isNotifyByHomeVoice
        }
        lifecycleScope.launch {
            try {
                pharmacyApi.savePatientNotificationSettings(settings).awaitPharmacy()
                pharmacyUserRepo.defaultProfile?.notificationSettings = settings
            } finally {
                reloadRows()
            }
        }
    }

    override fun getFragmentAnalyticsFeatureName(): String = "pharmacy settings"

    companion object {
        @JvmStatic
        fun buildIntent(context: Context?): Intent = Intent(context, PharmacySettingsActivity::class.java)
    }
}
