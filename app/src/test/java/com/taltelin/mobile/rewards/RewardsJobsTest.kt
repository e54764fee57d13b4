package com.taltelin.mobile.rewards

import android.content.Intent
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.loyalty.LoyaltyAreaRun
import com.taltelin.mobile.rewards.ui.LoyaltyRewardsActivity
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Rewards jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RewardsJobsTest {

    @Test
    fun fuelPointsOfThisMonthShowAfterTheWelcome() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val rewards = run.open(Intent(run.app, LoyaltyRewardsActivity::class.java))
        run.click(rewards, "Rewards welcome continue button")
        val points = run.launch.runFor(run.app, 30_000) {
            rewards.findViewById<TextView>(R.id.rewards_fuel_points_value_primary)?.text?.toString()?.takeIf { it.any(Char::isDigit) }
        }
        assertNotNull("no fuel points: " + run.launch.texts(rewards.window.decorView), points)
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
