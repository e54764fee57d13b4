package com.taltelin.mobile.loading

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ShortcutManager
import android.view.View
import android.widget.TextView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.preferredstore.PreferredStoreActivity
import com.taltelin.mobile.signIn
import com.taltelin.mobile.welcome.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer
import stubs.backend.FeatureSeed

/** Launch jobs after the first load: Welcome's "Not now", a launcher shortcut, a start after loading routed home, the disclosure and the kill switch. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LaunchJobsTest {
    private val launch = AppStart.Launch()
    /**
     * The server is per instance, not shared, so a feature turned on in one test never reaches
     * another.
     */
    private val server = BackendStandInServer()

    @After
    fun stopServer() = server.stop()

    /** Launches the app and collects the activities it starts until one of [wanted] is among them. */
    private fun launchUntil(wanted: Class<out Activity>): Pair<Activity, List<Intent>> {
        // The environment must be selected before the launcher starts loading.
        launch.selectEnvironment(server, server.start(0))
        val app = RuntimeEnvironment.getApplication()
        val loading = launch.start(app, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).get()
        val started = ArrayList<Intent>()
        launch.runFor(app, AppStart.ROUTE_TIMEOUT_MS) {
            // generateSequence drains every pending start until none is left, and all of them are
            // kept: the caller later looks up the wanted intent in the list.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started.add(it) }
            started.firstOrNull { it.component?.className == wanted.name }
        }
        // The loading activity is returned too, because the disclosure result has to be handed
        // back to it.
        return loading to started
    }

    @Test
    fun notNowWithoutAStoreOpensTheStorePicker() {
        val welcome = launch.reach()
        welcome.findViewById<View>(R.id.notNowButton).performClick()
        // Only the start that was requested is checked; Robolectric does not open the picker.
        assertEquals(PreferredStoreActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
    }

    @Test
    fun signInShortcutLoadsTheAppThenOpensItsScreen() {
        val loaded = LoadedApp(server, server.start(0))
        val app: Application = loaded.app
        // loading published the signed-out shortcuts; the launcher starts the last of a shortcut's intents
        val shortcut = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.first { it.id == "signIn" }
        // Only the last intent is started, as the launcher does; earlier intents in the shortcut
        // are skipped.
        launch.start(app, shortcut.intents.last())
        // the shortcut's screen is started from the application, in a new task (loading's own route to welcome is not)
        val opened = launch.runFor(app, AppStart.ROUTE_TIMEOUT_MS) {
            // Infix and binds tighter than !=, so this tests (flags and FLAG_ACTIVITY_NEW_TASK) !=
            // 0.
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 }
        }
        assertEquals(WelcomeActivity::class.java.name, opened?.component?.className)
    }

    @Test
    fun aStartAfterLoadingRoutedHomeGoesHomeWithoutTheSplash() {
        launch.selectEnvironment(server, server.start(0))
        val app = RuntimeEnvironment.getApplication()
        launch.signIn(app)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val first = launch.start(app, launcher)
        assertNotNull(launch.runFor(app, AppStart.ROUTE_TIMEOUT_MS) {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == HomeActivity::class.java.name }
        })
        // The first start is paused and stopped and its recorded starts are cleared, so the next
        // asserts see only the second launch.
        first.pause().stop()
        shadowOf(app).clearNextStartedActivities()
        // loaded once in this process: the next start goes home at once, without the splash
        val again = launch.start(app, launcher).get()
        // A null logo shows that the splash layout was never set.
        assertNull(again.findViewById<View>(R.id.loading_logo))
        assertTrue(again.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun agreeingToTheDisclosureRoutesOnAndIsKept() {
        // Set before launchUntil starts the server, so the bootstrap the app loads already has
        // CCPA on.
        server.feature("CCPA")
        val (loading, started) = launchUntil(DisclosureActivity::class.java)
        val app = RuntimeEnvironment.getApplication()
        val request = started.first { it.component?.className == DisclosureActivity::class.java.name }
        val disclosure = launch.start(app, request).get()
        disclosure.findViewById<View>(R.id.i_agree_btn).performClick()
        // Agreeing sets RESULT_OK on the disclosure and finishes it; the loading activity gets the
        // result below.
        assertEquals(Activity.RESULT_OK, shadowOf(disclosure).resultCode)
        assertTrue(disclosure.isFinishing)
        shadowOf(app).clearNextStartedActivities()
        // the result routes loading on; the agreement is kept, so the disclosure is not asked again
        shadowOf(loading).receiveResult(request, Activity.RESULT_OK, null)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun killSwitchShowsTheTransitionAndTheStoreLink() {
        // The feature value is the message that the transition screen shows, as the assert below
        // checks.
        server.feature("OwensBannerSunset", "Owen's Market is now Taltelin.")
        val (_, started) = launchUntil(OwensTransitionActivity::class.java)
        val app = RuntimeEnvironment.getApplication()
        val transition = launch.start(app, started.first { it.component?.className == OwensTransitionActivity::class.java.name }).get()
        assertEquals("Owen's Market is now Taltelin.", transition.findViewById<TextView>(R.id.owens_transition_message).text.toString())
        assertTrue(launch.texts(transition.window.decorView).toString(), "Get the app" in launch.texts(transition.window.decorView))
        transition.findViewById<View>(R.id.owens_transition_app_store_button).performClick()
        // The store button opens a Play Store details link; only the prefix is checked, not the
        // package id.
        assertTrue(shadowOf(app).nextStartedActivity?.dataString.orEmpty().startsWith("https://play.google.com/store/apps/details?id="))
    }
}

/** Turns the bootstrap feature [id] on at the stand-in, with [value]. */
internal fun BackendStandInServer.feature(id: String, value: String? = null) {
    // Any earlier entry with the same id is removed first, so exactly one enabled entry is left
    // for the id, with the latest value.
    val features = data.seed.features as MutableList<FeatureSeed>
    features.removeAll { it.featureId == id }
    features.add(FeatureSeed(id, true, value))
}
