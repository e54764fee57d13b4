/*
 * Tests that Taltelin Pay's PIN screen profiles the device through the ThreatMetrix SDK. The
 * companion starts one server for the class and points the SDK's profiling URL at it with a system
 * property. The test signs in, walks the Pay navigation from benefits to login to PIN entry, and
 * takes the activity-scoped PaymentsViewModel. It then waits for the server to hold a profile
 * under that model's fraud id and compares the profile's fields with the device's.
 */
package com.taltelin.mobile.util.fraudcheck

import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.R
import com.taltelin.mobile.krogerpay.TaltelinPayActivity
import com.taltelin.mobile.krogerpay.viewmodel.PaymentsViewModel
import com.taltelin.mobile.loading.feature
import com.taltelin.mobile.loyalty.LoyaltyAreaRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Device fraud profiling through the ThreatMetrix SDK, against the backend stand-in's profiling server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ThreatMetrixJobsTest {

    /** With ThreatMetrix on, Taltelin Pay's PIN screen profiles the device under the fraud session id that Pay made. */
    @Test
    fun thePayPinScreenProfilesTheDeviceUnderItsSessionId() {
        // Turns the ThreatMetrix feature on, and marks the shopper's mobile phone as verified on
        // the server before Pay is opened.
        server.feature("ThreatMetrix")
        server.data.users.getValue("shopper@example.com").mobilePhoneVerified = "01/02/2025 10:00:00.000"
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val pay = run.open(TaltelinPayActivity.buildIntent(run.app))
        // Waits up to 20 s until the Pay nav controller's current destination has the given id;
        // assertNotNull fails otherwise.
        fun reach(destination: Int) = assertNotNull(run.launch.runFor(run.app, 20_000) {
            Navigation.findNavController(pay, R.id.main_container_nav).currentDestination?.takeIf { it.id == destination }
        })
        // Waits up to 20 s for the view to be shown and returns it cast to T.
        fun <T : View> shown(id: Int): T = run.launch.runFor(run.app, 20_000) { pay.findViewById<T>(id)?.takeIf { it.isShown } }!!
        reach(R.id.taltelin_pay_benefits_destination)
        shown<View>(R.id.taltelin_pay_bottom_toolbar_button).performClick()
        reach(R.id.taltelin_pay_login_destination)
        // Pay asks for the password again even though the user is already signed in.
        shown<KdsPasswordInput>(R.id.checkout_login_password_field).setText("Groceries1!")
        shown<View>(R.id.checkout_login_button).performClick()
        reach(R.id.taltelin_pay_pin_entry_destination)
        // the PIN screen, once resumed, holds the activity's payments model that profiles
        val host = (pay as FragmentActivity).supportFragmentManager.findFragmentById(R.id.main_container_nav)!!
        // The model is taken only once the PIN fragment is resumed. Scoped to the activity, it is
        // the same instance the fragment uses.
        val payments = run.launch.runFor(run.app, 20_000) {
            host.childFragmentManager.primaryNavigationFragment?.takeIf { it.isResumed }?.let { ViewModelProvider(pay)[PaymentsViewModel::class.java] }
        }!!
        // Waits up to 30 s for the server to hold a profile under the model's fraud id.
        val profile = run.launch.runFor(run.app, 30_000) { payments.fraudId?.let { server.data.threatMetrixProfiles[it] } }
        assertNotNull(server.data.threatMetrixProfiles.keys.toString() + " " + payments.fraudId, profile)
        // The profile's model, OS version, screen width and locale must match what the device
        // reports.
        assertEquals(Build.MODEL, profile!!.get("model").asString)
        assertEquals(Build.VERSION.RELEASE, profile.get("osVersion").asString)
        assertEquals(pay.resources.displayMetrics.widthPixels, profile.get("screenWidth").asInt)
        assertEquals(pay.resources.configuration.locales[0].toLanguageTag(), profile.get("locale").asString)
    }

    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() {
            url = server.start(0)
            // the ThreatMetrix SDK stand-in profiles at this machine, not at the app's fp server
            System.setProperty("threatmetrix.url", "$url/threatmetrix")
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            // Cleared before the server stops, so later test classes get the default profiling
            // URL.
            System.clearProperty("threatmetrix.url")
            server.stop()
        }
    }
}
