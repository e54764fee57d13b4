/*
 * Drives the signed-in patient's pharmacy screens under Robolectric against one
 * BackendStandInServer, which the companion starts before the class's tests and stops after them.
 * Each test builds its own PharmacySteps, and so its own LoyaltyAreaRun, on that shared server and
 * URL. It then moves screen to screen: click by visible text, openStarted for the activity the
 * click launched, and await until the given texts show. Some state is set straight on the server
 * rather than through screens: startRefill posts a refill, one test reads patient profiles over
 * HTTP, and tests hook server.log or add a feature seed, so the server's state is shared across
 * tests.
 */
package com.taltelin.mobile.pharmacy

import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.loading.feature
import com.taltelin.mobile.pharmacy.addprescription.PrescriptionInformationActivity
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.home.PharmacyHomeActivity
import com.taltelin.mobile.pharmacy.patientnotifications.PatientNotificationsActivity
import com.taltelin.mobile.pharmacy.patientprofile.PatientProfileEditAddressActivity
import com.taltelin.mobile.pharmacy.pharmacysettings.PharmacySettingsActivity
import com.taltelin.mobile.pharmacy.pharmlocator.PharmacyLocatorFragmentActivity
import com.taltelin.mobile.pharmacy.refillsauto.AutoRefillsActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import stubs.backend.BackendStandInServer
import stubs.backend.FeatureSeed

/** Pharmacy jobs of the signed-in patient (notifications, profile, auto refills, settings) and the pharmacy finder, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PharmacyAccountJobsTest {

    @Test
    fun notificationsTellThePatientOfTheRefillUnderWay() {
        val steps = PharmacySteps(server, url)
        val home = steps.signIn()
        // The refill is placed by posting EasyFill's request to the server directly, so the
        // notification comes from server state rather than from a screen this test drives;
        // startRefill fails the test unless the answer is 200.
        PharmacySteps.startRefill(url, "6011234")
        steps.run.click(home, "Pharmacy Notifications")
        val notifications = steps.run.openStarted()
        assertTrue(notifications is PatientNotificationsActivity)
        steps.run.await(notifications, "Sam Shopper", "Refill received", "Lisinopril 10 mg tablet will be ready")
    }

    @Test
    fun findAPharmacyListsThePharmaciesNearAZipCodeAndATapOpensTheMap() {
        val steps = PharmacySteps(server, url)
        steps.run.click(steps.openPharmacyHome(), "Find a Pharmacy")
        val locator = steps.run.openStarted()
        assertTrue(locator is PharmacyLocatorFragmentActivity)
        // enter types the ZIP code into the first input of the list screen and taps its action, so
        // the search runs on this same activity.
        steps.enter(locator, "41011")
        // the two stores with a pharmacy, not Oakley's, which has none
        val texts = steps.run.await(locator, "Owen's Market Covington", "Owen's Market Downtown")
        assertTrue(texts.toString(), texts.none { "Oakley" in it })
        steps.run.click(locator, "Owen's Market Covington")
        // The tap opens no screen in the app: the app shadow's next started intent is the one the
        // tap fired, a view intent whose geo URI carries the store's coordinates, of which only
        // the start is checked.
        val map = shadowOf(steps.run.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertTrue(map.dataString, map.dataString!!.startsWith("geo:39.08"))
    }

    @Test
    fun patientProfileShowsThePatientsContactsAndChangesTheAddress() {
        val steps = PharmacySteps(server, url)
        steps.run.click(steps.signIn(), "Patient Profile")
        val profiles = steps.run.openStarted()
        // The profile list shows the signed-in patient and a second profile; tapping the patient
        // opens their contacts.
        steps.run.await(profiles, "Sam Shopper", "Max Shopper")
        steps.run.click(profiles, "Sam Shopper")
        val contacts = steps.run.openStarted()
        steps.run.await(contacts, "shopper@example.com", "12 Walnut St")
        steps.run.click(contacts, "12 Walnut St")
        val edit = steps.run.openStarted()
        assertTrue(edit is PatientProfileEditAddressActivity)
        // a four-digit ZIP code is refused, and the screen stays
        steps.enter(edit, "40 Elm St", "", "Covington", "KY", "4101")
        steps.run.await(edit, "could not be saved")
        steps.enter(edit, "40 Elm St", "", "Covington", "KY", "41011")
        // runFor polls for up to 30 000 ms until its block gives a non-null value; takeIf turns
        // false into null, so this waits until a successful save finishes the edit screen, and a
        // timeout yields null and the AssertionError.
        steps.run.launch.runFor(steps.run.app, 30_000) { edit.isFinishing.takeIf { it } } ?: throw AssertionError("address not saved")
        // the profile read again holds the new address
        steps.run.click(profiles, "Sam Shopper")
        steps.run.await(steps.run.openStarted(), "40 Elm St", "Covington, KY 41011")
    }

    @Test
    fun autoRefillsEnrollThePatientThenTurnAPrescriptionsAutoRefillOn() {
        val steps = PharmacySteps(server, url)
        steps.run.click(steps.signIn(), "Auto Refills")
        val autoRefills = steps.run.openStarted()
        assertTrue(autoRefills is AutoRefillsActivity)
        // not in the program yet: its terms, then the patient's prescriptions once enrolled
        steps.run.await(autoRefills, "Enroll in Auto Refill", "refilled when they run out")
        // Enrolling and switching auto refill both happen on this AutoRefillsActivity: no new
        // activity is started, so each await watches the screen update in place.
        steps.run.click(autoRefills, "Enroll in Auto Refill")
        steps.run.await(autoRefills, "Lisinopril 10 mg tablet", "Auto refill is off")
        steps.run.click(autoRefills, "Lisinopril 10 mg tablet")
        steps.run.await(autoRefills, "Auto refill is on")
    }

    @Test
    fun aGuestAddsAPrescriptionForSomeoneElseToPickUpAtAPharmacy() {
        // A thread-safe list, since the server's log callback may add to it on another thread
        // while the test reads it.
        val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
        // The hook replaces server.log on the class's shared server and keeps only lines about
        // prescriptions to add.
        server.log = { if ("to add for" in it) requests += it }
        val steps = PharmacySteps(server, url)
        steps.run.click(steps.openPharmacyHome(), "Transfer or Add a Prescription")
        val patients = steps.run.openStarted()
        // also waits for the option to show before the click, which needs the text on screen.
        steps.run.click(patients.also { steps.run.await(it, "Someone else") }, "Someone else")
        val pickup = steps.run.openStarted()
        steps.enter(pickup, "41011")
        steps.run.click(pickup.also { steps.run.await(it, "Owen's Market Covington") }, "Owen's Market Covington")
        val information = steps.run.openStarted()
        assertTrue(information is PrescriptionInformationActivity)
        // the patient, the medicine and its prescriber: a nine-digit phone number is refused before anything is sent
        steps.enter(information, "Pat", "Guest", "5135550123", "Metformin 500 mg", "Dr B Jones", "513555019", "")
        steps.run.await(information, "Check the medicine name")
        steps.enter(information, "Pat", "Guest", "5135550123", "Metformin 500 mg", "Dr B Jones", "5135550199", "")
        steps.run.await(information, "Your request was sent")
        // Exactly one logged request: the refused attempt left no line, and the accepted one sent
        // a single prescription for the guest patient.
        assertEquals(listOf("pharmacy 02400855: 1 prescription(s) to add for Pat Guest"), requests)
    }

    @Test
    fun pharmacySettingsSwitchATextNoticeAndFingerprintSignInThenSignOut() {
        // fingerprint sign-in is on for the banner (for this test only: the server is the class's)
        server.feature("FingerprintSignIn")
        // try/finally removes the feature seed even when an assertion fails, so other tests on the
        // shared server run without it; the cast needs the seed's feature list to be mutable.
        try {
            switchATextNoticeAndFingerprintSignInThenSignOut()
        } finally {
            (server.data.seed.features as MutableList<FeatureSeed>).removeAll { it.featureId == "FingerprintSignIn" }
        }
    }

    private fun switchATextNoticeAndFingerprintSignInThenSignOut() {
        val steps = PharmacySteps(server, url)
        val app = steps.run.app
        // the settings are offered on a device with a fingerprint reader
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).setIsHardwareDetected(true)
        steps.run.click(steps.signIn(), "Pharmacy Settings")
        val settings = steps.run.openStarted()
        assertTrue(settings is PharmacySettingsActivity)
        // awaitRow polls the settings window's texts for up to 30 000 ms; windowed(2) pairs each
        // text with the next, so a row matches only when its title is directly followed by its
        // state, e.g. "Text message" then "Off". On timeout the error lists every text on the
        // screen.
        fun awaitRow(title: String, state: String) = steps.run.launch.runFor(app, 30_000) {
            steps.run.launch.texts(settings.window.decorView).windowed(2).firstOrNull { it == listOf(title, state) }
        } ?: throw AssertionError("$title not $state: " + steps.run.launch.texts(settings.window.decorView))
        awaitRow("Text message", "Off")
        steps.run.click(settings, "Text message")
        awaitRow("Text message", "On")
        // the pharmacy keeps the patient's choice
        val repo = PharmacyUserUtil.getPharmacyUserRepo(app as TaltelinContext)
        // Reads the profiles as raw JSON over HTTP, with the app's pharmacy session token as the
        // Authorization header, so the check sees what the server stored rather than what the
        // screen shows.
        val profiles = (java.net.URL("$url/mobilepharmacy/patient-profiles").openConnection() as java.net.HttpURLConnection)
            .apply { setRequestProperty("Authorization", repo.preferenceSessionTokenValue) }.inputStream.reader().readText()
        assertTrue(profiles, "\"notifyByText\":true" in profiles)
        // fingerprint sign-in is on until the patient switches it off for the pharmacy
        val preferences = (app as TaltelinContext).preferencesManager
        awaitRow("Profile fingerprint login", "On")
        steps.run.click(settings, "Profile fingerprint login")
        awaitRow("Profile fingerprint login", "Off")
        // The switch is stored in the app's preferences, which is where FingerprintSigninManager
        // reads the pharmacy choice from.
        assertFalse(FingerprintSigninManager.isPharmacyFingerprintEnabledByUser(preferences))
        steps.run.click(settings, "Sign Out of Pharmacy")
        // Signing out clears the repo's signed-in flag and starts the pharmacy home afresh.
        assertTrue(!repo.isUserPharmacySignedIn)
        assertEquals(PharmacyHomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    companion object {
        /**
         * One server for the whole class; url is set only in startServer, from what start(0)
         * returns, so tests read it only after the class has started.
         */
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
