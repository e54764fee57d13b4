package com.taltelin.mobile.krogerpay

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.andrognito.pinlockview.PinLockView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.R
import com.taltelin.mobile.reachable
import com.taltelin.mobile.fingerprint.DeviceKeyStore
import com.taltelin.mobile.fingerprint.FingerprintSigninFragment
import com.taltelin.mobile.krogerpay.ui.payment.TaltelinPayHelpSheetFragment
import com.taltelin.mobile.loyalty.LoyaltyAreaRun
import com.taltelin.mobile.moreinfo.FaqDetailFragmentActivity
import com.taltelin.mobile.verify.phone.ui.VerifyPhoneNumberActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import stubs.backend.BackendStandInServer

/** Taltelin Pay jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TaltelinPayJobsTest {

    private class Pay(val run: LoyaltyAreaRun, val activity: Activity) {
        val nav: NavController = Navigation.findNavController(activity, R.id.main_container_nav)

        fun at(destination: Int) = assertNotNull(nav.currentDestination.toString() + " " + run.launch.texts(activity.window.decorView) + " " +
            (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments },
            run.launch.runFor(run.app, 20_000) { nav.currentDestination?.takeIf { it.id == destination } })

        fun <T : View> shown(id: Int): T = run.launch.runFor(run.app, 20_000) { activity.findViewById<T>(id)?.takeIf { it.isShown } }
            ?: throw AssertionError("$id not shown: " + run.launch.texts(activity.window.decorView))

        /** The text that the payment screen's QR image decodes to, once the image has room and a code. */
        fun qrToken(): String? = activity.findViewById<ImageView>(R.id.taltelin_pay_qr_image)?.takeIf { it.isShown && it.height > 0 }
            ?.let { (it.drawable as? BitmapDrawable)?.bitmap }?.let { qr ->
                val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
                runCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text }.getOrNull()
            }

        /** Waits until the PIN screen asks with [text] (its pad takes digits again then). */
        fun asks(text: Int) = assertNotNull(run.launch.runFor(run.app, 10_000) {
            shown<TextView>(R.id.taltelin_pay_pin_title).text.toString().takeIf { it == activity.getString(text) }
        })

        fun typePin(pin: String) {
            val pad = shown<PinLockView>(R.id.pin_lock_view)
            pin.forEach { digit ->
                (0 until pad.childCount).map { pad.getChildAt(it) }.first { (it as? Button)?.text == digit.toString() }.performClick()
                run.launch.runFor(run.app, 200) { null }
            }
        }
    }

    /** Signs in, opens Taltelin Pay, starts from its benefits and signs in to Pay with the password. */
    private fun signInToPay(run: LoyaltyAreaRun): Pay {
        run.signIn()
        val pay = Pay(run, run.open(TaltelinPayActivity.buildIntent(run.app)))
        pay.at(R.id.taltelin_pay_benefits_destination)
        pay.shown<View>(R.id.taltelin_pay_bottom_toolbar_button).performClick()
        pay.at(R.id.taltelin_pay_login_destination)
        pay.shown<KdsPasswordInput>(R.id.checkout_login_password_field).setText("Groceries1!")
        pay.shown<View>(R.id.checkout_login_button).performClick()
        return pay
    }

    /** A Pay user whose phone was verified signs in to Pay and sets a PIN (typed twice alike). */
    private fun payWithPin(): Pay {
        server.data.users.getValue("shopper@example.com").mobilePhoneVerified = "01/02/2025 10:00:00.000"
        val pay = signInToPay(LoyaltyAreaRun(server, url))
        pay.at(R.id.taltelin_pay_pin_entry_destination)
        pay.typePin("2580")
        pay.asks(R.string.re_enter_your_pin)
        pay.typePin("2580")
        return pay
    }

    /** A new Pay user is shown the benefits; their help sheet opens the Pay questions. */
    @Test
    fun aNewPayUserIsShownTheBenefitsToEnrollAndTheirHelp() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val pay = Pay(run, run.open(TaltelinPayActivity.buildIntent(run.app)))
        pay.at(R.id.taltelin_pay_benefits_destination)
        // the benefits screen's menu, as the action bar shows it
        val host = (pay.activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.main_container_nav)!!
        val menu = RoboMenu(pay.activity)
        host.childFragmentManager.primaryNavigationFragment!!.onCreateOptionsMenu(menu, MenuInflater(pay.activity))
        pay.activity.onOptionsItemSelected(menu.findItem(R.id.action_help_dest))
        pay.at(R.id.action_help_dest)
        val sheet = run.launch.runFor(run.app, 20_000) {
            host.childFragmentManager.fragments.firstOrNull { it is TaltelinPayHelpSheetFragment }?.view?.findViewById<View>(R.id.kp_help_details)
        }!!
        shadowOf(run.app).clearNextStartedActivities()
        sheet.performClick()
        val started = run.launch.runFor(run.app, 20_000) { shadowOf(run.app).nextStartedActivity }
        assertEquals(FaqDetailFragmentActivity::class.java.name, started?.component?.className)
    }

    /** Pay needs a verified phone: a shopper whose number was never verified is sent to verify it. */
    @Test
    fun signingInToPayWithAnUnverifiedPhoneAsksToVerifyIt() {
        server.data.users.getValue("shopper@example.com").mobilePhoneVerified = null
        val pay = signInToPay(LoyaltyAreaRun(server, url))
        val started = pay.run.launch.runFor(pay.run.app, 20_000) { shadowOf(pay.run.app).nextStartedActivity }
        assertEquals(VerifyPhoneNumberActivity::class.java.name, started?.component?.className)
    }

    /** A shopper who keeps the sign-in for the fingerprint signs in to Pay with the finger. */
    @Test
    fun aStoredFingerprintSignsInToPay() {
        server.data.users.getValue("shopper@example.com").mobilePhoneVerified = "01/02/2025 10:00:00.000"
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val reader = DeviceKeyStore.readerWithStoredSignIn(run.app)
        val pay = Pay(run, run.open(TaltelinPayActivity.buildIntent(run.app)))
        pay.at(R.id.taltelin_pay_benefits_destination)
        pay.shown<View>(R.id.taltelin_pay_bottom_toolbar_button).performClick()
        pay.at(R.id.taltelin_pay_login_destination)
        val screens = (pay.activity as FragmentActivity).supportFragmentManager
        assertNotNull(screens.fragments.toString(), run.launch.runFor(run.app, 30_000) {
            (screens.findFragmentByTag(FingerprintSigninFragment.TAG) as? FingerprintSigninFragment)?.takeIf { it.isResumed }
        })
        reader.authenticationSucceeds()
        pay.at(R.id.taltelin_pay_pin_entry_destination)
    }

    /** A second PIN that differs starts the PIN over; the same PIN twice opens the payment screen. */
    @Test
    fun aVerifiedShopperSignsInToPayAndCreatesAPin() {
        server.data.users.getValue("shopper@example.com").mobilePhoneVerified = "01/02/2025 10:00:00.000"
        val pay = signInToPay(LoyaltyAreaRun(server, url))
        pay.at(R.id.taltelin_pay_pin_entry_destination)
        pay.typePin("2580")
        pay.asks(R.string.re_enter_your_pin)
        pay.typePin("0852")
        pay.asks(R.string.create_a_pin_to_use_taltelin_pay)
        pay.typePin("2580")
        pay.asks(R.string.re_enter_your_pin)
        pay.typePin("2580")
        pay.at(R.id.taltelin_pay_payment_destination)
    }

    /** The payment screen's first call names no card: its QR code carries the payment token of the default card (card-1). */
    @Test
    fun payingInStoreShowsAQrCodeOfTheDefaultCard() {
        val pay = payWithPin()
        pay.at(R.id.taltelin_pay_payment_destination)
        pay.shown<View>(R.id.taltelin_pay_qr_image_container)
        val token = pay.run.launch.runFor(pay.run.app, 20_000) { pay.qrToken() }
        assertEquals(pay.run.launch.texts(pay.activity.window.decorView).toString(), "token-card-1", token)
    }

    /** The card sheet lists the shopper's cards: a tap opens it, a tap on the Mastercard ending 4444 puts that card's token in the QR code. */
    @Test
    fun choosingAnotherCardInTheSheetChangesTheQrCode() {
        val pay = payWithPin()
        assertEquals("token-card-1", pay.run.launch.runFor(pay.run.app, 20_000) { pay.qrToken() })
        val cards = pay.run.launch.runFor(pay.run.app, 20_000) { pay.shown<RecyclerView>(R.id.recycler_view).takeIf { it.childCount > 0 } }
        assertNotNull("no card listed: " + pay.run.launch.texts(pay.activity.window.decorView), cards)
        pay.run.click(pay.activity, "1111")
        pay.run.launch.runFor(pay.run.app, 1_000) { null }
        pay.run.click(pay.activity, "4444")
        assertEquals("token-card-2", pay.run.launch.runFor(pay.run.app, 20_000) { pay.qrToken()?.takeIf { it != "token-card-1" } })
    }

    /** From the payment screen's menu, settings change the PIN through the create-PIN flow. */
    @Test
    fun paySettingsChangeThePin() {
        val pay = payWithPin()
        pay.at(R.id.taltelin_pay_payment_destination)
        pay.activity.onOptionsItemSelected(RoboMenuItem(R.id.action_setting_dest))
        pay.at(R.id.action_setting_dest)
        reachable(pay.shown<View>(R.id.change_pin)).performClick()
        pay.at(R.id.create_pin_entry_destination)
    }

    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
