package com.taltelin.mobile.onboarding.push

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.view.View
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.HasApplicationComponent
import com.taltelin.mobile.R
import com.taltelin.mobile.components.LockingViewPager
import com.taltelin.mobile.homePageModalActivity.HomePageModalActivity
import com.taltelin.mobile.instore.ShadowFusedLocationProviderClient
import com.taltelin.mobile.location.LocationAnalyticIntentService
import com.taltelin.mobile.onboarding.app_update_available.AppUpdateAvailableDialogFragment
import com.taltelin.mobile.onboarding.app_update_available.AppUpdateDisplayUtil
import com.taltelin.mobile.onboarding.location.LocationServicesDialogFragment
import com.taltelin.mobile.onboarding.nuro.NuroDeliveryModalDialogFragment
import com.taltelin.mobile.onboarding.listMode.ListModeOnBoardingFragment
import com.taltelin.mobile.onboarding.listMode.ListModeOnboardingOneFragment
import com.taltelin.mobile.onboarding.listMode.ListModeOnboardingThreeFragment
import com.taltelin.mobile.onboarding.listMode.ListModeOnboardingTwoFragment
import com.taltelin.mobile.onboarding.savingsCenter.SavingsCenterOnBoardingFragment
import com.taltelin.mobile.user.ui.signIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Onboarding jobs: the push notifications dialog, allowed or put off; the location services prompt, allowed, and the device's location sent with its analytic; the home modals of an app update, of autonomous delivery and of the savings center. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [ShadowFusedLocationProviderClient::class])
class OnboardingJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()

    @Before
    fun startServer() = launch.selectEnvironment(server, server.start(0))

    @After
    fun stopServer() {
        server.stop()
        // The shadow's location and requests outlive the test, so they are cleared or the next
        // test would see this one's requests.
        ShadowFusedLocationProviderClient.reset()
    }

    private fun tap(button: Int): PushNotificationsOnboardingActivity {
        val app = RuntimeEnvironment.getApplication()
        // The activity is built from the intent that create makes.
        val onboarding = Robolectric.buildActivity(PushNotificationsOnboardingActivity::class.java, PushNotificationsOnboardingActivity.create(app)).setup().get()
        onboarding.findViewById<View>(button).performClick()
        // Waits up to 10 s for the screen to finish after the tap; callers assert isFinishing on
        // the result.
        launch.runFor(app, 10_000) { onboarding.takeIf { it.isFinishing } }
        return onboarding
    }

    @Test
    fun allowingRegistersTheUserForPush() {
        // Registration is for the signed-in shopper, so signing in comes first.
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
        // One "not now" raises the put-off count from 0 to 1.
        assertEquals(1, context.preferencesManager.getInteger(PushNotificationsOnboardingHelper.PUSH_ONBOARD_COUNT, 0))
    }
    @Test
    fun turningLocationOnAsksForThePermissionThenSendsTheLocationAnalytic() {
        val app = RuntimeEnvironment.getApplication()
        // The location the shadow hands out, checked later in the sent analytic.
        ShadowFusedLocationProviderClient.location = Location("fused").apply { latitude = 39.1031; longitude = -84.512 }
        val intent = Intent(app, HomePageModalActivity::class.java).putExtra("fragment name", LocationServicesDialogFragment::class.java.name)
        val modal = Robolectric.buildActivity(HomePageModalActivity::class.java, intent).setup().get()
        launch.runFor(app, 10_000) { modal.findViewById<View>(R.id.location_services_dialog_btn_on) }!!.performClick()
        // The last permission request the modal made; the test answers it below.
        val asked = shadowOf(modal).lastRequestedPermission
        assertTrue(asked.requestedPermissions.toList().toString(), Manifest.permission.ACCESS_FINE_LOCATION in asked.requestedPermissions)
        // the user allows it in the system's prompt
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Robolectric shows no system prompt, so the grant is given to the app and the result is
        // handed to the activity by hand, with one PERMISSION_GRANTED per permission asked.
        modal.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // the location analytic service fetches where the device is and sends it to the analytics server
        val sent = launch.runFor(app, 60_000) { locationAnalytics().firstOrNull() }!!
        // Fields read from the first location event the server got: the component, the opt-in,
        // then the fix given above.
        assertEquals(listOf("location services modal", "initial", "39.1031", "-84.512"),
            listOf("componentName", "locationOptIn", "latitude", "longitude").map { sent.getString(it) })
        // its request for updates ends by itself, even where no fix ever comes
        val request = ShadowFusedLocationProviderClient.requests.first { it.interval == 5L }
        // A finite expiration means the request ends even without a fix.
        assertTrue(request.expirationTime < Long.MAX_VALUE)
        assertTrue(launch.runFor(app, 10_000) { modal.takeIf { it.isFinishing } } != null)
        val context = (app as HasApplicationComponent).appComponent.taltelinContext()
        // The prompt is marked as shown.
        assertTrue(context.preferencesManager.getBoolean(LocationServicesDialogFragment.PREF_SHOWN_LOCATION_PROMPT, false))
    }

    /** The location analytics that reached the analytics server. */
    private fun locationAnalytics() = server.data.serverAnalyticsEventsPosted.map { JSONObject(it) }.filter { it.optString("scenarioName") == "log-location" }

    /** Without the location permission the location analytic asks for no location and sends nothing, wherever the device is. */
    @Test
    fun withoutTheLocationPermissionNoLocationAnalyticIsSent() {
        val app = RuntimeEnvironment.getApplication()
        ShadowFusedLocationProviderClient.location = Location("fused").apply { latitude = 39.1031; longitude = -84.512 }
        // Both fine and coarse location are denied.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Cleared so that nextStartedService is the one fromLaunch starts.
        shadowOf(app).clearStartedServices()
        LocationAnalyticIntentService.fromLaunch(app)
        val intent = shadowOf(app).nextStartedService
        // Robolectric records the started service without running it, so it is built from that
        // intent and given one start command with start id 1.
        val service = Robolectric.buildService(LocationAnalyticIntentService::class.java, intent).create().startCommand(0, 1)
        // Waits up to 30 s until the service stops itself with start id 1, the sign that it has
        // finished.
        assertEquals(1, launch.runFor(app, 30_000) { shadowOf(service.get()).stopSelfId.takeIf { it == 1 } })
        // An extra settle gives anything late time to arrive before the empty checks.
        launch.runFor(app, AppStart.SETTLE_MS) { null }
        assertTrue(ShadowFusedLocationProviderClient.requests.isEmpty())
        assertTrue(locationAnalytics().isEmpty())
        // Destroyed so the service does not outlive the test.
        service.destroy()
    }

    /** Opens the home page's modal screen with [fragment], as home starts it, and taps [button] on it. */
    private fun modal(fragment: Class<*>, button: Int): HomePageModalActivity {
        val app = RuntimeEnvironment.getApplication()
        val modal = Robolectric.buildActivity(HomePageModalActivity::class.java,
            Intent(app, HomePageModalActivity::class.java).putExtra("fragment name", fragment.name)).setup().get()
        // Waits for the button to be shown, not just present, before tapping it.
        launch.runFor(app, 10_000) { modal.findViewById<View>(button)?.takeIf { it.isShown } }!!.performClick()
        launch.runFor(app, 10_000) { modal.takeIf { it.isFinishing } }
        return modal
    }

    /** Update opens the app's store page; later only closes the nudge. Either way the nudge's date is kept. */
    @Test
    fun theUpdateNudgeOpensTheStoreOrWaits() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = (app as HasApplicationComponent).appComponent.taltelinContext().preferencesManager
        assertTrue(modal(AppUpdateAvailableDialogFragment::class.java, R.id.onboarding_primary_button).isFinishing)
        // Update starts a view intent, here for the store page.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity?.action)
        // The nudge date is stored once the nudge is acted on.
        assertTrue(prefs.getLong(AppUpdateDisplayUtil.PREF_LAST_NUDGE_UPDATE_SHOWN_DATE_VALUE, 0L) > 0L)
        assertTrue(modal(AppUpdateAvailableDialogFragment::class.java, R.id.onboarding_secondary_button).isFinishing)
        // The first start was taken above, so any activity here would come from the later tap.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun dismissingTheAutonomousDeliveryModalIsRemembered() {
        val prefs = (RuntimeEnvironment.getApplication() as HasApplicationComponent).appComponent.taltelinContext().preferencesManager
        assertFalse(prefs.getBoolean("HAS_USER_DISMISSED_NURO", false))
        modal(NuroDeliveryModalDialogFragment::class.java, R.id.dismiss_dialog_nuro)
        // Dismissing stores the flag.
        assertTrue(prefs.getBoolean("HAS_USER_DISMISSED_NURO", false))
    }

    @Test
    fun theSavingsCenterOnboardingIsRememberedOnceSeen() {
        val prefs = (RuntimeEnvironment.getApplication() as HasApplicationComponent).appComponent.taltelinContext().preferencesManager
        val key = SavingsCenterOnBoardingFragment.HAS_SEEN_SAVINGS_CENTER_ONBOARDING_PREFS_KEY
        assertFalse(prefs.getBoolean(key, false))
        assertTrue(modal(SavingsCenterOnBoardingFragment::class.java, R.id.savings_center_onboarding_button).isFinishing)
        assertTrue(prefs.getBoolean(key, false))
    }

    /** List mode onboarding, as home starts it: skip closes it; next walks its three pages, the last one closes it; it is remembered once shown. */
    @Test
    fun listModeOnboardingWalksItsThreePagesOrIsSkipped() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = (app as HasApplicationComponent).appComponent.taltelinContext().preferencesManager
        val key = ListModeOnBoardingFragment.HAS_SEEN_LIST_MODE_ONBOARDING_PREFS_KEY
        assertFalse(prefs.getBoolean(key, false))
        // Skip closes the onboarding and stores the flag.
        assertTrue(modal(ListModeOnBoardingFragment::class.java, R.id.skip_button).isFinishing)
        assertTrue(prefs.getBoolean(key, false))
        // A second, fresh modal walks the pages with next.
        val modal = Robolectric.buildActivity(HomePageModalActivity::class.java,
            Intent(app, HomePageModalActivity::class.java).putExtra("fragment name", ListModeOnBoardingFragment::class.java.name)).setup().get()
        val pager = launch.runFor(app, 10_000) { modal.findViewById<LockingViewPager>(R.id.ship_onboarding_view_pager)?.takeIf { it.isShown } }!!
        // The onboarding fragment whose child fragments are the pages.
        val onboarding = modal.supportFragmentManager.fragments.first { it is ListModeOnBoardingFragment }
        listOf(ListModeOnboardingOneFragment::class.java, ListModeOnboardingTwoFragment::class.java, ListModeOnboardingThreeFragment::class.java).forEachIndexed { page, shown ->
            assertEquals(page, pager.currentItem)
            assertFalse(modal.isFinishing)
            (launch.runFor(app, 10_000) { onboarding.childFragmentManager.fragments.firstOrNull { it.javaClass == shown }?.view?.findViewById<View>(R.id.next_button) }
                ?: throw AssertionError("$shown not shown: " + onboarding.childFragmentManager.fragments)).performClick()
        }
        // The third next closes the modal.
        assertTrue(launch.runFor(app, 10_000) { modal.takeIf { it.isFinishing } } != null)
    }

    /** A list mode page that the framework makes again, by its no-arg constructor with its saved arguments, still moves the onboarding on. */
    @Test
    fun aRestoredListModePageStillMovesTheOnboardingOn() {
        val app = RuntimeEnvironment.getApplication()
        val modal = Robolectric.buildActivity(HomePageModalActivity::class.java,
            Intent(app, HomePageModalActivity::class.java).putExtra("fragment name", ListModeOnBoardingFragment::class.java.name)).setup().get()
        val pager = launch.runFor(app, 10_000) { modal.findViewById<LockingViewPager>(R.id.ship_onboarding_view_pager)?.takeIf { it.isShown } }!!
        val pages = modal.supportFragmentManager.fragments.first { it is ListModeOnBoardingFragment }.childFragmentManager
        val shown = launch.runFor(app, 10_000) { pages.fragments.firstOrNull { it is ListModeOnboardingOneFragment } }!!
        // Made the way the framework restores a page: the fragment factory calls the no-arg
        // constructor, and the shown page's arguments are copied over.
        val restored = pages.fragmentFactory.instantiate(app.classLoader, shown.javaClass.name).apply { arguments = shown.arguments }
        // commitNow adds the page before the next line runs.
        pages.beginTransaction().add(restored, null).commitNow()
        restored.requireView().findViewById<View>(R.id.next_button).performClick()
        // The restored page still moves the pager from page 0 to page 1.
        assertEquals(1, pager.currentItem)
        // One next from the first page does not close the onboarding.
        assertFalse(modal.isFinishing)
    }
}
