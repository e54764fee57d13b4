/*
 * Builds the order-review screen's display model from the checkout state in clickListCheckout and
 * publishes it through LiveData. initViewModel posts Loading, picks the pickup, delivery or ship
 * builder from the checkout's modality type, and posts Content with the resulting OrderReviewData;
 * any other or missing modality throws instead. Each builder pairs visible text with an
 * accessibility (Ada) variant, both made by shared helpers that load string templates from the
 * application context and format checkout fields into them. A field stays null when the checkout
 * lacks its source data.
 */
package com.taltelin.mobile.checkout.ui.orderreview.ordersummaryreview

import android.telephony.PhoneNumberUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.Content
import com.taltelin.mobile.Lce
import com.taltelin.mobile.Loading
import com.taltelin.mobile.cart.utils.HomePageUtil
import com.taltelin.mobile.checkout.R
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.extensions.toMultiLineFormat
import com.taltelin.mobile.checkout.ui.orderreview.OrderReviewAnalyticsManager
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.util.app.FormatUtil
import java.util.Locale
import javax.inject.Inject

/**
 * Reads checkout fields only when initViewModel runs, so the checkout must be filled before that
 * call.
 */
class OrderReviewViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val clickListCheckout: ClickListCheckout,
    private val orderReviewAnalyticsManager: OrderReviewAnalyticsManager
) : ViewModel() {

    /**
     * Mutable backing field kept private; the view sees only the read-only orderReviewLiveData
     * getter, so this class is the sole writer.
     */
    private val orderReviewLD = MutableLiveData<Lce<OrderReviewData>>()
    internal val orderReviewLiveData: LiveData<Lce<OrderReviewData>>
        get() = orderReviewLD

    fun initViewModel() {
        // Both values go through postValue, so an observer may see only Content: LiveData delivers
        // just the latest of several posts made before the main thread runs.
        orderReviewLD.postValue(Loading)
        val data: OrderReviewData? = when (clickListCheckout.modalityType) {
            ModalityType.PICKUP -> buildPickupOrderReview()
            ModalityType.DELIVERY -> buildDeliveryOrderReview()
            ModalityType.SHIP -> buildShipOrderReview()
            else -> null
        }
        // The exception reaches the caller after Loading was posted, leaving the LiveData at
        // Loading. For example, a null modality gives the message "null: Unsupported Modality
        // Type".
        if (data == null)
            throw IllegalStateException("${clickListCheckout.modalityType?.toString()}: Unsupported Modality Type")
        else
            orderReviewLD.postValue(Content(data))
    }

    /**
     * Passes the tapped link text to the analytics manager without changing it.
     */
    fun fireViewItemsAnalytic(linkText: String) {
        orderReviewAnalyticsManager.fireViewItemsEvent(linkText)
    }

    /**
     * Shipping uses the checkout address with the shipping prefix and the ship option description
     * as its time text.
     */
    private fun buildShipOrderReview(): OrderReviewData {
        return OrderReviewData().apply {
            modalityHeaderText = buildModalityHeaderText(ModalityType.SHIP)
            modalityHeaderTextAda = buildModalityHeaderTextAda(ModalityType.SHIP)
            modalityIcon = R.drawable.kds_icons_ship_to_home
            modalityText = buildAddressDisplayText()
            // true selects the shipping-address Ada template; delivery passes false.
            modalityTextAda = buildAddressDisplayTextAda(true)
            time = buildShippingOptionDisplayText()
            timeAda = buildShippingOptionDisplayTextAda()
            contactInfo = buildContactInfoDisplayText()
            contactInfoAda = buildContactInfoDisplayTextAda()
            items = buildItemsDisplayText()
            itemsAda = buildItemsDisplayTextAda()
            // True when the list has at least one entry; a null or empty list gives false.
            hasProp65 = !clickListCheckout.prop65Items.isNullOrEmpty()
        }
    }

    /**
     * Delivery differs from shipping only in its icon, the delivery address prefix and the
     * time-slot text.
     */
    private fun buildDeliveryOrderReview(): OrderReviewData {
        return OrderReviewData().apply {
            modalityHeaderText = buildModalityHeaderText(ModalityType.DELIVERY)
            modalityHeaderTextAda = buildModalityHeaderTextAda(ModalityType.DELIVERY)
            modalityIcon = R.drawable.kds_icons_delivery
            modalityText = buildAddressDisplayText()
            modalityTextAda = buildAddressDisplayTextAda(false)
            time = buildTimeSlotDisplayText()
            timeAda = buildTimeSlotDisplayTextAda()
            contactInfo = buildContactInfoDisplayText()
            contactInfoAda = buildContactInfoDisplayTextAda()
            items = buildItemsDisplayText()
            itemsAda = buildItemsDisplayTextAda()
            hasProp65 = !clickListCheckout.prop65Items.isNullOrEmpty()
        }
    }

    /**
     * Pickup shows store details where the other modalities show an address.
     */
    private fun buildPickupOrderReview(): OrderReviewData {
        return OrderReviewData().apply {
            modalityHeaderText = buildModalityHeaderText(ModalityType.PICKUP)
            modalityHeaderTextAda = buildModalityHeaderTextAda(ModalityType.PICKUP)
            modalityIcon = R.drawable.kds_icons_pickup
            modalityText = buildStoreDisplayText()
            modalityTextAda = buildStoreDisplayTextAda()
            time = buildTimeSlotDisplayText()
            timeAda = buildTimeSlotDisplayTextAda()
            contactInfo = buildContactInfoDisplayText()
            contactInfoAda = buildContactInfoDisplayTextAda()
            items = buildItemsDisplayText()
            itemsAda = buildItemsDisplayTextAda()
            hasProp65 = !clickListCheckout.prop65Items.isNullOrEmpty()
        }
    }

    /**
     * Puts the modality's displayName into the shared header template.
     */
    private fun buildModalityHeaderText(modalityType: ModalityType): String {
        val stringTemplate =
            taltelinContext.applicationContext.getString(com.taltelin.mobile.R.string.order_review_header)
        return String.format(stringTemplate, modalityType.displayName)
    }

    /**
     * Uses the same template and argument as the visible header, so both texts come out identical.
     */
    private fun buildModalityHeaderTextAda(modalityType: ModalityType): String {
        val stringTemplate =
            taltelinContext.applicationContext.getString(com.taltelin.mobile.R.string.order_review_header)
        return String.format(stringTemplate, modalityType.displayName)
    }

    /**
     * Null when the modality has no store details.
     */
    private fun buildStoreDisplayText(): String? {
        return clickListCheckout.checkoutModality.storeDetails?.toMultiLineFormat()
    }

    private fun buildAddressDisplayText(): String? {
        return clickListCheckout.checkoutAddress?.displayString(true)
    }

    /**
     * With no store details, both format arguments are null and String.format writes them as the
     * text null.
     */
    private fun buildStoreDisplayTextAda(): String {
        val storeLocation = clickListCheckout.checkoutModality.storeDetails?.address
        val storeTitle = clickListCheckout.checkoutModality.storeDetails?.vanityName
        val storeAddress = storeLocation?.let { FormatUtil.formatModalityAddress(it) }
        val stringTemplate =
            taltelinContext.applicationContext.getString(com.taltelin.mobile.R.string.ada_store_prefix)
        return String.format(stringTemplate, storeTitle, storeAddress)
    }

    /**
     * Returns null when there is no checkout address; otherwise the formatted address goes into
     * the template that forShip selects.
     */
    private fun buildAddressDisplayTextAda(forShip: Boolean): String? {
        val address = clickListCheckout.checkoutAddress
        // Computed before the null check, but only read inside the let below.
        val addressFormatted = address?.let { FormatUtil.formatAddressContract(it) }
        return address?.let {
            if (forShip) {
                val stringTemplate =
                    taltelinContext.applicationContext.getString(com.taltelin.mobile.R.string.ada_shipping_address_prefix)
                String.format(stringTemplate, addressFormatted)
            } else {
                val stringTemplate =
                    taltelinContext.applicationContext.getString(com.taltelin.mobile.R.string.ada_delivery_address_prefix)
                String.format(stringTemplate, addressFormatted)
            }
        }
    }

    private fun buildTimeSlotDisplayText(): String? {
        // A slot counts only if it has a non-blank begin time or an immediate hour. For example, a
        // blank begin time with a null immediateHour gives a null time text.
        return clickListCheckout.timeSlot?.takeIf {
            !it.pickupBeginTime.isNullOrBlank() || it.immediateHour != null
        }?.let {
            HomePageUtil.formatTimeForOrderSummary(
                it.pickupDate,
                it.immediateHour,
                it.pickupBeginTime,
                it.pickupEndTime
            )
        }
    }

    /**
     * Null when no ship option is chosen.
     */
    private fun buildShippingOptionDisplayText(): String? {
        return clickListCheckout.shipOption?.description
    }

    /**
     * The parts are read before the null check; if contactInfo is null the result is null, but a
     * present contact with a null name prints null in that place.
     */
    private fun buildContactInfoDisplayText(): String? {
        val firstName = clickListCheckout.contactInfo?.firstName
        val lastName = clickListCheckout.contactInfo?.lastName
        val phoneNumber = clickListCheckout.contactInfo?.phoneNumber
        // Result is first and last name joined by a space, a newline, then the phone formatted for
        // the US region.
        return clickListCheckout.contactInfo?.let {
            "$firstName $lastName" + "\n" +
                PhoneNumberUtils.formatNumber(phoneNumber, Locale.US.country)
        }
    }

    /**
     * Formats the phone with FormatUtil.formatNumber, not PhoneNumberUtils as the visible text
     * does.
     */
    private fun buildContactInfoDisplayTextAda(): String? {
        return clickListCheckout.contactInfo?.let {
            val stringTemplate =
                taltelinContext.applicationContext.getString(com.taltelin.mobile.R.string.ada_contact_info)
            String.format(
                stringTemplate,
                it.firstName,
                it.lastName,
                FormatUtil.formatNumber(it.phoneNumber)
            )
        }
    }

    // Total quantity across all order items
    private fun buildItemsDisplayText(): String {
        // For example, items with quantities 2 and 3 give 5; a null list gives 0.
        val itemCnt =
            clickListCheckout.orderItemList?.fold(0) { acc, item -> acc + item.quantity } ?: 0
        val stringTemplate =
            taltelinContext.applicationContext.getString(com.taltelin.mobile.R.string.order_review_checkout_items)
        return String.format(stringTemplate, itemCnt)
    }

    /**
     * Always null, so itemsAda stays null in every review.
     */
    private fun buildItemsDisplayTextAda(): String? {
        return null
    }

    /**
     * Always null, so ship reviews carry a null timeAda.
     */
    private fun buildShippingOptionDisplayTextAda(): String? {
        return null
    }

    /**
     * Always null, so pickup and delivery reviews carry a null timeAda.
     */
    private fun buildTimeSlotDisplayTextAda(): String? {
        return null
    }

    /**
     * Mutable holder whose fields all default to null or false and are filled in place by the
     * builders' apply blocks; modalityIcon holds a drawable resource id.
     */
    data class OrderReviewData(
        var modalityHeaderText: String? = null,
        var modalityHeaderTextAda: String? = null,
        var modalityIcon: Int? = null,
        var modalityText: String? = null,
        var modalityTextAda: String? = null,
        var time: String? = null,
        var timeAda: String? = null,
        var contactInfo: String? = null,
        var contactInfoAda: String? = null,
        var items: String? = null,
        var itemsAda: String? = null,
        var hasProp65: Boolean = false
    )
}
