package com.taltelin.mobile.mypurchases

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.modifyorder.view.ModifyOrderActivity
import com.taltelin.mobile.mypurchases.actions.MyPurchasesActionViewModel
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction
import com.taltelin.mobile.mypurchases.addallresult.AddAllResultActivity
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsState
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import stubs.backend.OrderLine
import stubs.backend.ServiceSelectorStandInProvider
import stubs.backend.displayPrice
import java.time.LocalDate
import java.time.LocalDateTime

/** My purchases jobs: the signed-in shopper's purchases, their details and receipt, buying again, acting on a pending order, recent items. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyPurchasesJobsTest {
    /**
     * A getter: each read looks the shopper up in the server's current data.
     */
    private val shopper get() = server.data.users.getValue("shopper@example.com")

    private fun openPurchases() = openPurchases(server, url)

    @Test
    fun aSignedInShopperSeesEachOfTheirPurchasesOnce() {
        // the seeded purchases, which the screen shows whole: another test of the class may have left its order, which pushes the oldest off the screen
        server.data.orders.values.removeIf { it.status != "COMPLETE" }
        val (_, activity) = openPurchases()
        // each completed purchase is both an order and a receipt on the server: one row each
        val list = activity.findViewById<ViewGroup>(R.id.my_purchases_list_recycler_view)
        // One string per visible row: the row's texts joined by spaces, so a total can be searched
        // inside it.
        val rows = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
        val totals = server.data.ordersOf(shopper).map { displayPrice(it.total) }
        // Each server total must appear in exactly one row; an empty list of totals fails too, so
        // the check cannot pass on no data.
        assertTrue(rows.toString(), totals.isNotEmpty() && totals.all { total -> rows.count { total in it } == 1 })
    }

    @Test
    fun tappingAPurchaseShowsItsItems() {
        val (loaded, activity) = openPurchases()
        val order = server.data.ordersOf(shopper).first()
        // Found by its price text; the !! fails the test if no row shows it.
        loaded.tap(row(activity.window.decorView, displayPrice(order.total))!!)
        loaded.settle(5000)
        val details = loaded.shown(activity)
        assertTrue(details.toString(), details.any { order.lines.first().product.description in it })
    }

    @Test
    fun addingAllItemsOfAPurchaseCountsThemAdded() {
        val (loaded, activity) = openPurchases()
        val order = server.data.ordersOf(shopper).first()
        loaded.tap(row(activity.window.decorView, displayPrice(order.total))!!)
        loaded.settle(5000)
        // nothing on screen offers "add all" (see the report); the action is taken on the loaded purchase
        val models = ViewModelProvider(activity as FragmentActivity, ViewModelProvider.NewInstanceFactory())
        // The cast throws unless the details have loaded.
        val details = (models[MyPurchasesDetailsViewModel::class.java].state.value as MyPurchasesDetailsState.Success).details
        models[MyPurchasesActionViewModel::class.java].takeAction(details, MyPurchasesAction.AddAllToCart)
        loaded.settle(5000)
        val result = loaded.open(shadowOf(loaded.app).nextStartedActivity)
        assertEquals(AddAllResultActivity::class.java, result.javaClass)
        val added = result.findViewById<TextView>(R.id.add_all_result_items_added).text.toString()
        // The expected count is the sum of the order's quantities: lines of 2 and 1 give "added 3
        // ", and the trailing space keeps it from matching "added 30".
        assertTrue(added, added.contains("added ${order.lines.sumOf { it.quantity }} "))
    }

    @Test
    fun aPendingOrderCanBeCancelledOrModifiedFromTheList() {
        // Stored before the list opens, so the list includes it.
        val order = server.pendingOrder()
        val (loaded, activity) = openPurchases()
        val pending = row(activity.window.decorView, displayPrice(order.total))!!
        loaded.tap(pending.findViewById(R.id.my_purchases_list_primary_button))
        loaded.settle(5000)
        // The primary button leads to modifying the order.
        assertEquals(ModifyOrderActivity::class.java.name, shadowOf(loaded.app).nextStartedActivity?.component?.className)
        loaded.tap(pending.findViewById(R.id.my_purchases_list_secondary_button))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        loaded.settle(5000)
        assertEquals("Canceled", order.status)
    }

    @Test
    fun recentItemsShowWhatWasBought() {
        ServiceSelectorStandInProvider.enableFeatures("Aggregated Purchases Recent Items")
        // The feature is on only while the screen opens; finally turns it off even if opening
        // fails, so the shared server does not keep it for the class's other tests.
        val (loaded, activity) = try { openPurchases() } finally { ServiceSelectorStandInProvider.disableFeatures("Aggregated Purchases Recent Items") }
        // Page 1 of the pager holds the recent items.
        activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.my_purchases_view_pager).currentItem = 1
        loaded.settle(5000)
        val shown = loaded.shown(activity)
        // The newest purchase by creation time; the !! fails when the shopper has none.
        val lastBought = server.data.ordersOf(shopper).maxByOrNull { it.created }!!.lines.first().product.description
        assertTrue(shown.toString(), shown.any { lastBought in it })
    }

    companion object {
        /**
         * One server for the class, started before its first test and stopped after its last.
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

/** My purchases as the signed-in shopper opens them. */
internal fun openPurchases(server: BackendStandInServer, url: String): Pair<LoadedApp, Activity> {
    val loaded = LoadedApp(server, url)
    loaded.signIn("shopper@example.com", "Groceries1!")
    // Settles for 5 s after opening, so the list is loaded before the caller reads it.
    return loaded to loaded.open(MyPurchasesActivity.buildIntent(loaded.app)).also { loaded.settle(5000) }
}

/** The list row that shows [text]. */
internal fun row(view: View, text: String): View? = when {
    // A row is a view group whose parent is a RecyclerView and which shows the text somewhere
    // below it, matched as a substring; the search is depth first and returns the first such row.
    view is ViewGroup && view.parent is androidx.recyclerview.widget.RecyclerView && texts(view).any { text in it } -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { row(view.getChildAt(it), text) }
    else -> null
}

/**
 * Collects the text of every TextView below the view, depth first, including buttons, since they
 * are TextViews.
 */
private fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** A pickup order of the shopper for tomorrow, as checkout leaves it. */
internal fun BackendStandInServer.pendingOrder(): Order = Order(data.nextId("order"), data.users.getValue("shopper@example.com"),
    data.stores.first(), "PICKUP", listOf(OrderLine(data.products[0], 2), OrderLine(data.products[3], 1)), LocalDateTime.now()).also {
    // Not "COMPLETE", so the purchases class's first test drops it before counting.
    it.status = "In Progress"
    it.slotDate = LocalDate.now().plusDays(1)
    it.slotBegin = "10:00"
    it.slotEnd = "12:00"
    // Stored under its own id so the server serves it with the shopper's orders.
    data.orders[it.orderId] = it
}
