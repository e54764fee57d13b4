/*
 * Shows the payment summary of the order review screen: price rows, tip, EBT and non-EBT
 * subtotals, promo savings, a price disclaimer and the card chosen for payment. The view model
 * publishes four LiveData streams that are observed for the view's lifetime; payment data fills
 * the price rows, card data picks which card area is visible, gratuity data wires the tip tap
 * target, and navigation events open card management. Observers are attached in onViewCreated
 * before initViewModel is called. Results from card management come back through onActivityResult
 * and are handed to the view model, and tip picks come back through the TipUpdatedInterface
 * callback.
 */
package com.taltelin.mobile.checkout.ui.orderreview.paymentsummaryreview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsLink
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.Lce
import com.taltelin.mobile.Loading
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.createorder.Gratuity
import com.taltelin.mobile.checkout.domain.TipAmountItem
import com.taltelin.mobile.checkout.extensions.twoDigitDollarFormat
import com.taltelin.mobile.checkout.payment.PaymentCards
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.checkout.tipping.TippingBottomSheetFragment
import com.taltelin.mobile.components.PriceDisclaimerDialog
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.util.app.FormatUtil
import com.taltelin.mobile.wallet.ui.CardManagementActivity
import javax.inject.Inject
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.fragment_payment_review.*

/**
 * Fragment used to display the payment summary portion of the order review page.
 */
class PaymentReviewFragment : AbstractFragment(), TippingBottomSheetFragment.TipUpdatedInterface {

    // Read only through the viewModels delegate below, so it must be set before viewModel is first
    // touched, which happens in onViewCreated.
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    // Created lazily on first access with the injected factory and scoped to this fragment, so it
    // outlives view recreation.
    private val viewModel: PaymentReviewViewModel by viewModels { viewModelFactory }

    // Built in onCreate rather than onViewCreated, so the same adapter and its promo list are
    // reattached to each new RecyclerView after the view is recreated.
    private lateinit var adapter: PromosSavingAdapter
    // Nullable because it is only created in onViewCreated; the disclaimer click handler reaches
    // it with a safe call.
    private var priceDisclaimerDialog: PriceDisclaimerDialog? = null

    // Bound to viewLifecycleOwner, so the observers are removed when the view is destroyed and a
    // recreated view registers fresh ones without doubling callbacks.
    private fun setupObservers() {
        viewModel.paymentsReviewLiveData.observe(viewLifecycleOwner, Observer { handlePaymentReviewData(it) })
        viewModel.cardLiveData.observe(viewLifecycleOwner, Observer { handleCardData(it) })
        viewModel.gratuityLiveData.observe(viewLifecycleOwner, Observer { setupTipBottomSheet(it) })
        viewModel.navigateToCardLiveData.observe(viewLifecycleOwner, Observer { navigateToCardSelection(it) })
    }

    override fun getLayoutId(): Int = R.layout.fragment_payment_review

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One adapter per fragment instance; handlePaymentReviewData feeds it through
        // setPromosList.
        adapter = PromosSavingAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers go first so that whatever initViewModel publishes lands on registered
        // observers.
        setupObservers()
        viewModel.initViewModel()
        // All four edit controls call the same navigation with a button label; the logo image
        // passes payment_edit_button's label rather than a label of its own.
        view.findViewById<Button>(R.id.payment_edit_button).setOnClickListener {
            viewModel.navigateToCardSelection(payment_edit_button.text.toString())
        }
        view.findViewById<ImageView>(R.id.payment_edit_button_logo).setOnClickListener {
            viewModel.navigateToCardSelection(payment_edit_button.text.toString())
        }
        view.findViewById<Button>(R.id.edit_payment_Button).setOnClickListener {
            viewModel.navigateToCardSelection(edit_payment_Button.text.toString())
        }
        view.findViewById<Button>(R.id.payment_review_ebt_change_button).setOnClickListener {
            viewModel.navigateToCardSelection(payment_review_ebt_change_button.text.toString())
        }
        // The retry link in the card error area only refetches card info; price data is not
        // reloaded.
        view.findViewById<TextView>(R.id.scheduling_error_try_again).setOnClickListener {
            viewModel.getCardInfo()
        }
        // Inside apply, the bare adapter is the RecyclerView's property, so the fragment's field
        // has to be qualified with this@PaymentReviewFragment.
        view.findViewById<RecyclerView>(R.id.payment_review_promos_list).apply {
            layoutManager = LinearLayoutManager(this@PaymentReviewFragment.context)
            adapter = this@PaymentReviewFragment.adapter
        }
        // A new dialog per view creation; it is shown from the disclaimer click set in
        // handlePaymentReviewData.
        priceDisclaimerDialog = PriceDisclaimerDialog()
    }

    // Loading hides every price row and shows the spinner; Content fills and reveals rows; Error
    // changes nothing, so the views keep their previous state.
    private fun handlePaymentReviewData(paymentLce: Lce<PaymentReviewViewModel.PaymentReviewData>) {
        when (paymentLce) {
            is Loading -> showLoading()
            is Content -> {
                payment_review_data_progress.visibility = GONE
                val data = paymentLce.data
                // There is no else branch, so a null tip leaves the tip views as they were, for
                // instance hidden by an earlier showLoading.
                data.tipAmount?.let { tipAmount ->
                    payment_review_tip_header.let {
                        it.text = data.tipHeader
                        // The same formatted amount goes into both the visible text and the
                        // accessibility text, so screen readers hear the value shown.
                        it.contentDescription = getString(
                            R.string.tip_amount_header_accessibility,
                            tipAmount.toDouble().twoDigitDollarFormat())
                    }
                    payment_review_tip_amount_value.let {
                        it.text = tipAmount.toDouble().twoDigitDollarFormat()
                        it.contentDescription = getString(
                            R.string.tip_amount_edit_accessibility,
                            tipAmount.toDouble().twoDigitDollarFormat())
                    }
                    payment_review_tip_logo.visibility = VISIBLE
                    payment_review_tip_header.visibility = VISIBLE
                    payment_review_tip_amount_value.visibility = VISIBLE
                    payment_review_tip_bottom_bar_border.visibility = VISIBLE
                }
                payment_payment_summary_header.visibility = VISIBLE
                payment_review_subtotal_value.text = data.subTotal.twoDigitDollarFormat()
                payment_review_subtotal_header.visibility = VISIBLE
                payment_review_subtotal_value.visibility = VISIBLE
                // Only a strictly positive tax shows the row; a tax of 0.0 hides both header and
                // value.
                if (data.salesTax > 0.0) {
                    payment_review_sales_tax_value.text = (data.salesTax)
                        .toDouble().twoDigitDollarFormat()
                    payment_review_sales_tax_header.visibility = VISIBLE
                    payment_review_sales_tax_value.visibility = VISIBLE
                } else {
                    payment_review_sales_tax_header.visibility = GONE
                    payment_review_sales_tax_value.visibility = GONE
                }
                payment_review_service_fees_value.text = data.serviceFee.twoDigitDollarFormat()
                payment_review_service_fees_header
                    .text = data.serviceHeader
                payment_review_service_fees_header.visibility = VISIBLE
                payment_review_service_fees_value.visibility = VISIBLE
                // Savings arrive as a negative total, so a value of -3.5 shows the savings row and
                // promo list while 0.0 or above hides them; the adapter only gets a new list in
                // the shown case.
                if (data.totalPromos < 0.0) {
                    payment_review_promos_saving_value
                        .text = data.totalPromos.twoDigitDollarFormat()
                    payment_review_promos_saving_header.visibility = VISIBLE
                    payment_review_promos_saving_value.visibility = VISIBLE
                    adapter.setPromosList(data.promosList)
                    payment_review_promos_list.visibility = VISIBLE
                } else {
                    payment_review_promos_saving_header.visibility = GONE
                    payment_review_promos_saving_value.visibility = GONE
                    payment_review_promos_list.visibility = GONE
                }
                // The let block ends in an assignment, so it yields Unit and the run branch fires
                // only when ebtSubtotal is null.
                data.ebtSubtotal?.let {
                    payment_review_ebt_subtotal_header.visibility = VISIBLE
                    payment_review_ebt_subtotal_value.visibility = VISIBLE
                    val ebtTotal: Double = it.toDouble()
                    payment_review_ebt_subtotal_value
                        .text = ebtTotal.twoDigitDollarFormat()
                } ?: run {
                    payment_review_ebt_subtotal_header.visibility = GONE
                    payment_review_ebt_subtotal_value.visibility = GONE
                }
                // Same null rule as the EBT row: present shows and fills the row, null hides it.
                data.nonEbtSubtotal?.let {
                    payment_review_non_ebt_subtotal_header.visibility = VISIBLE
                    payment_review_non_ebt_subtotal_value.visibility = VISIBLE
                    val nonEbtTotal: Double = it.toDouble()
                    payment_review_non_ebt_subtotal_value
                        .text = nonEbtTotal.twoDigitDollarFormat()
                } ?: run {
                    payment_review_non_ebt_subtotal_header.visibility = GONE
                    payment_review_non_ebt_subtotal_value.visibility = GONE
                }
                payment_review_total_value.text = (data.total).twoDigitDollarFormat()
                payment_review_total_header.visibility = VISIBLE
                payment_review_total_value.visibility = VISIBLE

                // The disclaimer appears for every modality except SHIP; there is no else, so for
                // SHIP its visibility is left as it was.
                if (data.modalityType != ModalityType.SHIP) {
                    payment_price_disclaimer.visibility = VISIBLE
                    val text = getString(R.string.payment_review_price_disclaimer)
                    // KdsLink gets the full disclaimer text and the start index of the selectable
                    // phrase within it, found with indexOf on the same resource string.
                    KdsLink(
                        payment_price_disclaimer,
                        getString(R.string.payment_review_price_disclaimer),
                        text.indexOf(getString(R.string.payment_review_price_disclaimer_selectable))
                    ).makeLink()
                    // Uses the parent fragment manager with a fixed tag; the dialog instance is
                    // the one made in onViewCreated.
                    payment_price_disclaimer.setOnClickListener {
                        priceDisclaimerDialog?.show(
                            requireFragmentManager(), "PriceDisclaimerTagID"
                        )
                    }
                }
            }
            is Error -> {
                // TODO - Add error handling
            }
        }
    }

    // Hides each row and the disclaimer while data loads; the Content branch turns them back on
    // one group at a time.
    private fun showLoading() {
        payment_review_data_progress.visibility = VISIBLE
        payment_review_tip_logo.visibility = GONE
        payment_review_tip_header.visibility = GONE
        payment_review_tip_amount_value.visibility = GONE
        payment_review_tip_bottom_bar_border.visibility = GONE
        payment_review_subtotal_header.visibility = GONE
        payment_review_subtotal_value.visibility = GONE
        payment_review_sales_tax_header.visibility = GONE
        payment_review_sales_tax_value.visibility = GONE
        payment_review_service_fees_header.visibility = GONE
        payment_review_service_fees_value.visibility = GONE
        payment_review_promos_saving_header.visibility = GONE
        payment_review_promos_saving_value.visibility = GONE
        payment_review_promos_list.visibility = GONE
        payment_review_ebt_subtotal_header.visibility = GONE
        payment_review_ebt_subtotal_value.visibility = GONE
        payment_review_non_ebt_subtotal_header.visibility = GONE
        payment_review_non_ebt_subtotal_value.visibility = GONE
        payment_review_total_header.visibility = GONE
        payment_review_total_value.visibility = GONE
        payment_price_disclaimer.visibility = GONE
    }

    // Each state sets the loading view, edit container, card details, error container, EBT
    // container and EBT alert together so one card area shows at a time; a null value matches no
    // branch and leaves the views untouched.
    private fun handleCardData(cardWrapper: PaymentReviewViewModel.CardData?) {
        if (cardWrapper is PaymentReviewViewModel.CardData.Loading) {
            payment_card_loading.visibility = VISIBLE
            payment_edit_button_container.visibility = GONE
            payment_card_information_card_details.visibility = GONE
            payment_card_error_state_container.visibility = GONE
            payment_card_ebt_card_container.visibility = GONE
            ebt_alert_message.visibility = GONE
        } else if (cardWrapper is PaymentReviewViewModel.CardData.Error) {
            payment_card_loading.visibility = GONE
            payment_edit_button_container.visibility = GONE
            payment_card_information_card_details.visibility = GONE
            payment_card_error_state_container.visibility = VISIBLE
            scheduling_error_try_again.visibility = VISIBLE
            payment_card_ebt_card_container.visibility = GONE
            ebt_alert_message.visibility = GONE
        } else if (cardWrapper is PaymentReviewViewModel.CardData.NoCards) {
            payment_card_loading.visibility = GONE
            payment_edit_button_container.visibility = VISIBLE
            payment_card_information_card_details.visibility = GONE
            payment_card_error_state_container.visibility = GONE
            payment_card_ebt_card_container.visibility = GONE
            ebt_alert_message.visibility = GONE
        } else if (cardWrapper is PaymentReviewViewModel.CardData.NotFound) {
            payment_card_loading.visibility = GONE
            payment_edit_button_container.visibility = GONE
            payment_card_information_card_details.visibility = GONE
            // Reuses the error container for a missing card, filling its body with a message that
            // includes the banner's support phone, and hides retry.
            scheduling_error_error_message_body.text = getString(
                R.string.payment_review_card_not_found_message,
                taltelinContext.banner.supportPhone
            )
            payment_card_error_state_container.visibility = VISIBLE
            scheduling_error_try_again.visibility = GONE
            payment_card_ebt_card_container.visibility = GONE
            ebt_alert_message.visibility = GONE
        } else if (cardWrapper is PaymentReviewViewModel.CardData.EbtCard) {
            payment_card_loading.visibility = GONE
            payment_edit_button_container.visibility = GONE
            payment_card_error_state_container.visibility = GONE
            payment_card_information_card_details.visibility = GONE
            payment_card_ebt_card_container.visibility = VISIBLE
            ebt_alert_message.visibility = VISIBLE
        } else if (cardWrapper is PaymentReviewViewModel.CardData.Success) {
            // Logo, name and masked number are filled for every successful card before the expiry
            // line is chosen below.
            val data = cardWrapper
            payment_card_loading.visibility = GONE
            payment_edit_button_container.visibility = GONE
            payment_card_error_state_container.visibility = GONE
            payment_card_ebt_card_container.visibility = GONE
            ebt_alert_message.visibility = GONE
            payment_card_logo.setImageResource(
                PaymentCards.imageResourceFor(data.card.extendedDetails.type))
            payment_card_name.text = data.card.extendedDetails.name
            payment_card_last_four
                .text = getString(
                R.string.payment_review_card_masked_account_number,
                data.card.maskedCardNumber
            )
            // Billing address takes precedence over expiry: a card that is both expired and
            // missing an address shows the address message. Only the normal branch shows month and
            // year in default ink.
            if (data.isBillingAddressRequired) {
                handleIsBillingAddressRequired(data.card)
            } else if (data.isExpired) {
                handleExpired(data.card)
            } else {
                payment_card_expires.text = getString(
                    R.string.payment_review_card_expires,
                    data.card.cardExpirationMonth,
                    data.card.cardExpirationYear
                )
                payment_card_expires.setTextColor(
                    requireContext().resolveColorAttribute(com.taltelin.mobile.checkout.R.attr.inkDefault))
                payment_card_name.contentDescription =
                    getString(
                        R.string.payment_review_card_information_accessibility,
                        data.card.extendedDetails.name,
                        FormatUtil.formatNumber(data.card.maskedCardNumber),
                        data.card.cardExpirationMonth,
                        data.card.cardExpirationYear
                    )
            }
            // Details are revealed only after all their text and colors are set.
            payment_card_information_card_details.visibility = VISIBLE
        }
    }

    // Replaces the expiry line with a warning in negative ink, and the card's accessibility text
    // omits expiry in favor of the missing-address wording.
    private fun handleIsBillingAddressRequired(card: PaymentCard) {
        payment_card_expires.text = getString(
            R.string.we_need_your_billing_address)
        payment_card_expires.setTextColor(
            requireContext().resolveColorAttribute(com.taltelin.mobile.checkout.R.attr.inkNegative))
        payment_card_name.contentDescription =
            getString(
                R.string.payment_review_card_information_missing_address_accessibility,
                card.extendedDetails.name,
                FormatUtil.formatNumber(card.maskedCardNumber)
            )
    }

    // Same pattern as the billing case, with expired wording in both the visible line and the
    // accessibility text.
    private fun handleExpired(card: PaymentCard) {
        payment_card_expires.text = getString(R.string.payment_card_expired)
        payment_card_expires.setTextColor(
            requireContext().resolveColorAttribute(com.taltelin.mobile.checkout.R.attr.inkNegative))
        payment_card_name.contentDescription =
            getString(
                R.string.payment_review_card_information_expired_accessibility,
                card.extendedDetails.name,
                FormatUtil.formatNumber(card.maskedCardNumber)
            )
    }

    // Called by the tipping bottom sheet through the listener attached in showTipBottomSheet.
    override fun onTipUpdated(tip: TipAmountItem) {
        viewModel.tipAmountSelected(tip)
    }

    // Only RESULT_OK and RESULT_CANCELED are acted on; any other result code is ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            // An OK result for any other request code just refetches card info instead of reading
            // extras.
            if (requestCodeSelectCard != requestCode) {
                viewModel.getCardInfo()
                return
            }
            val isCardAdded = data?.getBooleanExtra(CARD_ADDED, false) ?: false
            val isAllCardsDeleted = data?.getBooleanExtra(ALL_CARDS_DELETED, false) ?: false
            // Left nullable and compared with == true below, so a null intent counts as not
            // selected.
            val isEbtCardSelected = data?.getBooleanExtra(EBT_CARD_SELECTED, false)

            // Flags are checked in order added, all deleted, EBT selected, then a chosen card; an
            // intent with both CARD_ADDED and EBT_CARD_SELECTED true only reaches cardAdded.
            if (isCardAdded) {
                viewModel.cardAdded(getCardId(data))
            } else if (isAllCardsDeleted) {
                viewModel.getCardInfo()
            } else if (isEbtCardSelected == true) {
                viewModel.ebtCardSelected(getCardId(data))
            } else {
                viewModel.displayCardInfo(getCard(data))
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            viewModel.getCardInfo()
        }
    }

    // Shared by the card-added and EBT branches; a null intent or a missing CARD_ID extra throws
    // IllegalArgumentException.
    private fun getCardId(data: Intent?) =
        data?.getStringExtra(CARD_ID)
            ?: throw IllegalArgumentException(
                "When result is RESULT_OK on card added, a card ID must be passed as an extra"
            )

    // Reads the parcel stored under CARD; absence throws rather than showing a blank card.
    private fun getCard(data: Intent?): PaymentCard =
        data?.getParcelableExtra(CARD)
            ?: throw IllegalArgumentException(
                "When result is RESULT_OK on card selected, a payment card must be passed as an extra"
            )

    // Modality, EBT visibility and current card ID come from the wrapper; the remaining arguments
    // are fixed. Starting for result with requestCodeSelectCard is what sends the reply into the
    // extras parsing in onActivityResult.
    private fun navigateToCardSelection(walletDataWrapper: PaymentReviewViewModel.WalletDataWrapper) {
        val intent = CardManagementActivity.Args.toSelectCard(
            false,
            null,
            true,
            walletDataWrapper.modalityType,
            true,
            walletDataWrapper.showEbt,
            walletDataWrapper.cardId)
            .intent(requireActivity())
        startActivityForResult(intent, requestCodeSelectCard)
        // The slide transition is overridden right after the start call.
        requireActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
    }
    // Builds a new sheet on each tap and attaches this fragment as listener, so onTipUpdated
    // receives the pick.
    private fun showTipBottomSheet() {
        val tippingBottomSheetFragment = TippingBottomSheetFragment.build()
        tippingBottomSheetFragment.attachListener(this)
        tippingBottomSheetFragment.show(childFragmentManager, "TIPPING_FRAGMENT_TAG")
    }
    // Only installs the click handler on the tip amount, and only while the fragment has an
    // activity; each new gratuity emission replaces the previous handler.
    private fun setupTipBottomSheet(gratuity: Gratuity) {
        if (activity != null) {
            payment_review_tip_amount_value.
            setOnClickListener {
                // The event is fired before the sheet is shown.
                viewModel.fireTipAmountSelectedEvent()
                showTipBottomSheet()
            }
        }
    }

    // These keys name the extras read in onActivityResult, so card management must write results
    // under the same strings.
    companion object {
        const val TAG = "PaymentReviewFragment"
        const val CARD_ID = "CARD_ID"
        const val CARD = "CARD"
        const val CARD_ADDED = "CARD_ADDED"
        const val ALL_CARDS_DELETED = "ALL_CARDS_DELETED"
        const val EBT_CARD_SELECTED = "EBT_CARD_SELECTED"
        /**
         * RESULT_FIRST_USER is 1, so this request code is 3; onActivityResult compares against it
         * to tell card selection apart from other results.
         */
        private const val requestCodeSelectCard = Activity.RESULT_FIRST_USER + 2
        const val OTHER_PAYMENT_METHOD = "OTHER_PAYMENT_METHOD"
        const val EBT_CARD_ID = "EBT_CARD_ID"
        /**
         * Plain constructor call; the fragment takes no arguments.
         */
        fun build(): PaymentReviewFragment = PaymentReviewFragment()
    }
}
