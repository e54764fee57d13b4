/*
 * Runs the substitutions screens through LoadedApp against a BackendStandInServer shared by the
 * class. In @BeforeClass, one in-progress pickup order carrying a substitution token is put into
 * that server's data. The accept test opens SubstitutionsActivity with that token, checks the
 * countdown, and taps through start, accept, next and confirmation. It then reads the same Order
 * object in the server data to see that substitutions were submitted and that the first line's
 * product changed. The other test opens a token with no order and expects the retry button.
 */
package com.taltelin.mobile.substitutions

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.Order
import stubs.backend.OrderLine
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset

/** Substitutions job: the link of an order with an out-of-stock item lets the shopper accept its substitute. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SubstitutionsJobsTest {

    /**
     * A missing id fails right here with a null error, since the platform-typed result is returned
     * as a non-null View.
     */
    private fun visible(activity: Activity, id: Int): View =
        activity.window.decorView.findViewById<View>(id)

    @Test
    fun acceptingTheSubstituteReplacesTheItemInTheOrder() {
        val loaded = LoadedApp(server, url)
        val activity = loaded.open(SubstitutionsActivity.newInstance(loaded.app, "subs-link", null))
        // the reply is due more than a day ahead: the countdown shows the hours in full
        val countdown = (visible(activity, R.id.time_out_text_footer) as TextView).text.toString()
        // Takes the hours field of an H:MM:SS text, for example 47 from "47:59:58"; text with no
        // match gives 0, which fails the check.
        val hours = Regex("(\\d+):\\d\\d:\\d\\d").find(countdown)?.groupValues?.get(1)?.toInt() ?: 0
        assertTrue("countdown \"$countdown\"", hours >= 24)
        loaded.tap(visible(activity, R.id.start_button))
        assertTrue(loaded.shown(activity).toString(), loaded.shown(activity).any { "Brown Eggs" in it })
        loaded.tap(visible(activity, R.id.accept))
        loaded.tap(visible(activity, R.id.next_button))
        loaded.tap(visible(activity, R.id.confirmation_next_button))
        assertTrue(order.substitutionsSubmitted)
        // The first line's UPC is expected to end in 05 instead of the ordered 03, while the
        // second line stays as ordered.
        assertEquals(listOf("0001111060905", "0001111040101"), order.lines.map { it.product.upc })
        assertTrue(loaded.shown(activity).toString(), visible(activity, R.id.thank_you).isShown)
    }

    @Test
    fun anUnknownLinkShowsTheOrderError() {
        val loaded = LoadedApp(server, url)
        val activity = loaded.open(SubstitutionsActivity.newInstance(loaded.app, "no-such-link", null))
        // The retry button showing is the sign that no order was found for the token.
        assertTrue(visible(activity, R.id.try_again_button).isShown)
    }

    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String
        private lateinit var order: Order

        @JvmStatic
        @BeforeClass
        fun startServer() {
            url = server.start(0)
            val d = server.data
            // The order is built from the server's own user, store and product records, so the app
            // sees data the server already knows.
            order = Order(d.nextId("order"), d.users.getValue("shopper@example.com"), d.store("02400855")!!, "PICKUP",
                listOf(OrderLine(d.product("0001111060903")!!, 1), OrderLine(d.product("0001111040101")!!, 2)),
                LocalDateTime.now(ZoneOffset.UTC))
            order.status = "In Progress"
            // Placing the slot two days out leaves room for the countdown test's 24-hour minimum.
            order.slotDate = LocalDate.now(ZoneOffset.UTC).plusDays(2)
            order.slotBegin = "10:00"
            order.slotEnd = "12:00"
            // This is the link value the accept test opens; the unknown-link test relies on no
            // order carrying its token.
            order.substitutionToken = "subs-link"
            d.orders[order.orderId] = order
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
