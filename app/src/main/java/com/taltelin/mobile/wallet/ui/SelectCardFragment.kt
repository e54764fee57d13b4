/*
 * Shows the user's payment cards from a view model shared with the host activity and hands the
 * chosen card, EBT or other payment method back to the activity, which must implement
 * CardManagementHost. Observers registered once in onCreate turn the view model's loading,
 * content, error, deletion and removal streams into UI updates. Swiping a row marks that card as
 * pending deletion both in a fresh copy of the adapter list and in the view model, and undo or any
 * error clears those marks. Every exit path goes through one of the host's onNavigateBack methods.
 */
package com.taltelin.mobile.wallet.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.checkout.ui.CheckoutAlertDialog
import com.taltelin.mobile.components.LinkableAlertDialog
import com.taltelin.mobile.components.extensions.setNegativeButton
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.krogerpay.TaltelinPayActivity
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.util.AccessibilityUtil
import com.taltelin.mobile.ui.util.ListenerUtils
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.wallet.util.PaymentMethod
import com.taltelin.mobile.wallet.viewmodel.CardManagementViewModel
import com.taltelin.mobile.wallet.viewmodel.CardManagementViewModel.CardSelectionViewState
import com.taltelin.mobile.wallet.viewmodel.CardManagementViewModel.CardsErrorViewState
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_select_card.*

class SelectCardFragment :
    AbstractFragment(),
    SelectCardAdapter.CardActionListener,
    SelectCardSwipeCallBack.CardSwipeListener {

    // Built in onViewCreated; observers owned by the fragment only deliver once it is started,
    // which comes after onViewCreated, so state handlers find the adapter ready.
    private lateinit var cardAdapter: SelectCardAdapter
    // Kept so it can be detached and reattached each time the card list is replaced.
    private var itemTouchHelper: ItemTouchHelper? = null
    // Passed to each error dialog as its request code, and the dialog listeners act only when the
    // callback reports this same value.
    private val requestCodeGoBack = 2

    // Activity-scoped, so the same instance and its selection state are shared with the host and
    // sibling fragments; the lazy delegate first reads the injected factory on first use.
    private val cardManagementViewModel by activityViewModels<CardManagementViewModel> { viewModelFactory }

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    init {
        // The instance survives configuration changes, so the observers from onCreate are not
        // registered again when only the view is recreated.
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment rather than its view is the lifecycle owner here, so recreating the view
        // does not add duplicate observers.
        setupObservers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardManagementViewModel.sendInitAppAnalyticSelectCardFragment()
        // Swipe callbacks come back to this fragment through CardSwipeListener; the helper is
        // attached only after the adapter and layout manager are set.
        itemTouchHelper = ItemTouchHelper(SelectCardSwipeCallBack(this))
        // Selectability and modality are read once here, so later changes in the view model do not
        // reach this adapter.
        cardAdapter = SelectCardAdapter(
            this,
            cardManagementViewModel.areCardsSelectable,
            cardManagementViewModel.modalityType
        )
        select_card_recycler.adapter = cardAdapter
        select_card_recycler.layoutManager = LinearLayoutManager(view.context)
        itemTouchHelper?.attachToRecyclerView(select_card_recycler)
        checkForEbt()
        // Starts the load whose Loading and Content states arrive through cardSelectionViewState.
        cardManagementViewModel.getCardsForId()
    }

    // Returns the view model's default selectable card if one exists; otherwise takes the
    // no-result exit.
    fun onBackPressed() {
        val card = cardManagementViewModel.defaultSelectablePaymentCard?.card
        if (card != null) {
            returnCardResult(card)
        } else {
            returnNoResult()
        }
    }

    override fun onCardSelected(card: PaymentCard) {
        // Stored in the shared view model before the host is told, so the selection is recorded
        // first.
        cardManagementViewModel.selectedCardId = card.id
        returnCardResult(card)
    }

    override fun onEditCard(card: PaymentCard) {
        cardManagementViewModel.onEditCard(card)
    }

    override fun onDeleteCard(card: PaymentCard) {
        showDeleteConfirmationDialog(card)
    }

    override fun onAddNewCard() {
        cardManagementViewModel.onAddCard()
    }

    override fun onPaymentMethodSelected(paymentMethod: PaymentMethod) {
        // Only the method's value is persisted as the last-used preference before the method is
        // returned.
        cardManagementViewModel.updateLastPaymentMethodPreference(paymentMethod.value)
        returnOtherPaymentResult(paymentMethod)
    }

    // Throws ClassCastException if the host activity does not implement CardManagementHost.
    private val cardManagementHost: CardManagementHost
        get() = requireActivity() as CardManagementHost

    // Runs for every Content state and for the error dialogs' redisplay path, so the empty wallet,
    // MobilePay and links sections are re-evaluated each time.
    private fun showCards(cards: List<SelectablePaymentCard>) {
        select_card_loading.visibility = View.GONE
        select_card_recycler.visibility = View.VISIBLE
        checkForEmptyWallet()
        checkForMobilePay()
        checkForPaymentCardLinksFragment()

        sendCardsToAdapter(cards)
        cardAdapter.otherPaymentMethodsList = cardManagementViewModel.otherPaymentMethodsList
        // Setting the same adapter again makes the recycler rebind every row, including the newly
        // assigned other payment methods.
        select_card_recycler.adapter = cardAdapter
    }

    private fun sendCardsToAdapter(cards: List<SelectablePaymentCard>) {
        // Detaching and reattaching makes the helper start fresh against the list that is about to
        // be assigned.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper?.attachToRecyclerView(select_card_recycler)
        cardAdapter.cards = cards
    }

    private fun checkForPaymentCardLinksFragment() {
        // The tag lookup keeps repeated Content states from adding a second links fragment.
        if (cardManagementViewModel.showPaymentCardLinks && childFragmentManager.findFragmentByTag("PaymentCardLinksFragment") == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.kpf_card_links_container,
                PaymentCardLinksFragment.create(true),
                "PaymentCardLinksFragment"
            ).commit()
        }
    }

    private fun showCardsLoading() {
        select_card_recycler.visibility = View.GONE
        select_card_loading.visibility = View.VISIBLE
        cardAdapter.inLoadingMode = true
    }

    // The host receives the full PaymentCard rather than only its id.
    private fun returnCardResult(card: PaymentCard) {
        cardManagementHost.onNavigateBackFinishActivity(card)
    }

    // Uses the same literal id that checkForEbt stores as selectedCardId.
    private fun returnEbtCardResult() {
        cardManagementHost.onNavigateBackFinishActivity(
            "EBT_CARD_ID",
            true
        )
    }

    private fun returnOtherPaymentResult(paymentMethod: PaymentMethod) {
        cardManagementHost.onNavigateBackFinishActivity(paymentMethod)
    }

    private fun returnNoResult() {
        cardManagementHost.onNavigateBackAllCardsDeletedFinishActivity()
    }

    private fun setupObservers() {
        // Four streams are observed: selection state, the deleted event, error state and removal
        // by position.
        cardManagementViewModel.cardSelectionViewState.observe(this, Observer { cardSelectionViewState ->
            handleCardSelectionViewState(cardSelectionViewState)
        })
        cardManagementViewModel.cardDeletedEvent.observe(this, Observer { showCardDeletedSuccessSnackbar() })
        cardManagementViewModel.cardsErrorViewState.observe(this, Observer { cardsErrorViewState ->
            handleCardsErrorViewState(cardsErrorViewState)
        })
        cardManagementViewModel.removeCardByPosition.observe(this, Observer { position ->
            removeCardFromList(position)
        })
    }

    private fun handleCardsErrorViewState(cardsErrorViewState: CardsErrorViewState?) {
        // Pending deletion marks are cleared before any dialog, even for a null or unmatched
        // state.
        resetAllPendingDeletion()
        when (cardsErrorViewState) {
            is CardsErrorViewState.Generic -> {
                showErrorDialog(cardsErrorViewState.finishActivity)
            }
            is CardsErrorViewState.ContactCustomerService -> {
                showContactCustomerServiceErrorDialog(cardsErrorViewState.finishActivity)
            }
            is CardsErrorViewState.WithServerMessages -> {
                // A null server title or message becomes an empty string.
                showNotAllowedErrorDialog(
                    cardsErrorViewState.finishActivity,
                    cardsErrorViewState.userFacingTitle.orEmpty(),
                    cardsErrorViewState.userFacingMessage.orEmpty()
                )
            }
            else -> {}
        }
    }

    private fun handleCardSelectionViewState(cardSelectionViewState: CardSelectionViewState?) {
        // A null or any other state is ignored.
        when (cardSelectionViewState) {
            is CardSelectionViewState.Loading -> {
                showCardsLoading()
            }
            is CardSelectionViewState.Content -> {
                showCards(cardSelectionViewState.selectableCards)
            }
            else -> {}
        }
    }

    private fun showErrorDialog(shouldFinishActivity: Boolean) {
        select_card_loading.visibility = View.GONE
        val errorMessage = this.getString(R.string.checkout_login_generic_error)
        val errorDialog = CheckoutAlertDialog.createAlertDialog(
            this, requestCodeGoBack, errorMessage, null,
            AlertDialogFragment.AlertDialogClickListener { position, _ ->
                if (position == requestCodeGoBack) {
                    if (shouldFinishActivity) {
                        returnNoResult()
                    } else {
                        showCards(cardManagementViewModel.availableCards)
                    }
                }
            }
        )
        // The generic message doubles as the text reported with this fragment's analytics names.
        ErrorMessenger.from(taltelinContext).showAlertDialog(
            errorDialog,
            requireFragmentManager(),
            "AlertDialogWithListener",
            errorMessage,
            analyticsFeatureName,
            analyticsPageName,
            ErrorEventConstants.CHECKOUT
        )
    }

    private fun showContactCustomerServiceErrorDialog(shouldFinishActivity: Boolean) {
        select_card_loading.visibility = View.GONE
        // Call customer service
        LinkableAlertDialog(
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.payment_card_not_found_title)
                .setPositiveButton(R.string.payment_alert_call) { _, _ ->
                    dialCustomerService(cardManagementViewModel.customerSupportPhone)
                }
                .setNegativeButton(R.string.payment_alert_close)
                .setOnDismissListener {
                    // Both buttons dismiss the dialog, so this runs after Close and also after
                    // Call has started the dialer; setCancelable(false) leaves the buttons as the
                    // only way out.
                    if (shouldFinishActivity) {
                        returnNoResult()
                    } else {
                        showCards(cardManagementViewModel.availableCards)
                    }
                }
                .setCancelable(false)
        )
            .setMessage(
                getString(
                    R.string.payment_card_not_found_message,
                    cardManagementViewModel.customerSupportPhone
                )
            )
            .show()
    }

    /**
     * Shows the EBT card container when the view model allows EBT
     * and wires up its selection.
     */
    private fun checkForEbt() {
        // Visibility is decided first, and the click listeners below are attached only when EBT is
        // shown.
        select_card_ebt.visibility = if (cardManagementViewModel.showEbt) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (select_card_ebt.visibility == View.VISIBLE) {
            val ebtAnnouncementAccessibility = context?.getString(R.string.wallet_card_information_select_accessibility) + " " + context?.getString(
                R.string.ebt_card
            )
            val ebtAnnouncementForAccessibilityAfterSelected =
                context?.getString(R.string.select_payment_card_selected) + " " + context?.getString(R.string.ebt_card)

            ebt_card_container.contentDescription = ebtAnnouncementAccessibility

            // Shared by the container and the radio button, so a tap on either announces the
            // selection for accessibility and returns the EBT result immediately.
            val ebtSelectedListener: (View) -> Unit = { view ->
                AccessibilityUtil.announcementNow(
                    view.context,
                    view,
                    ebtAnnouncementForAccessibilityAfterSelected
                )
                if (view !is RadioButton) {
                    // A tap on the radio button checks it by itself, so only taps on the container
                    // need to check it here.
                    ebt_radio_button.isChecked = true
                }
                cardManagementViewModel.selectedCardId = "EBT_CARD_ID"
                returnEbtCardResult()
            }
            ListenerUtils.setSafeOnClickListener(ebt_card_container, ebtSelectedListener)
            ListenerUtils.setSafeOnClickListener(ebt_radio_button, ebtSelectedListener)
        }
    }

    /**
     * Shows the empty wallet view when the user has no cards
     * and lets them add a new card from it.
     */
    private fun checkForEmptyWallet() {
        // Driven by hasCards from the view model, not by the size of the list passed to showCards.
        empty_wallet.visibility = if (!cardManagementViewModel.hasCards) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (empty_wallet.visibility == View.VISIBLE) {
            empty_wallet_add_card_container.setOnClickListener {
                onAddNewCard()
            }
        }
    }

    /**
     * Displays the MobilePay bottom toolbar button when the view model allows it
     */
    private fun checkForMobilePay() {
        mobile_pay_button_container.visibility = if (cardManagementViewModel.showMobilePay) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (mobile_pay_button_container.visibility == View.VISIBLE) {
            // When the flow came from TaltelinPay, going back returns the default card through
            // onBackPressed; otherwise a new TaltelinPay activity is started.
            mobile_pay_bottom_toolbar_button.setOnClickListener {
                cardManagementViewModel.sendAnalyticsForNavigateTaltelinPay(mobile_pay_bottom_toolbar_button.text.toString())
                if (cardManagementViewModel.fromTaltelinPay) {
                    onBackPressed()
                } else {
                    // Nothing is started if the fragment is detached from its context.
                    context?.let {
                        startActivity(
                            Intent(TaltelinPayActivity.buildIntent(it))
                        )
                    }
                }
            }
        }
    }

    private fun dialCustomerService(supportPhone: String) {
        // Treated as false when there is no context or package manager, and that flag is passed to
        // IntentUtil with the number.
        val hasTelephonyFeature =
            context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                ?: false
        startActivity(
            IntentUtil.buildIntentForDialingPhoneNumber(
                hasTelephonyFeature,
                supportPhone
            )
        )
    }

    private fun showNotAllowedErrorDialog(
        shouldFinishActivity: Boolean,
        serverErrorTitle: String,
        serverErrorMessage: String
    ) {
        select_card_loading.visibility = View.GONE
        // The server-provided title and message are shown to the user, while the generic error
        // string is reported to ErrorMessenger.
        val errorDialog = CheckoutAlertDialog.createAlertDialog(
            this, requestCodeGoBack, serverErrorMessage, serverErrorTitle,
            AlertDialogFragment.AlertDialogClickListener { code, _ ->
                if (code == requestCodeGoBack) {
                    if (shouldFinishActivity) {
                        returnNoResult()
                    } else {
                        showCards(
                            cardManagementViewModel.availableCards
                        )
                    }
                }
            }
        )
        ErrorMessenger.from(taltelinContext).showAlertDialog(
            errorDialog,
            requireFragmentManager(),
            "AlertDialogWithListener",
            getString(R.string.checkout_login_generic_error),
            analyticsFeatureName,
            analyticsPageName,
            ErrorEventConstants.CHECKOUT
        )
    }

    /**
     * Shows a dialog box that requires the user to confirm
     * that they really want to delete a card.
     */
    private fun showDeleteConfirmationDialog(card: PaymentCard) {
        // Inflated without a parent because AlertDialog supplies its own container.
        val dialogView = layoutInflater.inflate(R.layout.dialog_delete_card, null)
        dialogView.findViewById<TextView>(R.id.card_delete_title).text =
            getString(R.string.payment_card_delete_title, card.extendedDetails.brand)
        dialogView.findViewById<TextView>(R.id.card_delete_message).text =
            getString(
                R.string.payment_card_delete_message,
                card.extendedDetails.brand,
                card.maskedCardNumber
            )

        // The card is deleted only from the confirm button; cancel, back or a tap outside just
        // closes the dialog.
        AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setPositiveButton(R.string.payment_card_delete_confirm_button_new) { dialog, _ ->
                cardManagementViewModel.deleteCard(card.id)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.payment_card_delete_cancel_button_new)
            .setCancelable(true)
            .show()
    }

    private fun showCardDeletedSuccessSnackbar() {
        // Skips the snackbar if the view is already gone when the deleted event arrives.
        view?.let {
            Snackbar.make(
                select_card_recycler,
                getString(R.string.payment_card_delete_success_notification),
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    // The view model records both position and card id, and the row is shown as pending deletion
    // instead of being removed.
    override fun onCardDeleted(position: Int) {
        cardAdapter.getCardByPosition(position)?.let { card ->
            cardManagementViewModel.addCardToPendingDeletion(position, card.card.id)
            updateCardsList(card, true)
        }
    }

    override fun onCardEdited(position: Int) {
        cardAdapter.getCardByPosition(position)?.let { card ->
            cardManagementViewModel.onEditCard(card.card)
        }
    }

    override fun onUndoDelete(position: Int) {
        // The view model drops its entry by position only, then the row's flag is cleared.
        cardAdapter.getCardByPosition(position)?.let { card ->
            cardManagementViewModel.removeCardFromPendingDeletion(position)
            updateCardsList(card, false)
        }
    }

    // Precondition: card is in the adapter list, or indexOf gives -1 and add throws. Example: [A,
    // B, C] with B gives index 1, minus gives [A, C], B is flagged and reinserted to give a new
    // list [A, B, C]. The flag is set on the shared object, so the old list sees it too.
    private fun updateCardsList(card: SelectablePaymentCard, pendingDeletion: Boolean) {
        val index = cardAdapter.cards.indexOf(card)
        val newCardList = cardAdapter.cards.minus(card).toMutableList()
        card.isPendingDeletion = pendingDeletion
        newCardList.add(index, card)
        sendCardsToAdapter(newCardList)
    }

    private fun resetAllPendingDeletion() {
        // A copy is made, but the flags are changed on the same card objects, and the view model's
        // own pending set is reset afterwards.
        val newCardList = cardAdapter.cards.toMutableList()
        newCardList.map { it.isPendingDeletion = false }
        sendCardsToAdapter(newCardList)
        cardManagementViewModel.resetAllPendingDeletion()
    }

    private fun removeCardFromList(position: Int) {
        // The removal is notified at the given position before the shorter list is assigned.
        cardAdapter.getCardByPosition(position)?.let { card ->
            val cards = cardAdapter.cards.minus(card).toMutableList()
            cardAdapter.notifyItemRemoved(position)
            sendCardsToAdapter(cards)
        }
    }

    override fun getAnalyticsFeatureName(): String
        = "select payment"

    override fun getAnalyticsPageName(): String
        = "app:checkout:clicklist:select-payment"

    companion object {
        /**
         * A constant the host can use as this fragment's tag.
         */
        const val TAG = "SelectCardFragment"

        /**
         * Takes no arguments, because all of its inputs come from the shared view model.
         */
        fun create() = SelectCardFragment()
    }
}
