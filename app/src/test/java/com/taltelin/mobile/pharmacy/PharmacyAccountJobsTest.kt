package com.taltelin.mobile.pharmacy

import android.content.Intent
import com.taltelin.mobile.pharmacy.patientnotifications.PatientNotificationsActivity
import com.taltelin.mobile.pharmacy.pharmlocator.PharmacyLocatorFragmentActivity
import com.taltelin.mobile.pharmacy.refillsauto.AutoRefillsActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Pharmacy jobs of the signed-in patient (notifications, profile, auto refills, settings) and the pharmacy finder, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PharmacyAccountJobsTest {

    @Test
    fun notificationsTellThePatientOfTheRefillUnderWay() {
        val steps = PharmacySteps(server, url)
        val home = steps.signIn()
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
        steps.enter(locator, "41011")
        // the two stores with a pharmacy, not Oakley's, which has none
        val texts = steps.run.await(locator, "Owen's Market Covington", "Owen's Market Downtown")
        assertTrue(texts.toString(), texts.none { "Oakley" in it })
        steps.run.click(locator, "Owen's Market Covington")
        val map = shadowOf(steps.run.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertTrue(map.dataString, map.dataString!!.startsWith("geo:39.08"))
    }

    @Test
    fun patientProfileShowsThePatientsAndTheirContactDetails() {
        val steps = PharmacySteps(server, url)
        steps.run.click(steps.signIn(), "Patient Profile")
        val profiles = steps.run.openStarted()
        steps.run.await(profiles, "Sam Shopper", "Max Shopper")
        steps.run.click(profiles, "Sam Shopper")
        val contacts = steps.run.openStarted()
        steps.run.await(contacts, "shopper@example.com", "Address")
    }

    @Test
    fun autoRefillsEnrollThePatientThenTurnAPrescriptionsAutoRefillOn() {
        val steps = PharmacySteps(server, url)
        steps.run.click(steps.signIn(), "Auto Refills")
        val autoRefills = steps.run.openStarted()
        assertTrue(autoRefills is AutoRefillsActivity)
        // not in the program yet: its terms, then the patient's prescriptions once enrolled
        steps.run.await(autoRefills, "Enroll in Auto Refill", "refilled when they run out")
        steps.run.click(autoRefills, "Enroll in Auto Refill")
        steps.run.await(autoRefills, "Lisinopril 10 mg tablet", "Auto refill is off")
        steps.run.click(autoRefills, "Lisinopril 10 mg tablet")
        steps.run.await(autoRefills, "Auto refill is on")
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
