package com.taltelin.mobile.circular

import com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity
import com.taltelin.mobile.coupon.SavingsAreaRun
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Weekly ad jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WeeklyAdJobsTest {

    @Test
    fun browseTheWeeklyAd() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val ad = run.open(WeeklyAdCircularsActivity.build(run.app))
        run.await(ad, "This week's ad", "Fuji Apples", "$1.49")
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
