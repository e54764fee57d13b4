/*
 * Carries one purchase's details as read from the network, with many fields nullable, and turns
 * them into the app's PurchaseDetails model through toPurchaseDetails. The conversion gathers the
 * order's identity, timing, address, contact and money fields into an OrderDetailedSummary, and
 * sets the flags, item lists, store identifiers, shipping and refund data beside it. Most nullable
 * fields get a default on the way, so the model sees false, empty collections or empty strings for
 * them instead of null. storeDetails is the only var, so it may be reassigned before conversion,
 * and its value at that moment becomes the summary's address.
 */
package com.taltelin.mobile.mypurchases.common.network.dto

import com.taltelin.mobile.checkout.domain.ContactInformation
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.mypurchases.common.model.DeliverySubStatus
import com.taltelin.mobile.mypurchases.common.model.OrderDetailedSummary
import com.taltelin.mobile.mypurchases.common.model.OrderItem
import com.taltelin.mobile.mypurchases.common.model.OrderStatus
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.common.model.PurchaseType
import com.taltelin.mobile.mypurchases.common.model.Shipment
import com.taltelin.mobile.mypurchases.common.model.ShippingInfo
import com.taltelin.mobile.mypurchases.common.model.StoreFeatures
import com.taltelin.mobile.store.model.Address

/**
 * Network object
 */
class PurchaseDetailsDTO(
    val orderNo: String,
    val status: OrderStatus,
    val creationDate: String,
    val purchaseType: PurchaseType,
    val grandTotal: Double,
    val itemsCount: Int,
    val lineSubTotal: Double,
    val serviceCharge: Double,
    val discountedServiceCharge: Double,
    val discount: Double,
    val items: ArrayList<OrderItem>?,
    val products: Map<String, EnrichedProduct>?,
    val storeId: String?,
    val pickupDate: String?,
    val pickupBeginTime: String?,
    val pickupEndTime: String?,
    val zuluBeginDateTime: String?,
    val zuluEndDateTime: String?,
    val modifiableUntil: String?,
    var storeDetails: Address?,
    val deliveryAddress: Address?,
    val contactInfo: ContactInformation?,
    val version: String,
    val kcpOrderId: String,
    val taxTotal: Double,
    val isInstacartOrder: Boolean,
    val hasPendingRefund: Boolean,
    val productAmountToBeRefunded: Double,
    val taxAmountToBeRefunded: Double,
    val modifiable: Boolean?,
    val isModifiable: Boolean?,
    val hasEbtPaymentMethod: Boolean?,
    val cancelable: Boolean?,
    val substitutionAllowedForAllItems: Boolean?,
    val divisionNumber: String?,
    val storeNumber: String?,
    val banner: String?,
    val shippingInfo: ShippingInfo?,
    val shipmentsList: List<Shipment>?,
    val cancelledItems: List<OrderItem>?,
    val subStatus: DeliverySubStatus?,
    val storeFeatures: StoreFeatures?
) {
    /**
     * modifiable is true when either modifiable or isModifiable is true, with null counting as
     * false: modifiable null and isModifiable true give true, and both null give false. Null
     * cancelable, substitutionAllowedForAllItems and hasEbtPaymentMethod become false; null items,
     * cancelledItems, products and shipmentsList become empty; null divisionNumber, storeNumber
     * and banner become empty strings. shippingInfo, subStatus and storeFeatures pass on unchanged
     * and may stay null, as may the summary's nullable pickup, time, store and address fields. The
     * refund amounts go to refundSubtotalAmount and refundTaxAmount, and cancelledItems lands in
     * canceledItems.
     */
    fun toPurchaseDetails() = PurchaseDetails(
            orderSummary = OrderDetailedSummary(
                    orderNo = orderNo,
                    status = status,
                    creationDate = creationDate,
                    purchaseType = purchaseType,
                    pickupDate = pickupDate,
                    pickupBeginTime = pickupBeginTime,
                    pickupEndTime = pickupEndTime,
                    zuluBeginDateTime = zuluBeginDateTime,
                    zuluEndDateTime = zuluEndDateTime,
                    grandTotal = grandTotal,
                    storeId = storeId,
                    address = storeDetails,
                    deliveryAddress = deliveryAddress,
                    contactInfo = contactInfo,
                    itemsCount = itemsCount,
                    lineSubTotal = lineSubTotal,
                    serviceCharge = serviceCharge,
                    discountedServiceCharge = discountedServiceCharge,
                    modifiableUntil = modifiableUntil,
                    discount = discount,
                    version = version,
                    kcpOrderId = kcpOrderId,
                    taxTotal = taxTotal,
                    isInstacartOrder = isInstacartOrder,
                    hasPendingRefund = hasPendingRefund
            ),
            modifiable = if ((modifiable != null && modifiable) || (isModifiable != null && isModifiable)) true else false,
            cancelable = cancelable ?: false,
            items = items ?: arrayListOf(),
            divisionNumber = divisionNumber ?: "",
            storeNumber = storeNumber ?: "",
            banner = banner ?: "",
            substitutionAllowedForAllItems = substitutionAllowedForAllItems ?: false,
            products = products ?: emptyMap(),
            shippingInfo = shippingInfo,
            shipmentsList = shipmentsList ?: emptyList(),
            refundSubtotalAmount = productAmountToBeRefunded,
            refundTaxAmount = taxAmountToBeRefunded,
            canceledItems = cancelledItems ?: arrayListOf(),
            hasEbtPaymentMethod = hasEbtPaymentMethod ?: false,
            deliverySubStatus = subStatus,
            storeFeatures = storeFeatures
    )
}
