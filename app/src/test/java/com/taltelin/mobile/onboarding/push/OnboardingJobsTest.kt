package com.taltelin.mobile.onboarding.push

import android.view.View
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.HasApplicationComponent
import com.taltelin.mobile.R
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
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Onboarding job: the push notifications dialog, allowed or put off. */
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
}
