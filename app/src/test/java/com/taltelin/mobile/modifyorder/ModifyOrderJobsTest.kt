package com.taltelin.mobile.modifyorder

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.mypurchases.openPurchases
import com.taltelin.mobile.mypurchases.pendingOrder
import com.taltelin.mobile.mypurchases.row
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer
import stubs.backend.Order
import stubs.backend.displayPrice

/** Modify order jobs: changing a pending order from My Purchases, confirming the change, or abandoning it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ModifyOrderJobsTest {
    private val order: Order = server.data.orders.values.removeIf { it.isPending }.let { server.pendingOrder() }
    private lateinit var loaded: LoadedApp

    /** Taps Modify on the order's row in My Purchases and opens the screen it starts. */
    private fun modify(): Activity {
        val (loaded, purchases) = openPurchases(server, url)
        this.loaded = loaded
        loaded.tap(row(purchases.window.decorView, displayPrice(order.total))!!.findViewById(R.id.my_purchases_list_primary_button))
        loaded.settle(5000)
        return loaded.open(shadowOf(loaded.app).nextStartedActivity).also { loaded.settle(5000) }
    }

    @Test
    fun modifyingStartsAChangeOfTheOrderItems() {
        val activity = modify()
        val basket = server.data.modifications[order.orderId]!!
        assertEquals(order.lines.map { it.product.upc }, basket.items.values.map { it.upc })
        val shown = loaded.shown(activity)
        assertTrue(shown.toString(), order.lines.all { line -> shown.any { line.product.description in it } })
    }

    @Test
    fun cancellingAbandonsTheChange() {
        val activity = modify()
        loaded.tap(activity.findViewById<View>(R.id.modify_toolbar_left_button))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        loaded.launch.runStartedServices(loaded.app)
        loaded.settle(5000)
        assertNull(server.data.modifications[order.orderId])
        assertEquals("In Progress", order.status)
    }

    /** Raises the first item by one and confirms the change, as far as the completion page. */
    private fun confirmOneMore(): Activity {
        val activity = modify()
        loaded.tap(activity.findViewById<View>(R.id.content_container).findViewById(com.taltelin.design.R.id.incrementButton))
        loaded.launch.runStartedServices(loaded.app)
        loaded.settle(5000)
        loaded.tap(activity.findViewById(R.id.modify_toolbar_right_button))
        loaded.settle(5000)
        loaded.tap(activity.findViewById(R.id.modify_toolbar_right_button))
        loaded.settle(5000)
        return activity
    }

    @Test
    fun confirmingAChangeUpdatesTheOrder() {
        val quantity = order.lines.first().quantity
        val activity = confirmOneMore()
        assertEquals(quantity + 1, order.lines.first().quantity)
        assertTrue(activity.findViewById<View>(R.id.order_complete_order_number).isShown)
    }

    @Test
    fun theCompletionPageOpensItsQuestions() {
        val activity = confirmOneMore()
        loaded.tap(activity.findViewById(R.id.order_complete_faqs_button))
        val page = loaded.open(shadowOf(loaded.app).nextStartedActivity)
        assertTrue(loaded.shown(page).toString(), loaded.shown(page).isNotEmpty())
    }

    @Test
    fun theOrderSummaryListsTheItems() {
        val activity = modify()
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_order_summary, 0)
        loaded.settle(5000)
        val summary = loaded.open(shadowOf(loaded.app).nextStartedActivity)
        val shown = loaded.shown(summary)
        assertTrue(shown.toString(), order.lines.all { line -> shown.any { line.product.description in it } })
    }

    @Test
    fun itemsAddedFromRecommendationsJoinTheChange() {
        val activity = modify()
        loaded.tap(activity.findViewById(R.id.modify_add_items_button))
        loaded.settle(5000)
        val shown = loaded.shown(activity)
        loaded.tap(activity.findViewById<View>(R.id.content_container).findViewById(com.taltelin.design.R.id.incrementButton))
        loaded.launch.runStartedServices(loaded.app)
        loaded.settle(5000)
        assertTrue(shown.toString(), server.data.modifications[order.orderId]!!.items.size > order.lines.size)
    }

    companion object {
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
