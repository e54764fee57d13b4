package com.taltelin.mobile.rewards

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.communityrewards.ui.CommunityRewardsActivity
import com.taltelin.mobile.loyalty.LoyaltyAreaRun
import com.taltelin.mobile.rewards.ui.LoyaltyRewardsActivity
import com.taltelin.mobile.rewards.ui.RewardsLandingActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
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

    /** A shopper with a card is not sent to link one: the landing's two buttons open fuel points and community rewards. */
    @Test
    fun theRewardsLandingOpensFuelPointsOrCommunityRewards() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val landing = run.open(Intent(run.app, RewardsLandingActivity::class.java))
        landing.findViewById<View>(R.id.loyalty_rewards_launcher).performClick()
        assertEquals(LoyaltyRewardsActivity::class.java.name, shadowOf(run.app).nextStartedActivity?.component?.className)
        landing.findViewById<View>(R.id.community_rewards_launcher).performClick()
        assertEquals(CommunityRewardsActivity::class.java.name, shadowOf(run.app).nextStartedActivity?.component?.className)
    }

    @Test
    fun aNonprofitFoundBySearchIsEnrolledThenCancelled() {
        val run = LoyaltyAreaRun(server, url)
        val user = server.data.users.getValue("shopper@example.com")
        run.signIn()
        val rewards = run.open(CommunityRewardsActivity.buildIntent(run.app))
        fun <T : View> shown(id: Int) = run.launch.runFor(run.app, 20_000) { rewards.findViewById<T>(id)?.takeIf { it.isShown } }
            ?: throw AssertionError("$id not shown: " + run.launch.texts(rewards.window.decorView))
        shown<View>(R.id.change_enrollment_button).performClick()
        shown<SearchView>(R.id.org_search_view).setQuery("food", true)
        val list = run.launch.runFor(run.app, 20_000) { rewards.findViewById<RecyclerView>(R.id.npo_recyclerview)?.takeIf { it.childCount > 0 } }!!
        assertEquals(1, list.childCount)
        list.getChildAt(0).findViewById<View>(R.id.enroll_npo_btn).performClick()
        run.await(rewards, "Riverfront Food Bank")
        assertEquals("Riverfront Food Bank", user.communityRewards?.first?.name)
        shown<View>(R.id.cancel_enrollment_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run.launch.runFor(run.app, 20_000) { (user.communityRewards == null).takeIf { it } }
        assertEquals(null, user.communityRewards)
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
