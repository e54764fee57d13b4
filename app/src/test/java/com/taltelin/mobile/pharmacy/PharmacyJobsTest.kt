/*
 * Exercises pharmacy flows under Robolectric, most of them against a BackendStandInServer that the
 * companion starts once for the class: EasyFill lookups without sign-in, the pharmacy home,
 * sign-in with its security question and lockout, the Rx Tracker, prescription history, and the
 * refill list and its cart. It also covers the refill checkout through payment and review. Tests
 * whose effect would persist on the server, a refill under way or a locked account, start a server
 * of their own and stop it in finally. find opens EasyFill by intent, pharmacySignIn goes through
 * PharmacySteps, and refillPayment builds on pharmacySignIn to reach the payment screen that two
 * checkout tests share. One test checks RxTrackerReport directly, with no server.
 */
package com.taltelin.mobile.pharmacy

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.mobile.R
import com.taltelin.mobile.loyalty.LoyaltyAreaRun
import com.taltelin.mobile.pharmacy.common.PharmacyConfirmationFragmentActivity
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.easyfill.EasyFillFragmentActivity
import com.taltelin.mobile.pharmacy.home.PharmacyHomeActivity
import com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginActivity
import com.taltelin.mobile.pharmacy.prescriptiondetail.PrescriptionDetailActivity
import com.taltelin.mobile.pharmacy.refillslist.RefillsFromListActivity
import com.taltelin.mobile.pharmacy.refillslist.ui.review.RefillsCheckoutReviewOrderActivity
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.rxtracker.ui.activity.PharmacyRxTrackerActivity
import com.taltelin.mobile.pharmacy.rxtracker.ui.model.RxTrackerPatientItem
import com.taltelin.mobile.pharmacy.rxtracker.ui.model.RxTrackerReport
import com.taltelin.mobile.pharmacy.util.ProfileRelationship
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer

/** Pharmacy jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PharmacyJobsTest {

    /**
     * Opens EasyFill straight from its intent rather than through the navigation, fills its inputs
     * by position and taps the action. The results show on the same screen, which is returned for
     * awaiting; a value past the last input, or an input that is not an EditText, makes the cast
     * throw.
     */
    private fun find(run: LoyaltyAreaRun, vararg values: String): Activity {
        val easyFill = run.open(EasyFillFragmentActivity.buildIntent(run.app))
        val inputs = easyFill.findViewById<LinearLayout>(R.id.pharmacy_list_screen_inputs)
        values.forEachIndexed { i, value -> (inputs.getChildAt(i) as EditText).setText(value) }
        easyFill.findViewById<Button>(R.id.pharmacy_list_screen_action).performClick()
        return easyFill
    }

    @Test
    fun easyFillRefillsByRxNumberAndConfirms() {
        // a server of the test's own: on the class's, another test may have left this refill under way, promised at another hour
        val own = BackendStandInServer()
        try {
            val run = LoyaltyAreaRun(own, own.start(0))
            // The rx number and the two phone numbers are the same ones startRefill sends for a
            // refill.
            val easyFill = find(run, "6011234", "5135550111", "8595550300")
            run.await(easyFill, "Lisinopril 10 mg tablet")
            run.click(easyFill, "Lisinopril 10 mg tablet")
            val confirmation = run.openStarted()
            assertTrue(confirmation is PharmacyConfirmationFragmentActivity)
            run.await(confirmation, "Your refill is ordered", "Lisinopril 10 mg tablet")
        } finally {
            own.stop()
        }
    }

    @Test
    fun easyFillWithABlankPhoneNumberFindsNothing() {
        val run = LoyaltyAreaRun(server, url)
        // With the second value blank the lookup finds no prescription, even though the other two
        // values match the previous test's.
        run.await(find(run, "6011234", "", "8595550300"), "No prescription matches")
    }

    /** Signs in to the app, then to its pharmacy (the steps' run and the screen the sign-in leaves open). */
    private fun pharmacySignIn(answer: Boolean = true): Pair<LoyaltyAreaRun, Activity> =
        PharmacySteps(server, url).let { it.run to it.signIn(answer) }

    @Test
    fun pharmacyHomeOpensItsMenuFromTheNavigation() {
        val steps = PharmacySteps(server, url)
        // Signed out, the home offers pharmacy sign-in and refill by rx number.
        steps.run.await(steps.openPharmacyHome(), "Sign In to Pharmacy", "Refill by Rx Number")
    }

    @Test
    fun signingInAnsweringTheSecurityQuestionOpensTheSignedInMenu() {
        val (run, home) = pharmacySignIn()
        assertTrue(home is PharmacyHomeActivity)
        run.await(home, "Sign Out of Pharmacy", "Refill Prescriptions")
        // The repo's flag confirms the sign-in itself, not just the menu it shows.
        assertTrue(PharmacyUserUtil.getPharmacyUserRepo(run.app as com.taltelin.mobile.context.TaltelinContext).isUserPharmacySignedIn)
    }

    @Test
    fun aWrongSecurityAnswerKeepsThePharmacySignedOutAndTheThirdLocksTheAccount() {
        // a server of the test's own: the account stays locked there
        val own = BackendStandInServer()
        try {
            val steps = PharmacySteps(own, own.start(0))
            val run = steps.run
            // signIn with answer false leaves the login screen open after submitting the first
            // wrong answer.
            val login = steps.signIn(answer = false)
            fun signedIn() = PharmacyUserUtil.getPharmacyUserRepo(run.app as com.taltelin.mobile.context.TaltelinContext).isUserPharmacySignedIn
            // refused polls up to 30 000 ms for the latest dialog that is showing the
            // incorrect-answer text, and fails with the login screen's texts if none shows.
            // Dismissing it matters: getLatestDialog keeps returning that dialog, and once
            // dismissed it no longer passes isShowing, so the next call waits for a new one.
            fun refused() = checkNotNull(run.launch.runFor(run.app, 30_000) {
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && run.launch.texts(it.window!!.decorView)
                    .contains(login.getString(R.string.pharmacy_new_login_security_questions_dialog_incorrect_answer_text)) }
            }) { run.launch.texts(login.window.decorView).toString() }.dismiss()
            fun answerWrong() {
                login.findViewById<KdsGenericInput>(R.id.pharmacy_login_security_answer_text).text = "Nowhere"
                steps.tap(login.findViewById(R.id.pharmacy_login_security_question_submit_button_id))
            }
            refused()
            // The login screen still asks a question after the first refusal.
            run.await(login, "?")
            assertTrue(!signedIn())
            answerWrong()
            refused()
            // Third wrong answer: no dialog is awaited, and the screen shows the locked message
            // instead.
            answerWrong()
            run.await(login, login.getString(R.string.pharmacy_locked_security_questions))
            assertTrue(!signedIn())
        } finally {
            own.stop()
        }
    }

    @Test
    fun rxTrackerShowsThePatientsRefillUnderWayAndItsCost() {
        val (run, home) = pharmacySignIn()
        // The refill is started on the server after sign-in, so the tracker shows it under way.
        PharmacySteps.startRefill(url, "6011234")
        run.click(home, "Rx Tracker")
        val tracker = run.openStarted()
        assertTrue(tracker is PharmacyRxTrackerActivity)
        // the patient row, the medicine's row and the estimated total show the refill under way
        val texts = run.await(tracker, "Welcome, Sam", "Sam Shopper", "Number Of Prescriptions 1", "$4.00", "Lisinopril 10 mg tablet", "In progress")
        // the estimated pickup is the promise time the pharmacy gave
        assertTrue(texts.toString(), " at " in texts[texts.indexOf("Estimated pickup") + 1])
    }

    @Test
    fun rxTrackerReportsBuiltFromTheSamePatientsEachShowTheRefillOnce() {
        val patients = listOf(RxTrackerPatientItem("P1", "Sam", "Shopper", true, ProfileRelationship.Self()))
        val refill = PrescriptionRefill().apply { patientNumber = "P1"; prescriptionNumber = "6011234"; drugName = "Lisinopril 10 mg tablet" }
        // Two reports built from the same patients list each count one medicine after one refill,
        // so adding to the first report leaves nothing in the shared list that the second then
        // counts.
        repeat(2) { assertEquals(1, RxTrackerReport(patients).apply { addRefill(refill) }.totalMedCount) }
    }

    @Test
    fun prescriptionHistoryListsPastFillsAndATapOpensTheDetails() {
        val (run, home) = pharmacySignIn()
        run.click(home, "Prescription History")
        val history = run.openStarted()
        run.await(history, "Lisinopril 10 mg tablet")
        run.click(history, "Lisinopril 10 mg tablet")
        val detail = run.openStarted()
        assertTrue(detail is PrescriptionDetailActivity)
        run.await(detail, "Dr. A. Patel", "Take one tablet by mouth daily")
    }

    @Test
    fun refillFromListShowsTheShoppersPrescriptionsAndATapPutsOneInTheCart() {
        val (run, home) = pharmacySignIn()
        run.click(home, "Refill Prescriptions")
        val refills = run.openStarted()
        assertTrue(refills is RefillsFromListActivity)
        // the signed-in patient's two prescriptions; the child's is not listed
        val texts = run.await(refills, "Lisinopril 10 mg tablet", "Rx: 6011235", "$6.50", "Refills in your cart: 0")
        assertTrue(texts.toString(), texts.none { "Amoxicillin" in it })
        run.click(refills, "Lisinopril 10 mg tablet")
        run.await(refills, "Refills in your cart: 1")
        // The cart lives in the pharmacy user repo and holds the prescription's record number,
        // which differs from its rx number.
        val repo = PharmacyUserUtil.getPharmacyUserRepo(run.app as com.taltelin.mobile.context.TaltelinContext)
        assertEquals(listOf("R5001"), repo.refillCartItems.map { it.rxRecordNumber })
    }

    @Test
    fun refillsFromTheAppHomeWithoutAPharmacySignInAskToSignIn() {
        val run = LoyaltyAreaRun(server, url)
        // Only the app sign-in is done, not the pharmacy sign-in, so the refill list has no
        // pharmacy profile to use.
        run.signIn()
        // the app home's refill card opens the list; no pharmacy profile is cached
        val refills = run.open(RefillsFromListActivity.buildIntentFromHomePage(run.app, run.app as com.taltelin.mobile.context.TaltelinContext))
        // The message comes from resources, so the check follows its wording. The dialog is polled
        // for up to 10 000 ms, and a miss reports the list screen's texts.
        val message = refills.getString(R.string.pharmacy_sign_in_dialog_message)
        checkNotNull(run.launch.runFor(run.app, 10_000) {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && message in run.launch.texts(it.window!!.decorView) }
        }) { "no sign-in dialog: " + run.launch.texts(refills.window.decorView) }
    }

    /** Puts the first prescription in the Rx cart and checks out to the payment step, picking it up at its pharmacy. */
    private fun refillPayment(): Pair<LoyaltyAreaRun, Activity> {
        val (run, home) = pharmacySignIn()
        run.click(home, "Refill Prescriptions")
        val refills = run.openStarted()
        // Each click first waits for its text, since a click needs the text on screen.
        run.click(refills.also { run.await(it, "Lisinopril 10 mg tablet") }, "Lisinopril 10 mg tablet")
        run.await(refills, "Rx Cart (1)")
        run.click(refills, "Rx Cart (1)")
        val cart = run.openStarted()
        run.click(cart.also { run.await(it, "Lisinopril 10 mg tablet") }, "Checkout")
        // the server prices the cart at the prescription's pharmacy
        val pickup = run.openStarted()
        run.click(pickup.also { run.await(it, "Covington") }, "Continue")
        // The payment screen is the activity that Continue on the pickup screen starts.
        return run to run.openStarted()
    }

    @Test
    fun refillCheckoutPaidNowShowsTheShoppersCardAndGoesOnToTheReview() {
        val (run, payment) = refillPayment()
        // the pay now tab, shown first, loads the shopper's default card and lets the order go on
        run.await(payment, "Visa ending in 1111")
        assertTrue(payment.findViewById<Button>(R.id.pharmacy_payment_continue_pay_now).isEnabled)
        // the tabs' pager leaves the button below it room on the screen
        assertTrue(payment.findViewById<Button>(R.id.pharmacy_payment_continue_pay_now).height > 0)
        run.click(payment, "Continue")
        assertTrue(run.openStarted() is RefillsCheckoutReviewOrderActivity)
    }

    @Test
    fun refillCheckoutPaidAtTheStoreSubmitsTheOrderToThePharmacy() {
        val orders = java.util.concurrent.CopyOnWriteArrayList<String>()
        // Replaces server.log on the shared server to catch the retail order that the review
        // submits.
        server.log = { if ("retail order" in it) orders += it }
        val (run, payment) = refillPayment()
        // the pay now tab, shown first, has loaded the shopper's card
        run.await(payment, "Visa ending in 1111")
        // Switches the pager straight to its second page, the pay at store tab, rather than
        // tapping the tab.
        payment.findViewById<androidx.viewpager.widget.ViewPager>(R.id.container).currentItem = 1
        run.await(payment, "Pay at Store")
        run.click(payment, "Continue")
        val review = run.openStarted()
        assertTrue(review is RefillsCheckoutReviewOrderActivity)
        // the pickup pharmacy and the estimated total of the order under review
        run.click(review.also { run.await(it, "Owen's Market Covington", "$4.00") }, "Submit Order")
        // The order may reach the server only after the click returns, so its log line is polled
        // for up to 20 000 ms; if none arrives, the test fails with the review's texts.
        run.launch.runFor(run.app, 20_000) { orders.firstOrNull() } ?: throw AssertionError("no order: " + run.launch.texts(review.window.decorView))
        // The logged order names the payment choice and carries the rx number.
        assertTrue(orders.toString(), "pay at store" in orders[0] && "6011234" in orders[0])
    }

    companion object {
        /**
         * The same lifecycle as the other pharmacy test class: one server for the class, with its
         * URL set only in startServer.
         */
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
