package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import android.os.Parcel
import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

// Each nested object is a parcelable singleton that passes its fixed name to the
// base class and writes a marker when parceled.
sealed class ComponentName(private val name: String) : KeyValue, Parcelable {

    /**
     * As an object there is one instance per process, so the parcel carries no field data.
     * createFromParcel hands back this same instance, so identity checks and when-branches on
     * ComponentName still work after a round trip.
     */
    object PendingImHere : ComponentName("pending im here") {
        /**
         * Zero means the parcel holds no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * flags is ignored because there is no state that could be written differently for any
         * flag.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The value only marks presence. Any nonzero int reads back as the object and 0 reads
            // back as null, so it must stay nonzero. It must also stay exactly one int, because
            // createFromParcel reads exactly one and a mismatch would shift every later read in
            // the same parcel.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PendingImHere> =
            object : Parcelable.Creator<PendingImHere> {
                // Slots start as null and the caller fills them.
                override fun newArray(size: Int): Array<PendingImHere?> = arrayOfNulls(size)
                // The int carries no subtype, so which object comes back depends only on which
                // class's CREATOR reads it. For example, a stored 1 read here yields
                // PendingImHere, while the same 1 read by PricingDialog.CREATOR yields
                // PricingDialog.
                override fun createFromParcel(parcel: Parcel): PendingImHere? {
                    // The int is consumed even on the null path, which keeps the parcel position
                    // aligned with what writeToParcel wrote.
                    return when (parcel.readInt()) {
                        // writeToParcel above always writes 1, so a 0 can only come from some
                        // other writer. It is treated as an absent value.
                        0 -> null
                        else -> PendingImHere
                    }
                }
            }
    }

    object PendingOutForDelivery : ComponentName("pending out for delivery") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PendingOutForDelivery> =
            object : Parcelable.Creator<PendingOutForDelivery> {
                override fun newArray(size: Int): Array<PendingOutForDelivery?> = arrayOfNulls(size)
                // Any nonzero value, such as 1 or 7, yields PendingOutForDelivery, and only 0
                // yields null.
                override fun createFromParcel(parcel: Parcel): PendingOutForDelivery? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PendingOutForDelivery
                    }
                }
            }
    }

    object PendingPickup : ComponentName("pending pickup") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PendingPickup> =
            object : Parcelable.Creator<PendingPickup> {
                override fun newArray(size: Int): Array<PendingPickup?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PendingPickup? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PendingPickup
                    }
                }
            }
    }

    object PendingPickupVo : ComponentName("pending pickup vo") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PendingPickupVo> =
            object : Parcelable.Creator<PendingPickupVo> {
                override fun newArray(size: Int): Array<PendingPickupVo?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PendingPickupVo? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PendingPickupVo
                    }
                }
            }
    }

    object PendingPurchases : ComponentName("pending purchases") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PendingPurchases> =
            object : Parcelable.Creator<PendingPurchases> {
                override fun newArray(size: Int): Array<PendingPurchases?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PendingPurchases? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PendingPurchases
                    }
                }
            }
    }

    object PendingShip : ComponentName("pending ship") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PendingShip> =
            object : Parcelable.Creator<PendingShip> {
                override fun newArray(size: Int): Array<PendingShip?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PendingShip? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PendingShip
                    }
                }
            }
    }

    /**
     * The name string handed to the base class is never written to the parcel. Renaming it does
     * not change the bytes of a parceled object, and such a parcel reads back with whatever name
     * the object carries at read time.
     */
    object PharmacyDetails : ComponentName("pharmacy details") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PharmacyDetails> =
            object : Parcelable.Creator<PharmacyDetails> {
                override fun newArray(size: Int): Array<PharmacyDetails?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PharmacyDetails? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PharmacyDetails
                    }
                }
            }
    }

    object PharmacyLocator : ComponentName("pharmacy locator") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PharmacyLocator> =
            object : Parcelable.Creator<PharmacyLocator> {
                override fun newArray(size: Int): Array<PharmacyLocator?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PharmacyLocator? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PharmacyLocator
                    }
                }
            }
    }

    object PharmacyWidget : ComponentName("pharmacy widget") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PharmacyWidget> =
            object : Parcelable.Creator<PharmacyWidget> {
                override fun newArray(size: Int): Array<PharmacyWidget?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PharmacyWidget? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PharmacyWidget
                    }
                }
            }
    }

    object PickupCart : ComponentName("pickup cart") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PickupCart> =
            object : Parcelable.Creator<PickupCart> {
                override fun newArray(size: Int): Array<PickupCart?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PickupCart? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PickupCart
                    }
                }
            }
    }

    object PickupCheckIn : ComponentName("pickup check in") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PickupCheckIn> =
            object : Parcelable.Creator<PickupCheckIn> {
                override fun newArray(size: Int): Array<PickupCheckIn?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PickupCheckIn? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PickupCheckIn
                    }
                }
            }
    }

    object PickupLocation : ComponentName("pickup location") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PickupLocation> =
            object : Parcelable.Creator<PickupLocation> {
                override fun newArray(size: Int): Array<PickupLocation?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PickupLocation? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PickupLocation
                    }
                }
            }
    }

    object PickupOrderComplete : ComponentName("pickup order complete") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PickupOrderComplete> =
            object : Parcelable.Creator<PickupOrderComplete> {
                override fun newArray(size: Int): Array<PickupOrderComplete?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PickupOrderComplete? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PickupOrderComplete
                    }
                }
            }
    }

    object PlusCard : ComponentName("plus card") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PlusCard> =
            object : Parcelable.Creator<PlusCard> {
                override fun newArray(size: Int): Array<PlusCard?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PlusCard? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PlusCard
                    }
                }
            }
    }

    object PredictiveSearch : ComponentName("predictive search") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PredictiveSearch> =
            object : Parcelable.Creator<PredictiveSearch> {
                override fun newArray(size: Int): Array<PredictiveSearch?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PredictiveSearch? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PredictiveSearch
                    }
                }
            }
    }

    object PrescriptionInformation : ComponentName("prescription information") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PrescriptionInformation> =
            object : Parcelable.Creator<PrescriptionInformation> {
                override fun newArray(size: Int): Array<PrescriptionInformation?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PrescriptionInformation? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PrescriptionInformation
                    }
                }
            }
    }

    object PriceChange : ComponentName("price change") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PriceChange> =
            object : Parcelable.Creator<PriceChange> {
                override fun newArray(size: Int): Array<PriceChange?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PriceChange? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PriceChange
                    }
                }
            }
    }

    object PricingDialog : ComponentName("pricing dialog") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PricingDialog> =
            object : Parcelable.Creator<PricingDialog> {
                override fun newArray(size: Int): Array<PricingDialog?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PricingDialog? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PricingDialog
                    }
                }
            }
    }

    object PrivacyDisclosure : ComponentName("privacy disclosure") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PrivacyDisclosure> =
            object : Parcelable.Creator<PrivacyDisclosure> {
                override fun newArray(size: Int): Array<PrivacyDisclosure?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PrivacyDisclosure? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> PrivacyDisclosure
                    }
                }
            }
    }

    /**
     * Two objects are distinguished only by their type and the name they pass up. Each name here
     * is distinct, and a new object should keep that so the names stay unique across the class.
     */
    object ProductCarousel : ComponentName("product carousel") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ProductCarousel> =
            object : Parcelable.Creator<ProductCarousel> {
                override fun newArray(size: Int): Array<ProductCarousel?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): ProductCarousel? {
                    return when (parcel.readInt()) {
                        0 -> null
                        else -> ProductCarousel
                    }
                }
            }
    }
}
