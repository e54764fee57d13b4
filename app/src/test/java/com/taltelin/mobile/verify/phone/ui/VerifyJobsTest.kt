/*
 * Drives mobile number verification against a local backend server: it enters a new number and
 * reads the texted code from the server's log. It then checks that a rotation keeps the code
 * screen, that a wrong code changes nothing and that the right code saves the number.
 */
package com.taltelin.mobile.verify.phone.ui

import android.view.View
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.user.ui.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Verify job: a new mobile number is saved once the code texted to it is entered. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class VerifyJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()

    @Before
    fun startServer() = launch.selectEnvironment(server, server.start(0))

    @After
    fun stopServer() = server.stop()

    @Test
    fun aNewMobileNumberIsSavedWithTheTextedCode() {
        val app = RuntimeEnvironment.getApplication()
        var texted = ""
        // Keeps the last space-separated word of the log line for the new number as the code; with
        // no such line, texted stays empty and the last wait runs out.
        server.log = { if (it.startsWith("code for 8595550123")) texted = it.substringAfterLast(' ') }
        signIn()
        val screen = Robolectric.buildActivity(VerifyPhoneNumberActivity::class.java,
            VerifyPhoneNumberActivity.buildIntent(app, VerifyPhoneNumberActivity.Companion.LaunchedFrom.MY_ACCOUNT)).setup()
        var verify = screen.get()
        // Typed with dashes; the saved number checked at the end has digits only.
        launch.runFor(app, 5_000) { verify.findViewById<KdsGenericInput>(R.id.mobile_phone_input) }!!.text = "859-555-0123"
        verify.findViewById<View>(R.id.verify_mobile_phone_button).performClick()
        launch.runFor(app, 10_000) { verify.findViewById<KdsGenericInput>(R.id.validate_sms_field) }!!

        // A rotation keeps the code screen: it does not go back to the number screen.
        verify = screen.recreate().get()
        // verify now holds the recreated activity, since the destroyed one's views would prove
        // nothing; running for a second lets the new one settle before the check.
        launch.runFor(app, 1_000) { null }
        assertNull("the number screen is back", verify.findViewById<View>(R.id.mobile_phone_input))
        val code = verify.findViewById<KdsGenericInput>(R.id.validate_sms_field)
        // Read from the server's data, so the checks see what the server saved, not what the
        // screen shows.
        val user = server.data.users.getValue("shopper@example.com")

        // A wrong code is refused: the number stays as it was.
        code.text = if (texted == "000000") "111111" else "000000"
        // The wrong code is picked to differ from the texted one: a texted 000000 gives 111111,
        // and any other gives 000000.
        verify.findViewById<View>(R.id.validate_code_button).performClick()
        launch.runFor(app, 3_000) { null }
        assertEquals("5135550111", user.mobilePhone)

        code.text = texted
        verify.findViewById<View>(R.id.validate_code_button).performClick()
        launch.runFor(app, 10_000) { user.mobilePhone.takeIf { it == "8595550123" } }
        assertEquals("8595550123", user.mobilePhone)
    }
}
