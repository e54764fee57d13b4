/*
 * Two tests drive the settings screen: one through an AppStart.Launch that points the app at the
 * server and starts the activity itself, the other through LoadedApp, which hands back an opened
 * screen. The server is started inside each test and stopped after it. The night mode that the
 * first test changes is process-wide, so the teardown puts it back to following the system.
 */
package com.taltelin.mobile.settings

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDelegate
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.loading.feature
import com.taltelin.mobile.settings.supportlog.SupportLogFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Settings jobs: a signed-out user picks dark mode, which is applied and kept for the next visit; with the support logs feature, the support log page opens. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()

    @After
    fun tearDown() {
        // Without this reset, a later test in the same process would start in dark mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        server.stop()
    }

    @Test
    fun darkModeIsAppliedAndKept() {
        launch.selectEnvironment(server, server.start(0))
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SettingsFragmentActivity::class.java)
        val settings = launch.start(app, intent).get()
        // The condition never gives a value, so this only lets the app run its pending work for
        // the full second before the views are read.
        launch.runFor(app, 1_000) { null }
        assertEquals(View.GONE, settings.findViewById<View>(R.id.vibrate_field).visibility)
        settings.findViewById<RadioButton>(R.id.dark_mode_dark).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A second start of the same intent builds a new activity, so its checked radio button
        // comes from the kept choice, not from the click above.
        val again = launch.start(app, intent).get()
        launch.runFor(app, 1_000) { null }
        assertTrue(again.findViewById<RadioButton>(R.id.dark_mode_dark).isChecked)
    }

    @Test
    fun supportLogsFeatureOpensTheSupportLogPage() {
        // The feature is set on the server before LoadedApp starts the app.
        server.feature("SupportLogs")
        val loaded = LoadedApp(server, server.start(0))
        val app = loaded.app
        val settings = loaded.open(Intent(app, SettingsFragmentActivity::class.java))
        val row = settings.findViewById<View>(R.id.llSupportLog)
        assertEquals(View.VISIBLE, row.visibility)
        // Earlier starts are dropped so that nextStartedActivity gives the one that the row's
        // click makes.
        shadowOf(app).clearNextStartedActivities()
        row.performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(SupportLogFragmentActivity::class.java.name, page?.component?.className)
        // no call has failed yet: the page says so, and there is nothing to send
        val log = loaded.open(page!!)
        assertEquals(View.VISIBLE, log.findViewById<View>(R.id.support_log_empty).visibility)
        assertFalse(log.findViewById<View>(R.id.support_log_send).isEnabled)
    }
}
