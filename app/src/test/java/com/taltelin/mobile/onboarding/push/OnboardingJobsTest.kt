package com.taltelin.mobile.onboarding.push

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.HasApplicationComponent
import com.taltelin.mobile.R
import com.taltelin.mobile.homePageModalActivity.HomePageModalActivity
import com.taltelin.mobile.location.LocationAnalyticIntentService
import com.taltelin.mobile.onboarding.location.LocationServicesDialogFragment
import com.taltelin.mobile.user.ui.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Onboarding jobs: the push notifications dialog, allowed or put off; the location services prompt, allowed. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OnboardingJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()

    @Before
    fun startServer() = launch.selectEnvironment(server, server.start(0))

    @After
    fun stopServer() = server.stop()

    private fun tap(button: Int): PushNotificationsOnboardingActivity {
        val app = RuntimeEnvironment.getApplication()
        val onboarding = Robolectric.buildActivity(PushNotificationsOnboardingActivity::class.java, PushNotificationsOnboardingActivity.create(app)).setup().get()
        onboarding.findViewById<View>(button).performClick()
        launch.runFor(app, 10_000) { onboarding.takeIf { it.isFinishing } }
        return onboarding
    }

    @Test
    fun allowingRegistersTheUserForPush() {
        signIn()
        assertTrue(tap(R.id.onboarding_primary_button).isFinishing)
        val context = (RuntimeEnvironment.getApplication() as HasApplicationComponent).appComponent.taltelinContext()
        assertTrue(PushNotificationsOnboardingHelper.isRegisteredForPush(context))
    }

    @Test
    fun notNowPutsTheDialogOff() {
        assertTrue(tap(R.id.onboarding_secondary_button).isFinishing)
        val context = (RuntimeEnvironment.getApplication() as HasApplicationComponent).appComponent.taltelinContext()
        assertFalse(PushNotificationsOnboardingHelper.isRegisteredForPush(context))
        assertEquals(1, context.preferencesManager.getInteger(PushNotificationsOnboardingHelper.PUSH_ONBOARD_COUNT, 0))
    }
    @Test
    fun turningLocationOnAsksForThePermissionThenSendsTheLocationAnalytic() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, HomePageModalActivity::class.java).putExtra("fragment name", LocationServicesDialogFragment::class.java.name)
        val modal = Robolectric.buildActivity(HomePageModalActivity::class.java, intent).setup().get()
        launch.runFor(app, 10_000) { modal.findViewById<View>(R.id.location_services_dialog_btn_on) }!!.performClick()
        val asked = shadowOf(modal).lastRequestedPermission
        assertTrue(asked.requestedPermissions.toList().toString(), Manifest.permission.ACCESS_FINE_LOCATION in asked.requestedPermissions)
        // the user allows it in the system's prompt
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        shadowOf(app).clearStartedServices()
        modal.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals(LocationAnalyticIntentService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        assertTrue(launch.runFor(app, 10_000) { modal.takeIf { it.isFinishing } } != null)
        val context = (app as HasApplicationComponent).appComponent.taltelinContext()
        assertTrue(context.preferencesManager.getBoolean(LocationServicesDialogFragment.PREF_SHOWN_LOCATION_PROMPT, false))
    }
}
