package com.taltelin.mobile.rewards

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.communityrewards.ui.CommunityRewardsActivity
import com.taltelin.mobile.loyalty.LoyaltyAreaRun
import com.taltelin.mobile.reachable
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
import java.time.LocalDate
import java.time.YearMonth

/** Rewards jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RewardsJobsTest {

    /**
     * The seeded purchases, 9 and 23 days ago ($14.53 and $23.05), give 14 and 23 points in the month each was made, and show
     * as transactions; the second saved $0.99 this year (unless it was last year's).
     */
    @Test
    fun fuelPointsOfThisMonthShowAfterTheWelcome() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val rewards = run.open(Intent(run.app, LoyaltyRewardsActivity::class.java))
        // The welcome is shown first and must be passed before the points show.
        run.click(rewards, "Rewards welcome continue button")
        // Sums the points of the seeded purchases that fall in the given month. On the 15th, the
        // purchase from 9 days ago falls this month and the one from 23 days ago last month,
        // giving "14" and "23"; on the 5th both fall last month, giving "0" and "37".
        fun pointsOf(month: YearMonth) = listOf(9L to 14, 23L to 23).filter { YearMonth.from(LocalDate.now().minusDays(it.first)) == month }.sumOf { it.second }.toString()
        // Only the purchase from 23 days ago saved money, so on 10 January it counts for last year
        // and the year's saving is $0.00.
        val saved = if (LocalDate.now().minusDays(23).year == LocalDate.now().year) "$0.99" else "$0.00"
        // The order is this month's points, last month's points, the year's saving, then the two
        // transaction amounts, which sort as "+14" before "+23".
        val expected = listOf(pointsOf(YearMonth.now()), pointsOf(YearMonth.now().minusMonths(1)), saved, "+14", "+23")
        // Reads the three values by id, with null where a view is missing, then appends the shown
        // transaction amounts in sorted order so they line up with expected.
        fun shown() = listOf(R.id.rewards_fuel_points_value_primary, R.id.rewards_fuel_points_value_secondary, R.id.rewards_year_to_date_savings)
            .map { rewards.findViewById<TextView>(it)?.text?.toString() } +
            run.launch.texts(rewards.window.decorView).filter { it == "+14" || it == "+23" }.sorted()
        // Polls up to 30 s until the screen matches, and the assert below shows the screen's text
        // if it never does.
        run.launch.runFor(run.app, 30_000) { shown().takeIf { it == expected } }
        assertEquals(run.launch.texts(rewards.window.decorView).toString(), expected, shown())
        // the month that holds a purchase opens its details from its row
        reachable(rewards.findViewById<View>(if (expected[0] != "0") R.id.primary_month else R.id.secondary_month)).performClick()
        // The details are a fragment found by its tag, polled for up to 10 s.
        assertNotNull(run.launch.runFor(run.app, 10_000) { (rewards as FragmentActivity).supportFragmentManager.findFragmentByTag("MonthRewardsDetailFragment") })
    }

    /** A shopper with a card is not sent to link one: the landing's two buttons open fuel points and community rewards. */
    @Test
    fun theRewardsLandingOpensFuelPointsOrCommunityRewards() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val landing = run.open(Intent(run.app, RewardsLandingActivity::class.java))
        landing.findViewById<View>(R.id.loyalty_rewards_launcher).performClick()
        // nextStartedActivity removes the intent it returns, so the second check sees only the
        // screen the second click started.
        assertEquals(LoyaltyRewardsActivity::class.java.name, shadowOf(run.app).nextStartedActivity?.component?.className)
        landing.findViewById<View>(R.id.community_rewards_launcher).performClick()
        assertEquals(CommunityRewardsActivity::class.java.name, shadowOf(run.app).nextStartedActivity?.component?.className)
    }

    @Test
    fun aNonprofitFoundBySearchIsEnrolledThenCancelled() {
        val run = LoyaltyAreaRun(server, url)
        // The server's record of the shopper, read after enrollment and again after cancellation.
        val user = server.data.users.getValue("shopper@example.com")
        run.signIn()
        val rewards = run.open(CommunityRewardsActivity.buildIntent(run.app))
        // Polls for the view until it is shown, and throws with its id and the screen's texts if
        // it never is.
        fun <T : View> shown(id: Int) = run.launch.runFor(run.app, 20_000) { rewards.findViewById<T>(id)?.takeIf { it.isShown } }
            ?: throw AssertionError("$id not shown: " + run.launch.texts(rewards.window.decorView))
        shown<View>(R.id.change_enrollment_button).performClick()
        // Passing true submits the query, as pressing search would.
        shown<SearchView>(R.id.org_search_view).setQuery("food", true)
        val list = run.launch.runFor(run.app, 20_000) { rewards.findViewById<RecyclerView>(R.id.npo_recyclerview)?.takeIf { it.childCount > 0 } }!!
        assertEquals(1, list.childCount)
        list.getChildAt(0).findViewById<View>(R.id.enroll_npo_btn).performClick()
        // Waits for the nonprofit's name to show on screen before the server record is read.
        run.await(rewards, "Riverfront Food Bank")
        // The server holds the enrollment as the first part of communityRewards.
        assertEquals("Riverfront Food Bank", user.communityRewards?.first?.name)
        // Cancelling asks for confirmation, and the latest dialog's positive button gives it.
        shown<View>(R.id.cancel_enrollment_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // takeIf turns false into null, so the poll ends once communityRewards is cleared.
        run.launch.runFor(run.app, 20_000) { (user.communityRewards == null).takeIf { it } }
        assertEquals(null, user.communityRewards)
    }

    companion object {
        /**
         * Shared by the class and started once in startServer.
         */
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
