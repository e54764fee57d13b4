package com.taltelin.mobile.checkout

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.input.KdsPhoneInput
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.ui.lockerpickup.learnmore.AboutLockerPickupActivity
import com.taltelin.mobile.checkout.ui.ordermethod.DateOfBirthCaptureFragment
import com.taltelin.mobile.newProcess
import com.taltelin.mobile.reachable
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.now

/** Checkout jobs: the signed-in shopper's pickup basket, from scheduling a slot to the placed order; order texts; the age check; the locker explainer. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CheckoutJobsTest {

    /**
     * The texts are read straight away, relying on the flow's closing settle to have loaded the
     * first step.
     */
    @Test
    fun checkoutOpensOnSchedulingForThePickupStore() = with(CheckoutFlow(server, url)) {
        // a pickup store's fees and location and the shopper's contact, on the first step
        val shown = loaded.shown(checkout)
        // The name must equal a whole shown text, while the store name and the 4.95 fee need only
        // start or appear inside a text.
        assertTrue(shown.toString(), "Sam" in shown &&
            shown.any { text -> server.data.stores.any { text.startsWith(it.name) } } && shown.any { "4.95" in it })
    }

    @Test
    fun pickupSlotIsHeldOrderCreatedAndPlaced() = with(CheckoutFlow(server, url)) {
        val shopper = server.data.users.getValue("shopper@example.com")
        // Earlier tests' orders remain in the shared server, so only ids missing from this
        // snapshot belong to this test.
        val before = server.data.orders.keys.toSet()
        val button = checkout.findViewById<View>(R.id.checkout_button)
        // no phone number yet: Continue stays off
        assertFalse(button.isEnabled)
        // Continue needs a phone number, so it is entered before the polling loop taps Continue.
        checkout.findViewById<KdsPhoneInput>(R.id.contact_info_phone_field).text = "5135550147"
        // Continue holds the slot, saves the contact and creates the order from the basket
        val draft = loaded.launch.runFor(loaded.app, 30_000) {
            // On scheduling with today selected, tapContinue first moves to the next date, so the
            // first rounds may only change the date before Continue is tapped.
            tapContinue()
            // The identity check works because the order holds the same user object that the
            // server's data holds.
            server.data.orders.values.firstOrNull { it.user === shopper && it.orderId !in before }
        }
        checkNotNull(draft) { loaded.shown(checkout).toString() }
        assertEquals("5135550147", draft.contactPhone)
        // single throws unless the shopper has exactly one reservation in the server at this
        // point.
        assertEquals(draft.reservationId, server.data.reservations.values.single { it.user === shopper }.id)
        // review: the slot's store, the default card and the total with the pickup fee
        val review = loaded.launch.runFor(loaded.app, 60_000) {
            // The card's last digits may sit inside a longer text, but "$13.70" must match a whole
            // shown text.
            loaded.shown(checkout).takeIf { shown -> shown.any { "ending in 1111" in it } && "\$13.70" in shown }
        }
        checkNotNull(review) { loaded.shown(checkout).toString() }
        val complete = loaded.launch.runFor(loaded.app, 30_000) {
            // The click is retried on each round until the confirmation title appears, because the
            // button may still be off while the review loads.
            button.takeIf { it.isEnabled }?.performClick()
            loaded.shown(checkout).takeIf { "Order confirmation title" in it }
        }
        checkNotNull(complete) { loaded.shown(checkout).toString() }
        // the order is placed: the server has released it to the store
        loaded.launch.runFor(loaded.app, 20_000) { draft.status.takeIf { it == "In Progress" } }
        assertEquals(loaded.shown(checkout).toString(), "In Progress", draft.status)
    }

    @Test
    fun aLaterDayTappedShowsNoSameDayWarning() = with(CheckoutFlow(server, url)) {
        // the shopper swipes the dates to the next one and taps it
        val dates = checkout.findViewById<RecyclerView>(R.id.time_slots_date_recycler_view)
        // The view holder is null while position 1 is off screen, so that round scrolls there and
        // returns null, and runFor tries again.
        val next = loaded.launch.runFor(loaded.app, 10_000) { dates.findViewHolderForAdapterPosition(1)?.itemView ?: null.also { dates.scrollToPosition(1) } }
        loaded.tap(reachable(checkNotNull(next) { where() }))
        assertEquals(where(), "", checkout.findViewById<TextView>(R.id.time_slots_reservation_warning).text.toString())
    }

    @Test
    fun aProp65ItemIsWarnedOfAtReviewAndTheOrderPlaced() = with(CheckoutFlow(server, url, MILK to 1, COFFEE to 1)) {
        val before = server.data.orders.keys.toSet()
        continueTo("PlaceOrderFragment")
        // the review opens the items sheet: the coffee, with its warning
        val sheet = checkNotNull(loaded.launch.runFor(loaded.app, 30_000) {
            sheet("ITEM_WARNING_AND_REVIEW_FRAGMENT_TAG")?.takeIf { s ->
                s.view?.let { loaded.launch.texts(it) }.orEmpty().let { t -> t.any { "Ground Coffee" in it } && t.any { "Proposition 65" in it } }
            }
        }) { where() }
        // The sheet is closed before placing, because place only taps Continue on the review step.
        sheet.requireDialog().onBackPressed()
        place()
        val order = checkNotNull(newOrder(before))
        loaded.launch.runFor(loaded.app, 20_000) { order.status.takeIf { it == "In Progress" } }
        assertEquals("In Progress", order.status)
    }

    @Test
    fun orderTextsAreOptedIntoForTheNumberAndThenToldAsOn() = with(CheckoutFlow(server, url)) {
        val shopper = server.data.users.getValue("shopper@example.com")
        val box = checkNotNull(loaded.launch.runFor(loaded.app, 20_000) { checkout.findViewById<CheckBox>(R.id.contact_info_sms_optin_checkbox)?.takeIf { it.isShown } }) { where() }
        // The shopper's stored mobile number is used, so the server records the opt-in against
        // that number.
        checkout.findViewById<KdsPhoneInput>(R.id.contact_info_phone_field).text = shopper.mobilePhone
        loaded.tap(box)
        continueTo("CartReviewFragment")
        assertTrue(shopper.smsOptIn)
        // back on the contact step the number is opted in: no box, the opt-in is told instead
        checkout.onBackPressed()
        val told = loaded.launch.runFor(loaded.app, 20_000) { checkout.findViewById<View>(R.id.contact_info_sms_already_opt_in_text)?.takeIf { it.isShown } }
        assertTrue(where(), told != null && !checkout.findViewById<View>(R.id.contact_info_sms_optin_checkbox).isShown)
    }

    @Test
    fun alcoholAsksTheDateOfBirthAndRefusesTheUnderAged() = with(CheckoutFlow(server, url, MILK to 2, BEER to 1)) {
        val before = server.data.orders.keys.toSet()
        // The basket holds beer, so the date-of-birth dialog is expected on opening checkout,
        // without any tap.
        val dialog = loaded.launch.runFor(loaded.app, 20_000) {
            (checkout as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DateOfBirthCaptureFragment>().firstOrNull()?.view
        }
        checkNotNull(dialog) { loaded.shown(checkout).toString() }
        fun enter(month: String, day: String, year: String) {
            dialog.findViewById<EditText>(R.id.month_entry).setText(month)
            dialog.findViewById<EditText>(R.id.day_entry).setText(day)
            dialog.findViewById<EditText>(R.id.year_entry).setText(year)
            loaded.tap(dialog.findViewById(R.id.continue_button))
        }
        val young = now().toLocalDate().minusYears(20)
        enter("${young.monthValue}", "${young.dayOfMonth}", "${young.year}")
        assertTrue(dialog.findViewById<View>(R.id.error).isShown)
        // The fields take the month, the day and the year in that order.
        enter("1", "15", "1990")
        assertFalse(dialog.isShown)
        // the order with the beer is created: the server had the date of birth
        continueTo("PlaceOrderFragment")
        assertTrue(checkNotNull(newOrder(before)).lines.any { it.product.upc == BEER })
    }

    @Test
    fun lockerPickupIsExplainedAndUpGoesBack() {
        // No CheckoutFlow is used, so the process is reset here and the explainer opens without a
        // sign-in.
        newProcess()
        val loaded = LoadedApp(server, url)
        val about = loaded.open(AboutLockerPickupActivity.buildIntent(loaded.app))
        assertTrue(about.findViewById<View>(com.taltelin.mobile.ui.R.id.toolbar).isShown)
        // Clicking the home menu item acts as a tap on the toolbar's Up arrow.
        shadowOf(about).clickMenuItem(android.R.id.home)
        assertTrue(about.isFinishing)
    }

    companion object {
        private const val BEER = "0001820000016"
        private const val COFFEE = "0001111082010"
        private val server = BackendStandInServer()
        private lateinit var url: String

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Port 0 lets the server choose a free port, and the returned url is what every
            // CheckoutFlow connects to.
            url = server.start(0)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
