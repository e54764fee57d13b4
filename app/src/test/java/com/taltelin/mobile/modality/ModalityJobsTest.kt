/*
 * Checks the pickup store search and the sign-in sync of the active modality, each against a
 * BackendStandInServer shared by the class. search opens the pickup selector through LoadedApp and
 * submits a ZIP code, and the two search tests then inspect the results or the error. The sign-in
 * test first edits the shopper on the server. It then reads the result back through
 * UserModalityManager and finally through the modality database's DAO.
 */
package com.taltelin.mobile.modality

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.LoadedApp
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.room.ModalityDatabase
import com.taltelin.mobile.reachable
import com.taltelin.mobile.signIn
import com.taltelin.mobile.modality.view.ModalityOptionsSelectorActivity
import kotlin.concurrent.thread
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Modality jobs: the shopper looks up pickup stores by ZIP code and picks one; sign-in takes the modality saved on the server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ModalityJobsTest {

    /**
     * Starts a fresh LoadedApp on each call and returns it with the selector activity, so the
     * caller can keep tapping and reading texts in the same app.
     */
    private fun search(zip: String): Pair<LoadedApp, ModalityOptionsSelectorActivity> {
        val loaded = LoadedApp(server, url)
        val activity = loaded.open(ModalityOptionsSelectorActivity.buildIntent(loaded.app, ModalityType.PICKUP))
            as ModalityOptionsSelectorActivity
        activity.findViewById<EditText>(R.id.zip_search).apply {
            setText(zip)
            // Submits through the keyboard's Done action, the way a shopper would send the ZIP
            // code.
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        loaded.settle()
        return loaded to activity
    }

    @Test
    fun aStoreFoundByZipIsPicked() {
        val (loaded, activity) = search("45202")
        val results = activity.findViewById<RecyclerView>(R.id.modality_results)
        // the stores near the ZIP code (a store already chosen shows apart)
        loaded.launch.runFor(loaded.app, 10_000) { results.takeIf { it.isShown && it.childCount >= 1 } }
        // The message lists every shown text, so a failed search shows why the list stayed empty.
        assertTrue(loaded.shown(activity).toString(), results.isShown && results.childCount >= 1)
        loaded.tap(results.getChildAt(0))
        // A finishing selector means the tap picked the store and closed the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anInvalidZipIsRefused() {
        // Three digits is too short for a ZIP code; the screen must show its error and stay open.
        val (loaded, activity) = search("452")
        assertTrue(loaded.shown(activity).contains(activity.getString(R.string.modality_options_enter_valid_zipcode)))
        assertTrue(!activity.isFinishing)
        // the locate button asks for location access instead
        loaded.tap(reachable(activity.findViewById(R.id.location_lookup)))
        // Matches any requested permission whose name contains "LOCATION", such as
        // ACCESS_FINE_LOCATION.
        assertTrue(shadowOf(activity).lastRequestedPermission?.requestedPermissions.orEmpty().any { "LOCATION" in it })
    }

    @Test
    fun signInTakesTheModalitySavedOnTheServer() {
        // the shopper chose pickup at the Oakley store on another device
        server.data.users.getValue("shopper@example.com").apply {
            modalityDestinations["PICKUP"] = "02400731"
            activeModality = "PICKUP"
            // The version goes up together with the saved modality.
            modalityVersion++
        }
        val loaded = LoadedApp(server, url)
        loaded.launch.signIn(loaded.app)
        val modalities = (loaded.app as TaltelinContextProvider).taltelinContext.getComponent(UserModalityManager::class.java)
        // The modality arrives after sign-in, so this polls for up to 20 seconds until the active
        // one has store number "00731".
        val active = loaded.launch.runFor(loaded.app, 20_000) { modalities.getActiveModality()?.takeIf { it.storeNumber == "00731" } }
        assertNotNull("active: " + modalities.getActiveModality(), active)
        assertEquals(ModalityType.PICKUP, active!!.modalityType)
        // the store kept without address lines reads back with none
        val dao = ModalityDatabase.getInstance(loaded.app).modalityDao()
        val details = active.storeDetails!!
        // The DAO calls run on a separate thread that is joined before the assertion; the write
        // and the read happen in that order, and lines is set before it is checked.
        var lines: List<String>? = null
        thread {
            // Saves a copy of the active modality with the address lines emptied and everything
            // else unchanged.
            dao.insertSingle(active.copy(storeDetails = details.copy(address = details.address.copy(addressLines = emptyList()))))
            lines = dao.getModalityById(active.id)!!.storeDetails!!.address.addressLines
        }.join()
        // An empty list must read back as empty, not null.
        assertEquals(emptyList<String>(), lines)
    }

    /**
     * One server for the class; start returns the URL that each LoadedApp is pointed at.
     */
    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String

        @JvmStatic
        @BeforeClass
        fun startServer() {
            url = server.start(0)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
