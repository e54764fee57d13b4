package com.taltelin.mobile.coupon

import android.view.View
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.signIn
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Coupon jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CouponJobsTest {
    private val user get() = server.data.users.getValue("shopper@example.com")

    @Test
    fun browseAllCoupons() {
        val run = SavingsAreaRun(server, url)
        val coupons = run.open(CouponActivity.build(run.app, disableOnboarding = true))
        run.await(coupons, "Save \$1.50 when you buy 2 Bella Pasta items")
    }

    @Test
    fun viewMyClippedCoupons() {
        user.clippedCoupons.add("500005")
        val run = SavingsAreaRun(server, url)
        run.launch.signIn(run.app)
        val mine = run.open(CouponActivity.build(run.app, tab = CouponTabType.MyCoupons, disableOnboarding = true))
        run.await(mine, "Save \$2.00 on Owen's Ground Coffee")
    }

    @Test
    fun clipAndUnclipACouponSignedIn() {
        val pasta = "Save \$1.50 when you buy 2 Bella Pasta items"
        val run = SavingsAreaRun(server, url)
        run.launch.signIn(run.app)
        val all = run.open(CouponActivity.build(run.app, disableOnboarding = true))
        run.await(all, pasta)
        run.tapCouponAction(all, pasta)
        checkNotNull(run.launch.runFor(run.app, 20_000) { true.takeIf { "500003" in user.clippedCoupons } }) { "not clipped: ${run.launch.texts(all.window.decorView)}" }
        val mine = run.open(CouponActivity.build(run.app, tab = CouponTabType.MyCoupons, disableOnboarding = true))
        run.await(mine, pasta)
        run.tapCouponAction(mine, pasta)
        checkNotNull(run.launch.runFor(run.app, 20_000) { true.takeIf { "500003" !in user.clippedCoupons } }) { "not unclipped: ${run.launch.texts(mine.window.decorView)}" }
    }

    @Test
    fun aUsedCouponIsNotClippedAgain() {
        val pasta = "Save \$1.50 when you buy 2 Bella Pasta items"
        val newcomer = server.data.users.getValue("newcomer@example.com").apply { redeemedCoupons.add("500003") }
        val run = SavingsAreaRun(server, url)
        run.launch.signIn(run.app, "newcomer@example.com", "Groceries2!")
        val all = run.open(CouponActivity.build(run.app, disableOnboarding = true))
        run.await(all, pasta)
        run.tapCouponAction(all, pasta)
        run.await(all, run.app.getString(R.string.coupon_didnt_clip_try_again))
        assertFalse("500003" in newcomer.clippedCoupons)
    }

    @Test
    fun viewCouponDetails() {
        val pasta = "Save \$1.50 when you buy 2 Bella Pasta items"
        val run = SavingsAreaRun(server, url)
        val coupons = run.open(CouponActivity.build(run.app, disableOnboarding = true))
        run.await(coupons, pasta)
        run.couponCard(coupons, pasta).performClick()
        val more = run.launch.runFor(run.app, 20_000) { coupons.findViewById<View>(R.id.coupon_detail_expand_collapse)?.takeIf { it.isShown } }
        checkNotNull(more) { "no coupon details: ${run.launch.texts(coupons.window.decorView)}" }.performClick()
        run.await(coupons, "$pasta. Buy 2. Limit one per transaction.")
    }

    @Test
    fun browseCouponsByCategory() {
        val run = SavingsAreaRun(server, url)
        val coupons = run.open(CouponActivity.build(run.app, disableOnboarding = true))
        run.await(coupons, "Dairy")
        run.tapText(coupons, "Dairy")
        val dairy = run.await(coupons, "Save \$1.00 on Owen's Milk")
        assertFalse(dairy.toString(), dairy.any { "Bella Pasta" in it })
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
