package com.taltelin.mobile.yellowtag

import android.content.Intent
import com.taltelin.mobile.coupon.SavingsAreaRun
import com.taltelin.mobile.coupon.WorkKeepingJobScheduler
import com.taltelin.mobile.yellowtag.ui.controller.YellowTagItemsActivity
import com.taltelin.mobile.yellowtag.ui.controller.YellowTagSelectStoreActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Sale item jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [WorkKeepingJobScheduler::class])
class YellowTagJobsTest {

    @Test
    fun browseSaleItemsOfTheStore() {
        val run = SavingsAreaRun(server, url)
        run.pickStore()
        val items = run.open(Intent(run.app, YellowTagItemsActivity::class.java))
        run.await(items, "Fuji Apples", "Marinara Sauce")
    }

    @Test
    fun withNoStoreSaleItemsAskForOne() {
        val run = SavingsAreaRun(server, url)
        run.open(Intent(run.app, YellowTagItemsActivity::class.java))
        val started = generateSequence { shadowOf(run.app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), YellowTagSelectStoreActivity::class.java.name in started)
    }

    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
