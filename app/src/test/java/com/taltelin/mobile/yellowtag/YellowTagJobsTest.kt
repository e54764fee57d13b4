/*
 * Checks the sale item screens and their stored rows against one backend server shared by the
 * class. Some tests pick a store and wait for downloaded items to show on screen or to be written.
 * Others insert rows straight through the content resolver and query them back by division and
 * store number, to see what signing in purges and what the in-store list keeps. The last two
 * follow the sign-in and store locator screens that the sale item screens start.
 */
package com.taltelin.mobile.yellowtag

import android.content.ContentValues
import android.content.Intent
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.sql.ProductFulfillmentSQLSchema
import com.taltelin.mobile.coupon.SavingsAreaRun
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.signIn
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.yellowtag.provider.YellowTagShoppingListItemsUriDelegate
import com.taltelin.mobile.yellowtag.provider.YellowTagUriDelegate
import com.taltelin.mobile.yellowtag.ui.controller.YellowTagItemsActivity
import com.taltelin.mobile.yellowtag.ui.controller.YellowTagSelectStoreActivity
import com.taltelin.mobile.yellowtag.ui.controller.YellowTagSignInDelegateActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Sale item jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class YellowTagJobsTest {

    @Test
    fun browseTheStoresSaleItems() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val screen = run.open(Intent(run.app, YellowTagItemsActivity::class.java))
        // opened for the first time, the list shows what its download brings (the download's write reloads it
        // through the list's observer); the deepest discounts first
        run.await(screen, "Classic Potato Chips - 8 oz", "$3.00", "Marinara Sauce - 24 oz", "$2.50")
    }

    @Test
    fun signingInPurgesTheSaleItemsOfAnEarlierStore() {
        val run = SavingsAreaRun(server, url)
        val resolver = run.app.contentResolver
        // sale items left from a store shopped before
        resolver.insert(YellowTagUriDelegate.YELLOW_TAG_ITEMS_URI, ContentValues().apply {
            // A row written directly, with no store picked and no sign-in yet.
            put("upc", "0000000004131"); put("division", "099"); put("store_number", "00999"); put("rank_order", 1)
        })
        val stale = YellowTagUriDelegate.buildUri("099", "00999")
        // A null cursor counts as zero rows; use closes the cursor after counting.
        fun count() = resolver.query(stale, null, null, null, null)?.use { it.count } ?: 0
        assertEquals(1, count())
        run.launch.signIn(run.app)
        // true.takeIf yields a value only once the rows are gone, which ends the wait; a timeout
        // leaves null and fails the assertion.
        assertNotNull(run.launch.runFor(run.app, 30_000) { true.takeIf { count() == 0 } })
    }

    @Test
    fun aStoresSaleItemsAreListedInStoreWithoutNamingFulfillmentTypes() {
        val run = SavingsAreaRun(server, url)
        val resolver = run.app.contentResolver
        // a sale item of the store, which the store delivers
        resolver.insert(YellowTagUriDelegate.YELLOW_TAG_ITEMS_URI, ContentValues().apply {
            put("upc", "0000000004131"); put("division", "099"); put("store_number", "00999"); put("rank_order", 1)
        })
        // This table names its store column store, where the sale item table uses store_number.
        resolver.insert(ProductFulfillmentSQLSchema.buildUriForProductFulfillment(), ContentValues().apply {
            put("upc", "0000000004131"); put("division", "099"); put("store", "00999"); put("fulfillment", "DELIVERY")
        })
        val inStore = YellowTagShoppingListItemsUriDelegate.buildUri("099", "00999", true)
        // The delivery-only fulfillment row does not drop the item: the in-store query still
        // returns its one row, and a null cursor fails the check.
        assertEquals(1, resolver.query(inStore, null, null, null, null)?.use { it.count })
    }

    @Test
    fun aStoreChangeDownloadsItsSaleItems() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        // pickStore has set an active store, so the !! holds; its division and store number select
        // the downloaded rows.
        val store = run.taltelin.getComponent(UserModalityManager::class.java).activeModality!!
        val items = YellowTagUriDelegate.buildUri(store.divisionNumber, store.storeNumber)
        // Reads the upc column of every row in cursor order; a missing column throws, and a null
        // cursor gives an empty list.
        fun upcs() = run.app.contentResolver.query(items, null, null, null, null)?.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("upc")) else null }.toList()
        }.orEmpty()
        // Fuji Apples, on sale at the store
        checkNotNull(run.launch.runFor(run.app, 30_000) { upcs().takeIf { "0000000004131" in it } }) { "sale items of ${store.storeNumber}: ${upcs()}" }
    }

    @Test
    fun signInFromSaleItemsComesBackToThem() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val screen = run.launch.start(run.app, Intent(run.app, YellowTagItemsActivity::class.java))
        val sale = screen.get()
        // Lets the enqueued download finish, then pauses and resumes the screen before waiting for
        // an item's name.
        run.launch.awaitEnqueuedWork(run.app, 30_000)
        screen.pause().resume()
        run.await(sale, "Classic Potato Chips - 8 oz")
        // Cleared so that the lookup below finds the activity the menu click starts, not one
        // started earlier.
        shadowOf(run.app).clearNextStartedActivities()
        assertTrue(shadowOf(sale).clickMenuItem(R.id.menu_sign_in))
        val delegate = checkNotNull(run.started(YellowTagSignInDelegateActivity::class.java)) { "no sign-in delegate" }
        // Paused while the delegate runs in front of it; the delegate must be finishing once the
        // sign-in is done.
        screen.pause()
        assertTrue(run.signInThroughDelegate(delegate).isFinishing)
        assertTrue(run.taltelin.getComponent(TaltelinUserManagerComponent::class.java).isAuthenticated)
        // back on the sale items, signed in: the sign-in item is gone
        screen.resume()
        // The options menu may not be built yet, so a null menu keeps the wait going until the
        // sign-in item is hidden.
        assertNotNull(run.launch.runFor(run.app, 10_000) { shadowOf(sale).optionsMenu?.findItem(R.id.menu_sign_in)?.takeIf { !it.isVisible } })
    }

    @Test
    fun aStoreForSaleItemsIsChosenInTheStoreLocator() {
        val loaded = LoadedApp(server, url)
        val select = loaded.open(Intent(loaded.app, YellowTagSelectStoreActivity::class.java))
        loaded.tap(select.findViewById(R.id.change_store))
        // Drains each activity started so far until one is the store locator; the sequence ends at
        // the first null.
        assertNotNull(generateSequence { shadowOf(loaded.app).nextStartedActivity }.firstOrNull { it.component?.className == StoreLocatorFragmentActivity::class.java.name })
    }

    companion object {
        /**
         * One server for all tests of the class, started before the first; url stays unset until
         * then.
         */
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
