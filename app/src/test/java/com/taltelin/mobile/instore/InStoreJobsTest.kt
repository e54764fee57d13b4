package com.taltelin.mobile.instore

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.instore.ui.controller.InStoreHomeSearchActivity
import com.taltelin.mobile.instore.ui.controller.InStoreOnBoardingActivity
import com.taltelin.mobile.instore.ui.controller.InStoreShoppingListActivity
import com.taltelin.mobile.instore.ui.view.InStoreQuickOptionsFragment
import com.taltelin.mobile.instore.v3.ui.InStoreHomeV3Activity
import com.taltelin.mobile.instore.v3.util.OrientDrawingMetaData
import com.taltelin.mobile.krogerpay.TaltelinPayActivity
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.contract.ModalityResult
import com.taltelin.mobile.reachable
import com.taltelin.mobile.rewards.ui.LoyaltyRewardsActivity
import com.taltelin.mobile.savings.landing.view.SavingsCenterActivity
import com.taltelin.mobile.settings.SettingsFragmentActivity
import com.taltelin.mobile.shopping_list.ui.ShoppingListFragment
import com.taltelin.mobile.shopping_list.ui.ShoppingListTabsActivity
import com.taltelin.mobile.signIn
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer
import stubs.backend.ListItem
import stubs.backend.ServiceSelectorStandInProvider

/** In-store jobs: the store-mode walkthrough, the aisle-sorted in-store list, searching the store's products and the quick options of the store's home. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class InStoreJobsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Launch and screens list.
     */
    private val launch = AppStart.Launch()
    private lateinit var app: Application
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun selectServer() {
        com.taltelin.mobile.newProcess()
        launch.selectEnvironment(server, url)
        // With LazyApplication ON, Robolectric creates the application on this first read, which
        // comes after the environment has been selected.
        app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun theWalkthroughIsShownOnceAndClosesAtItsLastStep() {
        // Opened without signing in.
        val onBoarding = launch.start(app, Intent(app, InStoreOnBoardingActivity::class.java)).get() as FragmentActivity
        val steps = launch.runFor(app, 5_000) { onBoarding.supportFragmentManager.findFragmentByTag("InStoreOnBoarding")?.view }!!
        // The flag is already true while the first step shows, which is what keeps the walkthrough
        // from being shown again.
        assertTrue((app as TaltelinContextProvider).taltelinContext.preferencesManager.getBoolean("InStoreOnBoarding"))
        steps.findViewById<View>(R.id.welcome_next_btn).performClick()
        // The block never yields a value, so this only waits out the full second.
        launch.runFor(app, 1_000) { null }
        steps.findViewById<View>(R.id.exit_btn).performClick()
        // takeIf turns false into null, so the wait lasts until the activity finishes or 2 s pass.
        launch.runFor(app, 2_000) { onBoarding.isFinishing.takeIf { it } }
        assertTrue(onBoarding.isFinishing)
    }

    @Test
    fun searchingInTheStoreShowsTheMatchingProducts() {
        launch.signIn(app)
        val search = launch.start(app, Intent(app, InStoreHomeSearchActivity::class.java)).get()
        launch.runFor(app, 2_000) { null }
        // Passing true submits the query as well as setting it.
        search.findViewById<SearchView>(R.id.taltelin_search_bar).setQuery("milk", true)
        // The expected text is the description the server holds for this product, so the check
        // follows the seeded data.
        val milk = server.data.product("0001111040101")!!.description
        // Passes when any shown text contains the description as a substring.
        assertNotNull(launch.runFor(app, 20_000) { launch.texts(search.window.decorView).firstOrNull { milk in it } })
    }

    @Test
    fun theInStoreListShowsTheListsItemsUnderTheirAislesAndChecksThemOff() {
        // The user's first list on the shared server is emptied and given one item; the coupon
        // test below clears and reseeds the same list itself.
        server.data.users.getValue("shopper@example.com").lists[0].items.apply { clear() }
            .add(ListItem("item-1", "0000000004011", "Bananas", 3, false, null, 1, "ItemCatalog", null, null))
        launch.signIn(app)
        // the shopper's lists, synced on the Lists screen with a pull to refresh (again while another sync held it)
        val lists = Robolectric.buildActivity(ShoppingListTabsActivity::class.java).setup().also { screens += it }.get()
        launch.runFor(app, 20_000) { launch.texts(lists.window.decorView).takeIf { "My List" in it } }
        // single() throws unless exactly one ShoppingListFragment sits among the child fragments.
        val fragment = lists.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ShoppingListFragment>().single()
        assertNotNull(launch.runFor(app, 60_000) {
            // The inner wait gives the list 10 s to show Bananas. If it doesn't, onRefresh pulls
            // again and the block yields null, so the outer 60 s wait retries, at most about six
            // rounds.
            launch.runFor(app, 10_000) { launch.texts(lists.window.decorView).takeIf { "Bananas" in it } } ?: null.also { fragment.onRefresh() }
        })
        val inStore = launch.start(app, Intent(app, InStoreShoppingListActivity::class.java)).also { screens += it }.get()
        val shown = launch.runFor(app, 20_000) { launch.texts(inStore.window.decorView).takeIf { "Bananas" in it } }
        assertNotNull(launch.texts(inStore.window.decorView).toString(), shown)
        // The item must appear under its aisle's header, "Produce - Fruit".
        assertTrue(shown.toString(), "Produce - Fruit" in shown!!)
        // checking the bananas off moves them under the checked items' header
        assertTrue(inStore.findViewById<View>(R.id.in_store_complete_list_header_text)?.isShown != true)
        // With one item on the list, findViewById returns that item's checkbox.
        inStore.findViewById<View>(R.id.item_checkbox).performClick()
        assertNotNull(launch.runFor(app, 10_000) { inStore.findViewById<View>(R.id.in_store_complete_list_header_text)?.takeIf { it.isShown } })
        // with every item checked the list is complete: a dialog offers paying with Taltelin Pay
        val pay = launch.runFor(app, 10_000) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.in_store_list_complete_btn_pay) }
        // Cleared so the next started activity is the one the pay button opens.
        shadowOf(app).clearNextStartedActivities()
        pay!!.performClick()
        assertEquals(TaltelinPayActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun openingAnItemsCouponInTheInStoreListIsReported() {
        server.data.users.getValue("shopper@example.com").lists[0].items.apply { clear() }
            .add(ListItem("item-1", "0001111040101", "Owen's 2% Reduced Fat Milk", 1, false, null, 1, "ItemCatalog", null, null))
        launch.signIn(app)
        val lists = Robolectric.buildActivity(ShoppingListTabsActivity::class.java).setup().also { screens += it }.get()
        launch.runFor(app, 20_000) { launch.texts(lists.window.decorView).takeIf { "My List" in it } }
        val fragment = lists.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ShoppingListFragment>().single()
        assertNotNull(launch.runFor(app, 60_000) {
            // Waits for any shown text containing "Milk", as the milk row's sign that the list has
            // synced.
            launch.runFor(app, 10_000) { launch.texts(lists.window.decorView).takeIf { t -> t.any { "Milk" in it } } } ?: null.also { fragment.onRefresh() }
        })
        val inStore = launch.start(app, Intent(app, InStoreShoppingListActivity::class.java)).also { screens += it }.get()
        // the milk's coupon shows on its row; opened, it is reported to the analytics server as a coupon viewed on the list
        val coupon = launch.runFor(app, 20_000) { inStore.findViewById<View>(R.id.bgCouponTitle)?.takeIf { it.isShown } }
        assertNotNull(launch.texts(inStore.window.decorView).toString(), coupon)
        coupon!!.performClick()
        assertNotNull(launch.runFor(app, 30_000) {
            // Each posted analytics event is parsed as JSON, and the wait ends at the first one
            // whose scenarioName is "view-coupon".
            server.data.serverAnalyticsEventsPosted.map { JSONObject(it) }.firstOrNull { it.optString("scenarioName") == "view-coupon" }
        })
    }

    @Test
    fun theStoreMapDrawsItsRoutesInOpaqueColours() {
        // Alpha 0xFF means fully opaque; a colour such as 0x80FF0000 has alpha 0x80 and fails, and
        // its hex form is reported in the message.
        val route = OrientDrawingMetaData(app).routeDrawingMetaData()
        listOf(route.routeColor, route.routeBoarderColor, route.firstSectionRouteColor, route.firstSectionRouteBoarderColor)
            .forEach { assertEquals(Integer.toHexString(it), 0xFF, Color.alpha(it)) }
    }

    @Test
    fun theQuickOptionsOfTheStoresHomeOpenTheChosenTool() {
        launch.signIn(app)
        val modalities = (app as TaltelinContextProvider).taltelinContext.getComponent(UserModalityManager::class.java)
        runBlocking {
            // Activates the first in-store option for ZIP 45202; the cast throws
            // ClassCastException if the result isn't Modalities.
            modalities.setActiveModality((modalities.getModalityOptionsByZipCode("45202", ModalityType.IN_STORE) as ModalityResult.Modalities).modalities.first())
        }
        // The provider's state outlives this test, so the feature is turned off in the finally
        // even when an assertion fails.
        ServiceSelectorStandInProvider.enableFeatures(STORE_MODE_V3)
        try {
            // with store mode v3, Home in the side drawer (nav id 1) is the store's home
            val menu = launch.start(app, Intent(app, SettingsFragmentActivity::class.java)).also { screens += it }
            val drawer = menu.get().findViewById<RecyclerView>(R.id.fragment_nav_drawer)
            val item = launch.runFor(app, 30_000) {
                (0 until (drawer.adapter?.itemCount ?: 0)).firstOrNull { drawer.adapter!!.getItemId(it) == 1L }
            }!!
            // Scrolling binds the row; findViewHolderForAdapterPosition returns null for an
            // unbound position.
            drawer.scrollToPosition(item)
            val row = launch.runFor(app, 10_000) { drawer.findViewHolderForAdapterPosition(item) }!!
            shadowOf(app).clearNextStartedActivities()
            row.itemView.performClick()
            val next = launch.runFor(app, 10_000) { shadowOf(app).nextStartedActivity }!!
            assertEquals(InStoreHomeV3Activity::class.java.name, next.component?.className)
            // Robolectric only records a started intent, so the store's home is started here from
            // the captured intent.
            val home = launch.start(app, next).also { screens += it }.get() as FragmentActivity
            home.findViewById<View>(R.id.in_store_home_quick_options).performClick()
            val options = launch.runFor(app, 30_000) {
                home.supportFragmentManager.findFragmentByTag(InStoreQuickOptionsFragment.fragmentName)?.view
                    ?.findViewById<RecyclerView>(R.id.quick_options_recycler_view)?.takeIf { it.childCount > 0 }
            }
            assertNotNull(launch.texts(home.window.decorView).toString(), options)
            val coupons = app.getString(R.string.in_store_quick_option_clip_coupons)
            // Only the option rows currently attached to the RecyclerView are searched.
            val shown = (0 until options!!.childCount).map { options.getChildAt(it) }
            val option = shown.firstOrNull { it.findViewById<TextView>(R.id.quick_option_name).text.toString() == coupons }
            assertNotNull(shown.map { it.findViewById<TextView>(R.id.quick_option_name).text }.toString(), option)
            shadowOf(app).clearNextStartedActivities()
            // the sheet opens half-way up the window: the shopper drags it up to the options list
            val sheet = options.rootView.findViewById<View>(R.id.store_quick_options_sheet)
            BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
            // The block never yields a value, so this waits the full 2 s for the sheet to settle.
            launch.runFor(app, 2_000) { null }
            reachable(option!!.findViewById<View>(R.id.quick_option_icon)).performClick()
            val opened = launch.runFor(app, 10_000) { shadowOf(app).nextStartedActivity }
            // The clip coupons option opens the savings center.
            assertEquals(SavingsCenterActivity::class.java.name, opened?.component?.className)
            // and again to its year-to-date savings row, which opens the rewards
            BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
            launch.runFor(app, 2_000) { null }
            // nextStartedActivity already took the savings center's intent off the queue, so the
            // next one read is the rewards'.
            reachable(sheet.findViewById<View>(R.id.quick_options_year_to_date_savings_layout)).performClick()
            assertEquals(LoyaltyRewardsActivity::class.java.name, launch.runFor(app, 10_000) { shadowOf(app).nextStartedActivity }?.component?.className)
        } finally {
            ServiceSelectorStandInProvider.disableFeatures(STORE_MODE_V3)
        }
    }

    /** The list screens go, as the shopper leaves them: later tests don't see them. */
    @After
    fun closeScreens() {
        // The newest screen is destroyed first; the list itself is dropped with this test's
        // instance.
        screens.reversed().forEach { it.pause().stop().destroy() }
    }

    companion object {
        /**
         * Name of the service selector feature that turns on store mode v3.
         */
        private const val STORE_MODE_V3 = "Store Mode V3"
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
