package com.taltelin.mobile.newcart

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.controller.NewCheckoutActivity
import com.taltelin.mobile.newcart.ui.CartActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.BasketItem
import stubs.backend.iso
import stubs.backend.now

/** Cart jobs: the signed-in shopper's cart, synced from the basket the stand-in holds, its totals and the way on to checkout. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CartJobsTest {
    private lateinit var loaded: LoadedApp
    private lateinit var cart: Activity

    @Before
    fun openCart() {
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
        cart = loaded.open(CartActivity.buildIntent(loaded.app))
        loaded.settle(3000)
    }

    private fun row(view: View, text: String): View? = when {
        view is ViewGroup && view.parent is androidx.recyclerview.widget.RecyclerView && find(view, text) != null -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { row(view.getChildAt(it), text) }
        else -> null
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun theCartShowsItsItemsAndTotal() {
        val shown = loaded.shown(cart)
        assertTrue(shown.toString(), "Bananas" in shown && "$0.59" in shown)
        assertEquals("5 items, estimated total $8.75", cart.findViewById<TextView>(R.id.cart_estimates).text.toString())
    }

    @Test
    fun oneMoreOfAnItemRaisesTheTotal() {
        val bananas = row(cart.window.decorView, "Bananas")!!
        loaded.tap(bananas.findViewById(com.taltelin.design.R.id.incrementButton))
        loaded.settle(5000)
        assertEquals("6 items, estimated total $9.34", cart.findViewById<TextView>(R.id.cart_estimates).text.toString())
    }

    @Test
    fun checkingOutStartsCheckout() {
        while (shadowOf(loaded.app).nextStartedActivity != null) Unit
        loaded.tap(cart.findViewById(R.id.cart_bottom_toolbar_button))
        val started = generateSequence { shadowOf(loaded.app).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.component?.className == NewCheckoutActivity::class.java.name })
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
