/*
 * Drives loyalty card screens end to end against one BackendStandInServer that the whole class
 * shares. Each test builds a LoyaltyAreaRun, signs in, opens a screen by its intent, then polls
 * with runFor until texts, views or the server's data show the result. Results are checked by
 * reading server.data directly. Where a test changes a user's data, it puts the old value back in
 * a finally block, because the next test uses the same server.
 */
package com.taltelin.mobile.loyalty

import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsNameInput
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardActivity
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardFragment
import com.taltelin.mobile.reachable
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import java.time.YearMonth
import java.time.ZoneOffset

/** Loyalty card jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoyaltyJobsTest {

    @Test
    fun digitalCardShowsTheShoppersCardNumber() {
        // A fresh run per test starts the app again against the shared server; sign-in must come
        // before the card screen, which loads the signed-in shopper's card.
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        // await polls for up to 30 seconds and fails with every text it saw, so the card number
        // must appear somewhere in the activity or its dialogs.
        run.await(run.open(BannerLoyaltyCardActivity.buildIntent(run.app, "49000000001")), "49000000001")
    }

    /** The card's info page is counted once as it is shown, not again on each frame that drags over it. */
    @Test
    fun theCardsInfoPageIsCountedOnceWhenShown() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val card = run.open(BannerLoyaltyCardActivity.buildIntent(run.app, "49000000001"))
        // Waits for the card to show before swapping the telemeter, so events from loading the
        // screen are not counted.
        run.await(card, "49000000001")
        val recorded = mutableListOf<Any>()
        val previous = Telemeter.default
        // Wraps the current telemeter rather than replacing it: each value still reaches the
        // previous one and is also kept in recorded.
        Telemeter.default = object : Telemeter {
            override fun record(value: Any, vararg facets: Any?) = previous.record(value, *facets).also { recorded.add(value) }
        }
        try {
            val pager = card.findViewById<ViewPager>(R.id.loyalty_card_pager)
            // the info page as a finished swipe leaves it, then a drag on it
            pager.setCurrentItem(BannerLoyaltyCardFragment.PLUS_CARD_INFO_PAGE, false)
            pager.beginFakeDrag()
            // Three drags of -10 pixels each send scroll callbacks while the info page stays
            // current; these must not count the page again.
            repeat(3) { pager.fakeDragBy(-10f) }
            pager.endFakeDrag()
            // Gives the app one second with a condition that is never met, so posted work and
            // callbacks can run before counting.
            run.launch.runFor(run.app, 1_000) { null }
        } finally {
            // Restored in finally so that a failed drag cannot leave the wrapper in place for
            // later tests in the process.
            Telemeter.default = previous
        }
        // Exactly one match: zero means showing the page was not counted, two or more means the
        // drag counted it again.
        assertEquals(1, recorded.count { it == InitAppScenario(AnalyticsPageName.Account.PlusCardInfo) })
    }

    /** The names are checked as they are typed; a short phone number stops the form, a full one reaches the server. */
    @Test
    fun virtualCardChecksThePhoneNumberThenAsksTheServer() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val create = run.open(ChooseDestinyActivity.buildChooseDestinyActivity(run.app, ChooseDestinyActivity.Companion.DefaultView.CREATE_CARD))
        // Lets the create-card screen settle for a second before its views are used.
        run.launch.runFor(run.app, 1_000) { null }
        reachable(create.findViewById<SwitchCompat>(R.id.create_virtual_card_terms_toggle)).isChecked = true
        // Nine digits: the form itself must show the alt id error, and no request is made.
        create.findViewById<KdsGenericInput>(R.id.create_card_alt_id).text = "513555011"
        create.findViewById<Button>(R.id.create_virtual_card_button).performClick()
        run.await(create, create.getString(R.string.create_virtual_card_alt_id_error))
        // Ten digits passes the form's check, so the request reaches the server; the test then
        // waits for the server's answer to be shown.
        create.findViewById<KdsGenericInput>(R.id.create_card_alt_id).text = "5135550111"
        create.findViewById<Button>(R.id.create_virtual_card_button).performClick()
        run.await(create, "You already have a card.")
    }

    /** Linking a card: a last name typed after a valid card number lets the shopper register the card. */
    @Test
    fun aLastNameTypedAfterTheCardNumberEnablesRegistering() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val link = run.open(ChooseDestinyActivity.buildChooseDestinyActivity(run.app, ChooseDestinyActivity.Companion.DefaultView.REGISTER_CARD))
        run.launch.runFor(run.app, 1_000) { null }
        val lastName = link.findViewById<KdsNameInput>(R.id.physical_card_last_name)
        // Empties the last name first, so that it is filled only after the card number, which is
        // the order this test covers.
        lastName.text = ""
        link.findViewById<KdsGenericInput>(R.id.loyalty_card_number).text = "4900000000123"
        lastName.text = "Shopper"
        // Checked at once, with no wait, so the button must be enabled synchronously by the text
        // changes.
        assertTrue(link.findViewById<Button>(R.id.register_card_button).isEnabled)
    }

    /** From the card's details: the add button waits for ten digits, then the number is saved to the card. */
    @Test
    fun anAlternateIdAddedFromTheCardDetailsIsSaved() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val card = run.open(BannerLoyaltyCardActivity.buildIntent(run.app, "49000000001"))
        // Local helper: polls for up to 20 seconds until the view with this id exists and is
        // shown, else fails with the screen's texts; each step below opens the next panel.
        fun <T : View> shown(id: Int) = run.launch.runFor(run.app, 20_000) { card.findViewById<T>(id)?.takeIf { it.isShown } }
            ?: throw AssertionError("$id not shown: " + run.launch.texts(card.window.decorView))
        shown<View>(R.id.view_card_details_layout).performClick()
        shown<View>(R.id.alternate_id_field).performClick()
        shown<View>(R.id.add_alt_id_button).performClick()
        val add = shown<Button>(R.id.add_new_alt_id_button)
        // Nine digits: add_new_alt_id_button must stay disabled.
        shown<KdsGenericInput>(R.id.kds_add_alt_id).text = "859555012"
        assertFalse(add.isEnabled)
        // Looked up again by id rather than waited for, because the input is already shown; ten
        // digits enables the button.
        card.findViewById<KdsGenericInput>(R.id.kds_add_alt_id).text = "8595550123"
        assertTrue(add.isEnabled)
        add.performClick()
        // getValue throws if the user is missing, so the shared server data must hold this
        // shopper.
        val user = server.data.users.getValue("shopper@example.com")
        // The save is asynchronous, so the server's list is polled; the assertion after it prints
        // the list if the id never arrived.
        run.launch.runFor(run.app, 20_000) { ("8595550123" in user.alternateIds).takeIf { it } }
        assertTrue(user.alternateIds.toString(), "8595550123" in user.alternateIds)
    }

    /** The legacy rewards web view loads the rewards page from the environment's host: the shopper's points of this month. */
    @Test
    fun theLegacyRewardsPageShowsTheShoppersFuelPoints() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val rewards = run.open(LoyaltyRewardsWebviewActivity.buildIntent(run.app))
        // Polls the WebView's last loadDataWithBaseURL call; it stays null until the page is
        // built, and the wait fails after 30 seconds.
        val page = run.launch.runFor(run.app, 30_000) {
            rewards.findViewById<WebView>(R.id.loyalty_webview)?.let { shadowOf(it).lastLoadDataWithBaseURL }
        } ?: throw AssertionError("no rewards page loaded")
        val user = server.data.users.getValue("shopper@example.com")
        // Expected points: the totals of this shopper's orders created in the current UTC month
        // and not "Canceled", each cut to a whole number and summed. For example, 12.99 and 30.50
        // give 12 + 30 = 42.
        val points = server.data.ordersOf(user).filter { YearMonth.from(it.created) == YearMonth.now(ZoneOffset.UTC) && it.status != "Canceled" }.sumOf { it.total.toInt() }
        assertEquals(url, page.baseUrl)
        // "%,d" adds grouping separators, so 1234 would be "1,234" in an English locale. The
        // pattern requires "This month", then anything up to the next tag, then "</td><td>" and
        // the points.
        assertTrue(page.data, Regex("This month[^<]*</td><td>" + "%,d".format(points) + " points").containsMatchIn(page.data))
    }

    /** A shopper without a card is sent to link one instead of seeing the rewards page. */
    @Test
    fun theLegacyRewardsPageSendsAShopperWithoutACardToLinkOne() {
        val user = server.data.users.getValue("newcomer@example.com")
        // Keeps the card number to put back, since the server and its users are shared by every
        // test in this class.
        val card = user.loyaltyCardNumber
        user.loyaltyCardNumber = ""
        try {
            val run = LoyaltyAreaRun(server, url)
            run.signIn("newcomer@example.com", "Groceries2!")
            run.open(LoyaltyRewardsWebviewActivity.buildIntent(run.app))
            // Each poll takes one started intent and keeps only one for ChooseDestinyActivity;
            // other started activities are used up along the way.
            val link = run.launch.runFor(run.app, 30_000) {
                shadowOf(run.app).nextStartedActivity?.takeIf { it.component?.className == ChooseDestinyActivity::class.java.name }
            }
            assertNotNull("the card link screen did not start", link)
        } finally {
            user.loyaltyCardNumber = card
        }
    }

    /**
     * The server lives as long as the class: it starts before the first test and stops after the
     * last. Data changed by one test is therefore seen by the next.
     */
    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
