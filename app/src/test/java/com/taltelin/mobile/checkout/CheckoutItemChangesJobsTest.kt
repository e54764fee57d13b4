package com.taltelin.mobile.checkout

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.ProductSeed

/** Checkout jobs: the items that changed since the cart was filled, an item out of stock or a new price, resolved before the order. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CheckoutItemChangesJobsTest {

    /**
     * Two items out of stock that allow no substitutes: the catalogue has a replacement for the white eggs (brown eggs),
     * which the shopper picks through "Find new item", and none for the only ice cream, which is removed (on a screen tall
     * enough to lay out both).
     */
    @Test
    @Config(qualifiers = "h2000dp")
    fun anOutOfStockItemIsReplacedOrRemovedAndTheOrderCreated() {
        @Suppress("UNCHECKED_CAST") val outOfStock = server.data.stores[0].outOfStock as MutableList<String>
        outOfStock.add(WHITE_EGGS)
        try {
            with(CheckoutFlow(server, url, MILK to 2, ICE_CREAM to 1, WHITE_EGGS to 1, noSubstitutes = setOf(ICE_CREAM, WHITE_EGGS))) {
                val before = server.data.orders.keys.toSet()
                continueTo("ItemFalloutFragment")
                fun findNewItem(description: String) = checkNotNull(loaded.launch.runFor(loaded.app, 20_000) {
                    checkout.findViewById<RecyclerView>(R.id.instacart_fallout_recycler)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                        ?.firstOrNull { row -> loaded.launch.texts(row).any { description in it } }?.findViewById<View>(R.id.item_fallout_find_new_item_button)
                }) { where() }
                val eggs = findNewItem("Owen's Large White Eggs")
                assertEquals(listOf(false, true), listOf(findNewItem("Vanilla Bean Ice Cream").isShown, eggs.isShown))
                loaded.tap(eggs)
                val replacement = checkNotNull(loaded.launch.runFor(loaded.app, 20_000) {
                    step("NewItemResolutionFragment")?.view?.findViewById<RecyclerView>(R.id.resolution_recycler)?.takeIf { it.childCount > 0 }
                }) { where() }
                assertEquals(listOf("Owen's Large Brown Eggs - 12 ct"), (0 until replacement.childCount).map { loaded.launch.texts(replacement.getChildAt(it)).first { "Eggs" in it } })
                loaded.tap(replacement.getChildAt(0).findViewById<View>(R.id.add_btn))
                checkout.onBackPressed()
                // continue removes the ice cream: the order is created from what is left, with the replacement
                continueTo("PlaceOrderFragment", "ItemFalloutFragment")
                assertEquals(listOf(MILK, BROWN_EGGS), checkNotNull(newOrder(before)).lines.map { it.product.upc }.sorted())
            }
        } finally {
            outOfStock.remove(WHITE_EGGS)
        }
    }

    @Test
    fun aChangedPriceIsShownAndTheOrderCreatedAtTheNewPrice() = with(CheckoutFlow(server, url)) {
        val before = server.data.orders.keys.toSet()
        @Suppress("UNCHECKED_CAST") val products = server.data.products as MutableList<ProductSeed>
        val index = products.indexOfFirst { it.upc == MILK }
        val old = products[index]
        // the price went up after the cart was priced
        products[index] = with(old) { ProductSeed(upc, description, brand, size, category, 3.99, promo, soldBy, aisle, ebt, alcohol, prop65) }
        try {
            continueTo("CheckoutPriceChangeFragment")
            val shown = loaded.launch.runFor(loaded.app, 20_000) { loaded.shown(checkout).takeIf { shown -> shown.any { old.description in it } } }
            checkNotNull(shown) { where() }
            // accepting goes back to the review, which creates the order at the new price
            continueTo("PlaceOrderFragment", "CheckoutPriceChangeFragment")
            assertEquals(3.99, checkNotNull(newOrder(before)).lines.single { it.product.upc == MILK }.product.price, 0.001)
        } finally {
            products[index] = old
        }
    }

    companion object {
        private const val ICE_CREAM = "0007800000340"
        private const val WHITE_EGGS = "0001111060903"
        private const val BROWN_EGGS = "0001111060905"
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
