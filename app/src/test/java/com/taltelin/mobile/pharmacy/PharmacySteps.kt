package com.taltelin.mobile.pharmacy

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.R
import com.taltelin.mobile.loyalty.LoyaltyAreaRun
import com.taltelin.mobile.pharmacy.home.PharmacyHomeActivity
import com.taltelin.mobile.pharmacy.home.PharmacyLaunchStrategy
import com.taltelin.mobile.ui.navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandInServer

/** The pharmacy's first steps as the app joins them: its home from the navigation, its sign-in, a refill under way. */
internal class PharmacySteps(server: BackendStandInServer, url: String) {
    val run = LoyaltyAreaRun(server, url)

    /** Taps Pharmacy in the app's navigation, as the drawer's item 17 does: the pharmacy home opens over the app's home. */
    fun openPharmacyHome(): Activity {
        PharmacyLaunchStrategy(run.app).let { it.launch(NavigationItem(17, it), null) }
        val started = generateSequence { shadowOf(run.app).nextStartedActivity }.toList()
        return run.open(started.last { it.component?.className == PharmacyHomeActivity::class.java.name })
    }

    /** Taps a Kds button, whose root view holds its click listener. */
    fun tap(button: View) = button.findViewById<View>(com.taltelin.design.R.id.kds_button_root_view).performClick()

    /** Signs in to the app, then to its pharmacy: e-mail and password, then the security question. */
    fun signIn(answer: Boolean = true): Activity {
        run.signIn()
        run.click(openPharmacyHome(), "Sign In to Pharmacy")
        val login = run.openStarted()
        login.findViewById<KdsEmailInput>(R.id.pharmacy_login_email_field).text = "shopper@example.com"
        login.findViewById<KdsPasswordInput>(R.id.pharmacy_login_password_field).setText("Groceries1!")
        tap(login.findViewById(R.id.pharmacy_login_sign_in_button))
        val question = run.await(login, "?").first { it.endsWith("?") }
        val reply = if (!answer) "Nowhere" else if ("city" in question) "Dayton" else "Rex"
        login.findViewById<KdsGenericInput>(R.id.pharmacy_login_security_answer_text).text = reply
        tap(login.findViewById(R.id.pharmacy_login_security_question_submit_button_id))
        return if (answer) run.openStarted() else login
    }

    /** Types [values] into the input fields of a simple pharmacy screen and taps its action. */
    fun enter(screen: Activity, vararg values: String) {
        val inputs = screen.findViewById<LinearLayout>(R.id.pharmacy_list_screen_inputs)
        values.forEachIndexed { i, value -> (inputs.getChildAt(i) as EditText).setText(value) }
        screen.findViewById<View>(R.id.pharmacy_list_screen_action).performClick()
    }

    companion object {
        /** A refill ordered by its number at the pharmacy's counter (EasyFill's request, sent to the server). */
        fun startRefill(url: String, rxNumber: String) {
            val http = java.net.URL("$url/mobilepharmacy/orders/submit-easyfill").openConnection() as java.net.HttpURLConnection
            http.requestMethod = "POST"
            http.doOutput = true
            http.setRequestProperty("Content-Type", "application/json")
            http.outputStream.use { it.write("""{"query":false,"pharmacyPhoneNumber":"8595550300","patientPhoneNumber":"5135550111","rxNumbers":[{"rxNumber":"$rxNumber"}]}""".toByteArray()) }
            assertEquals(200, http.responseCode)
        }
    }
}
