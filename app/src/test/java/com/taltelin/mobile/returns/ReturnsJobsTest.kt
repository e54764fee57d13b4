package com.taltelin.mobile.returns

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.input.KdsSpinner
import com.taltelin.design.components.input.KdsTextAreaInput
import com.taltelin.design.components.KdsStepper
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction
import com.taltelin.mobile.reachable
import com.taltelin.mobile.refund.openShippedOrder
import com.taltelin.mobile.refund.shippedOrder
import com.taltelin.mobile.returns.model.ReturnReason
import com.taltelin.mobile.returns.view.ReturnsActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.ServiceSelectorStandInProvider

/** Returns job: with the refund redesign on, a shipped purchase's item is returned from My Purchases. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ReturnsJobsTest {

    @Test
    fun returningAnItemOfAShippedOrderRecordsTheReturn() {
        val order = server.shippedOrder()
        // the marketplace item (its seller in the stand-in's data): its details ask for a comment too
        val line = order.lines.single { it.product.marketplace != null }
        // The flag is on while the order opens, so that the order offers the RefundEnabled action.
        ServiceSelectorStandInProvider.enableFeatures("Refund Redesign")
        // The finally block turns the flag off even if opening throws, keeping it from reaching
        // later tests; only the loaded app is kept.
        val (loaded, _) = try {
            openShippedOrder(server, url, order, MyPurchasesAction.RefundEnabled)
        } finally {
            ServiceSelectorStandInProvider.disableFeatures("Refund Redesign")
        }
        // The refund action started the returns screen, which is taken from the application's
        // started activities and opened here.
        val returns = loaded.open(checkNotNull(shadowOf(loaded.app).nextStartedActivity) { "no returns screen" }) as ReturnsActivity
        val shown = loaded.shown(returns)
        // No item of the order may already show as refunded.
        assertFalse(shown.toString(), shown.any { "Already refunded" in it })
        // innerRow finds the deepest list row whose texts include the product's description, and
        // the failure message is the screen's text.
        loaded.tap(reachable(checkNotNull(innerRow(returns.window.decorView) { line.product.description in loaded.launch.texts(it).joinToString() }) { shown.toString() }))
        // no reason chosen: the review button shows the error and stays on the item
        val review = returns.findViewById<View>(R.id.returns_review_button)
        loaded.tap(reachable(review))
        assertTrue(returns.findViewById<View>(R.id.select_reason_error).isShown)
        // The reason is selected by the enum's ordinal, so the spinner's positions are taken to
        // follow ReturnReason's order.
        reachable(returns.findViewById<KdsSpinner>(R.id.spinner)).setSelection(ReturnReason.DAMAGED_ITEM.ordinal)
        // The line's whole quantity is returned, which is what the final assert expects.
        reachable(returns.findViewById<KdsStepper>(R.id.quantity_stepper)).setQuantity(line.quantity)
        reachable(returns.findViewById<KdsTextAreaInput>(R.id.comments_input)).setText("Arrived crushed")
        loaded.tap(reachable(review))
        loaded.tap(reachable(returns.findViewById(R.id.submit_return_request_button)))
        // Waits up to 20 s for the server to record a return.
        loaded.launch.runFor(loaded.app, 20_000) { order.returned.takeIf { it.isNotEmpty() } }
        // Expects exactly one entry: the line's UPC mapped to its full quantity.
        assertEquals(mapOf(line.product.upc to line.quantity), order.returned)
    }

    /** The innermost list row that [shows]. */
    private fun innerRow(view: View, shows: (View) -> Boolean): View? =
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { innerRow(group.getChildAt(it), shows) } }
            ?: view.takeIf { it.parent is RecyclerView && shows(it) }

    companion object {
        /**
         * Built at class load, started in startServer and shared by all tests.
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
