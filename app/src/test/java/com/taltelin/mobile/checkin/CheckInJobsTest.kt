package com.taltelin.mobile.checkin

import android.app.Application
import android.view.View
import android.widget.TextView
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.checkin.view.CheckInActivity
import com.taltelin.mobile.checkin.view.OnMyWayActivity
import com.taltelin.mobile.signIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer
import stubs.backend.Order
import stubs.backend.OrderLine
import java.time.LocalDateTime

/** Check-in jobs: "I'm here" with a parking spot, and "on my way", for a pending pickup order. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CheckInJobsTest {
    private val launch = AppStart.Launch()
    private lateinit var app: Application
    /**
     * Set again before each test, so no test checks in on another test's order.
     */
    private lateinit var order: Order

    @Before
    fun signInWithAPickupOrder() {
        com.taltelin.mobile.newProcess()
        launch.selectEnvironment(server, url)
        app = RuntimeEnvironment.getApplication()
        launch.signIn(app)
        val data = server.data
        // nextId gives a fresh id on the shared server. The order holds products 0 and 3 of the
        // seeded list, in quantities 2 and 1.
        order = Order(data.nextId("order"), data.users.getValue("shopper@example.com"), data.stores.first(), "PICKUP",
            listOf(OrderLine(data.products[0], 2), OrderLine(data.products[3], 1)), LocalDateTime.now())
        // The status is set after construction and before the order is stored.
        order.status = "In Progress"
        data.orders[order.orderId] = order
    }

    private fun checkIn(spot: String): CheckInActivity {
        // Dialogs shown before this check-in are noted, so newAlert can tell an alert from this
        // submit apart from older ones.
        val before = ShadowDialog.getShownDialogs().toList()
        val activity = launch.start(app, CheckInActivity.buildIntent(app, order.orderId)).get() as CheckInActivity
        // Gives the screen 500 ms to lay out before the spot is typed.
        launch.runFor(app, 500) { null }
        activity.findViewById<KdsGenericInput>(R.id.check_in_spot_input).text = spot
        // The click goes to the root view found inside the submit button, not to the button view
        // itself.
        activity.findViewById<View>(R.id.check_in_submit_button).findViewById<View>(R.id.kds_button_root_view).performClick()
        // Ends on whichever comes first, the completed frame or a new failure alert. If neither
        // comes within 10 s, the wait just returns and the caller's assertions decide.
        launch.runFor(app, 10_000) { activity.findViewById<View>(R.id.check_in_complete_frame).takeIf { it.isShown } ?: newAlert(before) }
        return activity
    }

    /** The "did not submit" alert, if shown since [before] and still open (other dialogs aside). */
    private fun newAlert(before: List<android.app.Dialog>) = ShadowDialog.getShownDialogs().firstOrNull {
        // The alert is matched by the did-not-submit title among its texts, since other dialogs
        // may be showing at the same time.
        it !in before && it.isShowing && app.getString(R.string.did_not_submit_title) in launch.texts(it.window!!.decorView)
    }

    @Test
    fun checkInSendsTheSpotAndShowsIt() {
        val activity = checkIn("7")
        // A check-in is recorded as CHECKED_IN: followed by the spot the user entered.
        assertEquals("CHECKED_IN:7", server.data.arrivals[order.orderId])
        assertTrue(activity.findViewById<TextView>(R.id.check_in_pickup_spot).text.contains("7"))
        assertEquals("7", activity.viewModel.checkInSpot)
    }

    @Test
    fun aSpotTheStoreDoesNotHaveShowsTheErrorAndKeepsTheForm() {
        // Taken in the test as well, because checkIn's own list is not returned to the caller.
        val before = ShadowDialog.getShownDialogs().toList()
        val activity = checkIn("42")
        // Spot 42 is refused, so nothing is recorded, the form stays shown, and the view model
        // keeps an empty spot.
        assertNull(server.data.arrivals[order.orderId])
        assertNotNull(newAlert(before))
        assertTrue(activity.findViewById<View>(R.id.check_in_submission_frame).isShown)
        assertEquals("", activity.viewModel.checkInSpot)
    }

    @Test
    fun onMyWayTellsTheStoreAndCloses() {
        val activity = launch.start(app, OnMyWayActivity.buildIntent(app, order.orderId)).get()
        activity.findViewById<View>(R.id.btn_on_my_way_submit).performClick()
        // The screen closes itself after the store is told, so the wait ends when it is finishing.
        launch.runFor(app, 10_000) { activity.isFinishing.takeIf { it } }
        assertTrue(activity.isFinishing)
        assertEquals("ON_MY_WAY", server.data.arrivals[order.orderId])
    }

    /**
     * One server for the class, started on a free port, so orders from earlier tests stay in its
     * data.
     */
    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
