package com.taltelin.mobile.checkout

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.input.KdsPhoneInput
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.addressbook.ui.AddressBookActivity
import com.taltelin.mobile.checkout.controller.NewCheckoutActivity
import com.taltelin.mobile.checkout.ui.schedule.timeslots.adapters.TimeSlotsDateAdapter
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.view.ModalityOptionsSelectorActivity
import com.taltelin.mobile.newProcess
import com.taltelin.mobile.reachable
import stubs.backend.BackendStandInServer
import stubs.backend.BasketItem
import stubs.backend.iso
import stubs.backend.now

internal const val MILK = "0001111040101"
internal const val BANANAS = "0000000004011"

/**
 * Checkout opened on the signed-in shopper's basket, which holds [items] (UPC to quantity; those in [noSubstitutes] allow none)
 * for [type]: pickup at the store near home, as the modality selector sets it, or delivery or shipping to the home address
 * chosen in the address book; the shopper is [email].
 */
internal class CheckoutFlow(
    val server: BackendStandInServer, url: String, vararg items: Pair<String, Int> = arrayOf(MILK to 2, BANANAS to 3),
    noSubstitutes: Set<String> = emptySet(), type: ModalityType = ModalityType.PICKUP, val email: String = "shopper@example.com"
) {
    val loaded: LoadedApp
    val checkout: Activity

    init {
        newProcess()
        val d = server.data
        val shopper = d.users.getValue(email)
        val basket = shopper.basket
        basket.items.clear()
        items.forEach { (upc, quantity) ->
            val id = d.nextId("item")
            basket.items[id] = BasketItem(id, upc, quantity, type.name, upc !in noSubstitutes, null, iso(now()), iso(now()))
        }
        loaded = LoadedApp(server, url)
        loaded.signIn(email, shopper.password)
        loaded.settle(5000)
        if (type == ModalityType.PICKUP) {
            val modality = loaded.open(ModalityOptionsSelectorActivity.buildIntent(loaded.app, ModalityType.PICKUP))
            modality.findViewById<EditText>(R.id.zip_search).apply { setText("45202"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
            loaded.settle()
            val results = modality.findViewById<RecyclerView>(R.id.modality_results)
            loaded.tap(results.getChildAt(0))
        } else {
            val book = loaded.open(AddressBookActivity.buildSelectAddressIntent(loaded.app, type))
            loaded.launch.runFor(loaded.app, 10_000) { book.findViewById<View>(R.id.continue_button)?.takeIf { it.isShown } }?.performClick()
            checkNotNull(loaded.launch.runFor(loaded.app, 10_000) { book.findViewById<RecyclerView>(R.id.recycler)?.takeIf { it.childCount > 0 } }) {
                loaded.shown(book).toString()
            }.getChildAt(0).performClick()
            loaded.launch.runFor(loaded.app, 10_000) { book.isFinishing.takeIf { it } }
        }
        loaded.settle()
        checkout = loaded.open(NewCheckoutActivity.buildCheckoutActivity(loaded.app))
        loaded.settle(5000)
    }

    /** The checkout step whose screen is [tag], once it shows. */
    fun step(tag: String) = (checkout as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed }

    /** The sheet (a dialog fragment) [tag] that the checkout or one of its steps shows. */
    fun sheet(tag: String) = generateSequence((checkout as FragmentActivity).supportFragmentManager.fragments) { level ->
        level.flatMap { it.childFragmentManager.fragments }.takeIf { it.isNotEmpty() }
    }.flatten().firstOrNull { it.tag == tag } as? DialogFragment

    /** The shopper's order that was not among [before]. */
    fun newOrder(before: Set<String>) = server.data.orders.values.firstOrNull { it.user.email == email && it.orderId !in before }

    /** Enters a phone number and continues from scheduling and the cart review (and the steps [from]) until the step [tag] shows. */
    fun continueTo(tag: String, vararg from: String) = checkNotNull(loaded.launch.runFor(loaded.app, 60_000) {
        checkout.findViewById<KdsPhoneInput>(R.id.contact_info_phone_field)?.takeIf { it.text.isEmpty() && it.isShown && it.isLaidOut }?.let { reachable(it).text = "5135550147" }
        step(tag) ?: null.also {
            (listOf("SchedulingFragment", "CartReviewFragment") + from).firstNotNullOfOrNull { step(it) }?.let { tapContinue() }
        }
    }) { where() }

    /**
     * Taps Continue once it is on; on scheduling, a time of a later day than today is chosen first, as a tap on its date
     * does: the stand-in offers today's times only from two hours ahead, so today's first time may be gone when the hour turns.
     */
    fun tapContinue() {
        val dates = step("SchedulingFragment")?.view?.findViewById<RecyclerView>(R.id.time_slots_date_recycler_view)?.adapter as? TimeSlotsDateAdapter
        if (dates?.getSelectedFulfillmentOption()?.pickupDate == now().toLocalDate().toString()) dates!!.onDateSelected(1, false, "", false)
        else checkout.findViewById<View>(R.id.checkout_button).takeIf { it.isEnabled }?.let { reachable(it).performClick() }
    }

    /** What the checkout shows: its steps, its lists (rows, laid out, height) and its texts. */
    fun where(): String {
        fun lists(v: View): List<String> = when (v) {
            is RecyclerView -> listOf("${if (v.id == View.NO_ID) "list" else v.resources.getResourceEntryName(v.id)}=${v.adapter?.itemCount}/${v.childCount}/${v.height}/${v.isShown}")
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
            else -> emptyList()
        }
        return "${(checkout as FragmentActivity).supportFragmentManager.fragments.map { it.tag }} ${lists(checkout.window.decorView)} ${loaded.shown(checkout)}"
    }

    /** Places the order on the review step; the confirmation step shows. */
    fun place() = checkNotNull(loaded.launch.runFor(loaded.app, 30_000) {
        step("PlaceOrderFragment")?.let { checkout.findViewById<View>(R.id.checkout_button).takeIf { it.isEnabled }?.let { reachable(it).performClick() } }
        step("OrderCompleteFragment")
    }) { loaded.shown(checkout).toString() }
}
