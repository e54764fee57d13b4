package com.taltelin.mobile.myaccount.ui

import android.content.Intent
import android.view.View
import com.taltelin.design.components.input.KdsNameInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.user.ui.signIn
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
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** My Account jobs: the hub's rows open the name and password screens, whose changes are saved. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyAccountJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()
    private val user get() = server.data.users.getValue("shopper@example.com")

    @Before
    fun startServer() = launch.selectEnvironment(server, server.start(0))

    @After
    fun stopServer() = server.stop()

    /** Signs in, opens My Account and taps the row [row]; returns the account screen's root view. */
    private fun openRow(row: Int): View {
        val app = RuntimeEnvironment.getApplication()
        signIn()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(app, MyAccountActivity::class.java)).setup().get()
        launch.runFor(app, 10_000) { account.findViewById<View>(row) }!!.performClick()
        launch.runFor(app, 2_000) { null }
        return account.window.decorView
    }

    @Test
    fun aNewNameIsSavedToTheProfile() {
        val screen = openRow(R.id.name_field)
        val first = screen.findViewById<KdsNameInput>(R.id.first_name)
        val save = screen.findViewById<View>(R.id.name_save_button)
        first.text = ""
        assertFalse(save.isEnabled)
        first.text = "Robin"
        assertTrue(save.isEnabled)
        save.performClick()
        launch.runFor(RuntimeEnvironment.getApplication(), 10_000) { user.firstName.takeIf { it == "Robin" } }
        assertEquals("Robin", user.firstName)
    }

    @Test
    fun aNewPasswordIsSavedOnceTheConfirmationMatches() {
        val screen = openRow(R.id.password_field)
        val save = screen.findViewById<View>(R.id.save_password_changes)
        screen.findViewById<KdsPasswordInput>(R.id.current_password_input).setText("Groceries1!")
        screen.findViewById<KdsPasswordInput>(R.id.new_password_input).setText("Pantry2024")
        screen.findViewById<KdsPasswordInput>(R.id.confirm_password_input).setText("Pantry2025")
        assertFalse(save.isEnabled)
        screen.findViewById<KdsPasswordInput>(R.id.confirm_password_input).setText("Pantry2024")
        assertTrue(save.isEnabled)
        save.performClick()
        launch.runFor(RuntimeEnvironment.getApplication(), 10_000) { user.password.takeIf { it == "Pantry2024" } }
        assertEquals("Pantry2024", user.password)
    }
}
