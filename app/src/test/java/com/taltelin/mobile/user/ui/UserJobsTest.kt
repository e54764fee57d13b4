/*
 * Tests sign-in, sign-out, password reset, the sign-in gate and fingerprint sign-in by driving the
 * real screens in Robolectric against a local backend server. @Before starts and selects the
 * server before the lazily made application exists, and @After stops it. The top-level signIn
 * helper types the credentials on the login screen and returns that activity, so callers judge the
 * outcome from isFinishing. Sign-in state is read each time from the application component's user
 * manager. Several tests chain screens and feed results back by hand with receiveResult or pause
 * and resume.
 */
package com.taltelin.mobile.user.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.MenuInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.HasApplicationComponent
import com.taltelin.mobile.R
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.domain.UserPreferences
import com.taltelin.mobile.fingerprint.DeviceKeyStore
import com.taltelin.mobile.fingerprint.FingerprintManager
import com.taltelin.mobile.fingerprint.FingerprintSigninFragment
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.myaccount.ui.MyAccountActivity
import com.taltelin.mobile.myaccount.ui.MyAccountInitialFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import stubs.backend.BackendStandInServer

/**
 * Signs a user in the way the user does it, on the app's sign-in screen: types the e-mail and
 * password, taps Sign in, and runs the app until the screen closes (token issued by the backend
 * stand-in, profile loaded) or shows an error (the password field is emptied). The test must have
 * started the stand-in server and selected it (AppStart.Launch.selectEnvironment) before the
 * application is made. The data file's users are shopper@example.com / Groceries1! and
 * newcomer@example.com / Groceries2!.
 */
fun signIn(email: String = "shopper@example.com", password: String = "Groceries1!"): Activity {
    val app = RuntimeEnvironment.getApplication()
    // setup() takes the login activity through create, start and resume before the fields are
    // filled.
    val login = Robolectric.buildActivity(LoginToApplicationActivity::class.java, Intent(app, LoginToApplicationActivity::class.java)).setup().get()
    login.findViewById<KdsEmailInput>(R.id.login_email_field).text = email
    val passwordField = login.findViewById<KdsPasswordInput>(R.id.login_password_field)
    passwordField.setText(password)
    login.findViewById<View>(R.id.login_sign_in_button).performClick()
    // Runs the app for up to 30 s until the screen finishes (success) or the password field is
    // emptied (error). The result is ignored, so after a timeout the caller just sees a login that
    // has not finished.
    AppStart.Launch().runFor(app, 30_000) { login.takeIf { it.isFinishing || passwordField.getText().isEmpty() } }
    return login
}

/** Sign-in jobs: sign in with e-mail and password, a wrong password, and sign out. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class UserJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()

    /**
     * Runs before the application is made, which the lazy application load allows. The environment
     * must point at this server's URL by then.
     */
    @Before
    fun startServer() = launch.selectEnvironment(server, server.start(0))

    @After
    fun stopServer() = server.stop()

    /**
     * Fetched anew on each call from the application component, so it reflects the current sign-in
     * state.
     */
    private fun users() = (RuntimeEnvironment.getApplication() as HasApplicationComponent).appComponent.userManager()

    @Test
    fun signInFromWelcomeLoadsTheProfile() {
        val app = RuntimeEnvironment.getApplication()
        val welcome = Robolectric.buildActivity(com.taltelin.mobile.welcome.WelcomeActivity::class.java).setup().get()
        welcome.findViewById<View>(R.id.signInButton).performClick()
        // The welcome screen's Sign in button starts the login activity.
        assertEquals(LoginToApplicationActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // The e-mail is typed in mixed case. The profile check below compares it in lower case.
        val login = signIn("Shopper@Example.com")
        assertTrue(login.isFinishing)
        assertTrue(users().isAuthenticated)
        val context = (app as HasApplicationComponent).appComponent.taltelinContext()
        assertEquals("shopper@example.com", CustomerProfileUtil.getCustomerProfile(context)?.emailAddress?.lowercase())
    }

    @Test
    fun aWrongPasswordKeepsTheUserSignedOut() {
        val login = signIn(password = "Groceries9!")
        // After a wrong password the login stays open and no user is authenticated.
        assertFalse(login.isFinishing)
        assertFalse(users().isAuthenticated)
    }

    @Test
    fun signOutFromMyAccountClearsTheUser() {
        val app = RuntimeEnvironment.getApplication()
        signIn()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(app, MyAccountActivity::class.java)).setup().get()
        // A block that always returns null just runs the app for the full 2 s, so My Account can
        // load its fragments.
        launch.runFor(app, 2_000) { null }
        // the hub's menu, as the action bar shows it
        val hub = account.supportFragmentManager.fragments.first { it is MyAccountInitialFragment }
        // A RoboMenu takes the place of the action bar menu. Create and then prepare are called as
        // the framework would, so the visibility set in onPrepareOptionsMenu is the one checked.
        val menu = RoboMenu(account)
        hub.onCreateOptionsMenu(menu, MenuInflater(account))
        hub.onPrepareOptionsMenu(menu)
        assertTrue(menu.findItem(R.id.profileSignout).isVisible)
        // Sign out asks for confirmation in an AlertDialog; its positive button confirms.
        hub.onOptionsItemSelected(menu.findItem(R.id.profileSignout))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Gives the sign-out 2 s to complete before the user manager is checked.
        launch.runFor(app, 2_000) { null }
        assertFalse(users().isAuthenticated)
    }

    @Test
    fun aForgottenPasswordIsResetWithTheTextedCode() {
        val app = RuntimeEnvironment.getApplication()
        var texted = ""
        // The server's log hook captures the last word of the code line for the shopper's phone;
        // texted stays empty until the SMS step runs.
        server.log = { if (it.startsWith("code for 5135550111")) texted = it.substringAfterLast(' ') }
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java,
            ForgotPasswordViewModel.buildForgotPasswordActivityIntent(app, "shopper@example.com")).setup().get()
        // Waits up to 10 s for the view to be shown before clicking it. The !! fails the test if
        // the view never appears.
        fun tap(id: Int) = launch.runFor(app, 10_000) { forgot.findViewById<View>(id)?.takeIf { it.isShown } }!!.performClick()
        tap(R.id.account_recovery_continue_button)
        tap(R.id.account_recovery_send_sms_button)
        // The code captured from the server log is typed into the validation field.
        launch.runFor(app, 10_000) { forgot.findViewById<KdsGenericInput>(R.id.validate_sms_field) }!!.text = texted
        tap(R.id.validate_code_button)
        launch.runFor(app, 10_000) { forgot.findViewById<EditText>(R.id.create_new_password_input) }!!.setText("Basket2024")
        val confirm = forgot.findViewById<EditText>(R.id.create_new_password_confirm_input)
        // A confirmation that differs from the new password must set an error on the confirm
        // field.
        confirm.setText("Basket2025")
        tap(R.id.create_new_password_button)
        assertTrue(confirm.error != null)
        confirm.setText("Basket2024")
        tap(R.id.create_new_password_button)
        launch.runFor(app, 10_000) { forgot.takeIf { it.isFinishing } }
        // The server now holds the new password, and the reset leaves the user signed in.
        assertEquals("Basket2024", server.data.users.getValue("shopper@example.com").password)
        assertTrue(users().isAuthenticated)
    }

    /** Signed out, My Account opens the sign-in prompt, whose button offers the welcome choices; once signed in, the prompt opens My Account anew and closes with OK, and the My Account under it with it. */
    @Test
    fun aGatedScreenAsksToSignInAndClosesItsPromptOnceSignedIn() {
        val app = RuntimeEnvironment.getApplication()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(app, MyAccountActivity::class.java)).setup()
        // Signed out, My Account at once starts the sign-in prompt for a result.
        val gateIntent = shadowOf(account.get()).nextStartedActivityForResult
        assertEquals(UnauthenticatedFragmentActivity::class.java.name, gateIntent?.intent?.component?.className)
        // The prompt is built from the intent My Account started, so it gets the same extras.
        val gate = Robolectric.buildActivity(UnauthenticatedFragmentActivity::class.java, gateIntent.intent).setup()
        launch.runFor(app, 10_000) { gate.get().findViewById<View>(R.id.unauthenticated_sign_in_button)?.takeIf { it.isShown } }!!.performClick()
        assertEquals(com.taltelin.mobile.welcome.WelcomeActivity::class.java.name, shadowOf(gate.get()).nextStartedActivityForResult?.intent?.component?.className)
        assertTrue(signIn().isFinishing)
        shadowOf(app).clearNextStartedActivities()
        // Pausing and resuming the prompt makes it see the new sign-in: it starts My Account and
        // finishes with RESULT_OK.
        gate.pause().resume()
        assertEquals(MyAccountActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(gate.get().isFinishing)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(gate.get()).resultCode)
        // The OK result is fed back by hand to the My Account that started the prompt, which then
        // finishes too.
        shadowOf(account.get()).receiveResult(gateIntent.intent, android.app.Activity.RESULT_OK, null)
        assertTrue(account.get().isFinishing)
    }

    /** After a password sign-in the app offers the fingerprint: the finger stores the sign-in, which the next sign-in uses once the reader knows the finger. */
    @Test
    fun aSignInStoredForTheFingerprintIsUsedOnceTheReaderKnowsTheFinger() {
        DeviceKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        // The device reports fingerprint hardware and one enrolled finger, which the app checks
        // before offering fingerprint sign-in.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val reader = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(android.hardware.fingerprint.FingerprintManager::class.java))
        reader.setIsHardwareDetected(true)
        reader.setDefaultFingerprints(1)
        // the app loads its settings (fingerprint sign-in is on for the banner) as its launcher starts it
        val loading = launch.start(app, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        launch.runFor(app, AppStart.ROUTE_TIMEOUT_MS) { shadowOf(app).nextStartedActivity }
        loading.pause().stop()
        val context = (app as HasApplicationComponent).appComponent.taltelinContext()
        // A separate FingerprintSigninManager on the app's preferences is used only to read the
        // credentials the app stores.
        val stored = FingerprintSigninManager(app, context.preferencesManager, FingerprintManager())
        /** Opens the login screen, lets [before] act on it, then touches the reader once the fingerprint prompt is up. */
        fun signInWithTheFinger(before: (Activity) -> Unit) {
            val login = Robolectric.buildActivity(LoginToApplicationActivity::class.java, Intent(app, LoginToApplicationActivity::class.java)).setup().get()
            before(login)
            val prompt = launch.runFor(app, 30_000) {
                (login.supportFragmentManager.findFragmentByTag(FingerprintSigninFragment.TAG) as? FingerprintSigninFragment)?.takeIf { it.isResumed }
            }
            assertTrue(login.supportFragmentManager.fragments.toString(), prompt != null)
            // Simulates a successful touch on the reader while the prompt is resumed.
            reader.authenticationSucceeds()
            assertTrue(launch.runFor(app, 30_000) { login.takeIf { it.isFinishing } } != null)
        }
        // The first sign-in is by password; the fingerprint prompt that follows stores the
        // credentials.
        signInWithTheFinger { login ->
            login.findViewById<KdsEmailInput>(R.id.login_email_field).text = "shopper@example.com"
            login.findViewById<KdsPasswordInput>(R.id.login_password_field).setText("Groceries1!")
            login.findViewById<View>(R.id.login_sign_in_button).performClick()
        }
        assertEquals("shopper@example.com", stored.getCredentials().get().username)
        // Signs out, then waits up to 20 s for the user manager to agree.
        UserPreferences.signout(context)
        launch.runFor(app, 20_000) { true.takeIf { !users().isAuthenticated } }
        assertFalse(users().isAuthenticated)
        // Nothing is typed, so the prompt can only appear from the stored credentials, and the
        // touch signs the user in with them.
        signInWithTheFinger { }
        assertTrue(users().isAuthenticated)
    }
}

