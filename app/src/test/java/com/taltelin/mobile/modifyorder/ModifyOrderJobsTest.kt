/*
 * Drives the modify-order flow from My Purchases against a BackendStandInServer shared by the
 * class. Each test instance picks a pending order and calls modify, which taps Modify on that
 * order's row and opens the screen that starts. Taps go through LoadedApp, and waitFor polls the
 * server's order data for changes. The top-level modify and started helpers are also used by
 * OrderSummaryJobsTest. started drains every queued activity intent, so later lookups see only
 * intents started after it.
 */
package com.taltelin.mobile.modifyorder

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.modifyorder.view.completesubpages.OrderCompleteSubPageActivity
import com.taltelin.mobile.mypurchases.openPurchases
import com.taltelin.mobile.mypurchases.pendingOrder
import com.taltelin.mobile.mypurchases.row
import com.taltelin.mobile.reachable
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** Modify order jobs: changing a pending order from My Purchases, or abandoning the change. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ModifyOrderJobsTest {
    /**
     * JUnit makes a new instance for each test, so this runs once per test. It first removes every
     * pending order from the shared server data, then takes the order that pendingOrder returns.
     */
    private val order: Order = server.data.orders.values.removeIf { it.isPending }.let { server.pendingOrder() }
    private lateinit var loaded: LoadedApp

    /** Taps Modify on the order's row in My Purchases and opens the screen it starts. */
    private fun modify(): Activity = modify(server, url, order).let { (loaded, activity) -> this.loaded = loaded; activity }

    @Test
    fun modifyingStartsAChangeOfTheOrderItems() {
        val activity = modify()
        // Starting a change creates the server's modification for this order id; its items must
        // have the order's UPCs, in the same order.
        val basket = server.data.modifications[order.orderId]!!
        assertEquals(order.lines.map { it.product.upc }, basket.items.values.map { it.upc })
        val estimates = activity.findViewById<TextView>(R.id.cart_estimates).text.toString()
        // The estimates text must contain the total item count between a space and "$". For
        // example, lines with quantities 2 and 3 need " 5$".
        assertTrue(estimates, estimates.contains(" ${order.lines.sumOf { it.quantity }}$"))
        // its search bar opens the search for items to add
        loaded.tap(reachable(activity.findViewById<View>(R.id.modify_search)))
        // Drains every queued started intent, so the check passes if any of them is a Search
        // activity.
        val opened = generateSequence { shadowOf(loaded.app).nextStartedActivity }.toList()
        assertTrue("$opened", opened.any { "Search" in it.component!!.className })
    }

    @Test
    fun theReviewListShowsTheOrderItems() {
        val activity = modify()
        val list = activity.findViewById<View>(R.id.cart_review_recycler_view)
        // the first row, with its quantity (the small screen shows no more)
        val first = order.lines[0]
        // Polls for up to 20 seconds until the review list shows the first line's description and
        // its quantity as texts.
        val shown = loaded.launch.runFor(loaded.app, 20_000) {
            loaded.launch.texts(list).takeIf { texts -> first.product.description in texts && "${first.quantity}" in texts }
        }
        assertNotNull(loaded.launch.texts(list).toString(), shown)
    }

    @Test
    fun anAddedRecommendedItemJoinsTheOrder() {
        val activity = modify()
        val original = order.lines.map { it.product.upc }
        // Waits for the add-items section to exist before tapping it; if it never appears,
        // checkNotNull fails with the screen's texts.
        loaded.tap(reachable(checkNotNull(waitFor { activity.findViewById<View>(R.id.modification_add_items_layout) }) { loaded.shown(activity).toString() }))
        // The recommendation list is used only once it has a row, because row 0 is read and tapped
        // next.
        val list = checkNotNull(waitFor { activity.findViewById<RecyclerView>(R.id.modifyAddItemsRecyclerView)?.takeIf { it.childCount > 0 } }) {
            loaded.shown(activity).toString()
        }
        val added = list.getChildAt(0).findViewById<TextView>(R.id.item_name).text.toString()
        loaded.tap(list.getChildAt(0).findViewById(com.taltelin.design.R.id.add_btn))
        loaded.tap(activity.findViewById(R.id.modify_toolbar_right_button))
        // Polls the order until it has more than two lines. The added line must have a UPC that
        // was not in the order, and the shown name must start with its description.
        val lines = waitFor { order.lines.takeIf { it.size > 2 } }
        assertTrue("$added: ${lines?.map { it.product.description }}", lines.orEmpty().any { added.startsWith(it.product.description) && it.product.upc !in original })
    }

    @Test
    fun releasingTheChangeCompletesIt() {
        val activity = modify()
        val first = order.lines[0]
        // Finds the review row of the first line by its description; its increment button raises
        // that quantity by one.
        val row = checkNotNull(waitFor { row(activity.findViewById(R.id.cart_review_recycler_view), first.product.description) }) { loaded.shown(activity).toString() }
        loaded.tap(row.findViewById(com.taltelin.design.R.id.incrementButton))
        loaded.tap(activity.findViewById(R.id.modify_toolbar_right_button))
        // confirmed: the order holds one more of the item
        checkNotNull(waitFor { order.lines.firstOrNull { it.product === first.product }?.quantity?.takeIf { it == first.quantity + 1 } }) {
            "${order.lines.map { it.quantity }}; ${loaded.shown(activity)}"
        }
        // A second tap on the right toolbar button, after the change is confirmed, completes the
        // order change.
        loaded.tap(activity.findViewById(R.id.modify_toolbar_right_button))
        // Completion shows the fragment tagged "ORDER_COMPLETE_TAG"; it counts only once resumed.
        val complete = waitFor { supportFragment(activity, "ORDER_COMPLETE_TAG") }
        assertNotNull(loaded.shown(activity).toString(), complete)
        // its help pages: what's next with a pickup order
        loaded.tap(activity.findViewById(R.id.order_complete_whats_next_button))
        val page = loaded.open(loaded.started(OrderCompleteSubPageActivity::class.java))
        assertTrue(loaded.shown(page).toString(), loaded.shown(page).contains("We will text you when your order is ready for pickup."))
    }

    /**
     * Every wait that uses this helper shares a 20-second limit; a null result means the condition
     * was never met.
     */
    private fun <T> waitFor(until: () -> T?): T? = loaded.launch.runFor(loaded.app, 20_000, until)

    private fun supportFragment(activity: Activity, tag: String) =
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed }

    @Test
    fun cancellingAbandonsTheChange() {
        val activity = modify()
        // The left toolbar button asks whether to abandon the change; the dialog's negative button
        // confirms this in the flow tested here.
        loaded.tap(activity.findViewById<View>(R.id.modify_toolbar_left_button))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs the services the app started, then settles for up to 5 seconds, so that the abandon
        // request reaches the server before the checks.
        loaded.launch.runStartedServices(loaded.app)
        loaded.settle(5000)
        // Abandoning removes the server's modification and leaves the order in its "In Progress"
        // status.
        assertNull(server.data.modifications[order.orderId])
        assertEquals("In Progress", order.status)
    }

    /**
     * One server per class: orders changed by one test remain for the next, which is why each
     * instance clears pending orders and takes its own.
     */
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

/** Taps Modify on [order]'s row in My Purchases and opens the screen it starts. */
internal fun modify(server: BackendStandInServer, url: String, order: Order): Pair<LoadedApp, Activity> {
    // Finds the order's row in My Purchases by its displayed total, so the order is told apart
    // from the other rows by price.
    val (loaded, purchases) = openPurchases(server, url)
    loaded.tap(row(purchases.window.decorView, displayPrice(order.total))!!.findViewById(R.id.my_purchases_list_primary_button))
    loaded.settle(5000)
    // Opens the activity queued by the tap and settles again, so the returned screen has loaded
    // before the caller uses it.
    return loaded to loaded.open(shadowOf(loaded.app).nextStartedActivity).also { loaded.settle(5000) }
}

/** The last started activity's intent, which must be for [type]. */
internal fun LoadedApp.started(type: Class<out Activity>): Intent {
    // Takes every queued started intent, so a later call sees only activities started after this
    // one.
    val intents = generateSequence { shadowOf(app).nextStartedActivity }.toList()
    // If no intent is for the type, the failure message lists all the intents drained.
    return checkNotNull(intents.lastOrNull { it.component?.className == type.name }) { intents.toString() }
}
