package com.taltelin.mobile.settings

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDelegate
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Settings job: a signed-out user picks dark mode, which is applied and kept for the next visit. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()

    @After
    fun tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        server.stop()
    }

    @Test
    fun darkModeIsAppliedAndKept() {
        launch.selectEnvironment(server, server.start(0))
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SettingsFragmentActivity::class.java)
        val settings = launch.start(app, intent).get()
        launch.runFor(app, 1_000) { null }
        assertEquals(View.GONE, settings.findViewById<View>(R.id.vibrate_field).visibility)
        settings.findViewById<RadioButton>(R.id.dark_mode_dark).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val again = launch.start(app, intent).get()
        launch.runFor(app, 1_000) { null }
        assertTrue(again.findViewById<RadioButton>(R.id.dark_mode_dark).isChecked)
    }
}
