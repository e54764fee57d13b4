package com.taltelin.mobile

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandInServer

/**
 * The app as its launcher leaves it, against a running backend stand-in: the environment selected,
 * the application made and loading run until it routes on. Jobs then open their screens in it.
 */
class LoadedApp(server: BackendStandInServer, url: String) {
    val launch = AppStart.Launch()
    val app: Application

    init {
        launch.selectEnvironment(server, url)
        app = RuntimeEnvironment.getApplication()
        val loading = launch.start(app, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        launch.runFor(app, AppStart.ROUTE_TIMEOUT_MS) { shadowOf(app).nextStartedActivity }
        loading.pause().stop()
    }

    /** Starts the activity of [intent] and lets it load. */
    fun open(intent: Intent): Activity = launch.start(app, intent).get().also { settle() }

    /** Signs in on the login screen, as the user does. */
    fun signIn(email: String, password: String) {
        val login = open(Intent(app, LoginToApplicationActivity::class.java))
        login.findViewById<KdsEmailInput>(R.id.login_email_field).text = email
        login.findViewById<KdsPasswordInput>(R.id.login_password_field).setText(password)
        tap(login.findViewById(R.id.login_sign_in_button))
    }

    /** Taps [view] and lets what it starts run. */
    fun tap(view: View) {
        view.performClick()
        settle()
    }

    fun settle(millis: Long = 2000) {
        launch.runFor(app, millis) { null }
    }

    fun shown(activity: Activity): List<String> = launch.texts(activity.window.decorView)
}
