package com.taltelin.mobile.instorereservation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.ui.schedule.timeslots.adapters.TimeSlotsDateAdapter
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.instorereservation.view.reservationdetail.CancelReservationDialogFragment
import com.taltelin.mobile.instorereservation.view.reservationdetail.InStoreReservationDetailActivity
import com.taltelin.mobile.loading.feature
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.contract.ModalityResult
import com.taltelin.mobile.signIn
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** In-store reservation jobs: book a time to shop in the store, view the reservation and cancel it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class InStoreReservationJobsTest {
    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own Launch.
     */
    private val launch = AppStart.Launch()
    private lateinit var app: Application

    @Before
    fun signedIn() {
        // url is only set by startServer, which JUnit runs once before any @Before, so
        // selectEnvironment always sees it.
        com.taltelin.mobile.newProcess()
        launch.selectEnvironment(server, url)
        app = RuntimeEnvironment.getApplication()
        launch.signIn(app)
    }

    /**
     * Only reservationId reaches the cancel call; the other fields are what the screen displays,
     * and the time range is asserted below.
     */
    private fun detail(reservationId: String): Activity {
        val reservation = InStoreReservation(reservationId, "024", "00512", "5", "Friday", "June", "June 5", "10:00 AM - 11:00 AM",
            "Owen's Market Downtown", "100 Vine St, Cincinnati, OH")
        val activity = launch.start(app, InStoreReservationDetailActivity(app, reservation)).get() as FragmentActivity
        // The block never yields a value, so this only gives the screen 2,000 ms to load.
        launch.runFor(app, 2_000) { null }
        assertTrue(activity.findViewById<TextView>(R.id.reservation_detail).text.contains("10:00 AM - 11:00 AM"))
        activity.findViewById<View>(R.id.reservation_cancel_btn).performClick()
        launch.runFor(app, 2_000) { null }
        // the detail screen shows its dialogs under the dialog fragments' shared tag
        val cancel = activity.supportFragmentManager.findFragmentByTag(AbstractDialogFragment.DIALOG_TAG) as CancelReservationDialogFragment
        cancel.requireView().findViewById<View>(R.id.cancel_reservation_btn).performClick()
        // runFor stops once the block is non-null: isFinishing.takeIf { it } is true or null, so
        // the wait ends when the activity finishes or the error alert appears, or else after
        // 10,000 ms.
        launch.runFor(app, 10_000) { activity.isFinishing.takeIf { it } ?: activity.supportFragmentManager.findFragmentByTag("AlertDialogWithListener") }
        return activity
    }

    @Test
    fun aTimeBookedFromTheShoppingModeSheetIsReservedAtTheStore() {
        // The modality manager comes from the application's component, the same instance that the
        // screens use.
        val modalities = (app as TaltelinContextProvider).taltelinContext.getComponent(UserModalityManager::class.java)
        // in store is the shopper's synced choice: in the foreground the cached active modality follows the synced one (pickup otherwise)
        server.data.users.getValue("shopper@example.com").activeModality = "IN_STORE"
        // fetchModalities runs before the zip-code lookup. If the lookup is not a Modalities
        // result, the cast throws and fails the test.
        runBlocking {
            modalities.fetchModalities()
            modalities.setActiveModality((modalities.getModalityOptionsByZipCode("45202", ModalityType.IN_STORE) as ModalityResult.Modalities).modalities.first())
        }
        // a finger's device is in touch mode, where the dialog's rows take no focus (Robolectric starts out of it)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val home = launch.start(app, Intent(app, HomeActivity::class.java)).get() as HomeActivity
        home.onModalityCardClicked()
        // The sheet loads its button later, so this polls for up to 20 s; it yields null if the
        // button is never shown, which the assert catches.
        val reserve = launch.runFor(app, 20_000) {
            home.supportFragmentManager.findFragmentByTag("MODALITY_BOTTOM_SHEET_FRAGMENT_TAG")?.view?.findViewById<Button>(R.id.make_reservation_button)?.takeIf { it.isShown }
        }
        assertNotNull(reserve)
        reserve!!.performClick()
        // tomorrow's times, as a tap on its date selects it: today's may all have passed (the last begins two hours before closing)
        (launch.runFor(app, 60_000) {
            home.supportFragmentManager.findFragmentByTag("InStoreReservationDialogFragment")?.view?.findViewById<RecyclerView>(R.id.reservation_dates)
                ?.adapter?.takeIf { it.itemCount > 1 }
        } as TimeSlotsDateAdapter).onDateSelected(1, false, "", false)
        // findViewHolderForAdapterPosition stays null until the list has laid out its first row,
        // so this waits for that before clicking it.
        val times = launch.runFor(app, 60_000) {
            home.supportFragmentManager.findFragmentByTag("InStoreReservationDialogFragment")?.view?.findViewById<RecyclerView>(R.id.reservation_times)
                ?.takeIf { it.findViewHolderForAdapterPosition(0) != null }
        }!!
        times.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        home.supportFragmentManager.findFragmentByTag("InStoreReservationDialogFragment")!!.requireView().findViewById<View>(R.id.reservation_reserve_button).performClick()
        val user = server.data.users.getValue("shopper@example.com")
        // The === check matches the same user object that the server holds, not an equal copy.
        val visit = launch.runFor(app, 10_000) { server.data.reservations.values.firstOrNull { it.user === user && it.type == "IN_STORE" } }
        assertNotNull(visit)
        assertTrue(visit!!.locationId == "02400512")
    }

    @Test
    fun cancellingFromTheDetailsRemovesTheReservation() {
        val user = server.data.users.getValue("shopper@example.com")
        val store = server.data.stores.first()
        val visit = stubs.backend.Reservation(server.data.nextId("reservation"), store.locationId, java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1),
            "10:00", "11:00", "IN_STORE", user)
        server.data.reservations[visit.id] = visit
        assertTrue(detail(visit.id).isFinishing)
        assertFalse(server.data.reservations.containsKey(visit.id))
    }

    @Test
    fun cancellingAReservationTheServerDoesNotHaveShowsTheError() {
        // No test here seeds this id, so the cancel does not finish the screen; the wait in detail
        // ends on the alert instead.
        val activity = detail("reservation-0")
        assertFalse(activity.isFinishing)
        assertNotNull((activity as FragmentActivity).supportFragmentManager.findFragmentByTag("AlertDialogWithListener"))
    }

    companion object {
        /**
         * The server lives in the companion, so all three tests share its data, including any
         * reservation that an earlier test made.
         */
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() {
            url = server.start(0)
            server.feature("InStoreReservations")
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
