/*
 * These tests check coupon, cash back deal, filter and cash back onboarding flows against a
 * BackendStandInServer that the whole class shares. Most of them open CouponActivity with
 * onboarding disabled and act through SavingsAreaRun's helpers. They then check either the shown
 * texts or the server's in-memory user records, such as clippedCoupons and redeemedCoupons.
 * Because those records outlive each test, a test that depends on a coupon's clip state sets that
 * state first. A few reach the app through Robolectric shadows, a private field or the coupon
 * content provider instead of the screen.
 */
package com.taltelin.mobile.coupon

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.onboarding.view.FeatureOnboardingActivity
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri
import com.taltelin.mobile.digitalcoupons.refinement.view.CouponFilterAndSortActivity
import com.taltelin.mobile.espot.EspotViewHolder
import com.taltelin.mobile.savings.landing.view.SavingsCenterActivity
import com.taltelin.mobile.signIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Coupon jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CouponJobsTest {
    /**
     * The getter reads the shopper's record anew on each use, and getValue throws if the server
     * has no such user.
     */
    private val user get() = server.data.users.getValue("shopper@example.com")

    @Test
    fun browseAllCoupons() {
        val run = SavingsAreaRun(server, url)
        val coupons = run.open(CouponActivity.build(run.app, disableOnboarding = true))
        run.await(coupons, "Save \$1.50 when you buy 2 Bella Pasta items")
        // the tabs under the pager (all coupons, my coupons) get room on the screen
        assertTrue(coupons.findViewById<View>(R.id.coupon_tabs).height > 0)
    }

    @Test
    fun viewMyClippedCoupons() {
        // The coupon is clipped on the server before sign-in, so the first load of My Coupons
        // already holds the coffee coupon the assertion below expects.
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
        // true.takeIf turns the condition into the non-null value that runFor waits for. The check
        // reads the server's record, not the screen.
        checkNotNull(run.launch.runFor(run.app, 20_000) { true.takeIf { "500003" in user.clippedCoupons } }) { "not clipped: ${run.launch.texts(all.window.decorView)}" }
        val mine = run.open(CouponActivity.build(run.app, tab = CouponTabType.MyCoupons, disableOnboarding = true))
        run.await(mine, pasta)
        // On My Coupons, the same action button unclips the coupon.
        run.tapCouponAction(mine, pasta)
        checkNotNull(run.launch.runFor(run.app, 20_000) { true.takeIf { "500003" !in user.clippedCoupons } }) { "not unclipped: ${run.launch.texts(mine.window.decorView)}" }
    }

    @Test
    fun pullToRefreshBringsInACouponClippedElsewhere() {
        // Clearing all clips makes My Coupons open in its zero state.
        user.clippedCoupons.clear()
        val run = SavingsAreaRun(server, url)
        run.launch.signIn(run.app)
        val mine = run.open(CouponActivity.build(run.app, tab = CouponTabType.MyCoupons, disableOnboarding = true))
        run.await(mine, run.app.getString(R.string.coupons_clipped_zero_state_text))
        // This clip is added on the server after the list has loaded, standing for a clip made
        // elsewhere, so only a refresh can show it.
        user.clippedCoupons.add("500005")
        val refresh = checkNotNull(run.launch.runFor(run.app, 10_000) { mine.findViewById<SwipeRefreshLayout>(R.id.coupons_list_refresh)?.takeIf { it.isShown } })
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        run.await(mine, "Save \$2.00 on Owen's Ground Coffee")
    }

    @Test
    fun aUsedCouponIsNotClippedAgain() {
        val pasta = "Save \$1.50 when you buy 2 Bella Pasta items"
        // The pasta coupon is marked as redeemed for the newcomer, and apply returns that user's
        // record for the check below.
        val newcomer = server.data.users.getValue("newcomer@example.com").apply { redeemedCoupons.add("500003") }
        val run = SavingsAreaRun(server, url)
        run.launch.signIn(run.app, "newcomer@example.com", "Groceries2!")
        val all = run.open(CouponActivity.build(run.app, disableOnboarding = true))
        run.await(all, pasta)
        run.tapCouponAction(all, pasta)
        // The server turns the clip down, and the card shows the try-again message.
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
        // Tapping the card opens its details, and this waits for their expand control to show.
        val more = run.launch.runFor(run.app, 20_000) { coupons.findViewById<View>(R.id.coupon_detail_expand_collapse)?.takeIf { it.isShown } }
        checkNotNull(more) { "no coupon details: ${run.launch.texts(coupons.window.decorView)}" }.performClick()
        // The expanded details show the full description after the title.
        run.await(coupons, "$pasta. Buy 2. Limit one per transaction.")
    }

    @Test
    fun browseCouponsByCategory() {
        val run = SavingsAreaRun(server, url)
        val coupons = run.open(CouponActivity.build(run.app, disableOnboarding = true))
        run.await(coupons, "Dairy")
        run.tapText(coupons, "Dairy")
        val dairy = run.await(coupons, "Save \$1.00 on Owen's Milk")
        // dairy is the text list that await returned, and none of its texts may mention Bella
        // Pasta.
        assertFalse(dairy.toString(), dairy.any { "Bella Pasta" in it })
    }

    @Test
    fun couponsOfACategoryAreQueriedWithTheCategoryAsAnArgument() {
        val run = SavingsAreaRun(server, url)
        run.await(run.open(CouponActivity.build(run.app, disableOnboarding = true)), "Save \$1.50 when you buy 2 Bella Pasta items")
        // This queries the app's coupon content provider directly. The sequence stops when
        // moveToNext fails, and use closes the cursor afterwards.
        fun titles(selection: String, vararg args: String) = run.app.contentResolver.query(CouponContentUri.CONTENT_URI_COUPONS, null, selection, args, null)!!
            .use { c -> generateSequence { c.takeIf { it.moveToNext() }?.getString(c.getColumnIndexOrThrow("couponTitle")) }.toList() }
        // A literal selection and a bound argument must give the same titles, so the provider has
        // to pass the selection arguments through.
        assertEquals(titles("couponCategory='Dairy'"), titles("couponCategory=?", "Dairy"))
    }

    @Test
    fun filterCouponsByCategory() {
        val run = SavingsAreaRun(server, url)
        val screen = run.launch.start(run.app, CouponActivity.build(run.app, disableOnboarding = true))
        val coupons = screen.get()
        run.await(coupons, "Save \$1.50 when you buy 2 Bella Pasta items")
        checkNotNull(run.launch.runFor(run.app, 20_000) { coupons.findViewById<View>(R.id.coupon_filter_and_sort)?.takeIf { it.isShown } }).performClick()
        // The filter screen is reached through the intent that the coupon screen started, which is
        // found among the started activities.
        val request = checkNotNull(run.started(CouponFilterAndSortActivity::class.java)) { "no filter screen" }
        // the filter screen covers the list
        screen.pause().stop()
        val filter = run.open(request)
        // the coupons' categories are a group of the filters, below the sort options: the shopper scrolls to them
        val rows = filter.findViewById<RecyclerView>(R.id.filters)
        // When the text is not yet found, the list scrolls down 150 pixels, and null.also keeps
        // the poll going for another look.
        fun tapRow(text: String) = checkNotNull(run.launch.runFor(run.app, 20_000) { run.find(filter, text) ?: null.also { rows.scrollBy(0, 150) } }) {
            "no \"$text\": ${run.launch.texts(filter.window.decorView)}"
        }.let { run.tapText(filter, text) }
        tapRow("Categories")
        tapRow("Dairy")
        filter.findViewById<View>(R.id.applyButton).performClick()
        assertTrue(filter.isFinishing)
        // The filter's result code and intent are handed to the coupon screen as the answer to
        // that request.
        shadowOf(coupons).receiveResult(request, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        // Restart and resume bring the coupon screen back in front, where it takes in the filter.
        screen.restart().resume()
        checkNotNull(run.launch.runFor(run.app, 30_000) {
            // Only dairy coupons remain when the yogurt coupon shows and no text mentions Bella
            // Pasta.
            run.launch.texts(coupons.window.decorView).takeIf { t -> t.any { "Hillside Greek Yogurt" in it } && t.none { "Bella Pasta" in it } }
        }) { "not the dairy coupons alone: ${run.launch.texts(coupons.window.decorView)}" }
    }

    @Test
    fun loadACashBackDeal() {
        val chicken = "\$1.00 cash back on Farm Raised Chicken"
        // Removing the deal from the shopper's clips lets it be loaded afresh here.
        user.clippedCoupons.remove("500009")
        val run = SavingsAreaRun(server, url)
        run.launch.signIn(run.app)
        // Passing these tabs makes the screen show the cash back deal tabs in place of the coupon
        // tabs.
        val deals = listOf(CouponTabType.AllDeals, CouponTabType.LoadedDeals)
        val all = run.open(CouponActivity.build(run.app, tabs = deals, disableOnboarding = true))
        run.await(all, chicken)
        run.tapCouponAction(all, chicken)
        // A loaded cash back deal is recorded under the shopper's clippedCoupons on the server.
        checkNotNull(run.launch.runFor(run.app, 20_000) { true.takeIf { "500009" in user.clippedCoupons } }) { "not loaded: ${run.launch.texts(all.window.decorView)}" }
        val loaded = run.open(CouponActivity.build(run.app, tabs = deals, tab = CouponTabType.LoadedDeals, disableOnboarding = true))
        run.await(loaded, chicken)
    }

    @Test
    fun couponListsCarryTheirSponsoredEspot() {
        val run = SavingsAreaRun(server, url)
        run.launch.signIn(run.app)
        run.pickStore()
        val all = run.open(CouponActivity.build(run.app, disableOnboarding = true))
        run.await(all, "Save \$1.50 when you buy 2 Bella Pasta items")
        // This collects the view holders of the attached children of every RecyclerView in the
        // tree. The RecyclerView case comes before the ViewGroup case, so lists nested inside a
        // list's rows are not searched.
        fun holders(view: View): List<RecyclerView.ViewHolder> = when (view) {
            is RecyclerView -> (0 until view.childCount).map { view.getChildViewHolder(view.getChildAt(it)) }
            is ViewGroup -> (0 until view.childCount).flatMap { holders(view.getChildAt(it)) }
            else -> emptyList()
        }
        checkNotNull(run.launch.runFor(run.app, 20_000) { holders(all.window.decorView).firstOrNull { it is EspotViewHolder } }) {
            "no espot: ${run.launch.texts(all.window.decorView)}"
        }
    }

    @Test
    fun cashBackAwarenessWalksItsThreeScreensToTheDeals() {
        val run = SavingsAreaRun(server, url)
        run.launch.signIn(run.app)
        val savings = run.open(Intent(run.app, SavingsCenterActivity::class.java))
        val howItWorks = run.launch.runFor(run.app, 20_000) {
            savings.findViewById<View>(R.id.savings_center_cash_back_fragment)?.findViewById<View>(R.id.carousel_section_header_sub_text)?.takeIf { it.isShown }
        }
        // Clearing here lets the onboarding lookup see only screens started by the tap.
        shadowOf(run.app).clearNextStartedActivities()
        checkNotNull(howItWorks) { "no cash back section: ${run.launch.texts(savings.window.decorView)}" }.performClick()
        val onboarding = run.open(checkNotNull(run.started(FeatureOnboardingActivity::class.java)) { "no cash back onboarding" })
        val pager = onboarding.findViewById<ViewPager>(R.id.feature_onboarding_pager)
        // withIndex numbers the two next buttons 0 and 1. Each tap must move the pager to page
        // step + 1, so pages 1 and 2 follow, and the final button sits on the third page.
        for ((step, button) in listOf(R.id.cash_back_awareness_next_button, R.id.cash_back_awareness_steps_next_button).withIndex()) {
            checkNotNull(run.launch.runFor(run.app, 10_000) { pager.findViewById<View>(button) }) { "no step ${step + 1}" }.performClick()
            assertNotNull(run.launch.runFor(run.app, 10_000) { pager.currentItem.takeIf { it == step + 1 } })
        }
        checkNotNull(run.launch.runFor(run.app, 10_000) { pager.findViewById<View>(R.id.cash_back_awareness_final_button) }).performClick()
        // The final button starts the deals screen, and the onboarding finishes.
        assertNotNull("no deals", run.started(CouponActivity::class.java))
        assertTrue(onboarding.isFinishing)
    }

    companion object {
        /**
         * One server serves all tests of the class, and it is started before the first test and
         * stopped after the last.
         */
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
