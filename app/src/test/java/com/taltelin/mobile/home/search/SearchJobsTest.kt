package com.taltelin.mobile.home.search

import androidx.appcompat.widget.SearchView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.search.category.ui.CategoriesActivity
import com.taltelin.mobile.signIn
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandInServer

/** Search jobs: a keyword typed in the search screen finds the catalog's products. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SearchJobsTest {
    private val launch = AppStart.Launch()
    private val opened = ArrayList<ActivityController<*>>()

    /** The search screen listens for modality changes: it is closed, as the user leaves it, before the next test signs in. */
    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    private fun search(query: String): SearchComponentActivity {
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        // a search needs the shopper's store (modality), which sign-in gives
        launch.signIn(app)
        val activity = Robolectric.buildActivity(SearchComponentActivity::class.java, SearchComponentActivity.buildIntent(app)).setup()
            .also { opened += it }.get()
        launch.runFor(app, 2_000) { null }
        activity.findViewById<SearchView>(R.id.taltelin_search_bar).setQuery(query, true)
        return activity
    }

    @Test
    fun keywordSearchShowsTheMatchingProducts() {
        val activity = search("milk")
        val shown = launch.runFor(RuntimeEnvironment.getApplication(), 20_000) {
            launch.texts(activity.window.decorView).filter { it.contains("Milk") }.takeIf { it.size >= 2 }
        }
        assertNotNull(launch.texts(activity.window.decorView).toString(), shown)
    }

    @Test
    fun departmentsListTheCatalogsDepartments() {
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        val departments = Robolectric.buildActivity(CategoriesActivity::class.java,
            CategoriesActivity.buildIntent(app, false, false, true, isFromCartSearch = false)).setup().get()
        val shown = launch.runFor(app, 20_000) { launch.texts(departments.window.decorView).takeIf { it.size > 3 } }
        assertNotNull(launch.texts(departments.window.decorView).toString(), shown)
        println("DEPARTMENTS: $shown")
    }

    @Test
    fun aTooShortKeywordIsRefused() {
        search("m")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.multiple_lists_cfic_data_entered_error), ShadowToast.getTextOfLatestToast())
    }

    companion object {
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
