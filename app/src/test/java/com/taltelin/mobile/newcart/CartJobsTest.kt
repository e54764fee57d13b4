package com.taltelin.mobile.newcart

import android.app.Activity
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.sql.UnresolvedCartItemSQLSchema
import com.taltelin.mobile.checkout.controller.NewCheckoutActivity
import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.newcart.ui.items.CartListFragment
import com.taltelin.mobile.newcart.ui.unresolved.CartUnresolvedItemFragment
import com.taltelin.mobile.newcart.ui.unresolved.WhatIsUnresolvedDialogFragment
import com.taltelin.mobile.reachable
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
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
    private lateinit var screen: ActivityController<out Activity>

    @Before
    fun openCart() {
        val d = server.data
        val basket = d.users.getValue("shopper@example.com").basket
        // Cleared because the server is shared, and items left by an earlier test would change
        // counts and totals.
        basket.items.clear()
        listOf(MILK to 2, BANANAS to 3).forEach { (upc, quantity) ->
            val id = d.nextId("item")
            // Both items are pickup items, so they land on the pickup tab.
            basket.items[id] = BasketItem(id, upc, quantity, "PICKUP", true, null, iso(now()), iso(now()))
        }
        loaded = LoadedApp(server, url)
        loaded.signIn("shopper@example.com", "Groceries1!")
        screen = loaded.launch.start(loaded.app, CartActivity.buildIntent(loaded.app))
        cart = screen.get()
        // the basket fetched at sign-in fills the cart
        loaded.launch.runFor(loaded.app, 30_000) { estimate().takeIf { it.startsWith("5 items") } }
        loaded.settle(1000)
    }

    private fun row(view: View, text: String): View? = when {
        // Unlike the purchases row, the text must equal a TextView's whole text, so "Bananas" does
        // not match a longer product name.
        view is ViewGroup && view.parent is androidx.recyclerview.widget.RecyclerView && find(view, text) != null -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { row(view.getChildAt(it), text) }
        else -> null
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun estimate() = cart.findViewById<TextView>(R.id.cart_estimates).text.toString()

    /**
     * Keyed by UPC: if two basket items share a UPC, only the last one survives in the map.
     */
    private fun basket() = server.data.users.getValue("shopper@example.com").basket.items.values.associate { it.upc to (it.quantity to it.itemType) }

    /**
     * Depth first over every fragment and its children, since the lists sit inside other
     * fragments.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The pickup tab's list, where the shopper's items are. */
    private fun pickupList() = fragments((cart as FragmentActivity).supportFragmentManager)
        .filterIsInstance<CartListFragment>().first { it.view?.let { v -> row(v, "Bananas") } != null }

    /**
     * Clicks the positive button of the latest dialog and settles; the cast fails if that dialog
     * is not an appcompat AlertDialog.
     */
    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        loaded.settle(5000)
    }

    @Test
    fun theCartShowsItsItemsAndTotal() {
        val shown = loaded.shown(cart)
        assertTrue(shown.toString(), "Bananas" in shown && "$0.59" in shown)
        // 2 milk plus 3 bananas make 5 items.
        assertEquals("5 items, estimated total $8.75", cart.findViewById<TextView>(R.id.cart_estimates).text.toString())
    }

    @Test
    fun oneMoreOfAnItemRaisesTheTotal() {
        val bananas = row(cart.window.decorView, "Bananas")!!
        loaded.tap(bananas.findViewById(com.taltelin.design.R.id.incrementButton))
        loaded.settle(5000)
        // One more banana gives 6 items and $8.75 + $0.59 = $9.34.
        assertEquals("6 items, estimated total $9.34", cart.findViewById<TextView>(R.id.cart_estimates).text.toString())
    }

    @Test
    fun aRemovedItemComesBackOnUndoAndRemoveAllEmptiesTheTab() {
        val list = pickupList()
        val recycler = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.cart_items_recycler_view)
        // Calls the list's delete hook with the row's adapter position, as a swipe would.
        list.onItemDeleted(recycler.getChildAdapterPosition(row(list.requireView(), "Bananas")!!))
        // the undo bar stays only a few seconds (on a slow machine it may go before the server answers): its action is held as it shows
        val undo = loaded.launch.runFor(loaded.app, 3000) { find(cart.window.decorView, cart.getString(R.string.cart_undo_delete_snackbar_undo)) }!!
        // Without the bananas: 2 items and $8.75 − $1.77 = $6.98.
        assertEquals("2 items, estimated total $6.98", loaded.launch.runFor(loaded.app, 20_000) { estimate().takeIf { it.startsWith("2 items") } })
        loaded.tap(undo)
        assertEquals("5 items, estimated total $8.75", loaded.launch.runFor(loaded.app, 20_000) { estimate().takeIf { it.startsWith("5 items") } })
        // The menu asks for confirmation before removing everything.
        shadowOf(cart).clickMenuItem(R.id.cart_remove_all_items)
        loaded.settle(1000)
        confirmDialog()
        assertTrue(loaded.shown(cart).toString(), "Bananas" !in loaded.shown(cart))
    }

    @Test
    fun goingToTheBackgroundSendsTheChangedQuantityToTheServer() {
        // Settles first, so the opened cart's sync is over before the change.
        loaded.settle(3000)
        loaded.tap(row(cart.window.decorView, "Bananas")!!.findViewById(com.taltelin.design.R.id.incrementButton))
        loaded.settle(2000)
        loaded.launch.leave(loaded.app)
        loaded.settle(5000)
        // 3 bananas plus the one added make 4, still for pickup.
        assertEquals(4 to "PICKUP", basket()[BANANAS])
    }

    @Test
    fun movingItemsPutsThemInTheDeliveryCart() {
        loaded.tap(cart.findViewById(R.id.move_button))
        loaded.settle(1000)
        confirmDialog()
        // Quantities stay the same; only the type changes to delivery.
        assertEquals(mapOf(MILK to (2 to "DELIVERY"), BANANAS to (3 to "DELIVERY")), basket())
    }

    @Test
    fun sharingSendsTheItemsToTheShareSheet() {
        // Drains earlier starts, so the next started activity is the share chooser.
        while (shadowOf(loaded.app).nextStartedActivity != null) Unit
        shadowOf(cart).clickMenuItem(R.id.share_cart)
        loaded.settle(2000)
        val chooser = shadowOf(cart).nextStartedActivity
        // The chooser wraps the send intent in EXTRA_INTENT.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), "Bananas" in shared.getStringExtra(Intent.EXTRA_TEXT)!!)
    }

    @Test
    fun aForgottenItemIsAddedToTheCart() {
        assertTrue(loaded.shown(cart).toString(), "Did you forget" in loaded.shown(cart))
        // Opening the header shows the forgotten items.
        loaded.tap(reachable(cart.findViewById(R.id.forget_header)))
        loaded.settle(5000)
        val chicken = row(pickupList().requireView(), "Boneless Skinless Chicken Breasts")!!
        loaded.tap(chicken.findViewById(com.taltelin.design.R.id.add_btn))
        loaded.settle(3000)
        // Closes the section again before the total is read.
        loaded.tap(reachable(cart.findViewById(R.id.forget_header)))
        // The chicken adds one item and $12.74 − $8.75 = $3.99.
        assertEquals("6 items, estimated total $12.74", estimate())
    }

    @Test
    fun aLeftoverIsAddedToThePickupCart() {
        // One MILK row is inserted as a leftover, through the URI without a screen.
        loaded.app.contentResolver.insert(
            UnresolvedCartItemSQLSchema.buildUnresolvedItemsUriWithoutUi(),
            ContentValues().apply { put("upcNumber", MILK); put("quantity", 1) }
        )
        loaded.settle(3000)
        val tabs = cart.findViewById<TabLayout>(R.id.cart_tab_layout)
        // The leftovers tab is the last one.
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        loaded.settle(3000)
        val all = fragments((cart as FragmentActivity).supportFragmentManager)
        // single fails unless exactly one explainer is open; it has to be dismissed before the
        // leftovers are reached.
        val explainer = all.filterIsInstance<WhatIsUnresolvedDialogFragment>().single().requireView()
        explainer.findViewById<CheckBox>(R.id.do_not_show_this_again).isChecked = true
        loaded.tap(explainer.findViewById(R.id.what_is_unresolved_dismiss_button))
        val leftovers = all.filterIsInstance<CartUnresolvedItemFragment>().single().requireView()
        val tabCount = tabs.tabCount
        loaded.tap(leftovers.findViewById(R.id.move_to_pickup_button))
        // the moved leftover is gone: the leftovers tab, empty now, closes (and its page with the list)
        assertEquals(tabCount - 1, loaded.launch.runFor(loaded.app, 20_000) { tabs.tabCount.takeIf { it == tabCount - 1 } } ?: tabs.tabCount)
        tabs.getTabAt(0)!!.select()
        loaded.settle(3000)
        // The leftover milk joins the pickup cart: 6 items and $8.75 + $3.49 = $12.24.
        assertEquals("6 items, estimated total $12.24", estimate())
    }

    @Test
    fun checkingOutStartsCheckout() {
        while (shadowOf(loaded.app).nextStartedActivity != null) Unit
        loaded.tap(cart.findViewById(R.id.cart_bottom_toolbar_button))
        // Every activity started by the tap is collected, since checkout need not be the first.
        val started = generateSequence { shadowOf(loaded.app).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.component?.className == NewCheckoutActivity::class.java.name })
    }

    companion object {
        private const val MILK = "0001111040101"
        private const val BANANAS = "0000000004011"
        /**
         * One server for the class; openCart resets the basket so that tests do not depend on
         * their order.
         */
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
