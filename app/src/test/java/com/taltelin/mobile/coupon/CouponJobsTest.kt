package com.taltelin.mobile.coupon

import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.digitalcoupons.domain.CouponId
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Coupon jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [WorkKeepingJobScheduler::class])
class CouponJobsTest {

    @Test
    fun browseAllCoupons() {
        val run = SavingsAreaRun(server, url)
        val coupons = run.open(CouponActivity.build(run.app))
        run.await(coupons, "Owen's Milk", "Hillside Greek Yogurt")
    }

    @Test
    fun browseCouponsByCategory() {
        val run = SavingsAreaRun(server, url)
        val dairy = run.open(CouponActivity.buildForBrowse(run.app, "dairy", "Dairy"))
        val seen = run.await(dairy, "Owen's Milk", "Hillside Greek Yogurt")
        assertTrue(seen.toString(), seen.none { "Bella Pasta" in it })
    }

    @Test
    fun viewCouponDetailsAndQualifyingProducts() {
        val run = SavingsAreaRun(server, url)
        val detail = run.open(CouponActivity.buildForDetails(run.app, CouponId("500001")))
        run.await(detail, "Owen's Milk", "Owen's Whole Milk")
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
