package com.taltelin.mobile.refund

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.mypurchases.actions.MyPurchasesActionViewModel
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsState
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsViewModel
import com.taltelin.mobile.mypurchases.openPurchases
import com.taltelin.mobile.mypurchases.row
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer
import stubs.backend.displayPrice

/** Refund job: the shopper picks an item of a purchase and a reason, and the refund is asked for. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RefundJobsTest {

    @Test
    fun refundingAnItemRecordsItsReturn() {
        val (loaded, purchases) = openPurchases(server, url)
        val order = server.data.ordersOf(server.data.users.getValue("shopper@example.com")).first()
        loaded.tap(row(purchases.window.decorView, displayPrice(order.total))!!)
        loaded.settle(5000)
        // the refund action of the loaded purchase, as its secondary action takes it (see the report)
        val models = ViewModelProvider(purchases as FragmentActivity, ViewModelProvider.NewInstanceFactory())
        val details = (models[MyPurchasesDetailsViewModel::class.java].state.value as MyPurchasesDetailsState.Success).details
        models[MyPurchasesActionViewModel::class.java].takeAction(details, MyPurchasesAction.RefundEnabled)
        val refund = loaded.open(shadowOf(loaded.app).nextStartedActivity)
        val next = refund.findViewById<View>(R.id.refund_bottom_next_button)
        loaded.tap(refund.findViewById<View>(R.id.refund_fragment_container).findViewById(com.taltelin.design.R.id.incrementButton))
        loaded.tap(next)
        loaded.tap(refund.findViewById(R.id.refund_pick_reason_button))
        val sheet = ShadowDialog.getLatestDialog()
        (sheet.findViewById<RadioGroup>(R.id.refund_reason_radio_group).getChildAt(0) as RadioButton).isChecked = true
        loaded.tap(sheet.findViewById(R.id.refund_reason_sheet_next))
        loaded.tap(next)
        loaded.settle(5000)
        assertEquals(mapOf(order.lines.first().product.upc to 1), order.returned)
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
