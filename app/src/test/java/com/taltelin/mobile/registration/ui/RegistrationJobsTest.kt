package com.taltelin.mobile.registration.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsNameInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.design.util.EditTextTag
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.HasApplicationComponent
import com.taltelin.mobile.R
import com.taltelin.mobile.reachable
import com.taltelin.mobile.welcome.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Registration jobs: create an account, with the preferred store chosen by ZIP code, and with a shopper's card. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RegistrationJobsTest {
    /**
     * JUnit makes a new instance for each test, so this launcher and the server below are new for
     * every test.
     */
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()

    @Before
    fun startServer() = launch.selectEnvironment(server, server.start(0))

    @After
    fun stopServer() = server.stop()

    /**
     * This is a getter, so the application is fetched at each use rather than at construction,
     * which fits the lazily loaded application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens registration from Welcome, chooses the store nearest ZIP 41011 and names the new user. */
    private fun openForm(lastName: String): Activity {
        // setup() takes Welcome through create, start and resume so that its buttons can be
        // clicked.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        reachable(welcome.findViewById<View>(R.id.createAccountButton)).performClick()
        // The click only records an intent, so the registration screen is started here from the
        // intent Welcome last started.
        val registration = launch.start(app, shadowOf(app).nextStartedActivity).get()

        // The store step: the ZIP screen answers the ZIP typed, and the nearest store is chosen.
        reachable(launch.runFor(app, 5_000) { registration.findViewById<View>(R.id.enter_zip_button) }!!).performClick()
        // The intent comes from the registration screen's shadow, which keeps what it started for
        // a result, so the result can be delivered back to it.
        val zipIntent = shadowOf(registration).nextStartedActivityForResult
        val zip = launch.start(app, zipIntent.intent).get()
        reachable(zip.findViewById<KdsGenericInput>(R.id.registration_zip_entry)).text = "41011"
        reachable(zip.findViewById<View>(R.id.registration_zip_entry_button)).performClick()
        // Hands the ZIP screen's result back to registration as if the ZIP screen had finished;
        // without this, registration never learns the store.
        shadowOf(registration).receiveResult(zipIntent.intent, Activity.RESULT_OK, shadowOf(zip).resultIntent)
        // The form's email field is waited for, up to 10 s, after the store is chosen.
        val email = launch.runFor(app, 10_000) { registration.findViewById<KdsEmailInput>(R.id.email_address) }!!

        reachable(registration.findViewById<KdsNameInput>(R.id.first_name)).text = "Avery"
        reachable(registration.findViewById<KdsNameInput>(R.id.last_name)).text = lastName
        reachable(email).text = "avery@example.com"
        return registration
    }

    @Test
    fun createAnAccountNearAZipCode() {
        // Both tests use the same email, which does not clash because each test has its own
        // server.
        val registration = openForm("Quinn")
        val password = reachable(registration.findViewById<KdsPasswordInput>(R.id.password))
        password.setText("groceries")
        reachable(registration.findViewById<SwitchCompat>(R.id.loyalty_ccpa_toggle)).performClick()
        reachable(registration.findViewById<SwitchCompat>(R.id.terms_privacy_confirmation_toggle)).performClick()
        val create = reachable(registration.findViewById<View>(R.id.account_create_button))
        // The button is enabled with the digit-less password, so the refusal below comes from the
        // click and not from a disabled button.
        assertTrue(create.isEnabled)

        // A password without a digit is refused on the screen: no account is made.
        create.performClick()
        // The block never yields a value, so this only gives the click's work 2 s to run before
        // the server is checked.
        launch.runFor(app, 2_000) { null }
        assertFalse("avery@example.com" in server.data.users)

        reachable(password).setText("Groceries3")
        reachable(create).performClick()
        // The user manager comes from the application's component, and its state shows whether the
        // app signed in.
        val users = (app as HasApplicationComponent).appComponent.userManager()
        // Waits up to 20 s for the app to be signed in after creation; the asserts below report
        // any failure.
        launch.runFor(app, 20_000) { users.takeIf { it.isAuthenticated } }
        val user = server.data.users["avery@example.com"]
        assertNotNull(user)
        assertTrue(users.isAuthenticated)
        assertEquals("02400855", user!!.preferredStore)
    }

    @Test
    fun aShoppersCardTypedDuringRegistrationIsLinkedToTheNewAccount() {
        val registration = openForm("Rivera")
        // The card's EditText is found by its tag inside the input component.
        val card = reachable(registration.findViewById<View>(R.id.alt_id_input)).findViewWithTag<EditText>(EditTextTag.GENERIC_INPUT)
        reachable(card).setText("49000000099")
        // Fires the field's focus-lost listener directly, as leaving the field would; a field
        // without a listener is skipped.
        card.onFocusChangeListener?.onFocusChange(card, false)
        reachable(registration.findViewById<KdsPasswordInput>(R.id.password)).setText("Groceries3")
        reachable(registration.findViewById<SwitchCompat>(R.id.loyalty_ccpa_toggle)).performClick()
        reachable(registration.findViewById<SwitchCompat>(R.id.terms_privacy_confirmation_toggle)).performClick()
        reachable(registration.findViewById<View>(R.id.account_create_button)).performClick()
        launch.runFor(app, 20_000) { server.data.users["avery@example.com"]?.loyaltyCardNumber?.takeIf { it.isNotEmpty() } }
        assertEquals("49000000099", server.data.users["avery@example.com"]?.loyaltyCardNumber)
    }
}
