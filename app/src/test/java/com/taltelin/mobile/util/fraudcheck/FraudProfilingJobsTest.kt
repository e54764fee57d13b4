/*
 * Tests device fraud profiling against the local backend server's fraud records, which hold
 * devices, known accounts and per-order logs. Each test instance starts its own server on
 * construction and stops it in @After. The checkout tests run inside a CheckoutFlow and share
 * orderLogs, which places a new order and waits for its logs. Clearing fraud.accounts before the
 * disclosure is agreed makes the server refuse the registration. The app reports that refusal
 * through Crashlytics, where the tests read it back.
 */
package com.taltelin.mobile.util.fraudcheck

import android.content.Intent
import android.view.View
import com.crashlytics.android.Crashlytics
import com.taltelin.design.components.input.KdsPhoneInput
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.CheckoutFlow
import com.taltelin.mobile.loading.DisclosureActivity
import com.taltelin.mobile.loading.feature
import com.taltelin.mobile.welcome.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.FRAUD_ACCOUNT_ID
import stubs.backend.FraudLogs

/** Device fraud profiling (InAuth): the device registered on the disclosure's agreement, an order's logs, a refused account, registered again. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FraudProfilingJobsTest {
    private val server = BackendStandInServer()
    /**
     * Started at construction, so the URL is ready before CheckoutFlow or the launch needs it.
     */
    private val url = server.start(0)
    private val fraud = server.data.fraud

    @After
    fun stopServer() = server.stop()

    @Test
    fun agreeingToTheDisclosureRegistersTheDeviceAndANewOrderSendsItsLogs() = with(CheckoutFlow(server, url)) {
        val app = loaded.app
        // agreeing to the disclosure registers the device under the account, and the log list is agreed
        assertTrue(fraud.devices.isEmpty())
        val disclosure = loaded.open(Intent(app, DisclosureActivity::class.java))
        loaded.tap(disclosure.findViewById(R.id.i_agree_btn))
        assertTrue(disclosure.isFinishing)
        // singleOrNull requires exactly one registered device, and the wait lasts until its agreed
        // log list has been filled.
        val device = checkNotNull(loaded.launch.runFor(app, 30_000) { fraud.devices.values.singleOrNull()?.takeIf { it.agreedLogs.isNotEmpty() } })
        assertEquals(FRAUD_ACCOUNT_ID, device.accountId)
        assertEquals(listOf("emulator", "screen", "power", "cpu"), device.agreedLogs)
        // the new order's logs are kept under its id, from the registered device
        assertSame(device, orderLogs().device)
    }

    /** Creates a new order from the checkout; its logs, once the server keeps them. */
    private fun CheckoutFlow.orderLogs(): FraudLogs {
        // Order ids taken before checkout, so newOrder can tell which order is new.
        val before = server.data.orders.keys.toSet()
        checkout.findViewById<KdsPhoneInput>(R.id.contact_info_phone_field).text = "5135550147"
        // Taps Continue on each round until a new order shows up. where() describes the screen if
        // none does.
        val order = checkNotNull(loaded.launch.runFor(loaded.app, 30_000) {
            tapContinue()
            newOrder(before)
        }) { where() }
        // Waits up to 30 s for logs kept under the new order's id; the failure message lists the
        // ids that have logs.
        val logs = checkNotNull(loaded.launch.runFor(loaded.app, 30_000) { fraud.logs[order.orderId] }) { fraud.logs.keys.toString() }
        assertTrue(logs.logs.toString(), logs.logs.get("emulator").asInt > 0)
        return logs
    }

    @Test
    fun aRefusedRegistrationIsTriedAgainWhenANewOrderSendsItsLogs() = with(CheckoutFlow(server, url)) {
        fraud.accounts.clear()
        // The last exception before the test is kept, so the wait accepts only a new report,
        // compared by identity.
        val earlier = Crashlytics.getLastException()
        loaded.tap(loaded.open(Intent(loaded.app, DisclosureActivity::class.java)).findViewById(R.id.i_agree_btn))
        checkNotNull(loaded.launch.runFor(loaded.app, 30_000) {
            (Crashlytics.getLastException() as? InAuthFraudServiceException)?.takeIf { it !== earlier && it.errorCode == "403" }
        }) { "" + Crashlytics.getLastException() }
        // the account is known again: the order's logs register the device first
        fraud.accounts += FRAUD_ACCOUNT_ID
        assertEquals(FRAUD_ACCOUNT_ID, orderLogs().device.accountId)
    }

    @Test
    fun anUnknownAccountIsReportedAndTheDisclosureStillRoutesOn() {
        fraud.accounts.clear()
        // With this feature on, the launch route is expected to reach the disclosure screen.
        server.feature("CCPA")
        val earlier = Crashlytics.getLastException()
        val launch = AppStart.Launch()
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        val loading = launch.start(app, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val request = checkNotNull(launch.runFor(app, AppStart.ROUTE_TIMEOUT_MS) {
            // Drains the started activities in order until the disclosure request appears.
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == DisclosureActivity::class.java.name }
        })
        val disclosure = launch.start(app, request).get()
        disclosure.findViewById<View>(R.id.i_agree_btn).performClick()
        // the registration is refused: reported with the server's status under the initialization's title
        val report = checkNotNull(launch.runFor(app, 30_000) {
            (Crashlytics.getLastException() as? InAuthFraudServiceException)?.takeIf { it !== earlier && it.errorCode == "403" }
        }) { "" + Crashlytics.getLastException() }
        // The refusal is reported with status "403" under the initialization title, and no device
        // is kept.
        assertEquals("Initialize InAuth", report.errorTitle)
        assertTrue(fraud.devices.isEmpty())
        shadowOf(app).clearNextStartedActivities()
        // The disclosure's result is fed back to the loading activity, which then routes on to the
        // welcome screen.
        shadowOf(loading.get()).receiveResult(request, shadowOf(disclosure).resultCode, null)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
