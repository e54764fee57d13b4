/*
 * Shows the pay-now part of refill checkout: a spinner while a card loads, an add-card button when
 * there is no card, or the chosen card with its expiry or billing-address warning. An injected
 * presenter makes every decision and calls back into the show and navigate methods here; the
 * fragment only changes views and forwards clicks. The hosting RefillPaymentMethodActivity gets
 * this fragment through setHost in onCreateView and calls back through the pay-now host interface.
 * Card add, select and edit run in CardOperationsActivity, started for a result with separate
 * request codes, and onActivityResult sends each outcome back to the presenter.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pay

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.checkout.ui.CheckoutAlertDialog
import com.taltelin.mobile.components.AccessibleAlertDialog
import com.taltelin.mobile.pharmacy.checkout.cards.CardOperationsActivity
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.checkout.payment.PaymentCards as PaymentCardsInteractor
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.refillslist.ui.review.RefillsCheckoutReviewOrderActivity
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.util.app.FormatUtil

import javax.inject.Inject

/**
 * Fragment that shows summary of pay now state and the chosen payment card for refills checkout.
 */
class RefillPayNowFragment :
    PharmacyRefillPagerFragment(),
    RefillPayNowContract.View,
    RefillPaymentMethodActivity.RefillPaymentMethodPayNowHost {

    /**
     * Field-injected; lateinit, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var pharmacyUserRepo: PharmacyUserRepo

    /**
     * Attached in onActivityCreated and detached in onDestroyView, so it only calls back into this
     * fragment while a view exists.
     */
    @Inject
    lateinit var presenter: RefillPayNowContract.Presenter

    /**
     * Request codes must differ from each other so onActivityResult can tell which activity
     * returned; requestCodeGoBack identifies the error dialog's button callback and is never used
     * to start an activity.
     */
    private val requestCodeAddCard: Int = 1
    private val requestCodeGoBack: Int = 2

    private val requestCodeSelectCard: Int = 3

    private val requestCodeEditCard: Int = 4

    /**
     * Setup fragment for instance retention.
     */
    init {
        // A retained instance keeps this object and its injected presenter across configuration
        // changes, but the view is still rebuilt, so onCreateView and onActivityCreated
        // re-register the host and reattach the presenter each time.
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // currently not doing anything here
    }

    /**
     * Registers this fragment with the host before inflating so that footer callbacks reach the
     * current instance; the cast throws ClassCastException if any other activity hosts the
     * fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        (activity as RefillPaymentMethodActivity).setHost(this)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pharmacy_fragment_refill_pay_now, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attaching after the view exists matters because any show method the presenter calls uses
        // requireView(), which throws when there is no view.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView so that a presenter outliving the view, as retained instances do,
        // stops calling into views that are gone.
        presenter.detachView()
    }

    override fun payNowContinueButtonClicked() {
        // Invoked by the host activity's continue button; the presenter decides whether to go on
        // to review or show a resolution dialog.
        presenter.onContinue()
    }

    override fun payNowSwitchedToPayAtStore() {
        // Switching to pay-at-store rechecks the current card through the presenter instead of
        // changing views directly.
        presenter.onCheckCardValidity()
    }

    /**
     * Add-card state: hides the spinner and every card detail, then shows the add button; setting
     * the listener again replaces the previous one.
     */
    override fun showAddCreditOrDebitCard() {
        requireView().findViewById<ProgressBar>(R.id.pharmacy_checkout_payment_card_loading).visibility =
            View.GONE

        requireView().findViewById<LinearLayout>(R.id.pharmacy_checkout_payment_card_information).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_name).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_last_four).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.pharmacy_checkout_payment_card_logo).visibility = View.GONE
        requireView().findViewById<Button>(R.id.pharmacy_checkout_payment_add_card_button).visibility =
            View.VISIBLE
        requireView().findViewById<Button>(R.id.pharmacy_checkout_payment_add_card_button)
            .setOnClickListener {
                presenter.onAddCard()
            }
    }

    /**
     * Loading state hides the add button and card details and shows only the spinner; the card
     * container's own visibility is left unchanged.
     */
    override fun showCardLoading() {
        requireView().findViewById<LinearLayout>(R.id.pharmacy_checkout_payment_card_information).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_name).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_last_four).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.pharmacy_checkout_payment_card_logo).visibility = View.GONE
        requireView().findViewById<Button>(R.id.pharmacy_checkout_payment_add_card_button).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.pharmacy_checkout_payment_card_loading).visibility =
            View.VISIBLE
    }

    /**
     * Fills in and shows the selected card, colours the expiry line, sets a spoken description and
     * enables continue.
     */
    override fun showSelectedCard(
        card: PaymentCard,
        isExpired: Boolean,
        isBillingAddressRequired: Boolean,
    ) {
        requireView().findViewById<ImageView>(R.id.pharmacy_checkout_payment_card_logo)
            .setImageResource(
                PaymentCardsInteractor.imageResourceFor(
                    card.extendedDetails.type,
                ),
            )
        requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_name).text =
            card.extendedDetails.name
        requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_last_four).text =
            getString(R.string.payment_card_masked_account_number, card.maskedCardNumber)
        requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_expires).text =
            getString(
                R.string.payment_card_expires,
                card.cardExpirationMonth,
                card.cardExpirationYear,
            )
        // The billing-address check comes before the expiry check, so a card with
        // isBillingAddressRequired=true and isExpired=true shows the billing message in
        // inkNegative, not the expired one.
        if (isBillingAddressRequired) {
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_expires).setTextColor(
                requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_expires).context.resolveColorAttribute(R.attr.inkNegative),
            )
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_expires).text =
                getString(
                    R.string.we_need_your_billing_address,
                )
            // The spoken description is set on the name view and passes the masked number through
            // FormatUtil.formatNumber, unlike the visible last-four text.
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_name).contentDescription =
                getString(
                    R.string.payment_card_information_missing_address_accessibility,
                    card.extendedDetails.name,
                    FormatUtil.formatNumber(card.maskedCardNumber),
                )
        } else if (isExpired) {
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_expires).setTextColor(
                requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_expires).context.resolveColorAttribute(R.attr.inkNegative),
            )
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_expires).text =
                getString(
                    R.string.payment_card_expired,
                )
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_name).contentDescription =
                getString(
                    R.string.payment_card_information_expired_accessibility,
                    card.extendedDetails.name,
                    FormatUtil.formatNumber(card.maskedCardNumber),
                )
        } else {
            // The subdued colour is set again because an earlier call may have left this same
            // TextView in the negative colour.
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_expires).setTextColor(
                requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_expires).context.resolveColorAttribute(R.attr.inkSubdued),
            )
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_expires).text =
                getString(
                    R.string.payment_card_expires,
                    card.cardExpirationMonth,
                    card.cardExpirationYear,
                )
            requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_name).contentDescription =
                getString(
                    R.string.payment_card_information_accessibility,
                    card.extendedDetails.name,
                    FormatUtil.formatNumber(card.maskedCardNumber),
                    card.cardExpirationMonth,
                    card.cardExpirationYear,
                )
        }
        // The container may have been hidden by hidePaymentDetails, so it is shown again here
        // along with a call that hides the host's pay-now footer.
        requireView().findViewById<FrameLayout>(R.id.pharmacy_checkout_payment_card_container).visibility = View.VISIBLE
        (activity as RefillPaymentMethodActivity).showPayNowFooter(false)

        requireView().findViewById<ProgressBar>(R.id.pharmacy_checkout_payment_card_loading).visibility = View.GONE
        requireView().findViewById<Button>(R.id.pharmacy_checkout_payment_add_card_button).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.pharmacy_checkout_payment_card_information).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_name).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.pharmacy_checkout_payment_card_last_four).visibility =
            View.VISIBLE
        requireView().findViewById<ImageView>(R.id.pharmacy_checkout_payment_card_logo).visibility = View.VISIBLE
        // Tapping the card details asks the presenter to pick another card, which leads to
        // navigateToCardSelection.
        requireView().findViewById<LinearLayout>(R.id.pharmacy_checkout_payment_card_information)
            .setOnClickListener {
                presenter.onSelectNewCard()
            }

        // A card is now shown, so the host's continue button is enabled.
        showPayNowButton(true)
    }

    /**
     * Hides the spinner, then shows a generic error through ErrorMessenger, which also gets the
     * analytics feature and page names and the checkout error category.
     */
    override fun showErrorDialog() {
        requireView().findViewById<ProgressBar>(R.id.pharmacy_checkout_payment_card_loading).visibility =
            View.GONE
        val alertDialog = CheckoutAlertDialog.createAlertDialog(
            this,
            requestCodeGoBack,
            null,
            null,
            object : AlertDialogFragment.AlertDialogClickListener {
                override fun onClick(requestCode: Int, which: Int) {
                    // Only a click tagged with requestCodeGoBack reaches the presenter's
                    // onResolveProblem; any other request code is ignored.
                    if (requestCode == requestCodeGoBack) {
                        presenter.onResolveProblem()
                    }
                }
            },
        )
        ErrorMessenger.from(taltelinContext).showAlertDialog(
            alertDialog,
            requireFragmentManager(),
            "AlertDialogWithListener",
            getString(R.string.checkout_login_generic_error),
            getAnalyticsFeatureName(),
            getAnalyticsPageName(),
            ErrorEventConstants.CHECKOUT,
        )
    }

    /**
     * Expired-card dialog: the positive button edits this card by id, and the negative one asks
     * for a different card with the reason "expired_card".
     */
    override fun showExpiredCardResolutionDialog(
        cardId: String,
        cardNumber: String,
        cardDescription: String,
    ) {
        // setMessage gets the message twice, once with the raw card number and once with the
        // number passed through FormatUtil.formatNumber.
        AccessibleAlertDialog(
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.expired_card_dialog_title)
                .setPositiveButton(
                    R.string.expired_card_dialog_update_expiration_date,
                ) { _, _ ->
                    presenter.onDialogSelectEditCard(cardId)
                }
                .setNegativeButton(R.string.expired_card_dialog_use_different_card) { _, _ ->
                    presenter.onDialogSelectNewCard("expired_card")
                },
        )
            .setMessage(
                getString(R.string.expired_card_dialog_messsage, cardDescription, cardNumber),
                getString(
                    R.string.expired_card_dialog_messsage,
                    cardDescription,
                    FormatUtil.formatNumber(cardNumber),
                ),
            )
            .show()

        // Reports the message built with the raw number to the presenter right after the dialog is
        // shown, whatever button the user later picks.
        presenter.sendCustomerFacingErrorScenario(
            getString(
                R.string.expired_card_dialog_messsage,
                cardDescription,
                cardNumber,
            ),
        )
    }

    /**
     * Same flow as the expired dialog, but for a card missing its billing address; the reason
     * passed to the presenter is "billing_address_required".
     */
    override fun showBillingAddressRequiredResolutionDialog(
        cardId: String,
        cardNumber: String,
        cardDescription: String,
    ) {
        AccessibleAlertDialog(
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.billing_address_dialog_title)
                .setPositiveButton(
                    R.string.billing_address_dialog_add_billing_address,
                ) { _, _ ->
                    presenter.onDialogSelectEditCard(cardId)
                }
                .setNegativeButton(
                    R.string.billing_address_dialog_use_different_card,
                ) { _, _ ->
                    presenter.onDialogSelectNewCard("billing_address_required")
                },
        )
            .setMessage(
                getString(R.string.billing_address_dialog_messsage, cardDescription, cardNumber),
                getString(
                    R.string.billing_address_dialog_messsage,
                    cardDescription,
                    FormatUtil.formatNumber(cardNumber),
                ),
            )
            .create()
            .apply {
                // show() must come before getButton, because AlertDialog only builds its buttons
                // when shown and getButton returns null before then.
                show()
                val positiveButton = getButton(DialogInterface.BUTTON_POSITIVE)
                positiveButton.contentDescription = getString(
                    R.string.billing_address_dialog_add_billing_address,
                )
            }

        // As with the expired dialog, this reports the message with the unformatted card number.
        presenter.sendCustomerFacingErrorScenario(
            getString(
                R.string.billing_address_dialog_messsage,
                cardDescription,
                cardNumber,
            ),
        )
    }

    /**
     * Sends the add-payment analytics event, then opens card operations in add mode; the result
     * returns under requestCodeAddCard.
     */
    override fun navigateToCardManagement() {
        presenter.sendAddPaymentMethodAnalyticsEvent()
        val args = CardOperationsActivity.Args.toAddCard()
        startActivityForResult(args.intent(requireActivity()), requestCodeAddCard)
        // The slide transition is overridden right after starting the activity, which is when the
        // override takes effect.
        requireActivity().overridePendingTransition(
            R.anim.pull_in_right,
            R.anim.push_out_left,
        )
    }

    /**
     * Select mode can return a chosen card, a newly added card or a flag that every card was
     * deleted; onActivityResult handles all three.
     */
    override fun navigateToCardSelection() {
        presenter.sendViewPaymentMethodAnalyticsEvent()
        val args = CardOperationsActivity.Args.toSelectCard()
        startActivityForResult(args.intent(requireActivity()), requestCodeSelectCard)
        requireActivity().overridePendingTransition(
            R.anim.pull_in_right,
            R.anim.push_out_left,
        )
    }

    /**
     * The edit result comes back under requestCodeEditCard and carries the card id in CARD_ID.
     */
    override fun navigateToEditCard(cardId: String) {
        presenter.sendEditPaymentMethodAnalyticsEvent()
        val args = CardOperationsActivity.Args.toEditCard(cardId)
        startActivityForResult(args.intent(requireActivity()), requestCodeEditCard)
        requireActivity().overridePendingTransition(
            R.anim.pull_in_right,
            R.anim.push_out_left,
        )
    }

    /**
     * Not started for a result, so nothing from review order comes back through onActivityResult.
     */
    override fun navigateToReviewOrder() {
        presenter.sendCompleteAnalyticsEvent()
        val intent = RefillsCheckoutReviewOrderActivity.buildIntent(requireActivity())
        startActivity(intent)
    }

    /**
     * The continue button belongs to the host activity, so enabling it goes through that cast.
     */
    override fun showPayNowButton(isEnabled: Boolean) {
        (activity as RefillPaymentMethodActivity).enablePayNowContinue(isEnabled)
    }

    /**
     * Hides the card container and then makes two footer calls on the host, hidePayNowFooter(true)
     * followed by showPayNowFooter(true).
     */
    override fun hidePaymentDetails() {
        requireView().findViewById<FrameLayout>(R.id.pharmacy_checkout_payment_card_container).visibility =
            View.GONE
        (activity as RefillPaymentMethodActivity).hidePayNowFooter(true)
        (activity as RefillPaymentMethodActivity).showPayNowFooter(true)
    }

    /**
     * requireNotNull throws IllegalArgumentException with this message when data is null or has no
     * CARD_ID string.
     */
    private fun cardAddedActivityResult(data: Intent?) {
        val cardId = data?.getStringExtra(CARD_ID)
        requireNotNull(cardId) {
            "When result is RESULT_OK on card added, a card ID must be passed as an extra"
        }
        presenter.onCardAdded(cardId)
    }

    /**
     * An edited card goes through presenter.onCardAdded as well, so the presenter handles it just
     * like a newly added card.
     */
    private fun cardEditedActivityResult(data: Intent?) {
        val cardId = data?.getStringExtra(CARD_ID)
        requireNotNull(cardId) {
            "When result is RESULT_OK on card added, a card ID must be passed as an extra"
        }
        presenter.onCardAdded(cardId)
    }

    /**
     * Only RESULT_OK is handled; a cancelled or failed result from any request is ignored and the
     * screen stays as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                requestCodeAddCard -> {
                    cardAddedActivityResult(data)
                }
                requestCodeEditCard -> {
                    cardEditedActivityResult(data)
                }
                requestCodeSelectCard -> {
                    // A missing intent or a missing extra counts as false for both flags.
                    val cardAdded = data?.getBooleanExtra(CARD_ADDED, false) ?: false
                    val allCardsDeleted = data?.getBooleanExtra(ALL_CARDS_DELETED, false) ?: false

                    // CARD_ADDED is checked before ALL_CARDS_DELETED; for example, data with
                    // CARD_ADDED=true and CARD_ID="7" leads to onCardAdded("7") even if the
                    // deleted flag is also set.
                    when {
                        cardAdded -> {
                            cardAddedActivityResult(data)
                        }
                        allCardsDeleted -> {
                            presenter.onCheckCardValidity()
                        }
                        else -> {
                            // With neither flag set, a parcelable CARD extra is required; if it is
                            // absent the !! throws NullPointerException.
                            presenter.onCardSelected(data?.getParcelableExtra(CARD)!!)
                        }
                    }
                }
                else -> {
                    // Any other successful request code rechecks card validity through the
                    // presenter.
                    presenter.onCheckCardValidity()
                }
            }
        }
    }

    /**
     * Extra keys that CardOperationsActivity results are read with, plus the tag for this
     * fragment.
     */
    companion object {
        const val CARD_ID = "CARD_ID"
        const val CARD = "CARD"
        const val CARD_ADDED = "CARD_ADDED"
        const val ALL_CARDS_DELETED = "ALL_CARDS_DELETED"
        const val TAG = "RX_REFILL_PAY_NOW"

        @JvmStatic
        fun newInstance(): RefillPayNowFragment {
            return RefillPayNowFragment()
        }
    }

    /**
     * Together with the page name, passed to ErrorMessenger in showErrorDialog to label the error
     * event.
     */
    override fun getAnalyticsFeatureName(): String = "Pharmacy"

    override fun getAnalyticsPageName(): String = "app:pharmacy"
}
