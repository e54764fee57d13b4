package com.taltelin.mobile.home

import android.view.View
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.alerts.view.ImportantAlertDetailsActivity
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Signed-out home after the first load: the bootstrap alert, its details, and the sign-in tile. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeJobsTest {
    private val launch = AppStart.Launch()

    @Test
    fun signedOutHomeShowsTheAlertAndSignIn() {
        launch.reach()
        val app = RuntimeEnvironment.getApplication()
        val home = launch.start(app, HomeActivity.buildHomeActivityIntent(app)).get()
        val texts = launch.runFor(app, 5_000) { launch.texts(home.window.decorView).takeIf { t -> t.any { it.contains("Our stores close") } } }
        assertTrue(launch.texts(home.window.decorView).toString(), texts != null)
        shadowOf(app).clearNextStartedActivities()
        home.findViewById<View>(R.id.kds_message_important_alert)
            .findViewById<View>(com.taltelin.design.R.id.validation_text_link_form_field1).performClick()
        launch.runFor(app, 500) { null }
        assertEquals(ImportantAlertDetailsActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        home.findViewById<View>(R.id.sign_in_button).performClick()
        assertEquals(LoginToApplicationActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
