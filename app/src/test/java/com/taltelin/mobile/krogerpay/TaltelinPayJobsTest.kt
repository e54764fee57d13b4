package com.taltelin.mobile.krogerpay

import androidx.navigation.Navigation
import com.taltelin.mobile.R
import com.taltelin.mobile.loyalty.LoyaltyAreaRun
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Taltelin Pay jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TaltelinPayJobsTest {

    @Test
    fun aNewPayUserIsShownTheBenefitsToEnroll() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val pay = run.open(TaltelinPayActivity.buildIntent(run.app))
        val nav = Navigation.findNavController(pay, R.id.main_container_nav)
        assertNotNull(nav.currentDestination.toString(), run.launch.runFor(run.app, 10_000) {
            nav.currentDestination?.takeIf { it.id == R.id.taltelin_pay_benefits_destination }
        })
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
