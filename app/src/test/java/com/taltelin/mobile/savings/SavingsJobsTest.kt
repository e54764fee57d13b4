package com.taltelin.mobile.savings

import android.content.Intent
import android.view.View
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.SavingsAreaRun
import com.taltelin.mobile.coupon.cashback.savings.view.CashBackCashOutActivity
import com.taltelin.mobile.savings.common.view.viewholder.CashOutEditText
import com.taltelin.mobile.savings.education.view.SavingsCenterEducationActivity
import com.taltelin.mobile.savings.landing.view.SavingsCenterActivity
import com.taltelin.mobile.signIn
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Savings jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SavingsJobsTest {
    /**
     * This is a getter, so each use reads the shopper's current record from the server.
     */
    private val user get() = server.data.users.getValue("shopper@example.com")

    @Test
    fun useTheSavingsCenter() {
        // Set on the server before the app starts, so the screen can show $6.25.
        user.cashBackBalance = 6.25
        val run = SavingsAreaRun(server, url)
        run.launch.signIn(run.app)
        run.pickStore()
        val savings = run.open(Intent(run.app, SavingsCenterActivity::class.java))
        // Waits until an offer, an item and the balance all show.
        run.await(savings, "Save \$1.50 when you buy 2 Bella Pasta items", "Fuji Apples", "\$6.25")
    }

    @Test
    fun cashOutCashBackToTheShoppersCard() {
        user.cashBackBalance = 6.25
        val run = SavingsAreaRun(server, url)
        run.launch.signIn(run.app)
        val cashOut = run.open(Intent(run.app, CashBackCashOutActivity::class.java))
        run.await(cashOut, "\$6.25")
        val amount = cashOut.findViewById<CashOutEditText>(R.id.cash_out_custom_stepper)
        val toCard = cashOut.findViewById<View>(R.id.send_to_shoppers_card_btn)
        // more than the balance is refused
        amount.text = "700"
        // The amount is in cents: 700 is $7.00, above the $6.25 balance, so the error message must
        // show within 5 s.
        assertNotNull(run.launch.runFor(run.app, 5_000) { cashOut.findViewById<View>(R.id.cash_out_error_message).takeIf { it.isShown } })
        // The send button stays disabled while the amount is refused.
        assertFalse(toCard.isEnabled)
        // 625 is $6.25, the whole balance, which is accepted.
        amount.text = "625"
        checkNotNull(run.launch.runFor(run.app, 5_000) { toCard.takeIf { it.isEnabled } }) { "cash out not offered: ${run.launch.texts(cashOut.window.decorView)}" }
        // The button's inner root view is clicked rather than the button component itself.
        toCard.findViewById<View>(R.id.kds_button_root_view).performClick()
        // Sending asks for confirmation, and the confirm button is waited for and clicked the same
        // way.
        checkNotNull(run.launch.runFor(run.app, 10_000) { cashOut.findViewById<View>(R.id.confirm_send_to_shoppers_card_btn) })
            .findViewById<View>(R.id.kds_button_root_view).performClick()
        // Cashing out the whole balance leaves 0.0 on the server, and the message shows the
        // screen's texts if it does not.
        checkNotNull(run.launch.runFor(run.app, 30_000) { user.cashBackBalance.takeIf { it == 0.0 } }) { "not cashed out: ${run.launch.texts(cashOut.window.decorView)}" }
    }

    @Test
    fun learnAboutSavings() {
        val run = SavingsAreaRun(server, url)
        // newInstance gives what run.open needs to start the education screen.
        val education = run.open(SavingsCenterEducationActivity.newInstance(run.app))
        // The three string resources are read through the app and spread as the texts to wait for.
        run.await(education, *listOf(R.string.get_ready_to_save, R.string.how_do_coupons_work, R.string.what_is_the_weekly_ad)
            .map { run.app.getString(it) }.toTypedArray())
        // the digital coupons card opens its page, under its banner
        run.tapText(education, run.app.getString(R.string.how_do_coupons_work))
        // The coupons page is recognised by its own string appearing.
        run.await(education, run.app.getString(R.string.digital_coupons_make_it_easy))
    }

    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
