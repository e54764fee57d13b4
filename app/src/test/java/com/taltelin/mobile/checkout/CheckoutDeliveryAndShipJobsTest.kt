package com.taltelin.mobile.checkout

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputLayout
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsPhoneInput
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.tipping.MoneyEntryView
import com.taltelin.mobile.checkout.ui.ordermethod.InstacartAdditionalDetailsDialog
import com.taltelin.mobile.checkout.ui.ordermethod.ThirdPartyAuthorizationCaptureFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.reachable
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Checkout jobs: a delivery to the home address with its fee and tip, a partner's delivery with its account, and a shipment with its quoted option and a promo code. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CheckoutDeliveryAndShipJobsTest {

    @Test
    fun aDeliveryOrderShowsTheFeeAndIsPlacedWithTheChosenTip() = with(CheckoutFlow(server, url, MILK to 2, BANANAS to 3, type = ModalityType.DELIVERY)) {
        // the home address and the fee of the store that delivers there
        val fees = loaded.launch.runFor(loaded.app, 30_000) { loaded.shown(checkout).takeIf { s -> s.any { "12 Walnut St" in it } && s.any { "9.95" in it } } }
        checkNotNull(fees) { where() }
        // the shopper agrees to the delivery terms
        loaded.tap(reachable(checkout.findViewById(R.id.times_slots_terms_check)))
        val before = server.data.orders.keys.toSet()
        continueTo("PlaceOrderFragment")
        val draft = checkNotNull(newOrder(before))
        assertEquals("DELIVERY", draft.fulfillmentType)
        // the suggested tip shows; the shopper picks 20% instead
        val tip = checkNotNull(loaded.launch.runFor(loaded.app, 30_000) { checkout.findViewById<TextView>(R.id.payment_review_tip_amount_value)?.takeIf { it.isShown } }) {
            loaded.shown(checkout).toString()
        }
        loaded.tap(reachable(tip))
        val twenty = Math.round((draft.subtotal - draft.itemSavings) * 20) / 100.0
        val options = checkNotNull(loaded.launch.runFor(loaded.app, 10_000) { tipOptions() }) { where() }
        // "No tip" shows once, before the suggestions and "Other amount"
        val shown = loaded.launch.texts(options)
        assertEquals(shown.toString(), 1, shown.count { it == checkout.getString(R.string.tipping_no_tip) })
        loaded.tap(reachable((0 until options.childCount).map { options.getChildAt(it) as TextView }.single { "20%" in it.text }))
        checkNotNull(loaded.launch.runFor(loaded.app, 10_000) { tip.text.takeIf { "%.2f".format(twenty) in it } }) { tip.text.toString() }
        place()
        loaded.launch.runFor(loaded.app, 20_000) { draft.status.takeIf { it == "In Progress" } }
        assertEquals("In Progress", draft.status)
        assertEquals(twenty, draft.gratuity, 0.001)
    }

    @Test
    fun aPartnerDeliveryLinksThePartnerAccountByTheMailedCode() = with(CheckoutFlow(server, url, MILK to 2, BANANAS to 3, type = ModalityType.DELIVERY, email = NEWCOMER)) {
        var mailed: String? = null
        server.log = { if (it.startsWith("delivery partner code for $NEWCOMER")) mailed = it.substringAfterLast(' ') }
        // the store that delivers to Covington does so through its partner
        checkNotNull(loaded.launch.runFor(loaded.app, 30_000) { loaded.shown(checkout).takeIf { s -> s.any { "8 Pike St" in it } && s.any { "7.95" in it } } }) { where() }
        // the terms' link opens the partner's details, which close again
        val terms = checkout.findViewById<TextView>(R.id.time_slots_terms_text)
        (terms.text as Spanned).getSpans(0, terms.length(), ClickableSpan::class.java).single().onClick(terms)
        val details = checkNotNull(loaded.launch.runFor(loaded.app, 10_000) { checkout.dialogView<InstacartAdditionalDetailsDialog>() }) { where() }
        assertTrue(loaded.launch.texts(details).contains(checkout.getString(R.string.instacart_additional_details_bullet_3)))
        loaded.tap(details.findViewById(R.id.dismiss_additional_details))
        assertNull(checkout.dialogView<InstacartAdditionalDetailsDialog>())
        loaded.tap(checkout.findViewById(R.id.times_slots_terms_check))
        // continuing asks for the code the partner mailed for the new account
        val dialog = checkNotNull(loaded.launch.runFor(loaded.app, 60_000) {
            checkout.findViewById<KdsPhoneInput>(R.id.contact_info_phone_field)?.takeIf { it.text.isEmpty() }?.text = "8595550122"
            step("SchedulingFragment")?.let { tapContinue() }
            checkout.dialogView<ThirdPartyAuthorizationCaptureFragment>()
        }) { where() }
        // its help line calls customer service
        loaded.tap(reachable(dialog.findViewById(R.id.instacart_verify_account_help)))
        assertTrue(generateSequence { shadowOf(loaded.app).nextStartedActivity }.any { it.action == Intent.ACTION_DIAL })
        // a new code can be asked for: the same one is mailed again
        mailed = null
        val status = dialog.findViewById<TextView>(R.id.verify_code_status)
        fun says(text: Int) = loaded.launch.runFor(loaded.app, 20_000) { status.takeIf { it.isShown && it.text.toString() == checkout.getString(text) } }
        loaded.tap(dialog.findViewById(R.id.instacart_resend_code_button))
        assertNotNull(status.text.toString(), says(R.string.code_sent_body))
        val code = checkNotNull(mailed)
        val box = dialog.findViewById<EditText>(R.id.pin_entry_edit_text)
        fun verify(entered: String) {
            box.setText(entered)
            loaded.tap(dialog.findViewById(R.id.instacart_verify_account_button))
        }
        // a wrong code is refused and the box cleared
        verify(if (code == "123456") "654321" else "123456")
        assertNotNull(status.text.toString(), says(R.string.invalid_authorization_code))
        assertEquals("", box.text.toString())
        // with the server out of reach the screen says so, and the code may be entered again
        server.stop()
        try {
            verify(code)
            assertNotNull(status.text.toString(), says(R.string.instacart_network_error_body))
        } finally {
            server.start(java.net.URI(url).port)
        }
        // the mailed code links the account; OK goes on to the cart review
        verify(code)
        val linked = loaded.launch.runFor(loaded.app, 20_000) { dialog.findViewById<View>(R.id.instacart_ok_button).takeIf { it.isShown } }
        loaded.tap(checkNotNull(linked) { loaded.launch.texts(dialog).toString() })
        assertNotNull(where(), loaded.launch.runFor(loaded.app, 30_000) { step("CartReviewFragment") })
    }

    /** The view of the dialog fragment [T] that the checkout shows. */
    private inline fun <reified T : Fragment> Activity.dialogView(): View? =
        (this as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.view

    /** The tip sheet's choices, once it shows. */
    private fun CheckoutFlow.tipOptions(): RadioGroup? =
        sheet("TIPPING_FRAGMENT_TAG")?.view?.findViewById<RadioGroup>(R.id.tipping_options)?.takeIf { it.childCount > 0 }

    @Test
    fun aCustomTipUpToTheOrderTotalIsTakenAndOneOverItIsRefused() = with(CheckoutFlow(server, url, MILK to 2, BANANAS to 3, type = ModalityType.DELIVERY)) {
        loaded.tap(checkNotNull(loaded.launch.runFor(loaded.app, 30_000) { checkout.findViewById<View>(R.id.times_slots_terms_check)?.takeIf { it.isShown } }) { where() })
        val before = server.data.orders.keys.toSet()
        continueTo("PlaceOrderFragment")
        val draft = checkNotNull(newOrder(before))
        val tip = checkNotNull(loaded.launch.runFor(loaded.app, 30_000) { checkout.findViewById<TextView>(R.id.payment_review_tip_amount_value)?.takeIf { it.isShown } }) { where() }
        loaded.tap(tip)
        val options = checkNotNull(loaded.launch.runFor(loaded.app, 10_000) { tipOptions() }) { where() }
        loaded.tap((0 until options.childCount).map { options.getChildAt(it) as TextView }.single { it.text == checkout.getString(R.string.tipping_custom_tip) })
        val entry = checkNotNull(sheet("TIPPING_FRAGMENT_TAG")).requireView().findViewById<MoneyEntryView>(R.id.tipping_custom_amount)
        fun enter(cents: String) {
            entry.findViewById<EditText>(R.id.money_entry_edittext).setText(cents)
            loaded.tap(entry.findViewById(R.id.money_entry_done_button))
        }
        // $500.00 is more than the order's total: refused, with the view's message
        enter("50000")
        val input = entry.findViewById<TextInputLayout>(R.id.money_entry_text_input)
        assertTrue("${input.error}", input.isErrorEnabled && "${input.error}".startsWith(checkout.getString(R.string.tipping_custom_tip_over_total, "")))
        // $6.00 is taken and sent with the order
        enter("600")
        assertNull(sheet("TIPPING_FRAGMENT_TAG"))
        checkNotNull(loaded.launch.runFor(loaded.app, 10_000) { tip.text.takeIf { "6.00" in it } }) { tip.text.toString() }
        // reopened, the sheet shows the custom $6.00 again, and Done keeps it
        loaded.tap(tip)
        checkNotNull(loaded.launch.runFor(loaded.app, 10_000) { tipOptions() }) { where() }
        val again = checkNotNull(sheet("TIPPING_FRAGMENT_TAG")).requireView().findViewById<MoneyEntryView>(R.id.tipping_custom_amount)
        assertEquals("\$6.00", again.findViewById<EditText>(R.id.money_entry_edittext).text.toString())
        loaded.tap(again.findViewById(R.id.money_entry_done_button))
        assertNull(sheet("TIPPING_FRAGMENT_TAG"))
        place()
        loaded.launch.runFor(loaded.app, 20_000) { draft.status.takeIf { it == "In Progress" } }
        assertEquals("In Progress" to 6.0, draft.status to draft.gratuity)
    }

    @Test
    fun aShippedOrderTakesTheQuotedOptionAndAPromoCode() = with(CheckoutFlow(server, url, CEREAL to 3, SPAGHETTI to 2, type = ModalityType.SHIP)) {
        // the quote's options for the items that ship, the standard one chosen
        val quotes = loaded.launch.runFor(loaded.app, 30_000) { loaded.shown(checkout).takeIf { s -> s.any { "Standard" in it } && s.any { "5.99" in it } } }
        checkNotNull(quotes) { where() }
        // the quote's items, on their sheet
        loaded.tap(checkout.findViewById(R.id.shipping_quote_view_items_button))
        val items = checkNotNull(loaded.launch.runFor(loaded.app, 20_000) {
            sheet("ShippingQuoteItemsBottomSheetFragment")?.takeIf { s -> s.view?.let { loaded.launch.texts(it) }.orEmpty().any { "Honey Oat Cereal" in it } }
        }) { where() }
        items.requireDialog().onBackPressed()
        val before = server.data.orders.keys.toSet()
        continueTo("PlaceOrderFragment")
        val draft = checkNotNull(newOrder(before))
        assertEquals("SHIP" to 5.99, draft.fulfillmentType to draft.fee)
        val code = checkNotNull(loaded.launch.runFor(loaded.app, 20_000) { checkout.findViewById<KdsGenericInput>(R.id.promo_entry_box)?.takeIf { it.isShown } }) {
            loaded.shown(checkout).toString()
        }
        // SAVE5 needs a bigger order: the server's reason shows
        code.text = "SAVE5"
        loaded.tap(checkout.findViewById(R.id.promo_apply_button))
        val refused = loaded.launch.runFor(loaded.app, 20_000) { loaded.shown(checkout).takeIf { s -> s.any { "needs an order of \$25.00" in it } } }
        checkNotNull(refused) { where() }
        // FREEFEE takes the shipping fee off
        code.text = "FREEFEE"
        loaded.tap(checkout.findViewById(R.id.promo_apply_button))
        checkNotNull(loaded.launch.runFor(loaded.app, 20_000) { draft.promoCodes.takeIf { it.isNotEmpty() } }) { where() }
        assertEquals(0.0, draft.effectiveFee, 0.001)
        // removed from its row, it is off the order; applied again, it is on
        loaded.tap(reachable(checkNotNull(loaded.launch.runFor(loaded.app, 20_000) { checkout.findViewById<View>(R.id.promo_remove_button)?.takeIf { it.isShown } }) { where() }))
        checkNotNull(loaded.launch.runFor(loaded.app, 20_000) { draft.promoCodes.takeIf { it.isEmpty() } }) { where() }
        code.text = "FREEFEE"
        loaded.tap(checkout.findViewById(R.id.promo_apply_button))
        checkNotNull(loaded.launch.runFor(loaded.app, 20_000) { draft.promoCodes.takeIf { it.isNotEmpty() } }) { where() }
        place()
        loaded.launch.runFor(loaded.app, 20_000) { draft.status.takeIf { it == "In Progress" } }
        assertEquals("In Progress", draft.status)
    }

    @Test
    fun aShippedOrderHidesTheTotalLineOnItsCartReview() = with(CheckoutFlow(server, url, CEREAL to 3, SPAGHETTI to 2, type = ModalityType.SHIP)) {
        // the ship cart review moves on by itself: the total line is read as its step sets it, just after it resumes
        var totalShown: Boolean? = null
        (checkout as FragmentActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (f.tag == "CartReviewFragment") checkout.window.decorView.post { totalShown = checkout.findViewById<View>(R.id.checkout_estimates).visibility == View.VISIBLE }
            }
        }, false)
        continueTo("PlaceOrderFragment")
        assertEquals(where(), false, totalShown)
    }

    companion object {
        private const val CEREAL = "0001600027528"
        private const val SPAGHETTI = "0007680850001"
        private const val NEWCOMER = "newcomer@example.com"
        private val server = BackendStandInServer()
        private lateinit var url: String

        @JvmStatic
        @BeforeClass
        fun startServer() {
            url = server.start(0)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
