/*
 * Opens the change of a pending order through modify, waits for its review list, then opens the
 * order summary from the menu. The test passes when every line's description is shown on the
 * summary screen.
 */
package com.taltelin.mobile.modifyorder

import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.modifyorder.ordersummary.OrderSummaryActivity
import com.taltelin.mobile.mypurchases.pendingOrder
import com.taltelin.mobile.mypurchases.row
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Modify order job: the order summary of the order being changed lists its items. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OrderSummaryJobsTest {

    @Test
    fun theOrderSummaryListsTheOrderItems() {
        // Unlike ModifyOrderJobsTest, this does not clear other pending orders first; the row is
        // found by the order's displayed total.
        val order = server.pendingOrder()
        val (loaded, activity) = modify(server, url, order)
        // The review list must show the first line before the menu is used, so the change has
        // loaded when the summary opens.
        checkNotNull(loaded.launch.runFor(loaded.app, 20_000) { row(activity.findViewById(R.id.cart_review_recycler_view), order.lines[0].product.description) }) {
            loaded.shown(activity).toString()
        }
        shadowOf(activity).clickMenuItem(R.id.menu_order_summary)
        loaded.settle()
        // started drains the queued intents and opens the last one for OrderSummaryActivity; it
        // fails if none was started.
        val summary = loaded.open(loaded.started(OrderSummaryActivity::class.java))
        // Polls until each line's description is contained in at least one shown text.
        val shown = loaded.launch.runFor(loaded.app, 20_000) { loaded.shown(summary).takeIf { texts -> order.lines.all { line -> texts.any { line.product.description in it } } } }
        val list = summary.findViewById<RecyclerView>(R.id.cart_summary_items)
        // The failure message adds the list's item and child counts, its height and whether it is
        // shown, to tell an empty adapter from a list that was never laid out.
        assertNotNull("${loaded.shown(summary)} ${list?.adapter?.itemCount} ${list?.childCount} ${list?.height} ${list?.isShown}", shown)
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
