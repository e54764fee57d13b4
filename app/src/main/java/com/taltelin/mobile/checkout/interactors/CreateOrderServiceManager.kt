/*
 * Builds a create-order request from the checkout state held in clickListCheckout, sends it, and
 * writes the outcome back into that same state. The service call picks a builder by modality type,
 * clears the previous response, executes the request and then either copies the success body into
 * clickListCheckout or blanks those fields and classifies the error by its code and problem area.
 * Callers get only a CreateOrderState, so screens read details such as unavailable entities or the
 * error title from clickListCheckout after the call returns.
 */
package com.taltelin.mobile.checkout.interactors

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.CheckoutService
import com.taltelin.mobile.checkout.analytics.CreateOrderAnalyticsManager
import com.taltelin.mobile.checkout.create_order.CreateOrderErrorResponseV5
import com.taltelin.mobile.checkout.create_order.UserInfo
import com.taltelin.mobile.checkout.createorder.CreateOrderModality
import com.taltelin.mobile.checkout.createorder.CreateOrderRequest
import com.taltelin.mobile.checkout.createorder.CreateOrderResponse
import com.taltelin.mobile.checkout.createorder.ExFulfillmentType
import com.taltelin.mobile.checkout.createorder.Order
import com.taltelin.mobile.checkout.createorder.PickupOrDeliveryOption
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.modality.ModalityType

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Manager class for building and dispatching the createOrder request.
 */
class CreateOrderServiceManager @Inject constructor(
    private val taltelinBanner: TaltelinBanner,
    private val checkoutService: CheckoutService,
    private val cartHelper: CartHelper,
    private val clickListCheckout: ClickListCheckout,
    private val createOrderAnalyticManager: CreateOrderAnalyticsManager
) {

    /**
     * Call the create order service in a background thread.
     * @return response state from the Create order service call
     */
    suspend fun createDraftOrder(): CreateOrderState = withContext(Dispatchers.IO) {
        // The request below is executed with a blocking execute(), so the work is moved onto the
        // IO dispatcher to keep it off the caller's thread.
        createDraftOrderServiceCall()
    }

    /**
     * Service call for create order
     */
    internal suspend fun createDraftOrderServiceCall(): CreateOrderState {
        // The request is built before the old response is cleared and outside the try, so an
        // unsupported modality throws IllegalStateException to the caller and leaves the previous
        // response untouched.
        val request = buildCreateOrderRequest()
        clickListCheckout.clearCreateOrderResponse()
        return try {
            // Runs synchronously; only IOException is caught here, so any other exception thrown
            // by the call propagates to the caller.
            val kmaResponse = checkoutService.createDraftOrderV6(request).execute()
            if (kmaResponse.isSuccessful) {
                handleSuccessResponse(kmaResponse.body())
                CreateOrderState.SUCCESS
            } else {
                // The error body may be null, in which case analytics still fires with a null
                // message and handleErrorResponse falls back to the generic ERROR state.
                val errorResponse = kmaResponse.error()
                // Fires for every non-successful response before classification, labelled with the
                // endpoint path and the HTTP status as text, for example "422".
                createOrderAnalyticManager.fireUserFacingCreateOrderError(
                    CREATE_ORDER_V6,
                    kmaResponse.code().toString(),
                    errorResponse?.userInfo?.message
                )
                handleErrorResponse(errorResponse)
            }
        } catch (e: IOException) {
            // Connection or read failures map to NETWORK_ERROR; the other checkout fields keep
            // whatever values they held before this call.
            CreateOrderState.NETWORK_ERROR
        }
    }

    /**
     * Build the [CreateOrderRequest] from the data in [clickListCheckout] based on
     * modalityType.
     *
     * @throws IllegalStateException if invalid modality type exist
     */
    internal suspend fun buildCreateOrderRequest(): CreateOrderRequest {
        val modalityType = clickListCheckout.modalityType
        if (modalityType != null) {
            // Any other enum value falls through the empty else branch, and a null modality skips
            // the when entirely; both reach the throw below.
            when (modalityType) {
                ModalityType.PICKUP -> return buildPickUpOrder()
                ModalityType.DELIVERY -> return buildDeliveryOrder()
                ModalityType.SHIP -> return buildShipToHomeOrder()
                else -> {
                }
            }
        }
        throw IllegalStateException("Not Supported ModalityType: ${clickListCheckout.modalityType}")
    }

    /**
     * Pickup orders carry the pickup option, pass null in the ship-option slot and null in the
     * final slot that delivery fills with special instructions.
     */
    private fun buildPickUpOrder(): CreateOrderRequest {
        val banner = taltelinBanner.bannerKey

        val modality = buildPickUpModality()

        val basketId = cartHelper.getBasketId(BasketType.FULFILLABLE)
        val fulfillmentType = ExFulfillmentType.PICKUP
        val option: PickupOrDeliveryOption = buildPickupOrDeliveryOption()
        val contactInfo = clickListCheckout.getContactInfo()
        val orderItems = clickListCheckout.getOrderItemList()
        val order = Order(
            banner,
            modality,
            basketId,
            fulfillmentType,
            option,
            null,
            contactInfo,
            orderItems,
            null
        )
        return CreateOrderRequest(order)
    }

    /**
     * Delivery differs from pickup only in putting the checkout address into the modality and
     * sending the customer's special instructions.
     */
    private fun buildDeliveryOrder(): CreateOrderRequest {
        val banner = taltelinBanner.bannerKey
        val modality = buildDeliveryModality()
        val basketId = cartHelper.getBasketId(BasketType.FULFILLABLE)
        val fulfillmentType = ExFulfillmentType.DELIVERY
        val option = buildPickupOrDeliveryOption()
        val contactInfo = clickListCheckout.getContactInfo()
        val orderItems = clickListCheckout.getOrderItemList()
        val specialInstruction = clickListCheckout.orderSpecialInstructions
        val order = Order(
            banner,
            modality,
            basketId,
            fulfillmentType,
            option,
            null,
            contactInfo,
            orderItems,
            specialInstruction = specialInstruction
        )

        return CreateOrderRequest(order)
    }

    /**
     * Ship orders swap the slots used by pickup and delivery: the pickup/delivery option is null
     * and the ship option chosen at checkout is sent instead.
     */
    private fun buildShipToHomeOrder(): CreateOrderRequest {
        val banner = taltelinBanner.bannerKey
        val modality = buildShipModality()
        val basketId = cartHelper.getBasketId(BasketType.FULFILLABLE)
        val fulfillmentType = ExFulfillmentType.SHIP
        val shipOption = clickListCheckout.shipOption
        val contactInfo = clickListCheckout.getContactInfo()
        val orderItems = clickListCheckout.getOrderItemList()
        val order = Order(
            banner,
            modality,
            basketId,
            fulfillmentType,
            null,
            shipOption,
            contactInfo,
            orderItems,
            null
        )
        return CreateOrderRequest(order)
    }

    /**
     * A pickup modality carries only the store, with no address.
     */
    private fun buildPickUpModality(): CreateOrderModality {
        val checkoutModality = clickListCheckout.checkoutModality
        val divStore = checkoutModality.divStore
        return CreateOrderModality(divStore = divStore)
    }

    /**
     * A delivery modality carries the delivery address together with the store.
     */
    private fun buildDeliveryModality(): CreateOrderModality {
        val checkoutAddress = clickListCheckout.checkoutAddress
        val checkoutModality = clickListCheckout.checkoutModality
        val divStore = checkoutModality.divStore
        return CreateOrderModality(checkoutAddress, divStore = divStore)
    }

    /**
     * A ship modality carries address, location and the distribution center rather than a store.
     */
    private fun buildShipModality(): CreateOrderModality {
        val checkoutAddress = clickListCheckout.checkoutAddress
        val checkoutLocation = clickListCheckout.checkoutLocation
        val checkoutModality = clickListCheckout.checkoutModality
        val shipDistributionCenter = checkoutModality.shipDistributionCenter
        return CreateOrderModality(
            checkoutAddress,
            checkoutLocation,
            shipDistributionCenter = shipDistributionCenter
        )
    }

    private fun buildPickupOrDeliveryOption(): PickupOrDeliveryOption {
        // The provider is named only for Instacart orders; every other order sends a null
        // provider.
        val provider = if (clickListCheckout.isInstacartOrder) INSTACART_PROVIDER else null
        // A missing fee is sent as zero, so getFinalFee() returning null yields a fee of 0.0.
        val fee = clickListCheckout.getFinalFee() ?: 0.0
        val timeSlot = clickListCheckout.getTimeSlot()
        val channelData = clickListCheckout.getFulfillmentChannelData()
        return PickupOrDeliveryOption(fee, timeSlot, provider, channelData)
    }

    /**
     * Besides copying the order values, this clears unavailable entities and the error title and
     * body so a previous failure does not linger on screen.
     */
    private fun handleSuccessResponse(kmaResponse: CreateOrderResponse) {
        clickListCheckout.newOrderId = kmaResponse.orderId
        clickListCheckout.adjustmentsList = kmaResponse.adjustmentsList
        clickListCheckout.newGratuity = kmaResponse.gratuity
        clickListCheckout.orderTotal = kmaResponse.orderTotal
        clickListCheckout.createOrderSubtotal = kmaResponse.orderSubTotal
        // The tip amount is taken from the gratuity, so it is null whenever the response has no
        // gratuity.
        clickListCheckout.newTipAmount = kmaResponse.gratuity?.amount
        clickListCheckout.setProp65Items(kmaResponse.itemWarnings?.prop65)
        clickListCheckout.ebtSubTotal = kmaResponse.ebtSubtotal
        clickListCheckout.nonEbtSubTotal = kmaResponse.nonEbtSubtotal
        clickListCheckout.unavailableEntities = null
        clickListCheckout.createOrderErrorTitle = null
        clickListCheckout.createOrderErrorBody = null
    }

    private fun handleErrorResponse(errorResponse: CreateOrderErrorResponseV5?): CreateOrderState {
        // Every value a success would set is blanked first, so nothing from an earlier successful
        // attempt is reused after a failure.
        clickListCheckout.newOrderId = null
        clickListCheckout.adjustmentsList = null
        clickListCheckout.newGratuity = null
        clickListCheckout.orderTotal = null
        clickListCheckout.createOrderSubtotal = null
        clickListCheckout.newTipAmount = null
        clickListCheckout.ebtSubTotal = null
        clickListCheckout.nonEbtSubTotal = null
        val userInfo = errorResponse?.userInfo
        if (userInfo != null) {
            // The too-low analytic is checked before classification and fires regardless of which
            // state is returned.
            sendOrderTotalTooLowAnalytic(userInfo)
            // Branch order matters: the address check runs first, and the fallout and price-change
            // checks both need the "item" area but test disjoint codes; for example code
            // "item.price-change.single" with area "item" gives PRICE_CHANGE with the relevant
            // entities stored.
            return when {
                isInstacartAddressError(userInfo) -> {
                    clickListCheckout.unavailableEntities = null
                    CreateOrderState.ADDRESS_ERROR
                }
                isItemFalloutError(userInfo) -> {
                    clickListCheckout.unavailableEntities = userInfo.getRelevantEntities()
                    CreateOrderState.ITEM_FALLOUT
                }
                isPriceChanged(userInfo) -> {
                    clickListCheckout.unavailableEntities = userInfo.getRelevantEntities()
                    CreateOrderState.PRICE_CHANGE
                }
                else -> {
                    clickListCheckout.unavailableEntities = null
                    // Unrecognised errors keep the server's title and message so the screen can
                    // show them.
                    clickListCheckout.createOrderErrorTitle = userInfo.title
                    clickListCheckout.createOrderErrorBody = userInfo.message
                    CreateOrderState.ERROR
                }
            }
        }
        return CreateOrderState.ERROR
    }

    private fun sendOrderTotalTooLowAnalytic(userInfo: UserInfo) {
        // The code is compared case-insensitively, and the event fires only when the error also
        // carries a non-null message.
        if (ORDER_TOO_LOW_ERROR_CODE.equals(userInfo.getCode(), ignoreCase = true)) {
            userInfo.message?.let {
                createOrderAnalyticManager.fireOrderTotalTooLowEvent(it)
            }
        }
    }

    /**
     * Both the code and the problem area must match, each ignoring case.
     */
    private fun isInstacartAddressError(userInfo: UserInfo): Boolean {
        return ADDRESS_ERROR_CODE.equals(
            userInfo.getCode(),
            ignoreCase = true
        ) && ADDRESS_ERROR_AREA.equals(userInfo.getProblemArea(), ignoreCase = true)
    }

    /**
     * The problem area must be "item" even for the ship codes, so "ship.not-shippable" with area
     * "item" is a fallout while the same code with any other area falls through to the generic
     * error.
     */
    private fun isItemFalloutError(userInfo: UserInfo): Boolean {
        return ITEM_UPC_ERROR_AREA.equals(userInfo.getProblemArea(), ignoreCase = true) &&
            (
                INSTACART_UPC_ERROR_CODE.equals(userInfo.getCode(), ignoreCase = true) ||
                    ITEMS_NOT_AVAILABLE_ERROR_CODE.equals(userInfo.getCode(), ignoreCase = true) ||
                    SINGLE_ITEM_NOT_AVAILABLE_ERROR_CODE.equals(
                        userInfo.getCode(),
                        ignoreCase = true
                    ) ||
                    TAX_CODE_MISSING.equals(userInfo.getCode(), ignoreCase = true) ||
                    NOT_ENOUGH_INVENTORY.equals(userInfo.getCode(), ignoreCase = true) ||
                    NOT_SHIPPABLE.equals(userInfo.getCode(), ignoreCase = true)
                )
    }

    /**
     * Uses the same "item" area requirement as the fallout check, but with price-change codes,
     * including the ship one.
     */
    private fun isPriceChanged(userInfo: UserInfo): Boolean {
        return ITEM_UPC_ERROR_AREA.equals(userInfo.getProblemArea(), ignoreCase = true) &&
            (
                ITEMS_PRICE_CHANGE.equals(userInfo.getCode(), ignoreCase = true) ||
                    SINGLE_ITEM_PRICE_CHANGE.equals(userInfo.getCode(), ignoreCase = true) ||
                    SHIP_PRICE_CHANGE.equals(userInfo.getCode(), ignoreCase = true)
                )
    }

    /**
     * Outcome of one create-order attempt; only SUCCESS follows a successful response, and
     * NETWORK_ERROR covers only an IOException.
     */
    enum class CreateOrderState {
        SUCCESS,
        ERROR,
        ADDRESS_ERROR,
        ITEM_FALLOUT,
        PRICE_CHANGE,
        NETWORK_ERROR
    }

    companion object {

        /**
         * In this class the endpoint path is only passed to analytics as a label for the failed
         * call.
         */
        private const val CREATE_ORDER_V6 = "/mobilecheckout/api/v6/order/create"
        private const val INSTACART_PROVIDER = "INSTACART"
        private const val ADDRESS_ERROR_CODE = "address.validation-error"
        private const val ADDRESS_ERROR_AREA = "address"
        private const val INSTACART_UPC_ERROR_CODE = "instacart.upc-error"
        private const val ITEM_UPC_ERROR_AREA = "item"
        private const val ORDER_TOO_LOW_ERROR_CODE = "instacart.basket-size.below-minimum-value"
        private const val ITEMS_NOT_AVAILABLE_ERROR_CODE = "item.not-available.multiple"
        private const val SINGLE_ITEM_NOT_AVAILABLE_ERROR_CODE = "item.not-available.single"
        private const val ITEMS_PRICE_CHANGE = "item.price-change.multiple"
        private const val SINGLE_ITEM_PRICE_CHANGE = "item.price-change.single"
        private const val TAX_CODE_MISSING = "ship.tax-code-missing"
        private const val NOT_ENOUGH_INVENTORY = "ship.not-enough-inventory"
        private const val NOT_SHIPPABLE = "ship.not-shippable"
        private const val SHIP_PRICE_CHANGE = "ship.price-change"
    }
}
