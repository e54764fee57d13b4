package com.taltelin.mobile.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.signIn
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Background jobs: the app's HTTP calls as the server answers them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BackgroundJobsTest {
    private val server = BackendStandInServer()
    private val url = server.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun aSessionTheServerEndedSignsTheUserOut() {
        val loaded = LoadedApp(server, url)
        val app = loaded.app
        loaded.launch.signIn(app)
        val users = (app as TaltelinContextProvider).taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
        // the app is in the foreground, where it listens for refused calls
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // the server forgets every token it issued, as when sessions expire
        listOf("accessTokens", "refreshTokens").forEach { name ->
            (server.data.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(server.data) as MutableMap<*, *>).clear()
        }
        shadowOf(app).clearNextStartedActivities()
        loaded.launch.start(app, CartActivity.buildIntent(app))
        val home = loaded.launch.runFor(app, 60_000) {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == HomeActivity::class.java.name }
        }
        assertEquals(HomeActivity::class.java.name, home?.component?.className)
        assertTrue(home!!.getBooleanExtra("EXTRA_FORCE_SIGN_OUT", false))
        assertFalse(users.isAuthenticated)
    }
}
