/*
 * Holds the detailed record of one order and can be passed between Android components as a
 * Parcelable. At construction it derives a pending flag, a service-charge discount flag and a
 * parsed pickup or delivery window. Those derived fields are skipped when parcelling and are
 * rebuilt from the constructor values when unparcelled. toOrderSummary reduces the record to an
 * OrderSummary.
 */
package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable
import com.taltelin.mobile.checkout.domain.ContactInformation
import com.taltelin.mobile.store.model.Address
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

@Parcelize
data class OrderDetailedSummary(
    val orderNo: String,
    val status: OrderStatus,
    val creationDate: String,
    val purchaseType: PurchaseType,
    val pickupDate: String?,
    val pickupBeginTime: String?,
    val pickupEndTime: String?,
    val zuluBeginDateTime: String?,
    val zuluEndDateTime: String?,
    val grandTotal: Double,
    val storeId: String?,
    var address: Address?,
    val deliveryAddress: Address?,
    val contactInfo: ContactInformation?,
    val itemsCount: Int,
    val lineSubTotal: Double,
    val serviceCharge: Double,
    val discountedServiceCharge: Double,
    val modifiableUntil: String?,
    val discount: Double,
    val version: String,
    val kcpOrderId: String,
    val taxTotal: Double,
    val isInstacartOrder : Boolean,
    val hasPendingRefund : Boolean
) : Parcelable {
    @IgnoredOnParcel
    val isPending = status.isPending()
    @IgnoredOnParcel
    val hasServiceChargeDiscount : Boolean = discountedServiceCharge > 0
    // Parses the pickup/delivery date and time strings into a window when all of them are present
    @IgnoredOnParcel
    val orderWindow =
        if ((purchaseType.isPickup() || purchaseType.isDelivery()) && pickupDate != null && pickupBeginTime != null && pickupEndTime != null && zuluBeginDateTime != null && zuluEndDateTime != null) {
            // Parsing runs during construction, so one malformed date, time or zoned string makes
            // creating or unparcelling the object throw.
            OrderWindow(LocalDate.parse(pickupDate), LocalTime.parse(pickupBeginTime), LocalTime.parse(pickupEndTime), ZonedDateTime.parse(zuluBeginDateTime), ZonedDateTime.parse(zuluEndDateTime))
        } else {
            null
        }

    /**
     * Missing pickup and zulu strings become empty strings here, and the last two arguments are
     * always null.
     */
    fun toOrderSummary() =
        OrderSummary(
            orderNo,
            status,
            creationDate,
            purchaseType,
            pickupDate ?: "",
            pickupBeginTime ?: "",
            pickupEndTime ?: "",
            zuluBeginDateTime ?: "",
            zuluEndDateTime ?: "",
            grandTotal,
            storeId,
            null,
            null
        )
}
