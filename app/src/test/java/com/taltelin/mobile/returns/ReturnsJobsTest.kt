package com.taltelin.mobile.returns

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.components.input.KdsSpinner
import com.taltelin.mobile.R
import com.taltelin.mobile.mypurchases.actions.MyPurchasesActionViewModel
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsState
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsViewModel
import com.taltelin.mobile.mypurchases.openPurchases
import com.taltelin.mobile.mypurchases.row
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.ServiceSelectorStandInProvider
import stubs.backend.displayPrice

/** Returns job (the refund redesign): an item of a purchase, its quantity and reason, reviewed and submitted. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ReturnsJobsTest {

    @Test
    fun returningAnItemRecordsItsReturn() {
        ServiceSelectorStandInProvider.enableFeatures(REDESIGN)
        val (loaded, purchases) = openPurchases(server, url)
        val order = server.data.ordersOf(server.data.users.getValue("shopper@example.com")).first()
        loaded.tap(row(purchases.window.decorView, displayPrice(order.total))!!)
        loaded.settle(5000)
        // the refund action of the loaded purchase, as its secondary action takes it (see the report)
        val models = ViewModelProvider(purchases as FragmentActivity, ViewModelProvider.NewInstanceFactory())
        val details = (models[MyPurchasesDetailsViewModel::class.java].state.value as MyPurchasesDetailsState.Success).details
        models[MyPurchasesActionViewModel::class.java].takeAction(details, MyPurchasesAction.RefundEnabled)
        val returns = loaded.open(shadowOf(loaded.app).nextStartedActivity)
        loaded.tap(returns.findViewById<View>(R.id.product_description).parent as View)
        loaded.tap(returns.findViewById<View>(R.id.quantity_stepper).findViewById(com.taltelin.design.R.id.incrementButton))
        loaded.tap(returns.findViewById(R.id.returns_review_button))
        assertEquals(true, returns.findViewById<View>(R.id.select_reason_error).isShown)
        returns.findViewById<KdsSpinner>(R.id.spinner).setSelection(1)
        loaded.tap(returns.findViewById(R.id.returns_review_button))
        loaded.tap(returns.findViewById(R.id.submit_return_request_button))
        loaded.settle(5000)
        assertEquals(mapOf(order.lines.first().product.upc to 1), order.returned)
    }

    @After
    fun redesignOff() = ServiceSelectorStandInProvider.disableFeatures(REDESIGN)

    companion object {
        private const val REDESIGN = "Refund Redesign"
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
