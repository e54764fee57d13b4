package com.taltelin.mobile.tiprate

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.taltelin.design.components.input.KdsTextAreaInput
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.tiprate.view.TipRateActivity
import org.junit.AfterClass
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

/** Tip and rate jobs: a delivered order's tip link opens the tip screen with the order the stand-in holds; a tip or a comment is chosen there (the code sends neither). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TipRateJobsTest {

    private fun open(orderId: String): Pair<LoadedApp, TipRateActivity> {
        val loaded = LoadedApp(server, url)
        return loaded to loaded.open(TipRateActivity.buildIntent(loaded.app, orderId)) as TipRateActivity
    }

    @Test
    fun choosingATipAddsItToTheDeliveredOrdersTotal() {
        val (loaded, activity) = open(delivered.orderId)
        assertTrue(loaded.shown(activity).toString(), loaded.shown(activity).any { displayPrice(delivered.total) in it })
        loaded.tap(activity.findViewById<View>(R.id.tipRateTagThreeDollar).findViewById(com.taltelin.design.R.id.kds_tag_layout))
        val texts = loaded.shown(activity)
        assertTrue(texts.toString(), texts.any { "$3.00" in it } && texts.any { displayPrice(delivered.total + 3) in it })
    }

    @Test
    fun aCommentShowsOnTheTipScreen() {
        val (loaded, activity) = open(delivered.orderId)
        loaded.tap(activity.findViewById(R.id.clLeaveComments))
        activity.findViewById<KdsTextAreaInput>(R.id.et_tip_rate_comment).setText("Left at the side door")
        activity.onBackPressed()
        loaded.settle()
        assertTrue(loaded.shown(activity).toString(), loaded.shown(activity).contains("Left at the side door"))
    }

    @Test
    fun anOtherTipOverTheOrderTotalIsRefusedAndOneWithinItTaken() {
        val (loaded, activity) = open(delivered.orderId)
        loaded.tap(activity.findViewById<View>(R.id.tipRateTagOther).findViewById(com.taltelin.design.R.id.kds_tag_layout))
        val entry = checkNotNull(loaded.launch.runFor(loaded.app, 10_000) { activity.findViewById<EditText>(R.id.etTipRateOtherValue)?.takeIf { it.isShown } })
        fun enter(tip: String) {
            entry.setText(tip)
            entry.onEditorAction(EditorInfo.IME_ACTION_DONE)
            loaded.settle()
        }
        // under $40 the tip may not pass the order's total: the screen stays with the limit
        enter("${delivered.total.toInt() + 5}")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing && entry.isShown)
        assertTrue(loaded.launch.texts(dialog.window!!.decorView).contains(activity.getString(R.string.tip_rate_limit_exceeded)))
        dialog.dismiss()
        enter("4.50")
        val texts = loaded.shown(activity)
        assertTrue(texts.toString(), !entry.isShown && texts.any { "$4.50" in it } && texts.any { displayPrice(delivered.total + 4.5) in it })
    }

    @Test
    fun anUnknownOrderTellsTheLinkHasExpired() {
        val (loaded, activity) = open("order-0")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
        assertTrue(loaded.launch.texts(dialog.window!!.decorView).contains(activity.getString(R.string.time_expired)))
    }

    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String
        private lateinit var delivered: Order

        @JvmStatic
        @BeforeClass
        fun startServer() {
            url = server.start(0)
            val d = server.data
            delivered = Order(d.nextId("order"), d.users.getValue("shopper@example.com"), d.stores[0], "DELIVERY",
                listOf(OrderLine(d.product("0001111040101")!!, 2), OrderLine(d.product("0000000004011")!!, 3)),
                LocalDateTime.now(ZoneOffset.UTC).minusDays(2))
            delivered.status = "COMPLETE"
            delivered.slotDate = LocalDate.now(ZoneOffset.UTC).minusDays(1)
            delivered.slotBegin = "10:00"
            delivered.slotEnd = "12:00"
            d.orders[delivered.orderId] = delivered
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
