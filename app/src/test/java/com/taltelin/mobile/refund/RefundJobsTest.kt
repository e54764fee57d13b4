package com.taltelin.mobile.refund

import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.mypurchases.actions.MyPurchasesActionViewModel
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsState
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsViewModel
import com.taltelin.mobile.mypurchases.openPurchases
import com.taltelin.mobile.mypurchases.row
import com.taltelin.mobile.refund.navigation.RefundState
import com.taltelin.mobile.returns.model.ReturnReason
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.Order
import stubs.backend.OrderLine
import stubs.backend.displayPrice
import java.time.LocalDateTime

/** Refund job: a shipped purchase's items asked back from My Purchases, the server recording the return. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RefundJobsTest {

    @Test
    fun refundingItemsOfAShippedOrderRecordsTheReturn() {
        // The order has to exist before the app opens, so that My Purchases lists it.
        val order = server.shippedOrder()
        val (loaded, details) = openShippedOrder(server, url, order, MyPurchasesAction.RefundEnabled)
        // The refund action started this activity; the intent it recorded is consumed here to open
        // it.
        val refund = loaded.open(checkNotNull(shadowOf(loaded.app).nextStartedActivity) { "no refund screen" }) as RefundActivity
        val next = refund.findViewById<Button>(R.id.refund_bottom_next_button)
        assertFalse("nothing chosen yet", refund.viewModel.canClickNext())
        // more than was bought is asked: the screen keeps it to the 2 bought
        refund.viewModel.setQuantityForItem(0, 5)
        // Settling lets the screen apply the new quantity before Next is tapped.
        loaded.settle()
        loaded.tap(next)
        // The second step begins only once the state has reached REASON_SELECTION.
        loaded.runFor { refund.viewModel.state.value.takeIf { it == RefundState.REASON_SELECTION } }
        refund.viewModel.setReasonForItem(0, ReturnReason.DAMAGED_ITEM)
        loaded.settle()
        loaded.tap(next)
        // Waits for an outcome state, meaning neither loading nor still choosing a reason; a
        // failure prints the purchase details.
        val state = loaded.runFor { refund.viewModel.state.value.takeIf { it != RefundState.LOADING && it != RefundState.REASON_SELECTION } }
        assertEquals(details.toString(), RefundState.SUBMISSION_ACCEPTED, state)
        assertEquals(mapOf(order.lines[0].product.upc to 2), order.returned)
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

/** A delivered shipped order of the shopper, bought a few days ago. */
internal fun BackendStandInServer.shippedOrder(): Order = Order(data.nextId("order"), data.users.getValue("shopper@example.com"),
    data.stores.first(), "SHIP", listOf(OrderLine(data.products[0], 2), OrderLine(data.products[3], 1)), LocalDateTime.now().minusDays(3)).also {
    // The status is set to COMPLETE.
    it.status = "COMPLETE"
    // The order is stored under its id, so the server serves it.
    data.orders[it.orderId] = it
}

/** Opens [order]'s details in My Purchases and takes [action], which its row offers second. */
internal fun openShippedOrder(server: BackendStandInServer, url: String, order: Order, action: MyPurchasesAction): Pair<LoadedApp, PurchaseDetails> {
    val (loaded, purchases) = openPurchases(server, url)
    // The row is found by the order's displayed total, so other orders with different totals are
    // not picked.
    loaded.tap(checkNotNull(row(purchases.window.decorView, displayPrice(order.total))) { loaded.shown(purchases).toString() })
    // ViewModelProvider returns the view models already kept by the purchases activity, so this
    // reads the same state the screen shows.
    val models = ViewModelProvider(purchases as FragmentActivity, ViewModelProvider.NewInstanceFactory())
    // Waits until the details state is Success and takes its details; a failure prints what is
    // shown.
    val details = checkNotNull(loaded.runFor { (models[MyPurchasesDetailsViewModel::class.java].state.value as? MyPurchasesDetailsState.Success)?.details }) {
        loaded.shown(purchases).toString()
    }
    val actions = models[MyPurchasesActionViewModel::class.java]
    // The action must be the one the row offers second before it is taken.
    assertEquals(action, actions.getSecondaryAction(details))
    actions.onActionClicked(details, action)
    loaded.settle()
    return loaded to details
}

/**
 * Waits up to 20 seconds on the loaded app.
 */
private fun <T> LoadedApp.runFor(until: () -> T?): T? = launch.runFor(app, 20_000, until)
