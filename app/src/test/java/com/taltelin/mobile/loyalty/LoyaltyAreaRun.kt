package com.taltelin.mobile.loyalty

import android.app.Activity
import android.app.ActivityThread
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.taltelin.mobile.R
import com.google.firebase.FirebaseApp
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandInServer

/**
 * Runs the jobs of loyalty, rewards, wallet, gift cards and pharmacy as the app joins them: the
 * stand-in server, the launcher loaded, then the job's screen with the app's intents.
 */
class LoyaltyAreaRun(server: BackendStandInServer, url: String) {
    val launch = AppStart.Launch()
    val app: Application

    init {
        launch.selectEnvironment(server, url)
        // Firebase keeps its apps in the process, and each test makes its own application
        FirebaseApp.getApps(ActivityThread.currentActivityThread().systemContext).forEach { it.delete() }
        app = RuntimeEnvironment.getApplication()
        launch.start(app, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        launch.runFor(app, AppStart.ROUTE_TIMEOUT_MS) { shadowOf(app).nextStartedActivity }
    }

    /** Signs in on the app's login screen, as a shopper does. */
    fun signIn(email: String = "shopper@example.com", password: String = "Groceries1!") {
        val login = open(LoginToApplicationActivity.IntentBuilder.forLogin(app as TaltelinContext).create())
        login.findViewById<KdsEmailInput>(R.id.login_email_field).text = email
        login.findViewById<KdsPasswordInput>(R.id.login_password_field).setText(password)
        login.findViewById<Button>(R.id.login_sign_in_button).performClick()
        // the login screen finishes once the user's profile is loaded
        launch.runFor(app, 30_000) { login.isFinishing.takeIf { it } } ?: fail("$email not signed in: " + launch.texts(login.window.decorView))
        launch.runFor(app, 1_000) { null }
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    fun open(intent: Intent): Activity = launch.start(app, intent).get()

    /** Opens the activity that the app started last. */
    fun openStarted(): Activity =
        open(launch.runFor(app, 10_000) { shadowOf(app).nextStartedActivity } ?: throw AssertionError("no activity started"))

    /** Taps the view that shows [text], or the row around it. */
    fun click(activity: Activity, text: String) {
        var view: View? = find(activity.window.decorView, text) ?: throw AssertionError("$text not on ${activity.javaClass.simpleName}")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && text in view.text.toString() -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The texts on [activity]'s screen, once they show all of [wanted]. */
    fun await(activity: Activity, vararg wanted: String): List<String> {
        var seen = emptyList<String>()
        launch.runFor(app, 30_000) {
            seen = launch.texts(activity.window.decorView) + (activity as FragmentActivity).supportFragmentManager.fragments
                .mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView }.flatMap { launch.texts(it) }
            seen.takeIf { wanted.all { w -> seen.any { w in it } } }
        } ?: fail("${wanted.toList()} not shown on ${activity.javaClass.simpleName}: $seen")
        return seen
    }
}
