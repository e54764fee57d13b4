package com.taltelin.mobile.loyalty

import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.mobile.R
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.backend.BackendStandInServer

/** Loyalty card jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoyaltyJobsTest {

    @Test
    fun digitalCardShowsTheShoppersCardNumber() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        run.await(run.open(BannerLoyaltyCardActivity.buildIntent(run.app, "49000000001")), "49000000001")
    }

    /** The names are checked as they are typed; a short phone number stops the form, a full one reaches the server. */
    @Test
    fun virtualCardChecksThePhoneNumberThenAsksTheServer() {
        val run = LoyaltyAreaRun(server, url)
        run.signIn()
        val create = run.open(ChooseDestinyActivity.buildChooseDestinyActivity(run.app, ChooseDestinyActivity.Companion.DefaultView.CREATE_CARD))
        run.launch.runFor(run.app, 1_000) { null }
        create.findViewById<SwitchCompat>(R.id.create_virtual_card_terms_toggle).isChecked = true
        create.findViewById<KdsGenericInput>(R.id.create_card_alt_id).text = "513555011"
        create.findViewById<Button>(R.id.create_virtual_card_button).performClick()
        run.await(create, create.getString(R.string.create_virtual_card_alt_id_error))
        create.findViewById<KdsGenericInput>(R.id.create_card_alt_id).text = "5135550111"
        create.findViewById<Button>(R.id.create_virtual_card_button).performClick()
        run.await(create, "You already have a card.")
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
