package com.taltelin.mobile.loading

import android.content.pm.ShortcutManager
import android.view.View
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.preferredstore.PreferredStoreActivity
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Launch jobs after the first load: Welcome's "Not now" and a launcher shortcut. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LaunchJobsTest {
    private val launch = AppStart.Launch()

    @Test
    fun notNowWithoutAStoreOpensTheStorePicker() {
        val welcome = launch.reach()
        welcome.findViewById<View>(R.id.notNowButton).performClick()
        assertEquals(PreferredStoreActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
    }

}
