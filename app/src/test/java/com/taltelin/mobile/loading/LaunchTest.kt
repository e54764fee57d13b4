package com.taltelin.mobile.loading

import com.taltelin.mobile.AppStart
import com.taltelin.mobile.OwensMarketApplication
import com.taltelin.mobile.welcome.WelcomeActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/** Launch job: the launcher loads against the backend stand-in and routes a new user to welcome. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LaunchTest {

    @Test
    fun launcherLoadsAndRoutesANewUserToWelcome() {
        val reached = AppStart.Launch().reach()
        assertTrue(RuntimeEnvironment.getApplication() is OwensMarketApplication)
        assertTrue(reached.javaClass.name, reached is WelcomeActivity)
        // A non-empty texts list shows the welcome screen drew something, not an empty window.
        assertTrue(AppStart.Launch().texts(reached.window.decorView).isNotEmpty())
    }
}
