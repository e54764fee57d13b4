/*
 * Holds one order from the order history as a Parcelable and derives from its fields the values
 * screens need: purchase type checks, a sort key, icons, status color, display text, store code
 * parts and a pickup or delivery window. Full details are kept apart in a lazily created LiveData
 * that is not parceled, so a copy rebuilt from a Parcel starts with no details and with
 * detailsUnavailable false. Details can be set before or after an observer registers, because both
 * paths create the LiveData on first use.
 */
package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.observe
import com.taltelin.mobile.components.extensions.isLessThan1DayAgo
import com.taltelin.mobile.mypurchases.R
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

@Parcelize
data class OrderSummary(
    val orderNo: String,
    val status: OrderStatus,
    val creationDate: String?, // date
    val purchaseType: PurchaseType,
    val pickupDate: String?, // date
    val pickupBeginTime: String?, // 24-hour time HH:mm
    val pickupEndTime: String?, // 24-hour time HH:mm
    val zuluBeginDateTime: String?, // date
    val zuluEndDateTime: String?, // date
    val grandTotal: Double,
    val storeId: String?,
    val receiptSummaryInfo: ReceiptSummaryInfo?,
    val storeFeatures: StoreFeatures? = null
) : Parcelable {

    /**
     * True if the order details cannot be fetched. Indicates that order details should be treated as unavailable.
     */
    @IgnoredOnParcel var detailsUnavailable: Boolean = false

    @IgnoredOnParcel
    private var observableDetails: MutableLiveData<PurchaseDetails>? = null

    fun isDelivery(): Boolean = purchaseType.isDelivery

    fun isInstacart(): Boolean = purchaseType.isInstacart

    fun isPickup(): Boolean = purchaseType.isPickup
    fun isShip(): Boolean = purchaseType.isShip

    fun isInStore(): Boolean = purchaseType.isInStore

    fun isFuel(): Boolean = purchaseType.isFuel

    val isEComm: Boolean
        get() = isPickup() || isDelivery() || isShip()

    val isPending: Boolean
        get() = status.isPending

    val sortDate: String
        get() {
            // Ship orders always sort by creationDate. Other orders use zuluBeginDateTime, fall
            // back to creationDate when it is null, and give "" when both are null.
            var sortDate = this.zuluBeginDateTime
            if (this.isShip() || sortDate == null) {
                sortDate = this.creationDate
            }
            return sortDate ?: ""
        }

    fun observeDetails(owner: LifecycleOwner, onChanged: (PurchaseDetails) -> Unit) {
        // Creating the LiveData here lets an observer that registers before any details arrive
        // still receive the value a later setter posts.
        if (this.observableDetails == null) {
            this.observableDetails = MutableLiveData()
        }
        this.observableDetails?.observe(owner) { onChanged(it) }
    }

    var details: PurchaseDetails?
        get() {
            return this.observableDetails?.value
        }
        set(value) {
            if (this.observableDetails == null) {
                // The live data is created lazily, so it may not exist yet
                this.observableDetails = MutableLiveData()
            }
            // postValue delivers on the main thread, so the getter can return the previous value
            // until that dispatch runs; in return the setter can be called from any thread.
            this.observableDetails?.postValue(value)
        }

    @get:DrawableRes
    val pastIconRes: Int
        get() = if (this.isDelivery()) {
            R.drawable.kds_icons_delivery
        } else if (this.isShip()) {
            R.drawable.kds_icons_ship
        } else if (this.isInStore()) {
            R.drawable.kds_icons_shop_in_store
        } else if (this.isFuel()) {
            R.drawable.kds_icons_fuel_pump
        } else {
            R.drawable.kds_icons_pickup
        }

    @get:DrawableRes
    val pendingIconRes: Int
        get() = if (this.isDelivery()) {
            R.drawable.kds_icons_accent_delivery
        } else if (this.isShip()) {
            R.drawable.kds_icons_accent_ship
        } else if (this.isInStore()) {
            R.drawable.kds_icons_accent_shop_in_store
        } else if (this.isFuel()) {
            R.drawable.kds_icons_accent_fuel_pump
        } else {
            R.drawable.kds_icons_accent_pickup
        }

    @get:AttrRes
    val pastStatusTextColorRes: Int
        get() {
            // Attributes come from this module's R or from the app's R. In-store, fuel and pending
            // e-comm orders keep the subdued color.
            @AttrRes var colorRes = R.attr.inkSubdued
            if (this.isShip() || this.isPickup() || this.isDelivery()) {
                // Completed and cancelled e-comm orders get a colored status
                if (this.status === OrderStatus.COMPLETE) {
                    colorRes = com.taltelin.mobile.R.attr.inkPositive
                } else if (this.status === OrderStatus.CANCELED) {
                    colorRes = com.taltelin.mobile.R.attr.inkNegative
                }
            }

            return colorRes
        }

    @get:StringRes
    val purchaseTypeDisplayRes: Int
        get() = if (this.shouldShowDeliveryCallout) {
            com.taltelin.mobile.R.string.purchase_type_delivery_callout
        } else {
            purchaseType.displayTextRes
        }

    val shouldShowDeliveryCallout: Boolean
        get() {
            var showDeliveryCallout = false
            // The callout shows only for a pending delivery whose creationDate parses as an ISO
            // local date, such as "2000-01-31", and is less than one day old; a null creationDate
            // gives false.
            if (this.isDelivery() && this.isPending) {
                var isLessThanOneDayOld = false
                val creationDate = this.creationDate
                if (creationDate != null) {
                    val orderCreationDate = LocalDate.parse(creationDate)
                    isLessThanOneDayOld = orderCreationDate.isLessThan1DayAgo()
                }

                if (isLessThanOneDayOld) {
                    showDeliveryCallout = true
                }
            }

            return showDeliveryCallout
        }

    fun getDivisionNumber(): String {
        return try {
            // The range 0..2 is inclusive, so it takes the first three characters. With storeId
            // "01400352" this returns "014", and getStoreNumber returns "00352". A null storeId
            // gives "invalid", and so does one shorter than the range, through the caught
            // exception.
            this.storeId?.substring(0..2) ?: "invalid"
        } catch (e: IndexOutOfBoundsException) {
            "invalid"
        }
    }

    fun getStoreNumber(): String {
        return try {
            this.storeId?.substring(3..7) ?: "invalid"
        } catch (e: IndexOutOfBoundsException) {
            "invalid"
        }
    }

    val orderWindow: OrderWindow? get() {

        // Pickup and delivery orders get a window only when all five date and time fields are
        // present. Other orders get null.
        return if (!((this.isPickup() || this.isDelivery()) && this.pickupDate != null && this.pickupBeginTime != null && this.pickupEndTime != null && this.zuluBeginDateTime != null && this.zuluEndDateTime != null)) {
            null
        } else {
            // The zulu fields must be ISO date-times that carry a zone or offset, and the pickup
            // times must be HH:mm local times. They go into OrderWindow as date, local start,
            // local end, zoned start and zoned end.
            val startTime = ZonedDateTime.parse(zuluBeginDateTime!!)
            val endTime = ZonedDateTime.parse(zuluEndDateTime!!)
            val startTimeSeattle = LocalTime.parse(pickupBeginTime!!)
            val endTimeSeattle = LocalTime.parse(pickupEndTime!!)

            OrderWindow(
                LocalDate.parse(pickupDate!!),
                startTimeSeattle,
                endTimeSeattle,
                startTime,
                endTime
            )
        }
    }

    override fun toString(): String {
        // Lists only the constructor properties, so detailsUnavailable and details never appear.
        return "OrderSummary(orderNo=$orderNo, status=$status, creationDate=$creationDate, purchaseType=$purchaseType, pickupDate=$pickupDate, pickupBeginTime=$pickupBeginTime, pickupEndTime=$pickupEndTime, zuluBeginDateTime=$zuluBeginDateTime, zuluEndDateTime=$zuluEndDateTime, grandTotal=$grandTotal, storeId=$storeId, receiptSummaryInfo=$receiptSummaryInfo, storeFeatures=$storeFeatures)"
    }
}
