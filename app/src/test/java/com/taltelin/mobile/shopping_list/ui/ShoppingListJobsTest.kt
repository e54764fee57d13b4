package com.taltelin.mobile.shopping_list.ui

import android.widget.Button
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Shopping list jobs: a signed-in shopper opens Lists and works on the list kept by the server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShoppingListJobsTest {
    private val launch = AppStart.Launch()

    @Test
    fun aSignedInShopperSeesTheirList() {
        signIn(launch, server, url)
        val lists = Robolectric.buildActivity(ShoppingListTabsActivity::class.java).setup().get()
        val shown = launch.runFor(RuntimeEnvironment.getApplication(), 20_000) {
            launch.texts(lists.window.decorView).takeIf { "My List" in it }
        }
        assertNotNull(launch.texts(lists.window.decorView).toString(), shown)
    }

    companion object {
        private lateinit var server: BackendStandInServer
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendStandInServer()
            url = server.start(0)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()

        /** Signs the seeded shopper in through the app's sign-in screen, as a user does. */
        @JvmStatic
        fun signIn(launch: AppStart.Launch, server: BackendStandInServer, url: String) {
            launch.selectEnvironment(server, url)
            val app = RuntimeEnvironment.getApplication()
            val context = (app as TaltelinContextProvider).taltelinContext
            val login = Robolectric.buildActivity(LoginToApplicationActivity::class.java,
                LoginToApplicationActivity.IntentBuilder.forLogin(context).create()).setup().get()
            launch.runFor(app, 1_000) { null }
            login.findViewById<KdsEmailInput>(R.id.login_email_field).text = "shopper@example.com"
            login.findViewById<KdsPasswordInput>(R.id.login_password_field).setText("Groceries1!")
            login.findViewById<Button>(R.id.login_sign_in_button).performClick()
            val users = context.getComponent(TaltelinUserManagerComponent::class.java)
            assertNotNull(launch.runFor(app, 20_000) { users.isAuthenticated().takeIf { it } })
            launch.runFor(app, 3_000) { null }
        }
    }
}
