package com.taltelin.mobile.checkout

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.ProductSeed

/** Checkout jobs: the items that changed since the cart was filled, an item out of stock or a new price, resolved before the order. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CheckoutItemChangesJobsTest {

    @Test
    fun anOutOfStockItemIsRemovedAndTheOrderCreatedWithoutIt() = with(CheckoutFlow(server, url, MILK to 2, ICE_CREAM to 1, noSubstitutes = setOf(ICE_CREAM))) {
        val before = server.data.orders.keys.toSet()
        continueTo("ItemFalloutFragment")
        val fallout = loaded.launch.runFor(loaded.app, 20_000) { loaded.shown(checkout).takeIf { shown -> shown.any { "Vanilla Bean Ice Cream" in it } } }
        checkNotNull(fallout) { where() }
        // remove and continue: the order is created from what is left
        continueTo("PlaceOrderFragment", "ItemFalloutFragment")
        assertEquals(listOf(MILK), checkNotNull(newOrder(before)).lines.map { it.product.upc })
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
