package com.taltelin.mobile.savings

import android.content.Intent
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.SavingsAreaRun
import com.taltelin.mobile.savings.education.view.SavingsCenterEducationActivity
import com.taltelin.mobile.savings.landing.view.SavingsCenterActivity
import com.taltelin.mobile.signIn
import org.junit.AfterClass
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
    private val user get() = server.data.users.getValue("shopper@example.com")

    @Test
    fun useTheSavingsCenter() {
        user.cashBackBalance = 6.25
        val run = SavingsAreaRun(server, url)
        run.launch.signIn(run.app)
        run.pickStore()
        val savings = run.open(Intent(run.app, SavingsCenterActivity::class.java))
        run.await(savings, "Save \$1.50 when you buy 2 Bella Pasta items", "Fuji Apples", "\$6.25")
    }

    @Test
    fun learnAboutSavings() {
        val run = SavingsAreaRun(server, url)
        val education = run.open(SavingsCenterEducationActivity.newInstance(run.app))
        run.await(education, *listOf(R.string.get_ready_to_save, R.string.how_do_coupons_work, R.string.what_is_the_weekly_ad)
            .map { run.app.getString(it) }.toTypedArray())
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
