package com.taltelin.mobile.ui.navigation

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.moreinfo.FaqFragmentActivity
import com.taltelin.mobile.settings.SettingsFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Side drawer job: the drawer of a menu screen lists its items, and tapping FAQs (nav id 16) opens the FAQs. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NavigationJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun drawerItemOpensItsFeature() {
        launch.selectEnvironment(server, server.start(0))
        val app = RuntimeEnvironment.getApplication()
        val activity = launch.start(app, Intent(app, SettingsFragmentActivity::class.java)).get()
        // the drawer fragment's list takes the id of the layout's <fragment> tag
        val drawer = activity.findViewById<RecyclerView>(R.id.fragment_nav_drawer)
        val faq = launch.runFor(app, 5_000) {
            (0 until (drawer.adapter?.itemCount ?: 0)).firstOrNull { drawer.adapter!!.getItemId(it) == 16L }
        }!!
        drawer.scrollToPosition(faq)
        launch.runFor(app, 500) { null }
        shadowOf(app).clearNextStartedActivities()
        drawer.findViewHolderForAdapterPosition(faq)!!.itemView.performClick()
        launch.runFor(app, 500) { null }
        assertEquals(FaqFragmentActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
