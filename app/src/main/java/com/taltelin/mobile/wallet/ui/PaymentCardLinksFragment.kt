package com.taltelin.mobile.wallet.ui

import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.extensions.loadSpinner
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.util.ListenerUtils
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.wallet.util.CardLogoProvider
import com.taltelin.mobile.wallet.viewmodel.BankCardType
import com.taltelin.mobile.wallet.viewmodel.PaymentCardLinksViewModel

import javax.inject.Inject

/**
 * This fragment is responsible for presenting a user with various Taltelin payment-card offerings.
 * this will contain logic to decide which links will be shown for Taltelin Credit/Debit cards.
 *
 * NOTE: this doesn't allow user's to manage their existing cards though. It's more about showing
 * a user the Taltelin payment card offerings.
 */
 class PaymentCardLinksFragment : AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: PaymentCardLinksViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the fragment was built without arguments rather than through create, so init
        // receives a nullable flag.
        viewModel.init(arguments?.getBoolean(FROM_WALLET_EXTRA))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These steps call requireView, so they belong here and not in onCreate, where the view
        // does not exist yet.
        viewModel.startAnalyticsInitAppScenario()
        checkCardLinks()
        setCardClickListeners()

        // The heading and logo are filled in only when the link exists; otherwise the banner is
        // INVISIBLE and keeps the layout's own text and image.
        if (viewModel.isCreditCardLinkAvailable()) {
            setCreditCardTextAndLogo()
        }
    }

    /**
     * overriding the base class method because in this fragment the app bar name is
     * always taken from a string resource, ignoring the given text.
     */
    override fun updateSupportActionBar(text: String?) {
        // The passed text is always ignored; with no context attached the title becomes null.
        super.updateSupportActionBar(context?.applicationContext?.getString(R.string.side_menu_payment_rewards_cards))
    }

    //region listeners

    /**
     * this method will set appropriate click listeners for both the main cards i.e. Taltelin debit reward card
     * and the Taltelin credit reward card.
     */
    private fun setCardClickListeners() {
        // Taltelin credit card click listener
        val creditCardBannerView = requireView().findViewById<CardView>(R.id.card_banner_credit_card)
        // The heading is read when the click happens, so analytics get the text that
        // setCreditCardTextAndLogo put there.
        ListenerUtils.setSafeOnClickListener(creditCardBannerView) {
            openWebBrowser(
                viewModel.getCreditCardBannerUrl(),
                BankCardType.CREDIT,
                requireView().findViewById<TextView>(R.id.banner_cred_card_heading).text?.toString()
            )
        }

        // Taltelin Debit Card click listener
        val taltelinDebitCardView = requireView().findViewById<CardView>(R.id.card_taltelin_debit_rewards_card)
        ListenerUtils.setSafeOnClickListener(taltelinDebitCardView) {
            openWebBrowser(
                viewModel.getTaltelinDebitCardUrl(),
                BankCardType.DEBIT,
                requireView().findViewById<TextView>(R.id.taltelin_debit_heading).text?.toString()
            )
        }
    }

    //endregion

    //region private helpers

    /**
     * this method will check which card to show in the cards section of UI
     * depending upon the availability of those links.
     */
    private fun checkCardLinks() {
        var isTaltelinDebitLinkAvailable = viewModel.isTaltelinDebitCardLinkAvailable()

        requireView().findViewById<CardView>(R.id.card_taltelin_debit_rewards_card)
            .visibility = if (isTaltelinDebitLinkAvailable) View.VISIBLE else View.GONE

        // INVISIBLE, not GONE, so the credit banner keeps its space in the layout even when its
        // link is missing, unlike the debit card.
        requireView().findViewById<CardView>(R.id.card_banner_credit_card)
            .visibility = if (viewModel.isCreditCardLinkAvailable()) View.VISIBLE else View.INVISIBLE

        // When the taltelin-debit-card is hidden, hide the placeholder card as well
        if (!isTaltelinDebitLinkAvailable) {
            requireView().findViewById<CardView>(R.id.place_holder_card).visibility = View.INVISIBLE
        }
    }

    /**
     * since the Taltelin credit-card's heading and logo is dynamic in nature
     * hence it needs to be manipulated in coded fashion.
     */
    private fun setCreditCardTextAndLogo() {
        requireView().findViewById<TextView>(R.id.banner_cred_card_heading).text =
            viewModel.getBannerizedCreditCardText()

        val creditCardRawLogo = viewModel.getCardLogo(CardLogoProvider.CardType.CREDIT)
        requireView().findViewById<ImageView>(R.id.banner_cred_card_logo).loadSpinner(
            creditCardRawLogo
        )
    }

    /**
     * this method will open the URL provided if it is valid, otherwise it shows an error snackbar.
     */
    private fun openWebBrowser(webPageUrl: String?, cardType: BankCardType, usageContextStr: String?) {
        // isValidUrl returns false for null, so a missing URL shows the snackbar and records no
        // analytics.
        if (URLUtil.isValidUrl(webPageUrl)) {
            // A missing heading is reported as an empty string.
            viewModel.startAnalyticsNavigationScenario(cardType, usageContextStr ?: "", webPageUrl.orEmpty())
            // let only unwraps the nullable type; the URL is non-null once isValidUrl has passed.
            webPageUrl?.let { IntentUtil.buildIntentForOpeningWebpage(it).run(::startActivity) }
        } else KdsSnackbar(
            this, requireView().findViewById<TextView>(R.id.rewards_cards_header),
            getString(R.string.error_invalid_url), Snackbar.LENGTH_SHORT
        ).noAction()
    }

    //endregion

    override fun getLayoutId(): Int {
        return R.layout.fragment_taltelin_payment_card_links
    }

    companion object {
        const val FRAGMENT_TAG = "PaymentCardLinksFragment"

        private const val FROM_WALLET_EXTRA = "FROM_WALLET_EXTRA"

        fun create(fromWallet: Boolean = false): PaymentCardLinksFragment {

            val paymentCardLinksFragment = PaymentCardLinksFragment()

            // Fragment arguments are kept when the fragment is recreated, so onCreate reads the
            // flag again after a configuration change.
            Bundle().apply {
                putBoolean(FROM_WALLET_EXTRA, fromWallet)
            }.run {
                paymentCardLinksFragment.arguments = this
            }
            return paymentCardLinksFragment
        }
    }
}
