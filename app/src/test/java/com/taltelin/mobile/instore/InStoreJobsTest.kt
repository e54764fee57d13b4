package com.taltelin.mobile.instore

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.instore.ui.controller.InStoreHomeSearchActivity
import com.taltelin.mobile.instore.ui.controller.InStoreOnBoardingActivity
import com.taltelin.mobile.signIn
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** In-store jobs: the store-mode walkthrough, and searching the store's products. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class InStoreJobsTest {
    private val launch = AppStart.Launch()
    private lateinit var app: Application

    @Before
    fun selectServer() {
        com.taltelin.mobile.newProcess()
        launch.selectEnvironment(server, url)
        app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun theWalkthroughIsShownOnceAndClosesAtItsLastStep() {
        val onBoarding = launch.start(app, Intent(app, InStoreOnBoardingActivity::class.java)).get() as FragmentActivity
        val steps = launch.runFor(app, 5_000) { onBoarding.supportFragmentManager.findFragmentByTag("InStoreOnBoarding")?.view }!!
        assertTrue((app as TaltelinContextProvider).taltelinContext.preferencesManager.getBoolean("InStoreOnBoarding"))
        steps.findViewById<View>(R.id.welcome_next_btn).performClick()
        launch.runFor(app, 1_000) { null }
        steps.findViewById<View>(R.id.exit_btn).performClick()
        launch.runFor(app, 2_000) { onBoarding.isFinishing.takeIf { it } }
        assertTrue(onBoarding.isFinishing)
    }

    @Test
    fun searchingInTheStoreShowsTheMatchingProducts() {
        launch.signIn(app)
        val search = launch.start(app, Intent(app, InStoreHomeSearchActivity::class.java)).get()
        launch.runFor(app, 2_000) { null }
        search.findViewById<SearchView>(R.id.taltelin_search_bar).setQuery("milk", true)
        val milk = server.data.product("0001111040101")!!.description
        assertNotNull(launch.runFor(app, 20_000) { launch.texts(search.window.decorView).firstOrNull { milk in it } })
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
