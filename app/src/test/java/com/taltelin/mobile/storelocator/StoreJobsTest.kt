/*
 * Drives the store locator and preferred-store screens against one BackendStandInServer shared by
 * the whole class, started in @BeforeClass and stopped in @AfterClass. Before each test,
 * newProcess() runs and the app is pointed at that server's URL, so server data such as the user's
 * preferred store carries over between tests. The ZIP search test submits a query through the
 * search menu item, waits for the list, opens the first store and compares its phone digits with
 * the server's record. The two preferred-store tests share preferByZip.
 */
package com.taltelin.mobile.storelocator

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.preferredstore.PreferredStoreActivity
import com.taltelin.mobile.signIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer

/** Store jobs: find stores by ZIP code and open one's details; make a store the preferred store. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StoreJobsTest {
    private val launch = AppStart.Launch()
    private lateinit var app: Application

    @Before
    fun selectServer() {
        com.taltelin.mobile.newProcess()
        launch.selectEnvironment(server, url)
        app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun searchingAZipCodeListsTheNearestStoresAndShowsTheChosenOnesDetails() {
        val locator = launch.start(app, Intent(app, StoreLocatorFragmentActivity::class.java)).get() as FragmentActivity
        val search = shadowOf(locator).optionsMenu.findItem(R.id.menu_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("45209", true)
        // childCount > 1 waits until more than one row is laid out; the first row's first text is
        // then expected to be the nearest store.
        val list = launch.runFor(app, 10_000) { locator.findViewById<RecyclerView>(R.id.store_list)?.takeIf { it.childCount > 1 } }!!
        assertEquals("Owen's Market Oakley", launch.texts(list.getChildAt(0)).first())
        list.getChildAt(0).performClick()
        val phone = launch.runFor(app, 5_000) { locator.findViewById<TextView>(R.id.store_details_phone) }!!
        // Only the digits of the shown phone are kept, so display formatting drops out before the
        // comparison with the server's value.
        assertEquals(server.data.store("02400731")!!.phone, phone.text.toString().filter { it.isDigit() })
    }

    /** The dialog that tells that no store is near the ZIP code, once it shows. */
    private fun noStoreDialog() = ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>().lastOrNull {
        // Matching on the message text keeps any other alert from counting as the no-store dialog;
        // lastOrNull takes the most recent match.
        it.isShowing && shadowOf(it).message == app.getString(com.taltelin.mobile.registration.R.string.store_locator_no_long_lat_found)
    }

    private fun preferByZip(zip: String): Activity {
        launch.signIn(app)
        val activity = launch.start(app, PreferredStoreActivity.IntentBuilder(app).buildIntent(null)).get()
        // The block always yields null, so this call only waits out the 1,000 ms before the button
        // is clicked.
        launch.runFor(app, 1_000) { null }
        activity.findViewById<View>(R.id.enter_zip_button).performClick()
        // The ZIP entry screen never runs; its started intent is taken from the queue and answered
        // directly with RESULT_OK and a ZipCode extra, as if the user had typed the ZIP.
        val zipScreen = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(zipScreen.intent, Activity.RESULT_OK, Intent().putExtra("ZipCode", zip))
        // the search's progress dialog comes and goes; the end is the screen closing or the no-store dialog
        launch.runFor(app, 20_000) { activity.isFinishing.takeIf { it } ?: noStoreDialog() }
        return activity
    }

    @Test
    fun choosingAStoreByZipCodeMakesItThePreferredStore() {
        assertTrue(preferByZip("45209").isFinishing)
        assertEquals("02400731", server.data.users.getValue("shopper@example.com").preferredStore)
    }

    @Test
    fun aZipCodeWithNoStoreKeepsThePreferredStore() {
        val before = server.data.users.getValue("shopper@example.com").preferredStore
        val activity = preferByZip("99999")
        // The failure message dumps the screen's texts; the test needs the no-store dialog to be
        // shown while the activity stays open.
        assertTrue(launch.texts(activity.window.decorView).toString(), noStoreDialog() != null && !activity.isFinishing)
        assertEquals(before, server.data.users.getValue("shopper@example.com").preferredStore)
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
