/*
 * Exercises the search screens against a local backend server that is started once and shared by
 * the whole class. search prepares a test: it selects the environment, signs in, waits for an
 * active modality, opens the given intent and submits the query. open records each controller so
 * the @After hook can close it. Results are read as the window's texts and polled with runFor,
 * through helpers that give null until the expected names appear. Results of filter, sort and
 * department screens are handed back by hand with receiveResult, in the order a user would go back
 * through them.
 */
package com.taltelin.mobile.home.search

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.reachable
import com.taltelin.mobile.search.category.ui.CategoriesActivity
import com.taltelin.mobile.signIn
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandInServer

/** Search jobs: a keyword typed in the search screen, or in the cart's, finds the catalog's products; a recent search runs again; results sort alphabetically; a department lists its products; the up button leaves the screen; a sponsored result opens its products. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SearchJobsTest {
    /**
     * One per test instance; it selects the server's environment, signs in, starts activities and
     * waits.
     */
    private val launch = AppStart.Launch()
    /**
     * Controllers of the screens opened by a test; closeScreens takes each of them through pause,
     * stop and destroy.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /** The search screen listens for modality changes: it is closed, as the user leaves it, before the next test signs in. */
    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    /**
     * intent defaults to the plain search screen; the cart test passes a builder that needs the
     * modality which this method has already waited for.
     */
    private fun search(query: String, intent: (Application) -> Intent = { SearchComponentActivity.buildIntent(it) }): SearchComponentActivity {
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        // a search needs the shopper's store (modality), which sign-in gives
        launch.signIn(app)
        modality(app)
        val activity = open(intent(app))
        // true submits the query, as the search key would.
        activity.findViewById<SearchView>(R.id.taltelin_search_bar).setQuery(query, true)
        return activity
    }

    /**
     * Waits up to ten seconds for the active modality and returns it; checkNotNull fails the test
     * with the message if none has come.
     */
    private fun modality(app: Application) = (app as TaltelinContextProvider).taltelinContext.getComponent(UserModalityManager::class.java)
        .let { modalities -> checkNotNull(launch.runFor(app, 10_000) { modalities.getActiveModality() }) { "no store after sign-in" } }

    private fun open(intent: Intent): SearchComponentActivity {
        // Each screen opened here is recorded for closing, then gets up to two seconds to lay out
        // and start loading.
        val activity = launch.start(RuntimeEnvironment.getApplication(), intent).also { opened += it }.get() as SearchComponentActivity
        launch.runFor(RuntimeEnvironment.getApplication(), 2_000) { null }
        return activity
    }

    /**
     * Yields the texts containing "Milk" once there are at least two, and null if that does not
     * happen within twenty seconds.
     */
    private fun milks(activity: Activity) = launch.runFor(RuntimeEnvironment.getApplication(), 20_000) {
        launch.texts(activity.window.decorView).filter { it.contains("Milk") }.takeIf { it.size >= 2 }
    }

    /**
     * Yields all shown texts once every name is part of some text, for example "Spaghetti" inside
     * "Spaghetti 16 oz"; null after twenty seconds.
     */
    private fun awaitProducts(activity: Activity, vararg names: String) = launch.runFor(RuntimeEnvironment.getApplication(), 20_000) {
        launch.texts(activity.window.decorView).takeIf { t -> names.all { name -> t.any { name in it } } }
    }

    @Test
    fun keywordSearchShowsTheMatchingProducts() {
        val activity = search("milk")
        assertNotNull(launch.texts(activity.window.decorView).toString(), milks(activity))
    }

    @Test
    fun theUpButtonLeavesTheSearchScreen() {
        launch.selectEnvironment(server, url)
        launch.signIn(RuntimeEnvironment.getApplication())
        val activity = open(SearchComponentActivity.buildIntent(RuntimeEnvironment.getApplication()))
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's first ImageButton child is the up button.
        reachable((0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aDepartmentOpensItsProducts() {
        // the departments list the store's search categories, which the app fetches for the shopper's store after sign-in
        var fetched = false
        // The hook sees every request line; only the fetch of search categories sets the flag.
        server.log = { if ("/search-categories" in it) fetched = true }
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        launch.signIn(app)
        modality(app)
        // Waits for that request, stops logging, then lets the answer be stored before departments
        // open.
        launch.runFor(app, 20_000) { fetched.takeIf { it } }
        server.log = null
        launch.runFor(app, 3_000) { null }
        val departments = launch.start(app, CategoriesActivity.buildIntent(app, false, false, true, isFromCartSearch = false)).also { opened += it }.get()
        val pantry = launch.runFor(app, 20_000) { findText(departments.window.decorView, "Pantry") }
        assertNotNull(launch.texts(departments.window.decorView).toString(), pantry)
        // the pantry department opens a search of its products
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Climbs from the text to its nearest clickable ancestor, which may be the text view
        // itself; first throws if none is clickable.
        generateSequence(pantry) { it.parent as? View }.first { it.isClickable }.performClick()
        val products = open(shadowOf(app).nextStartedActivity)
        assertNotNull(launch.texts(products.window.decorView).toString(), awaitProducts(products, "Spaghetti"))
    }

    @Test
    fun aTooShortKeywordIsRefused() {
        search("m")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.multiple_lists_cfic_data_entered_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRecentSearchIsOfferedAndRunsAgain() {
        val first = search("milk")
        assertNotNull(launch.texts(first.window.decorView).toString(), milks(first))
        closeScreens()
        // The closed screens are dropped from the list, so @After does not close them a second
        // time.
        opened.clear()
        // the search screen opened again lists the search, as typed last, under the recent searches
        val again = open(SearchComponentActivity.buildIntent(RuntimeEnvironment.getApplication()))
        // findText matches the trimmed text exactly, so this needs the search shown as typed, in
        // lower case.
        val recent = launch.runFor(RuntimeEnvironment.getApplication(), 10_000) { findText(again.window.decorView, "milk") }
        assertNotNull(launch.texts(again.window.decorView).toString(), recent)
        assertTrue(launch.texts(again.window.decorView).toString(), "Home search previous searches title" in launch.texts(again.window.decorView))
        generateSequence(recent) { it.parent as? View }.first { it.isClickable }.performClick()
        assertNotNull(launch.texts(again.window.decorView).toString(), milks(again))
    }

    @Test
    fun searchFromTheCartFindsProductsForItsFulfillment() {
        val activity = search("bread") { app ->
            CartSearchActivity.buildIntent(app, modality(app), FulfillmentType.ELVETRO)
        }
        assertNotNull(launch.texts(activity.window.decorView).toString(), awaitProducts(activity, "Honey Wheat Bread"))
    }

    @Test
    fun resultsSortedAlphabeticallyComeInThatOrder() {
        val activity = search("honey")
        val app = RuntimeEnvironment.getApplication()
        // by relevance the bread, first in the catalog, comes first
        assertNotNull(launch.texts(activity.window.decorView).toString(), launch.runFor(app, 20_000) { firstHoney(activity)?.takeIf { "Bread" in it } })
        val filter = launch.runFor(app, 10_000) { activity.findViewById<TextView>(R.id.filterItems)?.takeIf { it.isShown } }
        assertNotNull(launch.texts(activity.window.decorView).toString(), filter)
        reachable(filter!!).performClick()
        // The filters screen is started for a result, and its intent is kept so that result can be
        // delivered by hand later.
        val toFilter = shadowOf(activity).nextStartedActivityForResult
        val filters = launch.start(app, toFilter.intent).also { opened += it }.get()
        launch.runFor(app, 2_000) { null }
        // the shopper picks the alphabetical sort, goes back with it to the filters and applies them
        reachable(filters.findViewById<View>(R.id.sort_by_container)).performClick()
        val toSort = shadowOf(filters).nextStartedActivityForResult
        val sort = launch.start(app, toSort.intent).get()
        reachable(sort.findViewById<RadioButton>(R.id.alphabetical)).performClick()
        // Going back from the sort screen sets its result, which is read from its shadow just
        // after.
        sort.onBackPressed()
        shadowOf(filters).receiveResult(toSort.intent, shadowOf(sort).resultCode, shadowOf(sort).resultIntent)
        launch.runFor(app, 1_000) { null }
        reachable(filters.findViewById<View>(R.id.filter_apply_button)).performClick()
        // Results go back innermost first: the sort to the filters, then the applied filters to
        // the search screen, after which the cereal must come first.
        shadowOf(activity).receiveResult(toFilter.intent, shadowOf(filters).resultCode, shadowOf(filters).resultIntent)
        assertNotNull(launch.texts(activity.window.decorView).toString(), launch.runFor(app, 20_000) { firstHoney(activity)?.takeIf { "Cereal" in it } })
    }

    @Test
    fun resultsFilteredByADepartmentShowOnlyItsProducts() {
        val activity = search("honey")
        val app = RuntimeEnvironment.getApplication()
        // The filter control counts only once results are listed, because filters for an empty
        // list would have nothing to offer.
        val filter = launch.runFor(app, 20_000) { activity.findViewById<TextView>(R.id.filterItems)?.takeIf { it.isShown && firstHoney(activity) != null } }
        assertNotNull(launch.texts(activity.window.decorView).toString(), filter)
        reachable(filter!!).performClick()
        val toFilter = shadowOf(activity).nextStartedActivityForResult
        val filters = launch.start(app, toFilter.intent).also { opened += it }.get()
        launch.runFor(app, 2_000) { null }
        // the shopper opens the departments of the results, picks the pantry's and applies it, then the filters
        reachable(filters.findViewById<View>(R.id.department_filter_container)).performClick()
        val toDepartments = shadowOf(filters).nextStartedActivityForResult
        val departments = launch.start(app, toDepartments.intent).get()
        // The department is listed with its count of matching results, one for the pantry.
        val pantry = launch.runFor(app, 10_000) { findText(departments.window.decorView, "Pantry (1)") }
        assertNotNull(launch.texts(departments.window.decorView).toString(), pantry)
        // Climbs from the label to the first ancestor that holds a category_container and taps
        // that row; firstNotNullOf throws if no ancestor has one.
        reachable(generateSequence(pantry) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.category_container) }).performClick()
        launch.runFor(app, 2_000) { null }
        reachable(departments.findViewById<View>(R.id.apply_button)).performClick()
        // runFor yields only once isFinishing is true, so null here means apply did not close the
        // screen.
        assertNotNull("Apply leaves the departments", launch.runFor(app, 10_000) { departments.isFinishing.takeIf { it } })
        shadowOf(filters).receiveResult(toDepartments.intent, shadowOf(departments).resultCode, shadowOf(departments).resultIntent)
        launch.runFor(app, 1_000) { null }
        reachable(filters.findViewById<View>(R.id.filter_apply_button)).performClick()
        shadowOf(activity).receiveResult(toFilter.intent, shadowOf(filters).resultCode, shadowOf(filters).resultIntent)
        // the bread, of the bakery, is gone: only the pantry's cereal is left
        assertNotNull(launch.texts(activity.window.decorView).toString(), launch.runFor(app, 20_000) {
            // Every remaining text that starts with "Honey" must name cereal, and at least one
            // such text must be left.
            launch.texts(activity.window.decorView).filter { it.startsWith("Honey") }.takeIf { it.isNotEmpty() && it.all { name -> "Cereal" in name } }
        })
    }

    @Test
    fun theBrandsOfTheResultsStayListedAfterARotation() {
        val activity = search("honey")
        val app = RuntimeEnvironment.getApplication()
        val filter = launch.runFor(app, 20_000) { activity.findViewById<TextView>(R.id.filterItems)?.takeIf { it.isShown && firstHoney(activity) != null } }
        assertNotNull(launch.texts(activity.window.decorView).toString(), filter)
        reachable(filter!!).performClick()
        val filters = launch.start(app, shadowOf(activity).nextStartedActivityForResult.intent).also { opened += it }.get()
        launch.runFor(app, 2_000) { null }
        reachable(filters.findViewById<View>(R.id.brand_filter_container)).performClick()
        val brands = launch.start(app, shadowOf(filters).nextStartedActivityForResult.intent).also { opened += it }
        assertNotNull(launch.texts(brands.get().window.decorView).toString(), awaitProducts(brands.get(), "Morning Grain"))
        // recreate takes the brands screen through a configuration change, as a rotation does, and
        // returns the new activity.
        val rotated = brands.recreate().get()
        assertNotNull(launch.texts(rotated.window.decorView).toString(), awaitProducts(rotated, "Morning Grain"))
    }

    /** A tall screen, which lays out the banner and the products after it. */
    @Test
    @Config(qualifiers = "h2000dp")
    fun aSponsoredResultShowsAndOpensItsProducts() {
        val activity = search("milk")
        val app = RuntimeEnvironment.getApplication()
        // the search's espot shows once its image has loaded from the server
        val banner = launch.runFor(app, 20_000) { findDescribed(activity.window.decorView, "Bella Pasta night") }
        assertNotNull(launch.texts(activity.window.decorView).toString(), banner)
        // tapped, it runs its own search (its link's query) under its name
        banner!!.performClick()
        assertNotNull(launch.texts(activity.window.decorView).toString(), awaitProducts(activity, "Bella Pasta night", "Spaghetti", "Marinara Sauce"))
        // and the analytics server hears of the search, under its link's query
        val searched = launch.runFor(app, 20_000) {
            // Each posted analytics event is a JSON string; the one wanted is the internal search
            // whose term is "pasta".
            server.data.serverAnalyticsEventsPosted.map { JSONObject(it) }
                .firstOrNull { it.optString("scenarioName") == "internal-search" && it.getJSONObject("search").getString("searchTerm") == "pasta" }
        }
        assertEquals("mktg attribute", searched?.getJSONObject("search")?.getString("searchType"))
    }

    /**
     * Depth first over visible views only: a hidden view and everything under it are skipped, and
     * the first view whose content description equals the text is returned.
     */
    private fun findDescribed(view: View, description: String): View? = when {
        !view.isShown -> null
        view.contentDescription?.toString() == description -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findDescribed(view.getChildAt(it), description) }
        else -> null
    }

    /**
     * Null until a text starting with "Honey" shows, so it doubles as a check that results have
     * loaded.
     */
    private fun firstHoney(activity: Activity) = launch.texts(activity.window.decorView).firstOrNull { it.startsWith("Honey") }

    /**
     * Same walk as findDescribed, matching a TextView's trimmed text exactly, so "Pantry" does not
     * match "Pantry (1)".
     */
    private fun findText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString().trim() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    companion object {
        /**
         * All tests share this server and its data, so a log hook set by a test stays until it is
         * reset, which is why the departments test clears it.
         */
        private lateinit var server: BackendStandInServer
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendStandInServer()
            url = server.start(0)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
