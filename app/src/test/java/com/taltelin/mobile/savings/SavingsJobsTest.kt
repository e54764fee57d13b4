package com.taltelin.mobile.savings

import android.content.Intent
import com.taltelin.mobile.coupon.SavingsAreaRun
import com.taltelin.mobile.coupon.WorkKeepingJobScheduler
import com.taltelin.mobile.savings.landing.view.SavingsCenterActivity
import com.taltelin.mobile.savings.education.view.SavingsCenterEducationActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Savings jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [WorkKeepingJobScheduler::class])
class SavingsJobsTest {

    @Test
    fun learnAboutSavings() {
        val run = SavingsAreaRun(server, url)
        val education = run.open(SavingsCenterEducationActivity.newInstance(run.app))
        println("SAVINGS-EDU " + run.await(education))
    }

    @Test
    fun useTheSavingsCenter() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val center = run.open(Intent(run.app, SavingsCenterActivity::class.java))
        println("SAVINGS-CENTER " + run.await(center, "Owen's Milk"))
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
