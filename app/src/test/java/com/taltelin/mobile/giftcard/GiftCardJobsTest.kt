/*
 * Checks the gift card balance screen and the buy-and-manage page against a local backend server
 * that is started once for the whole class. check signs in, opens the balance screen, switches it
 * to manual entry, fills in a fixed card number with the PIN it is given and submits. The two
 * balance tests differ only in the PIN, and they wait through LoyaltyAreaRun.await for the balance
 * text or for the error body. The third test clicks rows and reads the intents they start.
 */
package com.taltelin.mobile.giftcard

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.mobile.R
import com.taltelin.mobile.giftcard.balance.GiftCardBalanceActivity
import com.taltelin.mobile.giftcard.buyandmanage.BuyAndManageGiftCardsActivity
import com.taltelin.mobile.loyalty.LoyaltyAreaRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Gift card jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GiftCardJobsTest {

    private fun check(run: LoyaltyAreaRun, pin: String): Activity {
        run.signIn()
        val balance = run.open(Intent(run.app, GiftCardBalanceActivity::class.java))
        // The block never yields a value, so this only lets the app run for up to a second: the
        // screen has to lay out before its manual entry button is clicked.
        run.launch.runFor(run.app, 1_000) { null }
        balance.findViewById<Button>(R.id.gift_card_manual_entry_button).performClick()
        // The manual entry form has to be showing before its fields are found and filled.
        run.launch.runFor(run.app, 1_000) { null }
        balance.findViewById<KdsGenericInput>(R.id.gift_card_number_field).text = "6006491234-567-890-123"
        balance.findViewById<KdsGenericInput>(R.id.gift_card_pin_field).text = pin
        balance.findViewById<Button>(R.id.check_balance_button).performClick()
        return balance
    }

    @Test
    fun balanceOfACardShowsForItsNumberAndPin() {
        val run = LoyaltyAreaRun(server, url)
        // The server's data is expected to give a balance of 42.50 for this card number with PIN
        // 1234.
        run.await(check(run, "1234"), "42.50")
    }

    @Test
    fun aWrongPinShowsTheBalanceError() {
        val run = LoyaltyAreaRun(server, url)
        val balance = check(run, "4321")
        run.await(balance, balance.getString(R.string.balance_error_body))
    }

    /** Retailer cards are bought on the web; the balance row opens the balance check. */
    @Test
    fun buyAndManageOpensTheRetailerCardsPageAndTheBalanceCheck() {
        val run = LoyaltyAreaRun(server, url)
        val cards = run.open(Intent(run.app, BuyAndManageGiftCardsActivity::class.java))
        cards.findViewById<View>(R.id.buy_manage_buy_retailer_cards).performClick()
        // nextStartedActivity removes the intent it returns from the queue, so the later read sees
        // only the start made by the balance row.
        val web = shadowOf(run.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web?.action)
        // dataString!! fails the test if the intent carries no URI.
        assertTrue(web.dataString, web.dataString!!.startsWith("http"))
        cards.findViewById<View>(R.id.buy_manage_card_balance).performClick()
        assertEquals(GiftCardBalanceActivity::class.java.name, shadowOf(run.app).nextStartedActivity?.component?.className)
    }

    companion object {
        /**
         * Built once when the companion object loads. start(0) asks for any free port and returns
         * the base URL that the tests point the app at.
         */
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
