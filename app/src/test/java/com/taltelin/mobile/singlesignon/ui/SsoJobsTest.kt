/*
 * Runs the single-sign-on authorize flow under Robolectric against a BackendStandInServer that
 * each test starts before and stops after. The AccountManagerWithVisibility shadow, registered
 * through @Config, routes the four-argument addAccountExplicitly to the three-argument form, so
 * the account the app adds ends up in the shadow's account list. The test signs in, opens
 * SSOActivity for a caller name and a return URI, and confirms the dialog. It then waits for the
 * account and checks that the activity finishes and starts a view intent back to that URI.
 */
package com.taltelin.mobile.singlesignon.ui

import android.accounts.Account
import android.accounts.AccountManager
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import com.taltelin.mobile.AppStart
import com.taltelin.mobile.user.ui.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAccountManager
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandInServer

/**
 * The host's account manager: Robolectric's leaves out adding an account with the packages that
 * may see it (API 26), which the app calls; here it adds the account as the plain form does.
 */
@Implements(AccountManager::class)
class AccountManagerWithVisibility : ShadowAccountManager() {
    /**
     * The visibility map is dropped, so in these tests the account is stored with no per-package
     * visibility.
     */
    @Implementation
    protected fun addAccountExplicitly(account: Account, password: String?, extras: Bundle?, visibility: Map<String, Int>?): Boolean =
        addAccountExplicitly(account, password, extras)
}

/** SSO job: a signed-in user lets a sister app sign in with this app's account. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerWithVisibility::class])
class SsoJobsTest {
    private val launch = AppStart.Launch()
    private val server = BackendStandInServer()

    @Before
    fun startServer() = launch.selectEnvironment(server, server.start(0))

    @After
    fun stopServer() = server.stop()

    @Test
    fun authorizingSharesTheAccountAndReturnsToTheSisterApp() {
        val app = RuntimeEnvironment.getApplication()
        signIn()
        // Clearing the started-activity queue here means the activity read at the end is the one
        // started after the dialog, not one queued earlier.
        shadowOf(app).clearNextStartedActivities()
        val sso = Robolectric.buildActivity(SSOActivity::class.java, SSOActivity.newInstance(app, "Sister", "sister://signed-in")).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits up to 5,000 ms for the account manager to hold at least one account before the
        // checks below read it.
        launch.runFor(app, 5_000) { AccountManager.get(app).accounts.takeIf { it.isNotEmpty() } }
        assertEquals("shopper@example.com", AccountManager.get(app).accounts.single().name.lowercase())
        assertTrue(sso.isFinishing)
        val back = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, back.action)
        assertEquals("sister://signed-in", back.dataString)
    }
}
