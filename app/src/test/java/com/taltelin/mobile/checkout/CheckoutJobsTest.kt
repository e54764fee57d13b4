package com.taltelin.mobile.checkout

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.input.KdsPhoneInput
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.view.ModalityOptionsSelectorActivity
import com.taltelin.mobile.checkout.controller.NewCheckoutActivity
import com.taltelin.mobile.newProcess
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.BasketItem
import stubs.backend.iso
import stubs.backend.now

/** Checkout jobs: the signed-in shopper's basket, from scheduling a slot to the placed order. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CheckoutJobsTest {
    private lateinit var loaded: LoadedApp
    private lateinit var checkout: Activity

    @Before
    fun openCheckout() {
        newProcess()
        val d = server.data
        val basket = d.users.getValue("shopper@example.com").basket
        basket.items.clear()
        listOf(MILK to 2, BANANAS to 3).forEach { (upc, quantity) ->
            val id = d.nextId("item")
            basket.items[id] = BasketItem(id, upc, quantity, "PICKUP", true, null, iso(now()), iso(now()))
        }
        loaded = LoadedApp(server, url)
        loaded.signIn("shopper@example.com", "Groceries1!")
        loaded.settle(5000)
        // the shopper picks up at the store near home, as the modality selector sets it
        val modality = loaded.open(ModalityOptionsSelectorActivity.buildIntent(loaded.app, ModalityType.PICKUP))
        modality.findViewById<EditText>(R.id.zip_search).apply { setText("45202"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        loaded.settle()
        val results = modality.findViewById<RecyclerView>(R.id.modality_results)
        loaded.tap(results.getChildAt(0))
        loaded.settle()
        checkout = loaded.open(NewCheckoutActivity.buildCheckoutActivity(loaded.app))
        loaded.settle(5000)
    }

    @Test
    fun checkoutOpensOnSchedulingForThePickupStore() {
        // a pickup store's fees and location and the shopper's contact, on the first step
        val shown = loaded.shown(checkout)
        assertTrue(shown.toString(), "Sam" in shown &&
            shown.any { text -> server.data.stores.any { text.startsWith(it.name) } } && shown.any { "4.95" in it })
    }

    @Test
    fun pickupSlotIsHeldOrderCreatedAndPlaced() {
        val shopper = server.data.users.getValue("shopper@example.com")
        val before = server.data.orders.keys.toSet()
        val button = checkout.findViewById<View>(R.id.checkout_button)
        // no phone number yet: Continue stays off
        assertFalse(button.isEnabled)
        checkout.findViewById<KdsPhoneInput>(R.id.contact_info_phone_field).text = "5135550147"
        // Continue holds the slot, saves the contact and creates the order from the basket
        val draft = loaded.launch.runFor(loaded.app, 30_000) {
            button.takeIf { it.isEnabled }?.performClick()
            server.data.orders.values.firstOrNull { it.user === shopper && it.orderId !in before }
        }
        checkNotNull(draft) { loaded.shown(checkout).toString() }
        assertEquals("5135550147", draft.contactPhone)
        assertEquals(draft.reservationId, server.data.reservations.values.single { it.user === shopper }.id)
        // review: the slot's store, the default card and the total with the pickup fee
        val review = loaded.launch.runFor(loaded.app, 60_000) {
            loaded.shown(checkout).takeIf { shown -> shown.any { "ending in 1111" in it } && "\$13.70" in shown }
        }
        checkNotNull(review) { loaded.shown(checkout).toString() }
        val complete = loaded.launch.runFor(loaded.app, 30_000) {
            button.takeIf { it.isEnabled }?.performClick()
            loaded.shown(checkout).takeIf { "Order confirmation title" in it }
        }
        checkNotNull(complete) { loaded.shown(checkout).toString() }
        // the order is placed: the server has released it to the store
        loaded.launch.runFor(loaded.app, 20_000) { draft.status.takeIf { it == "In Progress" } }
        assertEquals(loaded.shown(checkout).toString(), "In Progress", draft.status)
    }

    companion object {
        private const val MILK = "0001111040101"
        private const val BANANAS = "0000000004011"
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
