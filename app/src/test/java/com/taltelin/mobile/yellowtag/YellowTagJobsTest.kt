package com.taltelin.mobile.yellowtag

import android.content.Intent
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity
import com.taltelin.mobile.yellowtag.ui.controller.YellowTagSelectStoreActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Sale item jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class YellowTagJobsTest {

    @Test
    fun aStoreForSaleItemsIsChosenInTheStoreLocator() {
        val loaded = LoadedApp(server, url)
        val select = loaded.open(Intent(loaded.app, YellowTagSelectStoreActivity::class.java))
        loaded.tap(select.findViewById(R.id.change_store))
        assertEquals(StoreLocatorFragmentActivity::class.java.name, shadowOf(loaded.app).nextStartedActivity?.component?.className)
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
