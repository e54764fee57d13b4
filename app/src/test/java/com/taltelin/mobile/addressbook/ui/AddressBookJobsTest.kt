package com.taltelin.mobile.addressbook.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsSpinner
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.reachable
import com.taltelin.mobile.user.ui.signIn
import com.taltelin.mobile.util.app.StateSpinnerUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer

/** Address book jobs: a signed-in user adds an address, which is validated and saved, and chooses one to deliver to. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AddressBookJobsTest {
    private val launch = AppStart.Launch()
    /**
     * JUnit makes a new test instance for each test, so each test gets its own server and its own
     * seeded data.
     */
    private val server = BackendStandInServer()

    /**
     * With LazyApplication on, the application is only made when a test calls getApplication, so
     * the environment chosen here is in place before it starts.
     */
    @Before
    fun startServer() = launch.selectEnvironment(server, server.start(0))

    @After
    fun stopServer() = server.stop()

    /**
     * A four-digit zip must leave the address book empty on the server, and the same form with
     * five digits must store exactly one address.
     */
    @Test
    fun anAddedAddressIsSavedOnceItsZipIsWhole() {
        val app = RuntimeEnvironment.getApplication()
        signIn()
        val book = Robolectric.buildActivity(AddressBookActivity::class.java, AddressBookActivity.buildViewIntent(app)).setup().get()
        // The welcome page (first visit) leads on to the list, whose button opens the entry form.
        launch.runFor(app, 10_000) { book.findViewById<View>(R.id.continue_button)?.takeIf { it.isShown } }?.let { reachable(it).performClick() }
        // The add button only appears once the welcome page has been passed or skipped; if it is
        // not shown within 10 s, the !! fails the test.
        reachable(launch.runFor(app, 10_000) { book.findViewById<View>(R.id.add_new_address_button)?.takeIf { it.isShown } }!!).performClick()
        // Save is looked up once, so both attempts below press the same view.
        val save = launch.runFor(app, 5_000) { book.findViewById<View>(R.id.address_entry_save_button) }!!

        reachable(book.findViewById<KdsGenericInput>(R.id.address_entry_address_one)).text = "8 Pike St"
        reachable(book.findViewById<KdsGenericInput>(R.id.address_entry_city)).text = "Covington"
        reachable(book.findViewById<KdsSpinner>(R.id.address_entry_state_or_province)).setSelection(StateSpinnerUtil.getStateIndexByAbbreviation(app, "KY"))
        val zip = book.findViewById<KdsGenericInput>(R.id.address_entry_zipcode)
        reachable(zip).text = "4101"
        reachable(save).performClick()
        // Gives a save 2 s to reach the server, so the empty book below means the four-digit zip
        // was refused, not that the save was still in flight.
        launch.runFor(app, 2_000) { null }
        val user = server.data.users.getValue("shopper@example.com")
        assertTrue(user.addressBook.isEmpty())

        reachable(zip).text = "41011"
        reachable(save).performClick()
        // Each pass of the wait accepts an open suggestion dialog if there is one, then ends once
        // the server holds an address.
        launch.runFor(app, 10_000) {
            // a corrected address is offered in a dialog: the user takes it
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
            user.addressBook.takeIf { it.isNotEmpty() }
        }
        // single() also fails if more than one address was stored, so the refused first attempt
        // must have added nothing.
        assertEquals("Covington", user.addressBook.values.single().get("city").asString)
    }

    @Test
    fun theChosenHomeAddressBecomesTheDeliveryDestination() {
        val app = RuntimeEnvironment.getApplication()
        signIn()
        // The select intent for DELIVERY opens the book in choosing mode, in which tapping a row
        // picks that address.
        val book = Robolectric.buildActivity(AddressBookActivity::class.java, AddressBookActivity.buildSelectAddressIntent(app, ModalityType.DELIVERY)).setup().get()
        launch.runFor(app, 10_000) { book.findViewById<View>(R.id.continue_button)?.takeIf { it.isShown } }?.performClick()
        // The first row of the list is tapped once the recycler has any children.
        launch.runFor(app, 10_000) { book.findViewById<RecyclerView>(R.id.recycler)?.takeIf { it.childCount > 0 } }!!.getChildAt(0).performClick()
        // The screen closes itself once the choice is sent, so the wait ends when it is finishing.
        launch.runFor(app, 10_000) { book.isFinishing.takeIf { it } }
        val user = server.data.users.getValue("shopper@example.com")
        assertEquals("DELIVERY", user.activeModality)
        // The destination stored for DELIVERY is the postal code of the user's address.
        assertEquals(user.address.postalCode, user.modalityDestinations["DELIVERY"])
    }
}
