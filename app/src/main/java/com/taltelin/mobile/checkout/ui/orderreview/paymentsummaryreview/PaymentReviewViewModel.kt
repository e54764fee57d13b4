/*
 * Loads the shopper's payment card, decides whether the order review may move to the next step,
 * and builds the payment totals the screen shows. Card lookups and EBT choices write into the
 * shared checkout state held by clickListCheckout. Each card path posts a CardData state to
 * cardLiveData and an allow or block flag through placeOrderObjectLiveData.postAllowNextStep.
 * calculateTotals reads that same checkout state (tip, adjustments, EBT subtotals) and posts
 * Loading, then Content, to paymentsReviewLiveData. initViewModel must run before anything else,
 * because it registers the forever observer on the refresh flag that onCleared later removes.
 */
package com.taltelin.mobile.checkout.ui.orderreview.paymentsummaryreview

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.Content
import com.taltelin.mobile.Lce
import com.taltelin.mobile.Loading
import com.taltelin.mobile.R
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.createorder.Gratuity
import com.taltelin.mobile.checkout.createorder.OrderAdjustmentType
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.TipAmountItem
import com.taltelin.mobile.checkout.extensions.twoDigitDollarFormat
import com.taltelin.mobile.checkout.interactors.GetCardServiceManager
import com.taltelin.mobile.checkout.payment.CardResponse
import com.taltelin.mobile.checkout.payment.PaymentCardType
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.checkout.service.exceptions.NotFoundException
import com.taltelin.mobile.checkout.service.exceptions.RetryException
import com.taltelin.mobile.checkout.ui.orderreview.OrderReviewAnalyticsManager
import com.taltelin.mobile.checkout.ui.orderreview.PlaceOrderObjectLiveData
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

/** A view model to handle things on the payment summary review screen */
class PaymentReviewViewModel
@Inject
constructor(
    private val context: Context,
    private val clickListCheckout: ClickListCheckout,
    private val getCardServiceManager: GetCardServiceManager,
    private val placeOrderObjectLiveData: PlaceOrderObjectLiveData,
    private val orderReviewAnalyticsManager: OrderReviewAnalyticsManager,
    private val cartHelper: CartHelper,
    private val configurationComponent: ConfigurationComponent
) : ViewModel() {

    // Set by getCardInfo, displayCardInfo and ebtCardSelected. calculateTotals shows the EBT and
    // non-EBT subtotals only while this is true and the order is still EBT eligible.
    private var ebtCardSelected: Boolean = false
    // Written only by calculateTotals, which posts Loading before each Content.
    private val paymentsReviewDataLD: MutableLiveData<Lce<PaymentReviewData>> = MutableLiveData()
    internal val paymentsReviewLiveData: LiveData<Lce<PaymentReviewData>> = paymentsReviewDataLD

    // Posted only by initViewModel, and only when the checkout already holds a new gratuity.
    private val gratuityMutableLiveData: SingleLiveEvent<Gratuity> = SingleLiveEvent()
    internal val gratuityLiveData: LiveData<Gratuity> = gratuityMutableLiveData

    // Every lookup through getCardInfo posts Loading first, then one CardData outcome.
    private val _cardLiveData: MutableLiveData<CardData> = MutableLiveData()
    internal val cardLiveData: LiveData<CardData> = _cardLiveData

    // Posted by navigateToCardSelection with what the card selection screen needs.
    private val navigateToCardMutableLiveData = SingleLiveEvent<WalletDataWrapper>()
    internal val navigateToCardLiveData: LiveData<WalletDataWrapper> = navigateToCardMutableLiveData

    // With MAX_NUMBER_OF_RETRIES = 1, the first RetryException starts one more lookup and raises
    // this count to 1. A second RetryException fails the check 1 < 1 and posts Error.
    private var numberOfRetries = 0

    // Totals are computed at once from the current checkout state, and the card path recomputes
    // them once a card or EBT is settled. observeForever has no lifecycle owner, so onCleared must
    // remove the observer.
    fun initViewModel() {
        getGratuityData()
        getCardInfo()
        calculateTotals()
        placeOrderObjectLiveData.refreshPaymentInfo.observeForever(placeOrderObserver)
    }

    // After storing the id, getCardInfo keeps EBT only for the EBT id on an eligible order.
    // Otherwise displayCardInfo replaces the selection with the service's default card.
    fun cardAdded(cardId: String) {
        clickListCheckout.selectedCardId = cardId
        getCardInfo()
    }

    fun fireTipAmountSelectedEvent() = orderReviewAnalyticsManager.fireTipAmountSelectedEvent()

    // For example, the id "EBT_CARD_ID" on a pickup order with ebtSubTotal 12.5 and EBT items in
    // the cart gives EbtCard, allows the next step and recomputes totals. The same id on a
    // non-pickup order goes to the card service instead.
    fun getCardInfo() {
        _cardLiveData.postValue(CardData.Loading)
        viewModelScope.launch {
            ebtCardSelected =
                clickListCheckout.selectedCardId == "EBT_CARD_ID" &&
                    isEBTEligible()
            if (ebtCardSelected) {
                _cardLiveData.postValue(CardData.EbtCard)
                placeOrderObjectLiveData.postAllowNextStep(true)
                calculateTotals()
            } else {
                // When the response carries a cardResponse it goes to handleSuccessResponse;
                // otherwise the wrapper's exception goes to handleErrorResponse.
                val cardsWrapper = getCardServiceManager.getCardForProfile()
                cardsWrapper.cardResponse?.let { cardResponse ->
                    handleSuccessResponse(cardResponse)
                }
                    ?: run {
                        handleErrorResponse(cardsWrapper.exception)
                    }
            }
        }
    }

    // The analytics event fires right away. The wallet data is built inside a coroutine because
    // isEBTEligible suspends, and showEbt tells card selection whether to offer EBT.
    fun navigateToCardSelection(linkText: String) {
        orderReviewAnalyticsManager.fireChangeCardSelectedEvent(linkText)
        viewModelScope.launch {
            val walletData =
                WalletDataWrapper(
                    modalityType = clickListCheckout.modalityType,
                    showEbt = isEBTEligible(),
                    cardId = clickListCheckout.selectedCardId
                )

            navigateToCardMutableLiveData.postValue(walletData)
        }
    }

    private fun getGratuityData() {
        clickListCheckout.newGratuity?.let { gratuityMutableLiveData.postValue(it) }
    }

    // Kept as one field so the same instance can be both registered and removed; tests can invoke
    // it to simulate refresh requests.
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val placeOrderObserver: Observer<Boolean> = Observer {
        handleRefreshPaymentInfo(it)
    }

    // A false value is ignored; only true recomputes the totals.
    private fun handleRefreshPaymentInfo(refreshPaymentInfo: Boolean) {
        if (refreshPaymentInfo) {
            calculateTotals()
        }
    }

    // A response without a default card clears the selection, shows NoCards and blocks the next
    // step.
    private fun handleSuccessResponse(cardResponse: CardResponse) {
        val card = cardResponse.defaultCard
        if (card != null) {
            displayCardInfo(card)
        } else {
            clickListCheckout.selectedCardId = null
            _cardLiveData.postValue(CardData.NoCards)
            // Disable the next button
            placeOrderObjectLiveData.postAllowNextStep(false)
        }
    }

    /**
     * Auto populate the card if card is allowed
     * @param card
     */
    fun displayCardInfo(card: PaymentCard) {
        // An acceptable card becomes the selection, and the next step is allowed only when it is
        // not expired and has a billing address. For example, an expired card with an address
        // posts Success(isExpired = true, isBillingAddressRequired = false) and blocks the step.
        if (isCardTypeAcceptable(card)) {
            var displayCardResponse =
                CardData.Success(
                    card = card,
                    isExpired = card.isExpired,
                    isBillingAddressRequired = card.billingAddress == null
                )

            clickListCheckout.selectedCardId = card.id

            if (displayCardResponse.isExpired || displayCardResponse.isBillingAddressRequired) {
                placeOrderObjectLiveData.postAllowNextStep(false)
            } else {
                placeOrderObjectLiveData.postAllowNextStep(true)
            }

            _cardLiveData.postValue(displayCardResponse)
        } else {
            clickListCheckout.selectedCardId = null
            _cardLiveData.postValue(CardData.NoCards)
            // Disable the next button
            placeOrderObjectLiveData.postAllowNextStep(false)
        }

        // Any card passed in here, accepted or not, ends EBT mode, so the recomputed totals drop
        // the EBT subtotals.
        ebtCardSelected = false
        calculateTotals()
    }

    // Eligibility is not checked here. calculateTotals still re-checks isEBTEligible before it
    // shows any EBT subtotals.
    fun ebtCardSelected(ebtCardId: String) {
        clickListCheckout.selectedCardId = ebtCardId
        _cardLiveData.postValue(CardData.EbtCard)
        placeOrderObjectLiveData.postAllowNextStep(true)
        ebtCardSelected = true
        calculateTotals()
    }

    /**
     * On a retryable error the card is requested once more before an error is shown
     * @param ex
     */
    private fun handleErrorResponse(ex: ApplicationException?) {
        // Every error blocks the next step and clears the selection at the end. A null exception
        // falls to the else branch and shows Error.
        placeOrderObjectLiveData.postAllowNextStep(false)
        when (ex) {
            is RetryException -> {
                if (numberOfRetries < MAX_NUMBER_OF_RETRIES) {
                    getCardInfo()
                    numberOfRetries++
                } else {
                    _cardLiveData.postValue(CardData.Error)
                }
            }
            is NotFoundException -> {
                _cardLiveData.postValue(CardData.NotFound)
            }
            else -> {
                _cardLiveData.postValue(CardData.Error)
            }
        }

        clickListCheckout.selectedCardId = null
    }

    // One state per card outcome. Success carries the two flags that decided whether the next step
    // was allowed.
    sealed class CardData {

        object Loading : CardData()

        object Error : CardData()

        object NoCards : CardData()

        object NotFound : CardData()

        data class Success(
            val card: PaymentCard,
            val isExpired: Boolean,
            val isBillingAddressRequired: Boolean
        ) : CardData()

        object EbtCard : CardData()
    }

    // Checks run in this order: feature flag and pickup modality, then a positive EBT subtotal,
    // and only then the cart query. For example, an ebtSubTotal of null or 0.0 returns false
    // without querying the cart.
    internal suspend fun isEBTEligible(): Boolean {
        if (configurationComponent
            .isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.CHECKOUT_EBT)
            .not() ||
            clickListCheckout.modalityType != ModalityType.PICKUP
        ) {
            return false
        }

        val isEbtSubtotalExist: Boolean =
            clickListCheckout.ebtSubTotal?.let {
                it > 0.0
            } ?: false
        if (isEbtSubtotalExist.not()) {
            return false
        }

        // check whether the cart has EBT items
        return cartHelper.hasEbtItems(
            clickListCheckout.checkoutModality,
            BasketType.FULFILLABLE,
            clickListCheckout.modalityType
        )
    }

    // Runs in a coroutine because isEBTEligible suspends. Each call posts Loading and then one
    // Content built from the checkout state at that moment.
    private fun calculateTotals() {
        viewModelScope.launch {
            paymentsReviewDataLD.postValue(Loading)
            val paymentHeader =
                String.format(
                    context.getString(
                        R.string.payment_review_card_choice_header_by_modality_type
                    ),
                    clickListCheckout.modalityType.displayName
                )

            val newTipAmount = clickListCheckout.newTipAmount
            var tipAmountHeader = context.getString(R.string.payment_review_tip_amount_header)
            // The percentage is appended only when it is not blank. For example, "15" gives the
            // header followed by " (15%)".
            clickListCheckout.newTipPercentage?.let {
                if (it.isBlank().not()) {
                    tipAmountHeader =
                        "$tipAmountHeader (${clickListCheckout.newTipPercentage}%)"
                }
            }
            // The tip is added on top of orderTotal. For example, 50.0 with a tip of 7.5 gives
            // 57.5, and with no tip the total stays 50.0.
            val orderTotal =
                if (newTipAmount != null) clickListCheckout.orderTotal + newTipAmount
                else clickListCheckout.orderTotal

            // Filter the adjustments to get the promo list
            val promosListOnCheckout: ArrayList<PromosSavingItem> = getPromoSavingList()

            // Ship orders use a fixed prefix string and other modalities use their display name;
            // either value fills the service fees header.
            val modalityType =
                if (clickListCheckout.modalityType == ModalityType.SHIP) {
                    context.getString(R.string.payment_review_ship_modality_fee_prefix)
                } else {
                    clickListCheckout.modalityType.displayName
                }
            // Both EBT fields stay null unless EBT mode is on and still eligible.
            val ebtSubtotal =
                if (ebtCardSelected && isEBTEligible()) clickListCheckout.ebtSubTotal else null
            val nonEbtSubtotal =
                if (ebtCardSelected && isEBTEligible()) clickListCheckout.nonEbtSubTotal else null
            val serviceFeesHeader =
                String.format(
                    context.getString(R.string.payment_review_service_fees_header),
                    modalityType
                )
            paymentsReviewDataLD.postValue(
                Content(
                    PaymentReviewData(
                        paymentHeader = paymentHeader,
                        tipAmount = newTipAmount,
                        tipHeader = tipAmountHeader,
                        subTotal = clickListCheckout.createOrderSubtotal,
                        salesTax = sumByAdjustmentType(OrderAdjustmentType.TAX),
                        serviceHeader = serviceFeesHeader,
                        serviceFee = sumByAdjustmentType(OrderAdjustmentType.FEE),
                        totalPromos = sumByAdjustmentType(OrderAdjustmentType.PROMO),
                        promosList = promosListOnCheckout,
                        ebtSubtotal = ebtSubtotal,
                        nonEbtSubtotal = nonEbtSubtotal,
                        total = orderTotal,
                        modalityType = clickListCheckout.modalityType
                    )
                )
            )
        }
    }

    // A null item is ignored. A percent of 0 or less stores a null percentage, so the tip header
    // carries no suffix; for example, amount 3.0 with percent 0 gives a 3.0 tip and the plain
    // header.
    fun tipAmountSelected(tipAmountItem: TipAmountItem?) {
        tipAmountItem?.let {
            clickListCheckout.newTipAmount = it.amount
            clickListCheckout.newTipPercentage =
                if (tipAmountItem.percent > 0) tipAmountItem.percent.toString() else null
            calculateTotals()
        }
    }

    // A null adjustments list gives 0.0. For example, TAX adjustments of 1.25 and 0.75 sum to 2.0.
    private fun sumByAdjustmentType(orderAdjustmentType: OrderAdjustmentType): Double {
        var sum = 0.0
        clickListCheckout.adjustmentsList?.let { it ->
            it
                .filter { orderAdjustment ->
                    orderAdjustment.orderAdjustmentType == orderAdjustmentType
                }
                .forEach { sum += it.adjustmentAmount }
        }
        return sum
    }

    // Removes the observer registered in initViewModel; otherwise the shared live data would keep
    // calling this cleared view model.
    override fun onCleared() {
        super.onCleared()
        placeOrderObjectLiveData.refreshPaymentInfo.removeObserver(placeOrderObserver)
    }

    // Only ship orders can reject a card, and only when its type is ACH.
    private fun isCardTypeAcceptable(card: PaymentCard): Boolean {
        if (clickListCheckout.modalityType == ModalityType.SHIP) {
            return card.extendedDetails.type != PaymentCardType.ACH
        }

        return true
    }

    // Builds promo rows from PROMO adjustments, with auto-applied ones sorted first and each
    // amount formatted by twoDigitDollarFormat.
    private fun getPromoSavingList(): ArrayList<PromosSavingItem> {
        var promoFreePickupPair: String? = null
        var freePickupDescription: String? = null

        configurationComponent
            .getBootstrapFeatureValue(BootstrapFeatureWrapper.BootstrapFeature.FREE_PICKUP)
            ?.let { featureValue ->
                if (featureValue.isNullOrBlank().not()) {
                    // The feature value is split on commas and its second field becomes the
                    // replacement description. For example, "a,b" gives "b", and a value with no
                    // comma gives null, so nothing is replaced.
                    promoFreePickupPair = featureValue.split(",").getOrNull(1)
                }
            }

        val freePickupPair = promoFreePickupPair
        if (freePickupPair != null) {
            freePickupDescription = freePickupPair
        }

        // A null adjustmentsList is treated as empty, just as
        // sumByAdjustmentType treats null as 0.0.
        return clickListCheckout
            .adjustmentsList
            .orEmpty()
            .filter { it.orderAdjustmentType == OrderAdjustmentType.PROMO }
            .sortedByDescending { it.autoApplied }
            .map {
                // The replacement applies only to promos whose upc matches either constant,
                // ignoring case. Every other promo keeps its own description.
                val description =
                    if (freePickupDescription != null) {
                        if (FIRST_THREE_ORDERS_FREE_PROMO_NON_PROD.equals(
                                it.upc,
                                ignoreCase = true
                            ) ||
                                FIRST_THREE_ORDERS_FREE_PROMO_PROD.equals(
                                    it.upc,
                                    ignoreCase = true
                                )
                        ) {
                            freePickupDescription
                        } else {
                            it.description
                        }?: it.description
                    } else {
                        it.description
                    }

                PromosSavingItem(
                    description = description,
                    amount = it.adjustmentAmount.twoDigitDollarFormat()
                )
            }
            .toCollection(ArrayList())
    }

    // amount is text that has already been formatted, not a number.
    data class PromosSavingItem(val description: String?, val amount: String?)

    /**
     * UI State data
     *
     * @property paymentHeader
     * @property tipAmount
     * @property subTotal
     * @property salesTax
     * @property serviceFee
     * @property totalPromos
     * @property ebtSubtotal
     * @property nonEbtSubtotal
     * @property promosList
     */
    data class PaymentReviewData(
        val paymentHeader: String,
        val tipAmount: Double?,
        val tipHeader: String,
        val subTotal: Double,
        val salesTax: Double,
        val serviceHeader: String,
        val serviceFee: Double,
        val totalPromos: Double,
        val promosList: ArrayList<PromosSavingItem>,
        val ebtSubtotal: Double?,
        val nonEbtSubtotal: Double?,
        val total: Double,
        val modalityType: ModalityType
    )

    enum class CardStatus {
        LOADING,
        SUCCESS,
        ERROR,
        NO_CARDS,
        NOT_FOUND_EXCEPTION,
        EBT_CARD
    }

    companion object {
        /**
         * The number of extra card lookups allowed after a RetryException.
         */
        const val MAX_NUMBER_OF_RETRIES = 1
        /**
         * Values compared, ignoring case, with each promo's upc in getPromoSavingList.
         */
        const val FIRST_THREE_ORDERS_FREE_PROMO_NON_PROD = "0000000023102"
        const val FIRST_THREE_ORDERS_FREE_PROMO_PROD = "0010000000351"
    }

    // Has the same fields as CardData.Success.
    data class CardDataToDisplay(
        val card: PaymentCard,
        val isExpired: Boolean,
        val isBillingAddressRequired: Boolean
    )

    // cardId is the current selection and is null when no card is selected.
    data class WalletDataWrapper(
        val modalityType: ModalityType,
        val showEbt: Boolean,
        val cardId: String?
    )
}
