package com.taltelin.mobile.service

import android.content.ContentValues
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.sql.CartItemSQLSchema
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.service.EnrichedProductCatalogService
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.signIn
import com.taltelin.mobile.util.syncmanager.SyncTimerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.BasketItem
import stubs.backend.iso
import stubs.backend.now
import java.util.concurrent.atomic.AtomicInteger

/** Background jobs on demand and on a timer: products asked for by UPC, and the cart synced while the app is in the foreground. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OnDemandSyncJobsTest {
    private val server = BackendStandInServer()
    private val url = server.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun aProductAskedForByUpcIsFetchedOnceAndThenServedFromTheCache() {
        val loaded = LoadedApp(server, url)
        val context = (loaded.app as TaltelinContextProvider).taltelinContext
        val calls = AtomicInteger()
        server.log = { if (it.startsWith("POST /mobileproduct/api/v3/product/info")) calls.incrementAndGet() }
        // a component asks the catalog service for bananas and hears back through its messenger
        val ask = {
            var replied: List<EnrichedProduct>? = null
            val messenger = Messenger(Handler(Looper.getMainLooper()) { message ->
                replied = message.data.apply { classLoader = EnrichedProduct::class.java.classLoader }
                    .getParcelableArrayList(EnrichedProductCatalogService.EXTRA_PRODUCTS)
                true
            })
            EnrichedProductFetcher.getProducts(context, "024", "00512", context.banner.bannerKey, arrayListOf(BANANAS), messenger)
            loaded.launch.runFor(loaded.app, 20_000) { replied }?.map { it.upc }
        }
        assertEquals(listOf(BANANAS), ask())
        assertEquals(1, calls.get())
        // asked again, the product comes from the cache: the server is not called
        assertEquals(listOf(BANANAS), ask())
        assertEquals(1, calls.get())
    }

    @Test
    fun inTheForegroundTheCartTimerSendsTheCartsChangesAndStopsInTheBackground() {
        val user = server.data.users.getValue("shopper@example.com")
        user.basket.items.clear()
        val id = server.data.nextId("item")
        user.basket.items[id] = BasketItem(id, BANANAS, 3, "PICKUP", true, null, iso(now()), iso(now()))
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        val items = CartItemSQLSchema.buildBasketItemsUriByType(BasketType.FULFILLABLE)
        val local = { app.contentResolver.query(items, null, "upcNumber = ?", arrayOf(BANANAS), null)!!.use { c ->
            if (c.moveToNext()) c.getInt(c.getColumnIndexOrThrow(CartItemSQLSchema.COLUMN_CART_ITEM_QTY)) else null } }
        assertEquals(3, loaded.launch.runFor(app, 30_000) { local() })
        // the app has been in the foreground and has gone to the background
        loaded.launch.leave(app)
        loaded.settle(3000)
        // the shopper raises the bananas to 4 (as the cart stores a changed item); in the background nothing sends it
        app.contentResolver.update(items, ContentValues().apply {
            put(CartItemSQLSchema.COLUMN_CART_ITEM_QTY, 4)
            put(CartItemSQLSchema.COLUMN_ITEM_SYNC_ACTION, CartItemSQLSchema.SYNC_ITEM_ACTION_UPDATE)
        }, "upcNumber = ?", arrayOf(BANANAS))
        loaded.settle(3000)
        assertEquals(3, user.basket.items.getValue(id).quantity)
        // back in the foreground, the cart timer's first run syncs the cart with the server
        loaded.launch.comeBack(app)
        assertEquals(4, loaded.launch.runFor(app, 30_000) { user.basket.items.values.singleOrNull()?.quantity?.takeIf { it == 4 } })
        // in the background the timer's runs sync nothing
        loaded.launch.leave(app)
        assertTrue(SyncTimerManager.appInBackground)
    }

    companion object {
        private const val BANANAS = "0000000004011"
    }
}
