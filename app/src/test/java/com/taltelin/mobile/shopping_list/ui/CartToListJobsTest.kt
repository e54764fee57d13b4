/*
 * The test seeds the shared server's data with a cart of two items and an empty first list, signs
 * in through AppStart.Launch, and opens ShoppingListTabsActivity. It then polls the screen,
 * pulling the list again whenever a wait runs out, and taps the cart card. It checks the copied
 * items first on screen, through rows, and then on the server. The server lives in the companion
 * object and is started once for the class, so each test resets the data it reads.
 */
package com.taltelin.mobile.shopping_list.ui

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.signIn
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.BasketItem
import stubs.backend.iso
import stubs.backend.now

/** Copying the cart to the list: a signed-in shopper's empty list offers the cart's items on a card. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h2000dp")
class CartToListJobsTest {
    private val launch = AppStart.Launch()
    private lateinit var screen: ActivityController<ShoppingListTabsActivity>

    /** The Lists screen goes, as the shopper leaves it: later tests don't see it. */
    @After
    fun closeLists() {
        // The check covers a test that failed before setup assigned the screen.
        if (::screen.isInitialized) screen.pause().stop().destroy()
    }

    @Test
    fun theCartsItemsAreAddedToAnEmptyList() {
        val d = server.data
        val user = d.users.getValue("shopper@example.com")
        user.lists[0].items.clear()
        user.basket.items.clear()
        // Each item gets a fresh id from nextId; milk gets quantity 2 and bananas 3, the numbers
        // later checked on screen and on the server.
        listOf(MILK to 2, BANANAS to 3).forEach { (upc, quantity) ->
            val id = d.nextId("item")
            user.basket.items[id] = BasketItem(id, upc, quantity, "PICKUP", true, null, iso(now()), iso(now()))
        }
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        launch.signIn(app)
        screen = Robolectric.buildActivity(ShoppingListTabsActivity::class.java).setup()
        // The list fragment sits in a child fragment manager; singleOrNull gives null while there
        // is none or more than one, which the waits below treat as not yet.
        val fragment = { (screen.get() as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<ShoppingListFragment>().singleOrNull() }
        // the empty list shows the cart's card once the cart holds the basket (pulled again until it does)
        val card = checkNotNull(launch.runFor(app, 60_000) {
            // An inner wait of 10 s that finds no card calls onRefresh and yields null, so the
            // outer 60 s wait starts another pull.
            launch.runFor(app, 10_000) { fragment()?.view?.findViewById<View>(R.id.emptyListCartCard)?.takeIf { it.isShown } }
                ?: null.also { fragment()?.onRefresh() }
        }) { launch.texts(screen.get().window.decorView).toString() }
        card.performClick()
        // the list shows both items with the cart's quantities
        checkNotNull(launch.runFor(app, 30_000) { rows(fragment()?.view).takeIf { it.containsAll(listOf("Bananas", "3", "$MILK_NAME - 1 gal", "2")) } }) {
            launch.texts(screen.get().window.decorView).toString()
        }
        // synced, the server's list holds both items with the cart's quantities
        val listed = launch.runFor(app, 60_000) {
            // The map is keyed by UPC, so a size of 2 means both products are on the server's
            // list.
            launch.runFor(app, 10_000) { user.lists[0].items.associate { it.upc to it.quantity }.takeIf { it.size == 2 } }
                ?: null.also { fragment()?.onRefresh() }
        }
        assertEquals(mapOf(MILK to 2, BANANAS to 3), listed)
    }

    /**
     * Only the texts of rows inside a RecyclerView are collected; other view groups are walked for
     * nested lists but give no text of their own, and a null view gives an empty list.
     */
    private fun rows(view: View?): List<String> = when (view) {
        null -> emptyList()
        is RecyclerView -> (0 until view.childCount).flatMap { launch.texts(view.getChildAt(it)) }
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private const val MILK = "0001111040101"
        private const val MILK_NAME = "Owen's 2% Reduced Fat Milk"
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
