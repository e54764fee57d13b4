/*
 * Checks wallet screens against one backend server shared by the class: listing saved cards,
 * showing the payment card offers, and the two ways that adding a card asks to sign in again, by
 * password or by a stored fingerprint. Each test builds its own LoyaltyAreaRun on the shared
 * server and url. It opens its screen through an Intent with extras, then lets the app run until
 * the expected text or fragment appears.
 */
package com.taltelin.mobile.wallet

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.R
import com.taltelin.mobile.fingerprint.DeviceKeyStore
import com.taltelin.mobile.fingerprint.FingerprintSigninFragment
import com.taltelin.mobile.loyalty.LoyaltyAreaRun
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.reachable
import com.taltelin.mobile.user.ui.WalletLoginFragment
import com.taltelin.mobile.wallet.ui.AddEditCardFragment
import com.taltelin.mobile.wallet.ui.CardManagementActivity
import com.taltelin.mobile.wallet.ui.PaymentCardLinksActivity
import com.taltelin.mobile.wallet.ui.PaymentCardLinksFragment
import com.taltelin.mobile.wallet.viewmodel.CardManagementViewModel
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Wallet jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WalletJobsTest {

    @Test
    fun savedCardsAreListedInTheWallet() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        // ListCard opens the list of saved cards; await then waits until both card texts show on
        // the screen.
        val wallet = run.open(Intent(run.app, CardManagementActivity::class.java)
            .putExtra("card_management_activity:action", CardManagementViewModel.Action.ListCard)
            .putExtra("modalityType", ModalityType.PICKUP).putExtra("autoSaveCards", true).putExtra("isFromWallet", true))
        run.await(wallet, "1111", "4444")
    }

    @Test
    fun paymentCardOffersOpenInTheirScreen() {
        val run = LoyaltyAreaRun(server, url)
        // No sign-in here; the cast reaches the fragment manager and throws if the activity is no
        // FragmentActivity.
        val links = run.open(Intent(run.app, PaymentCardLinksActivity::class.java)) as FragmentActivity
        run.launch.runFor(run.app, 1_000) { null }
        val fragment = links.supportFragmentManager.fragments.firstOrNull { it is PaymentCardLinksFragment }
        // The fragment list is the failure message; a missing fragment yields null, which the ==
        // true comparison turns into false.
        assertTrue(links.supportFragmentManager.fragments.toString(), fragment?.isVisible == true)
    }

    /** Adding a card from the wallet's list asks for the password again: a wrong one keeps the login, the right one opens the card entry. */
    @Test
    fun addingACardAsksForThePasswordAgain() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val wallet = run.open(Intent(run.app, CardManagementActivity::class.java)
            .putExtra("card_management_activity:action", CardManagementViewModel.Action.ListCard).putExtra("requiresAuth", true)
            .putExtra("modalityType", ModalityType.PICKUP).putExtra("isFromWallet", true)) as FragmentActivity
        // The last visible fragment is taken as the one on top.
        fun top() = wallet.supportFragmentManager.fragments.lastOrNull { it.isVisible }
        // Waits until the add-card row is laid out before tapping it.
        reachable(run.launch.runFor(run.app, 10_000) { wallet.findViewById<View>(R.id.card_header_add_card_container)?.takeIf { it.isLaidOut } }!!).performClick()
        assertNotNull(run.launch.runFor(run.app, 10_000) { top() as? WalletLoginFragment })
        // the login's fields and button have room on the screen, below the fragment's placeholder
        assertTrue(wallet.findViewById<View>(R.id.wallet_login_sign_in_button).height > 0)
        fun signIn(password: String) {
            wallet.findViewById<KdsPasswordInput>(R.id.wallet_login_password_field).setText(password)
            wallet.findViewById<View>(R.id.wallet_login_sign_in_button).performClick()
        }
        // The first password is refused: after five seconds of running, the login must still be on
        // top.
        signIn("Groceries9!")
        run.launch.runFor(run.app, 5_000) { null }
        assertTrue(top() is WalletLoginFragment)
        // The second password passes, and the card entry replaces the login within twenty seconds.
        signIn("Groceries1!")
        assertNotNull(run.launch.runFor(run.app, 20_000) { top() as? AddEditCardFragment })
    }

    /** With the sign-in stored for the fingerprint, adding a card asks for the finger instead of the password. */
    @Test
    fun addingACardTakesAStoredFingerprintInsteadOfThePassword() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        // Taken before the screen opens; the test later makes it report a successful read.
        val reader = DeviceKeyStore.readerWithStoredSignIn(run.app)
        // AddCard with requiresAuth leads straight to the check, with no add-card tap.
        val wallet = run.open(Intent(run.app, CardManagementActivity::class.java)
            .putExtra("card_management_activity:action", CardManagementViewModel.Action.AddCard).putExtra("requiresAuth", true)
            .putExtra("modalityType", ModalityType.PICKUP).putExtra("isFromWallet", true)) as FragmentActivity
        // Waits up to thirty seconds for the fingerprint fragment, found by its tag, to be resumed
        // before the read is made to succeed.
        assertNotNull(wallet.supportFragmentManager.fragments.toString(), run.launch.runFor(run.app, 30_000) {
            (wallet.supportFragmentManager.findFragmentByTag(FingerprintSigninFragment.TAG) as? FingerprintSigninFragment)?.takeIf { it.isResumed }
        })
        reader.authenticationSucceeds()
        assertNotNull(run.launch.runFor(run.app, 20_000) { wallet.supportFragmentManager.fragments.lastOrNull { it.isVisible } as? AddEditCardFragment })
    }

    companion object {
        /**
         * One server for the whole class, started once before the first test and stopped after the
         * last; url is set only in startServer, so reading it earlier throws.
         */
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
