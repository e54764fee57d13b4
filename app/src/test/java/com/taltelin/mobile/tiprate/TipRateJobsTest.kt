/*
 * Tests the tip screen of a completed delivery order against a local backend server that the
 * companion starts once for the class and seeds with that order before any test runs. Each test
 * calls open(), which builds a new LoadedApp on the server's URL and opens the tip screen for an
 * order id. The tests then tap tags and rows, type text, press back and let the app settle, and
 * check the texts shown or the dialog raised. startServer must run before open, because it sets
 * both url and delivered.
 */
package com.taltelin.mobile.tiprate

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsTags
import com.taltelin.design.components.input.KdsSpinner
import com.taltelin.design.components.input.KdsTextAreaInput
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.reachable
import com.taltelin.mobile.tiprate.view.TipRateActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer
import stubs.backend.Order
import stubs.backend.OrderLine
import stubs.backend.displayPrice
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset

/** Tip and rate jobs: a delivered order's tip link opens the tip screen with the order the stand-in holds; a tip, a comment or a problem with an item is chosen there (the code sends none of them). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TipRateJobsTest {

    /**
     * Returns the LoadedApp with the activity, because the tests need its tap, shown and settle
     * helpers as well as findViewById on the screen.
     */
    private fun open(orderId: String): Pair<LoadedApp, TipRateActivity> {
        val loaded = LoadedApp(server, url)
        // The cast assumes the intent opens a TipRateActivity; any other activity fails the test
        // with a ClassCastException.
        return loaded to loaded.open(TipRateActivity.buildIntent(loaded.app, orderId)) as TipRateActivity
    }

    @Test
    fun choosingATipAddsItToTheDeliveredOrdersTotal() {
        val (loaded, activity) = open(delivered.orderId)
        // Before any tip, some shown text must hold the order total as displayPrice formats it.
        // The whole text list is the failure message.
        assertTrue(loaded.shown(activity).toString(), loaded.shown(activity).any { displayPrice(delivered.total) in it })
        // The tap goes to the tag's inner layout from the design library's R, not to the KdsTags
        // view itself.
        loaded.tap(activity.findViewById<View>(R.id.tipRateTagThreeDollar).findViewById(com.taltelin.design.R.id.kds_tag_layout))
        val texts = loaded.shown(activity)
        // For a total of 20.00, the check expects "$3.00" and displayPrice(23.0) among the shown
        // texts.
        assertTrue(texts.toString(), texts.any { "$3.00" in it } && texts.any { displayPrice(delivered.total + 3) in it })
    }

    @Test
    fun aCommentShowsOnTheTipScreen() {
        val (loaded, activity) = open(delivered.orderId)
        loaded.tap(activity.findViewById<View>(R.id.tipRateTagThreeDollar).findViewById(com.taltelin.design.R.id.kds_tag_layout))
        loaded.tap(reachable(activity.findViewById(R.id.clLeaveComments)))
        activity.findViewById<KdsTextAreaInput>(R.id.et_tip_rate_comment).setText("Left at the side door")
        // Back leaves the comment entry and returns to the tip screen; settle runs the pending
        // work before the texts are read.
        activity.onBackPressed()
        loaded.settle()
        assertTrue(loaded.shown(activity).toString(), loaded.shown(activity).contains("Left at the side door"))
        // the tip picked before stays the selected tag
        assertTrue("the \$3 tag is no longer selected", activity.findViewById<KdsTags>(R.id.tipRateTagThreeDollar).isSelected)
    }

    @Test
    fun anOtherTipOverTheOrderTotalIsRefusedAndOneWithinItTaken() {
        val (loaded, activity) = open(delivered.orderId)
        loaded.tap(activity.findViewById<View>(R.id.tipRateTagOther).findViewById(com.taltelin.design.R.id.kds_tag_layout))
        // Waits up to 10 s for the Other-tip entry to exist and be shown. It appears only after
        // the Other tag is tapped, and checkNotNull fails the test if it never does.
        val entry = checkNotNull(loaded.launch.runFor(loaded.app, 10_000) { activity.findViewById<EditText>(R.id.etTipRateOtherValue)?.takeIf { it.isShown } })
        // Sets the text and sends IME Done, which submits the value, then settles so the dialog or
        // the new totals are in place.
        fun enter(tip: String) {
            entry.setText(tip)
            entry.onEditorAction(EditorInfo.IME_ACTION_DONE)
            loaded.settle()
        }
        // under $40 the tip may not pass the order's total: the screen stays with the limit
        enter("${delivered.total.toInt() + 5}")
        // getLatestDialog returns the last dialog shown. The entry still being shown means the tip
        // was not taken.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing && entry.isShown)
        // The dialog's texts are read from its decor view and must include the limit-exceeded
        // string.
        assertTrue(loaded.launch.texts(dialog.window!!.decorView).contains(activity.getString(R.string.tip_rate_limit_exceeded)))
        // The limit dialog is dismissed before the second entry.
        dialog.dismiss()
        enter("4.50")
        val texts = loaded.shown(activity)
        // A tip of 4.50 fits within the total, so the entry closes, "$4.50" shows, and the total
        // grows by 4.5.
        assertTrue(texts.toString(), !entry.isShown && texts.any { "$4.50" in it } && texts.any { displayPrice(delivered.total + 4.5) in it })
    }

    @Test
    fun aReportedProblemWithAnItemIsCountedOnTheTipScreenAndKeptWithTheItem() {
        // Robolectric's own spinner calls the listener on every setSelection, even to the position
        // already chosen, which a device does not; the rows' listener sets the chosen position again
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // The finally block clears the property even when an assertion fails, so other tests in
        // the same JVM get the default spinner.
        try {
            val (loaded, activity) = open(delivered.orderId)
            // Waits up to 10 s until the report-problems list is shown with at least count rows.
            // The shown texts become the failure message.
            fun rows(count: Int) = checkNotNull(loaded.launch.runFor(loaded.app, 10_000) {
                activity.findViewById<RecyclerView>(R.id.rv_tip_rate_report_problems)?.takeIf { it.isShown && it.childCount >= count }
            }) { loaded.shown(activity).toString() }
            // The Android Spinner sits inside the KdsSpinner under the design library's
            // spinner_entry id.
            fun spinner(row: View) = row.findViewById<KdsSpinner>(R.id.ks_tip_rate_problem).findViewById<Spinner>(com.taltelin.design.R.id.spinner_entry)
            fun back() = activity.onBackPressed().also { loaded.settle() }
            loaded.tap(activity.findViewById(R.id.clReportProblems))
            // The order has two lines, so two rows are awaited.
            var rows = rows(2)
            // the second item reported and taken back; the first reported as missing (the popup's pick sets the spinner's selection)
            loaded.tap(rows.getChildAt(1).findViewById(R.id.btn_tip_rate_problem_report))
            loaded.tap(rows.getChildAt(1).findViewById(R.id.btn_tip_rate_problem_report_cancel))
            loaded.tap(rows.getChildAt(0).findViewById(R.id.btn_tip_rate_problem_report))
            // Position 1 of the spinner is the pick that the later check reads back as "Missing".
            spinner(rows.getChildAt(0)).setSelection(1)
            loaded.settle()
            back()
            // The %d in the string is replaced by 1, because only the first item stays reported
            // after the second is taken back.
            val reported = activity.getString(R.string.tip_rate_reported_problems).replace("%d", "1")
            assertTrue(loaded.shown(activity).toString(), loaded.shown(activity).contains(reported))
            // opened again, the first item still shows its problem
            loaded.tap(activity.findViewById(R.id.clReportProblems))
            rows = rows(1)
            // Fails unless the first row's spinner is shown and still holds "Missing" after the
            // screen is reopened.
            assertEquals("Missing", spinner(rows.getChildAt(0)).takeIf { it.isShown }?.selectedItem)
            back()
            assertTrue(loaded.shown(activity).toString(), loaded.shown(activity).contains(reported))
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
    }

    @Test
    fun anUnknownOrderTellsTheLinkHasExpired() {
        // No order has the id "order-0", so the screen shows the expired-link dialog.
        val (loaded, activity) = open("order-0")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
        assertTrue(loaded.launch.texts(dialog.window!!.decorView).contains(activity.getString(R.string.time_expired)))
    }

    companion object {
        /**
         * The server is shared by every test in the class; url and delivered are set in
         * startServer.
         */
        private val server = BackendStandInServer()
        private lateinit var url: String
        private lateinit var delivered: Order

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Port 0 lets the server take any free port; start returns the URL the app is pointed
            // at.
            url = server.start(0)
            val d = server.data
            // A delivery order for the shopper at the first store, with quantities of 2 and 3 of
            // two products, placed two days ago in UTC.
            delivered = Order(d.nextId("order"), d.users.getValue("shopper@example.com"), d.stores[0], "DELIVERY",
                listOf(OrderLine(d.product("0001111040101")!!, 2), OrderLine(d.product("0000000004011")!!, 3)),
                LocalDateTime.now(ZoneOffset.UTC).minusDays(2))
            // Status COMPLETE and a slot on the previous day make the order a delivered one for
            // the tip screen.
            delivered.status = "COMPLETE"
            delivered.slotDate = LocalDate.now(ZoneOffset.UTC).minusDays(1)
            delivered.slotBegin = "10:00"
            delivered.slotEnd = "12:00"
            // The order is stored in the server's orders map under its id, so the app's request
            // for that id finds it.
            d.orders[delivered.orderId] = delivered
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
