package com.taltelin.mobile.analyticsmanager

import android.content.Intent
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.welcome.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Background analytics: the scenarios that screens emit go through the analytics service to the server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AnalyticsJobsTest {
    private val server = BackendStandInServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun scenariosOfTheFirstScreensReachTheAnalyticsServer() {
        val loaded = LoadedApp(server, server.start(0))
        loaded.open(Intent(loaded.app, WelcomeActivity::class.java))
        loaded.settle(5_000)
        // Any positive count passes, so the test does not depend on how many events the first
        // screens send.
        assertTrue(server.data.serverAnalyticsEvents > 0)
    }
}
