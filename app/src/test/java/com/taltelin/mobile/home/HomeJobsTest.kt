package com.taltelin.mobile.home

import android.view.View
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.alerts.view.ImportantAlertDetailsActivity
import com.taltelin.mobile.signIn
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Home jobs: signed out, the home offers sign-in; signed in, it shows departments and sale items, and the bootstrap's alert, whose link opens its details. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeJobsTest {
    private val server = BackendStandInServer()
    private val url = server.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun signedOutHomeOffersSignIn() {
        val launch = AppStart.Launch()
        launch.selectEnvironment(server, url)
        val app = RuntimeEnvironment.getApplication()
        val home = launch.start(app, HomeActivity.buildHomeActivityIntent(app)).get()
        val signIn = launch.runFor(app, 5_000) { home.findViewById<View>(R.id.sign_in_button) }!!
        shadowOf(app).clearNextStartedActivities()
        signIn.performClick()
        assertEquals(LoginToApplicationActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun signedInHomeShowsTheAlertAndItsDetails() {
        // the alert is a bootstrap feature, which the app's loading fetches
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        val home = loaded.open(HomeActivity.buildHomeActivityIntent(app))
        val shown = loaded.launch.runFor(app, 10_000) { loaded.shown(home).takeIf { t -> t.any { "Our stores close" in it } } }
        assertNotNull(loaded.shown(home).toString(), shown)
        shadowOf(app).clearNextStartedActivities()
        loaded.tap(home.findViewById<View>(R.id.kds_message_important_alert)
            .findViewById(com.taltelin.design.R.id.validation_text_link_form_field1))
        assertEquals(ImportantAlertDetailsActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun signedInHomeFeedShowsDepartmentsAndSaleItems() {
        val loaded = LoadedApp(server, url)
        loaded.launch.signIn(loaded.app)
        val home = loaded.open(HomeActivity.buildHomeActivityIntent(loaded.app))
        val feed = loaded.launch.runFor(loaded.app, 15_000) { loaded.shown(home).takeIf { "Fuji Apples" in it && "Produce" in it } }
        assertNotNull(loaded.shown(home).toString(), feed)
        assertEquals("$1.49", feed!![feed.indexOf("Fuji Apples") - 1])
    }
}
