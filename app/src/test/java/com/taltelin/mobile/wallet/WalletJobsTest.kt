package com.taltelin.mobile.wallet

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.taltelin.mobile.loyalty.LoyaltyAreaRun
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.wallet.ui.CardManagementActivity
import com.taltelin.mobile.wallet.ui.PaymentCardLinksActivity
import com.taltelin.mobile.wallet.ui.PaymentCardLinksFragment
import com.taltelin.mobile.wallet.viewmodel.CardManagementViewModel
import org.junit.AfterClass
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
        val wallet = run.open(Intent(run.app, CardManagementActivity::class.java)
            .putExtra("card_management_activity:action", CardManagementViewModel.Action.ListCard)
            .putExtra("modalityType", ModalityType.PICKUP).putExtra("autoSaveCards", true).putExtra("isFromWallet", true))
        run.await(wallet, "1111", "4444")
    }

    @Test
    fun paymentCardOffersOpenInTheirScreen() {
        val run = LoyaltyAreaRun(server, url)
        val links = run.open(Intent(run.app, PaymentCardLinksActivity::class.java)) as FragmentActivity
        run.launch.runFor(run.app, 1_000) { null }
        val fragment = links.supportFragmentManager.fragments.firstOrNull { it is PaymentCardLinksFragment }
        assertTrue(links.supportFragmentManager.fragments.toString(), fragment?.isVisible == true)
    }

    companion object {
        private val server = BackendStandInServer()
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun startServer() { url = server.start(0) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
