package com.taltelin.mobile.ui.navigation

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.BrandSelectionActivity
import com.taltelin.mobile.R
import com.taltelin.mobile.reachable
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.loading.feature
import com.taltelin.mobile.shopping_list.ui.ShoppingListTabsActivity
import com.taltelin.mobile.moreinfo.FaqFragmentActivity
import com.taltelin.mobile.settings.SettingsFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import java.net.URI

/** Side drawer jobs: the drawer of a menu screen lists its items; FAQs (nav id 16) opens the FAQs, Recipes its web page, each web link a well-formed address, Family of stores the other banners' apps; the bottom bar's Lists opens the shopping lists. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NavigationJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()

    @After
    fun tearDown() = server.stop()

    /** Taps the drawer item of nav [id] in a menu screen and returns what it started. */
    private fun tapDrawerItem(id: Long): Intent? {
        launch.selectEnvironment(server, server.start(0))
        val app = RuntimeEnvironment.getApplication()
        val activity = launch.start(app, Intent(app, SettingsFragmentActivity::class.java)).get()
        // the drawer fragment's list takes the id of the layout's <fragment> tag
        val drawer = activity.findViewById<RecyclerView>(R.id.fragment_nav_drawer)
        val item = launch.runFor(app, 5_000) {
            (0 until (drawer.adapter?.itemCount ?: 0)).firstOrNull { drawer.adapter!!.getItemId(it) == id }
        }!!
        drawer.scrollToPosition(item)
        launch.runFor(app, 500) { null }
        shadowOf(app).clearNextStartedActivities()
        drawer.findViewHolderForAdapterPosition(item)!!.itemView.performClick()
        return launch.runFor(app, 5_000) { shadowOf(app).nextStartedActivity }
    }

    @Test
    fun drawerItemOpensItsFeature() {
        assertEquals(FaqFragmentActivity::class.java.name, tapDrawerItem(16)?.component?.className)
    }

    @Test
    fun recipesOpensTheBannersRecipesPage() {
        val page = tapDrawerItem(35)
        assertEquals(Intent.ACTION_VIEW, page?.action)
        assertTrue(page?.dataString, page?.dataString.orEmpty().startsWith("https://www.owensmarket.com/recipes"))
    }

    @Test
    fun everyWebLinkOfTheDrawerOpensAWellFormedAddress() {
        // the bootstrap features that show the links
        listOf("TLC", "googleVoiceLink", "Direct", "FloralLinkEnabled", "MoneyServices", "ReceiptSurvey", "CCPA").forEach { server.feature(it) }
        val loaded = LoadedApp(server, server.start(0))
        val drawer = loaded.open(Intent(loaded.app, SettingsFragmentActivity::class.java)).findViewById<RecyclerView>(R.id.fragment_nav_drawer)
        // Little Clinic, voice assistant, Direct, Floral, Jewelers, Money services, Receipt survey, Do not sell my info
        val opened = listOf(12L, 45, 41, 33, 13, 40, 20, 49).map { id ->
            val item = (0 until drawer.adapter!!.itemCount).first { drawer.adapter!!.getItemId(it) == id }
            drawer.scrollToPosition(item)
            loaded.settle(500)
            shadowOf(loaded.app).clearNextStartedActivities()
            drawer.findViewHolderForAdapterPosition(item)!!.itemView.performClick()
            loaded.launch.runFor(loaded.app, 5_000) { shadowOf(loaded.app).nextStartedActivity }?.dataString.orEmpty()
        }
        opened.forEach { url -> assertTrue(url, runCatching { URI(url) }.getOrNull()?.let { it.scheme == "https" && it.host != null } == true) }
    }

    @Test
    fun familyOfStoresOffersTheOtherBannersApps() {
        val brands = tapDrawerItem(4)
        val app = RuntimeEnvironment.getApplication()
        assertEquals(BrandSelectionActivity::class.java.name, brands?.component?.className)
        val screen = launch.start(app, brands!!).get()
        launch.runFor(app, 1_000) { null }
        fun tile(view: View): View? = view.takeIf { it.hasOnClickListeners() }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tile(g.getChildAt(it)) } }
        // a banner whose app is not installed (its tile in the last row) is offered in the store
        reachable(tile(screen.findViewById<ViewGroup>(R.id.brands_not_installed).let { it.getChildAt(it.childCount - 1) })!!).performClick()
        assertTrue(shadowOf(app).nextStartedActivity?.dataString.orEmpty().startsWith("market://details?id="))
    }

    @Test
    fun bottomBarListsOpensTheShoppingLists() {
        launch.selectEnvironment(server, server.start(0))
        val app = RuntimeEnvironment.getApplication()
        val home = launch.start(app, HomeActivity.buildHomeActivityIntent(app)).get()
        val bar = home.findViewById<RecyclerView>(R.id.bottom_nav_recycler_view)
        val lists = launch.runFor(app, 5_000) {
            (0 until (bar.adapter?.itemCount ?: 0)).mapNotNull { bar.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView>(R.id.bottom_nav_title).text.toString() == app.getString(R.string.list_bottom_nav_title) }
        }!!
        shadowOf(app).clearNextStartedActivities()
        lists.findViewById<View>(R.id.bottom_nav_container).performClick()
        // the item opens after a short delay
        val opened = launch.runFor(app, 5_000) { shadowOf(app).nextStartedActivity }
        assertEquals(ShoppingListTabsActivity::class.java.name, opened?.component?.className)
    }
}
