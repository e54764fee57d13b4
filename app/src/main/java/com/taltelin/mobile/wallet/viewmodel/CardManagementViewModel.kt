/*
 * Holds the state behind a screen that lists, selects, adds, edits and deletes saved payment
 * cards. initFromArgs seeds the flags and the starting action from the activity arguments, and
 * getCardsForId then loads cards through PaymentCards, marks the selected one and posts a view
 * state. deleteCard removes a card and reloads the list without a loading state. Swipe deletion is
 * deferred: a coroutine waits DELETE_DELAY, then posts the row position and deletes, unless
 * cancelled first. Loading and deleting share one retry counter, so a RetryException is retried
 * once before a generic error is posted.
 */
package com.taltelin.mobile.wallet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.Content
import com.taltelin.mobile.FeatureSet.FeatureToggle.FEATURE_TOGGLE_GOOGLE_PAY
import com.taltelin.mobile.FeatureSet.FeatureToggle.FEATURE_TOGGLE_SHOW_GOOGLE_PAY
import com.taltelin.mobile.Loading
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName.MyAccount
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName.SelectPayment
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName.Account
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName.Checkout
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.BANNER_CREDIT_CARD_LINK
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.TALTELIN_DEBIT_REWARDS_CARD
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.TALTELIN_PAY
import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper
import com.taltelin.mobile.checkout.payment.PaymentCards
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.checkout.service.exceptions.NotAllowedException
import com.taltelin.mobile.checkout.service.exceptions.NotFoundException
import com.taltelin.mobile.checkout.service.exceptions.RetryException
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import com.taltelin.mobile.wallet.ui.CardManagementActivity
import com.taltelin.mobile.wallet.ui.SelectablePaymentCard
import com.taltelin.mobile.wallet.util.PaymentMethod
import com.taltelin.mobile.wallet.util.WalletAnalyticsUtil

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** View model used to handle card management actions */
class CardManagementViewModel @Inject constructor(
    private val paymentCards: PaymentCards,
    private val customerProfileRepository: CustomerProfileRepository,
    private val configurationComponent: ConfigurationComponent,
    private val taltelinPreferencesManager: TaltelinPreferencesManager,
    taltelinBanner: TaltelinBanner,
    private val paymentAnalyticsWrapper: PaymentAnalyticsWrapper,
    private val walletAnalyticsUtil: WalletAnalyticsUtil
) : ViewModel() {

    var showGooglePay = false
        private set
    var selectedOtherPaymentMethod: PaymentMethod? = null
        private set
    /**
     * When true, onBackFromAddEditResetAction leaves the action as it is; onEditCard clears it.
     */
    var finishActivityAfterChange = false
        private set
    var defaultSelectablePaymentCard: SelectablePaymentCard? = null
        private set

    /**
     * Raw selection, which may hold EBT_CARD_ID; the public selectedCardId hides that marker as
     * null.
     */
    private var _selectedCardId: String? = null

    var addCardUrl = ""
        private set
    var editCardUrl = ""
        private set
    var includeEbtCard = false
        private set
    var fromCheckout = false
        private set
    var fromTaltelinPay = false
        private set
    var fromWallet = false
        private set
    var autoSaveCards = false
        private set
    var requiresAuth = true
        private set
    var modalityType = ModalityType.PICKUP
        private set

    var availableCards: List<SelectablePaymentCard> = emptyList()
        private set

    /**
     * The getter turns the EBT marker into null, so getCardsForId never passes it to
     * getCardsForProfile. The setter clears null directly and sends other ids through
     * setSelectedCardId. JvmName avoids the JVM signature clash with that method, since String and
     * String? both map to one Java type.
     */
    var selectedCardId: String?
        get() = if (_selectedCardId == EBT_CARD_ID) null else _selectedCardId
        @JvmName("pickSelectedCardId") set(value) { if (value == null) _selectedCardId = null else setSelectedCardId(value) }

    var cardIdToEdit: String = ""
        private set

    val hasCards: Boolean
        get() = availableCards.isNotEmpty()

    /**
     * Mobile pay is offered only when the TALTELIN_PAY bootstrap feature is on and the screen is
     * not in select mode.
     */
    val showMobilePay: Boolean
        get() = configurationComponent.isBootstrapFeatureEnabled(TALTELIN_PAY) &&
            !areCardsSelectable

    val showEbt: Boolean
        get() = fromCheckout && includeEbtCard

    val showPaymentCardLinks: Boolean
        get() =
            fromWallet && (
                configurationComponent.isBootstrapFeatureEnabled(BANNER_CREDIT_CARD_LINK) ||
                    configurationComponent.isBootstrapFeatureEnabled(TALTELIN_DEBIT_REWARDS_CARD)
                )

    /**
     * Decides whether onBackFromAddEditResetAction restores SelectCard or ListCard.
     */
    var areCardsSelectable = false
        private set

    private var _action = MutableLiveData<Action>()
    private var _cardSelectionViewState = MutableLiveData<CardSelectionViewState>()

    val action: LiveData<Action> get() = _action
    val cardSelectionViewState: LiveData<CardSelectionViewState>
        get() = _cardSelectionViewState

    private var _cardDeletedEvent = SingleLiveEvent<Boolean>()
    val cardDeletedEvent: LiveData<Boolean> get() = _cardDeletedEvent

    private var _cardsErrorViewState = MutableLiveData<CardsErrorViewState>()
    val cardsErrorViewState: LiveData<CardsErrorViewState> get() = _cardsErrorViewState

    val customerSupportPhone: String = taltelinBanner.supportPhone

    /**
     * Initializes card management from arguments provided
     *
     * @param args The arguments passed into [CardManagementActivity] when navigating to wallet
     */
    internal fun initFromArgs(args: CardManagementActivity.Args) {
        // setValue is used here, so this must run on the main thread; the load and delete
        // callbacks use postValue instead.
        _action.value = args.cardAction
        // Only a SelectCard start makes the cards selectable; the other three actions leave them
        // as a plain list.
        areCardsSelectable = args.cardAction == Action.SelectCard
        cardIdToEdit = args.cardIdToEdit ?: ""
        showGooglePay = args.showGooglePay
        selectedOtherPaymentMethod = args.selectedOtherPaymentMethod
        requiresAuth = args.requiresAuth
        autoSaveCards = args.autoSaveCards
        finishActivityAfterChange = args.finishActivityAfterChange
        modalityType = args.modalityType
        fromCheckout = args.fromCheckout
        fromTaltelinPay = args.fromTaltelinPay
        fromWallet = args.fromWallet
        includeEbtCard = args.includeEbtCard
        addCardUrl = args.addCardUrl ?: ""
        editCardUrl = args.editCardUrl ?: ""
        // Stored raw rather than through setSelectedCardId, so the LAST_PAYMENT_METHOD preference
        // is not cleared at startup.
        _selectedCardId = args.selectedCardId
    }

    /**
     * Clearing finishActivityAfterChange means returning from the edit screen goes back to the
     * list instead of finishing the activity.
     */
    fun onEditCard(paymentCard: PaymentCard) {
        cardIdToEdit = paymentCard.id
        finishActivityAfterChange = false
        publishEditCardAnalytics()
        _action.value = Action.EditCard
    }

    fun onAddCard() {
        publishAddCardAnalytics()
        _action.value = Action.AddCard
    }

    fun onBackFromAddEditResetAction() {
        if (!finishActivityAfterChange){
            if (areCardsSelectable) {
                _action.value = Action.SelectCard
            } else {
                _action.value = Action.ListCard
            }
        }
    }

    /**
     * showLoading is false after a deletion, so the refresh does not post Loading. Retry trace:
     * counter 0, RetryException, counter becomes 1 and the load runs again with the default
     * showLoading; a second RetryException fails 1 < 1, resets to 0 and posts Generic(true). That
     * makes at most two attempts.
     */
    fun getCardsForId(showLoading: Boolean = true) {
        paymentCards.getCardsForProfile(
            customerProfileRepository.getProfileId(), selectedCardId
        ) { cardResult ->
            when (cardResult) {
                Loading -> {
                    if (showLoading) _cardSelectionViewState.postValue(CardSelectionViewState.Loading)
                }
                is Content -> {
                    // Resetting on success gives the next failure, load or delete, a fresh retry.
                    numberOfRetries = 0
                    val cards = cardResult.data.cards
                    // The add and edit URLs from the server replace the values taken from the
                    // arguments.
                    addCardUrl = cardResult.data.addUrl
                    editCardUrl = cardResult.data.editUrl
                    // Selection matches ignoring case against the raw id; for example, a selected
                    // "abc" marks a card with id "ABC".
                    availableCards = cards.map { card ->
                        SelectablePaymentCard(
                            card.id.equals(
                                _selectedCardId,
                                ignoreCase = true
                            ), card
                        )
                    }
                    defaultSelectablePaymentCard = availableCards.firstOrNull { it.isSelected }
                    // With no match and at least one card, the first card becomes the default,
                    // unless EBT is selected. Its id is written back so the next load flags it as
                    // selected.
                    if (defaultSelectablePaymentCard == null && availableCards.isNotEmpty() &&
                        _selectedCardId != EBT_CARD_ID
                    ) {
                        defaultSelectablePaymentCard = availableCards[0]
                        _selectedCardId = defaultSelectablePaymentCard?.card?.id
                    }
                    // Content is posted even when the list is empty; hasCards then reads false.
                    _cardSelectionViewState.postValue(CardSelectionViewState.Content(availableCards))
                }
                is com.taltelin.mobile.Error -> {
                    // Every load error posts finishActivity = true, while deletion errors leave it
                    // false.
                    when (cardResult.applicationException) {
                        is RetryException -> {
                            if (numberOfRetries < maxRetries) {
                                numberOfRetries++
                                getCardsForId()
                            } else {
                                numberOfRetries = 0
                                _cardsErrorViewState.postValue(
                                    CardsErrorViewState.Generic(true)
                                )
                            }
                        }
                        is NotFoundException -> _cardsErrorViewState.postValue(
                            CardsErrorViewState.ContactCustomerService(
                                true
                            )
                        )
                        else -> _cardsErrorViewState.postValue(CardsErrorViewState.Generic(true))
                    }
                }
            }
        }
    }

    // Shared by card loading and card deletion retries
    private var numberOfRetries: Int = 0
    /**
     * Set only when the deleted card was the default. Nothing in this class clears it, so it stays
     * true once set.
     */
    var selectedCardWasDeleted = false
        private set
    private val maxRetries: Int = 1

    /**
     * On success, the view model clears the selection if needed, sends the deleted event and
     * reloads without a loading state. Errors go to cardsErrorViewState with finishActivity false,
     * and a NotAllowedException passes its server title and message through.
     */
    fun deleteCard(cardId: String) {
        paymentCards.deleteCard(customerProfileRepository.getProfileId(), cardId) { resultContent ->
            when (resultContent) {
                is Content -> {
                    // The check is against the default card, not against _selectedCardId.
                    if (cardId == defaultSelectablePaymentCard?.card?.id) {
                        defaultSelectablePaymentCard = null
                        _selectedCardId = null
                        selectedCardWasDeleted = true
                    }
                    numberOfRetries = 0
                    _cardDeletedEvent.postValue(true)
                    // The reload runs after the selection is cleared, so getCardsForId falls back
                    // to the first remaining card.
                    getCardsForId(false)
                }
                is com.taltelin.mobile.Error -> {
                    when (resultContent.applicationException) {
                        is RetryException -> {
                            // A retry here uses the same counter as loading, so a load retry still
                            // pending would use up the single retry.
                            if (numberOfRetries < maxRetries) {
                                numberOfRetries++
                                deleteCard(cardId)
                            } else {
                                numberOfRetries = 0
                                _cardsErrorViewState.postValue(CardsErrorViewState.Generic())
                            }
                        }
                        is NotFoundException -> _cardsErrorViewState.postValue(CardsErrorViewState.ContactCustomerService())
                        is NotAllowedException -> {
                            val notAllowedException =
                                resultContent.applicationException
                            _cardsErrorViewState.postValue(
                                CardsErrorViewState.WithServerMessages(
                                    false,
                                    notAllowedException.userFacingTitle,
                                    notAllowedException.userFacingMessage
                                )
                            )
                        }
                        else -> {

                            _cardsErrorViewState.postValue(CardsErrorViewState.Generic())
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Choosing the EBT option keeps the stored LAST_PAYMENT_METHOD, and choosing any other card id
     * removes it.
     */
    fun setSelectedCardId(cardId: String) {
        _selectedCardId = cardId
        if (cardId != EBT_CARD_ID) {
            taltelinPreferencesManager.remove(LAST_PAYMENT_METHOD)
        }
    }

    /**
     * Stored under the same key that setSelectedCardId removes.
     */
    fun updateLastPaymentMethodPreference(value: String) {
        taltelinPreferencesManager.setString(LAST_PAYMENT_METHOD, value)
    }

    /**
     * The page name reported depends on whether the screen was opened from checkout.
     */
    fun sendInitAppAnalyticSelectCardFragment() {
        paymentAnalyticsWrapper.sendAnalyticForInitApp(
            if (fromCheckout) Checkout.SelectPayment else Account.MyWallet
        )
    }

    fun sendAnalyticsForNavigateTaltelinPay(buttonText: String) {
        paymentAnalyticsWrapper.sendAnalyticsForNavigateTaltelinPay(
            MyAccount, Account.MyWallet, buttonText
        )
    }

    /**
     * Checkout flows report through paymentAnalyticsWrapper, and the wallet flow reports through
     * walletAnalyticsUtil.
     */
    private fun publishEditCardAnalytics() {
        if (fromCheckout) {
            paymentAnalyticsWrapper.sendAnalyticsForNavigateEditCard(
                SelectPayment, Checkout.SelectPayment
            )
        } else {
            walletAnalyticsUtil.startNavigateMyWalletEdit()
        }
    }

    private fun publishAddCardAnalytics() {
        if (fromCheckout) {
            paymentAnalyticsWrapper.sendAnalyticsForNavigateAddCard(
                SelectPayment, Checkout.SelectPayment
            )
        } else {
            walletAnalyticsUtil.startNavigateMyWalletAdd()
        }
    }

    /**
     * Carries the adapter position of a row whose delete delay has passed.
     */
    private val _removeCardByPosition = SingleLiveEvent<Int>()
    val removeCardByPosition: LiveData<Int>
        get() = _removeCardByPosition

    /* Stores the "pending delete" jobs of cards by their adapter position.
      * The contents of the map are not preserved between Activity/Fragment recreation events.
      */
    private val pendingCardDeletionMap: HashMap<Int, Job?> = HashMap()

    /**
     * Google Pay is listed only when FEATURE_TOGGLE_GOOGLE_PAY is on and either
     * FEATURE_TOGGLE_SHOW_GOOGLE_PAY is on or the arguments set showGooglePay. With the first
     * toggle off, the list is empty whatever the other two say.
     */
    val otherPaymentMethodsList: List<PaymentMethod>
        get() =
            if (configurationComponent.isFeatureToggleEnabled(FEATURE_TOGGLE_GOOGLE_PAY) &&
                (
                    configurationComponent.isFeatureToggleEnabled(FEATURE_TOGGLE_SHOW_GOOGLE_PAY) ||
                        showGooglePay
                    )
            ) {
                listOf(PaymentMethod.GOOGLE_PAY)
            } else {
                listOf()
            }

    /**
     * The 3000 ms delay is the window in which removeCardFromPendingDeletion can cancel the job.
     * After it, the position is posted and then deleteCard runs. Jobs in viewModelScope are
     * cancelled when the ViewModel is cleared.
     */
    fun addCardToPendingDeletion(position: Int, cardId:String) {

        // Removes the card and deletes it once the delay has passed, unless cancelled first
        val pendingDeletionJob = viewModelScope.launch {

            delay(DELETE_DELAY)
            _removeCardByPosition.postValue(position)
            deleteCard(cardId)

        }
        // A later call for the same position overwrites this entry in the map.
        pendingCardDeletionMap[position] = pendingDeletionJob;
    }

    /**
     * Cancelling during the delay stops both the row removal and the delete. The entry is set to
     * null rather than removed from the map.
     */
    fun removeCardFromPendingDeletion(position: Int) {
        pendingCardDeletionMap[position]?.cancel()
        pendingCardDeletionMap[position] = null
    }

    //Clears the entire pool of pending deletions
    fun resetAllPendingDeletion() {
        // Every job is cancelled before the map is emptied, so no queued deletion outlives the
        // reset.
        pendingCardDeletionMap.values.forEach {
            it?.cancel()
        }
        pendingCardDeletionMap.clear()
    }

    companion object {
        /**
         * The delay in milliseconds before a swiped card is removed and deleted.
         */
        private const val DELETE_DELAY = 3000L
        /**
         * The marker stored in _selectedCardId when the EBT option is chosen; it never reaches
         * getCardsForProfile.
         */
        const val EBT_CARD_ID = "EBT_CARD_ID"
        /**
         * The preference key written by updateLastPaymentMethodPreference and removed by
         * setSelectedCardId.
         */
        const val LAST_PAYMENT_METHOD = "LAST_PAYMENT_METHOD"
    }

    /**
     * Loading is posted only when getCardsForId is asked to show it; Content carries the cards
     * with their selection flags.
     */
    sealed class CardSelectionViewState {
        object Loading : CardSelectionViewState()

        data class Content(val selectableCards: List<SelectablePaymentCard>) :
            CardSelectionViewState()
    }

    /**
     * finishActivity is true for card loading errors and false for deletion errors.
     */
    sealed class CardsErrorViewState {
        abstract val finishActivity: Boolean

        data class Generic(override val finishActivity: Boolean = false) :
            CardsErrorViewState()

        data class ContactCustomerService(override val finishActivity: Boolean = false) :
            CardsErrorViewState()

        data class WithServerMessages(
            override val finishActivity: Boolean = false,
            val userFacingTitle: String?,
            val userFacingMessage: String?
        ) : CardsErrorViewState()
    }

    /**
     * The starting action comes from the arguments. AddCard and EditCard are set by the handlers,
     * and the back handler restores SelectCard or ListCard.
     */
    enum class Action {
        AddCard, EditCard, SelectCard, ListCard
    }
}
