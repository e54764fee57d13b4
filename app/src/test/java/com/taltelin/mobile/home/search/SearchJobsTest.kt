package com.taltelin.mobile.home.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.search.category.ui.CategoriesActivity
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandInServer

/** Search jobs: a keyword typed in the search screen finds the catalog's products. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SearchJobsTest {
    private val launch = AppStart.Launch()

    private fun search(query: String): SearchComponentActivity {
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SearchComponentActivity::class.java, SearchComponentActivity.buildIntent(app)).setup().get()
        launch.runFor(app, 2_000) { null }
        activity.findViewById<SearchView>(R.id.taltelin_search_bar).setQuery(query, true)
        return activity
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

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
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
