package com.taltelin.mobile.myaccount.ui

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsNameInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.HasApplicationComponent
import com.taltelin.mobile.R
import com.taltelin.mobile.fingerprint.DeviceKeyStore
import com.taltelin.mobile.fingerprint.FingerprintManager
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingHelper
import com.taltelin.mobile.reachable
import com.taltelin.mobile.user.service.MappedGUIDIntentService
import com.taltelin.mobile.user.ui.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer

/** My Account jobs: the hub's rows open the name, password, e-mail, subscription, text-message and advertising screens, whose changes are saved. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyAccountJobsTest {
    /**
     * Used by every step that needs the app: selectEnvironment ties it to the server before each
     * test, and runFor gives each bounded wait.
     */
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()
    /**
     * A getter, so every read looks the shopper up again in the server's current data; getValue
     * throws if no user is stored under that address.
     */
    private val user get() = server.data.users.getValue("shopper@example.com")
    /**
     * Set by openRow; only the name test uses it afterwards, to pause and resume the screen.
     */
    private lateinit var account: ActivityController<MyAccountActivity>

    @Before
    fun startServer() = launch.selectEnvironment(server, server.start(0))

    @After
    fun stopServer() = server.stop()

    /** Signs in, opens My Account and taps the row [row]; returns the account screen's root view. */
    private fun openRow(row: Int): View {
        val app = RuntimeEnvironment.getApplication()
        // Signs in first, so My Account opens for a signed-in shopper.
        signIn()
        // setup() takes the activity through create, start and resume, so its views exist before
        // the row is looked for.
        account = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(app, MyAccountActivity::class.java)).setup()
        // Waits up to 10 s for the row; the !! fails the test at once if it never appears, and the
        // click opens that row's screen.
        reachable(launch.runFor(app, 10_000) { account.get().findViewById<View>(row) }!!).performClick()
        // The block never yields a value, so this only lets the app run for 2 s while the row's
        // screen comes up.
        launch.runFor(app, 2_000) { null }
        // The decor view is the root of the whole window, so later lookups by id find the opened
        // screen's views wherever they sit in it.
        return account.get().window.decorView
    }

    /** A name typed before the app is left briefly is still there on return, and is the one saved. */
    @Test
    fun aNewNameIsSavedToTheProfile() {
        val screen = openRow(R.id.name_field)
        val first = screen.findViewById<KdsNameInput>(R.id.first_name)
        val save = screen.findViewById<View>(R.id.name_save_button)
        // With the first name emptied, the save button is disabled; typing a name enables it
        // again.
        first.text = ""
        assertFalse(save.isEnabled)
        first.text = "Robin"
        assertTrue(save.isEnabled)
        // Pausing and then resuming the activity stands for leaving the app briefly; the settle
        // after it lets any restore run before the text is checked.
        account.pause().resume()
        launch.runFor(RuntimeEnvironment.getApplication(), 2_000) { null }
        assertEquals("Robin", first.text.toString())
        save.performClick()
        // Polls the server's record for up to 10 s until it holds the new name; the assertion
        // below then reports the actual value if it never came.
        launch.runFor(RuntimeEnvironment.getApplication(), 10_000) { user.firstName.takeIf { it == "Robin" } }
        assertEquals("Robin", user.firstName)
    }

    /** The new password is saved as confirmed: without the trailing space a keyboard may add. */
    @Test
    fun aNewPasswordIsSavedOnceTheConfirmationMatches() {
        val screen = openRow(R.id.password_field)
        val save = screen.findViewById<View>(R.id.save_password_changes)
        screen.findViewById<KdsPasswordInput>(R.id.current_password_input).setText("Groceries1!")
        // The new password ends in a space while the confirmation does not, e.g. "Pantry2024 "
        // against "Pantry2024".
        screen.findViewById<KdsPasswordInput>(R.id.new_password_input).setText("Pantry2024 ")
        screen.findViewById<KdsPasswordInput>(R.id.confirm_password_input).setText("Pantry2025")
        // A confirmation that differs in more than the trailing space keeps save disabled.
        assertFalse(save.isEnabled)
        screen.findViewById<KdsPasswordInput>(R.id.confirm_password_input).setText("Pantry2024")
        // Enabled now: the new password, less its trailing space, equals the confirmation.
        assertTrue(save.isEnabled)
        save.performClick()
        // The server must store the password without the space.
        launch.runFor(RuntimeEnvironment.getApplication(), 10_000) { user.password.takeIf { it == "Pantry2024" } }
        assertEquals("Pantry2024", user.password)
    }

    @Test
    fun aNewEmailAddressIsSavedOnceConfirmedAndOneInUseIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        // The record is held, so its email can be read after the change without looking it up by
        // the old address again.
        val shopper = user
        val screen = openRow(R.id.email_field)
        val input = screen.findViewById<KdsEmailInput>(R.id.update_email_address_input)
        val save = screen.findViewById<View>(R.id.save_email_address)
        input.text = "newcomer@example.com"
        save.performClick()
        // Waits up to 20 s for the save button to be enabled again, which marks the first request
        // as done.
        launch.runFor(app, 20_000) { save.isEnabled.takeIf { it } }
        // No confirmation alert and an unchanged stored address together make up the refusal; the
        // safe cast yields null when the latest dialog is of another type or there is none.
        assertNull(ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)
        assertEquals("shopper@example.com", shopper.email)
        input.text = "robin@example.com"
        save.performClick()
        // the progress dialog (a dialog fragment) may be made after the confirmation: the confirmation is looked for among the dialogs shown
        val confirm = checkNotNull(launch.runFor(app, 20_000) { ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().lastOrNull { it.isShowing && it.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.text?.toString() == app.getString(R.string.common_save) } }) { "no confirmation" }
        // The positive button sends the change; until it is clicked, the stored address stays the
        // old one.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        launch.runFor(app, 10_000) { shopper.email.takeIf { it == "robin@example.com" } }
        assertEquals("robin@example.com", shopper.email)
    }

    @Test
    fun theAdvertisingChoiceIsSavedToTheProfile() {
        val screen = openRow(R.id.settings_advertising_preferences)
        // Read before the tap, so the test holds whichever way the choice started: it expects the
        // stored value to flip.
        val before = user.relevantAdsOptIn
        // Tapping the layout toggles the choice; nothing is sent until the save button is tapped.
        screen.findViewById<View>(R.id.advertising_settings_opt_in_layout).performClick()
        screen.findViewById<View>(R.id.advertising_settings_save_button).performClick()
        launch.runFor(RuntimeEnvironment.getApplication(), 10_000) { user.relevantAdsOptIn.takeIf { it != before } }
        assertEquals(!before, user.relevantAdsOptIn)
    }

    @Test
    fun aToggledSubscriptionIsSavedToTheProfile() {
        val screen = openRow(R.id.subscriptions_field)
        // Waits up to 10 s for the list to have at least one row, since it fills after the screen
        // opens.
        val list = launch.runFor(RuntimeEnvironment.getApplication(), 10_000) { screen.findViewById<RecyclerView>(R.id.email_subscriptions_list)?.takeIf { it.childCount > 0 } }!!
        // A copy, so that a change made in place to the stored map still differs from this
        // snapshot in the wait below.
        val before = LinkedHashMap(user.emailPreferences)
        list.getChildAt(0).performClick()
        screen.findViewById<View>(R.id.save_email_subscriptions_btn).performClick()
        launch.runFor(RuntimeEnvironment.getApplication(), 10_000) { user.emailPreferences.takeIf { it != before } }
        // What the list showed: these three defaults, with any choice the shopper had already
        // stored taking their place, since the right side of + wins for a key present in both.
        val shown = mapOf("WEEKLY_AD" to true, "DIGITAL_COUPONS" to true, "PHARMACY" to false) + before
        // Exactly one id may differ from what was shown, namely the toggled first row; an id
        // missing from the stored map reads as null and so also counts as differing.
        assertEquals(1, shown.count { (id, chosen) -> user.emailPreferences[id] != chosen })
    }

    @Test
    fun optingIntoOrderTextsIsSavedForTheProfilesPhone() {
        val screen = openRow(R.id.sms_field)
        // The shopper starts opted out, so the true asserted later is a change.
        assertFalse(user.smsOptIn)
        // The switch saves by itself: there is no save tap before the wait on the server.
        launch.runFor(RuntimeEnvironment.getApplication(), 5_000) { screen.findViewById<View>(R.id.switch_order_updates) }!!.performClick()
        launch.runFor(RuntimeEnvironment.getApplication(), 10_000) { user.smsOptIn.takeIf { it } }
        assertTrue(user.smsOptIn)
    }

    /** With notifications on, the push switch hands the choice to the system's notification settings of the app. */
    @Test
    fun thePushSwitchOpensTheSystemNotificationSettings() {
        val app = RuntimeEnvironment.getApplication()
        val screen = openRow(R.id.settings_push_preferences)
        val toggle = launch.runFor(app, 10_000) { screen.findViewById<SwitchCompat>(R.id.push_toggle_switch)?.takeIf { it.isShown } }!!
        // Checked because the system reports notifications on for the app.
        assertTrue(toggle.isChecked)
        toggle.performClick()
        val settings = launch.runFor(app, 10_000) {
            // Drains the activities started so far until one opens the app's notification
            // settings; a null result keeps the wait going.
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == "android.settings.APP_NOTIFICATION_SETTINGS" }
        }
        assertEquals(app.packageName, settings?.getStringExtra("android.provider.extra.APP_PACKAGE"))
        // The switch stays checked: the choice is left to the system settings.
        assertTrue(toggle.isChecked)
    }

    /** With system notifications off and the app not yet registered for push, the switch registers the shopper's mapped id first, then opens the system settings. */
    @Test
    fun thePushSwitchRegistersForPushBeforeTheSettingsWhenNotificationsAreOff() {
        val app = RuntimeEnvironment.getApplication()
        // Turns the app's notifications off in the shadow before the screen reads them.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val screen = openRow(R.id.settings_push_preferences)
        val toggle = launch.runFor(app, 10_000) { screen.findViewById<SwitchCompat>(R.id.push_toggle_switch)?.takeIf { it.isShown } }!!
        assertFalse(toggle.isChecked)
        val context = (app as HasApplicationComponent).appComponent.taltelinContext()
        // Not yet registered, so the tap below has to register first.
        assertFalse(PushNotificationsOnboardingHelper.isRegisteredForPush(context))
        toggle.performClick()
        // Robolectric's ResultReceiver answers on the sender's thread, not through its handler: a
        // relay hands the service's answer to the main thread, where the screen's handler takes it
        // other services (the cart's sync) may start in between: the registration is looked for among them
        val registration = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == MappedGUIDIntentService::class.java.name }
        // The receiver the screen passed, kept so the relay below can forward to it.
        val answer = registration.getParcelableExtra<ResultReceiver>(MappedGUIDIntentService.EXTRA_RESULT_RECEIVER)!!
        val main = Handler(Looper.getMainLooper())
        // Starts the registration again from a copy of its intent, with only the result receiver
        // replaced by the relay.
        app.startService(Intent(registration).putExtra(MappedGUIDIntentService.EXTRA_RESULT_RECEIVER, object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) { main.post { answer.send(resultCode, resultData) } }
        }))
        // Waits up to 30 s for the settings screen, which opens only after registration answers.
        val settings = launch.runFor(app, 30_000) {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == "android.settings.APP_NOTIFICATION_SETTINGS" }
        }
        assertEquals(app.packageName, settings?.getStringExtra("android.provider.extra.APP_PACKAGE"))
        assertTrue(PushNotificationsOnboardingHelper.isRegisteredForPush(context))
        // Still unchecked: registering does not turn notifications on.
        assertFalse(toggle.isChecked)
    }

    /** On a device with a fingerprint reader, the row opens the fingerprint settings; switching sign-in off forgets the stored credentials. */
    @Test
    fun fingerprintSignInSwitchedOffForgetsTheStoredCredentials() {
        val app = RuntimeEnvironment.getApplication()
        // the app loads as from its launcher, so the bootstrap's features (fingerprint sign-in among them) are known when the row is shown
        launch.start(app, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).also { launch.runFor(app, AppStart.ROUTE_TIMEOUT_MS) { shadowOf(app).nextStartedActivity } }.pause().stop()
        // Runs before the row opens; the checks below then expect the switch on and the
        // credentials stored.
        DeviceKeyStore.readerWithStoredSignIn(app)
        val prefs = (app as HasApplicationComponent).appComponent.taltelinContext().preferencesManager
        // Built over the same preferences as the app, so it reads the credentials that the
        // settings screen forgets.
        val fingerprint = FingerprintSigninManager(app, prefs, FingerprintManager())
        // Clears the queue so that the next started activity is the one the row opens.
        shadowOf(app).clearNextStartedActivities()
        openRow(R.id.fingerprint_field)
        val started = launch.runFor(app, 10_000) { shadowOf(app).nextStartedActivity }
        assertEquals(FingerprintSettingsActivity::class.java.name, started?.component?.className)
        // Robolectric only records started activities, so the settings screen is built from the
        // recorded intent.
        val settings = Robolectric.buildActivity(FingerprintSettingsActivity::class.java, started).setup().get()
        val switch = launch.runFor(app, 10_000) { settings.findViewById<SwitchCompat>(R.id.fingerprint_auth_switch)?.takeIf { it.isShown } }!!
        assertTrue(switch.isChecked)
        assertTrue(fingerprint.getCredentials().isPresent)
        switch.performClick()
        // The switch acts at once, with no save step: the tap alone clears both the user flag and
        // the stored credentials.
        assertFalse(FingerprintSigninManager.isFingerprintEnabledByUser(prefs))
        assertFalse(fingerprint.getCredentials().isPresent)
    }
}

