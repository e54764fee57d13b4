package com.taltelin.mobile.modifyorder

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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

/** Modify order jobs: changing a pending order from My Purchases, or abandoning the change. */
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
        val estimates = activity.findViewById<TextView>(R.id.cart_estimates).text.toString()
        assertTrue(estimates, estimates.contains(" ${order.lines.sumOf { it.quantity }}$"))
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
