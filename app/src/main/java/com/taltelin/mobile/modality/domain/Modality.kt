/*
 * Modality is a Room entity and a Parcelable that stores one fulfillment choice (ship, delivery,
 * in-store or pickup) with its destination, fallback values and flags. Derived properties choose a
 * location id, a combined division-and-store code, and display strings by switching on
 * modalityType. Equality and hashing use the type and that code, not the id or dates. The
 * companion passes an instance through an Intent or a Bundle under one shared extra key.
 */
package com.taltelin.mobile.modality.domain

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.ModalityType.DELIVERY
import com.taltelin.mobile.modality.ModalityType.IN_STORE
import com.taltelin.mobile.modality.ModalityType.PICKUP
import com.taltelin.mobile.modality.ModalityType.SHIP
import com.taltelin.mobile.store.model.StoreId

import kotlinx.android.parcel.Parcelize

/** Modality database entity class */
@Parcelize
@Entity(tableName = Modality.MODALITY_TABLE_NAME)
data class Modality(
    @ColumnInfo(name = MODALITY_ID)
    @PrimaryKey
    val id: String,
    @ColumnInfo(name = "created_date")
    val createdDateMillis: Long,
    @ColumnInfo(name = MODALITY_TYPE_COLUMN)
    val modalityType: ModalityType,
    @Embedded
    val destination: Destination,
    @ColumnInfo(name = "fallback_fulfillment")
    val fallbackFulfillment: String,
    @ColumnInfo(name = "fallback_destination")
    val fallbackDestination: String?,
    val distance: Double,
    @Embedded
    val storeDetails: StoreDetails?,
    @ColumnInfo(name = IS_PRIMARY_MODALITY)
    val isPrimaryModality: Boolean,
    @ColumnInfo(name = IS_ACTIVE_MODALITY)
    val activeModality: Boolean,
    @ColumnInfo(name = MODALITY_IS_TRUSTED_SOURCE_COLUMN)
    val isTrustedSource: Boolean,
    @ColumnInfo(name = MODALITY_SOURCE_COLUMN)
    val source: String = "",
    val isCrossBanner: Boolean = false
) : Parcelable {

    /** Room's generated DAO reads these two under their column names. */
    val createdDate get() = createdDateMillis

    val isActiveModality get() = activeModality

    /** A copy with other active and default (not trusted) flags. */
    fun copy(isActive: Boolean = activeModality, isDefault: Boolean = isDefaultModality) =
        copy(activeModality = isActive, isTrustedSource = !isDefault)

    /** Kotlin callers that read the type as a getter. */
    @JvmName("modalityTypeValue")
    fun getModalityType() = modalityType

    /**
     * SHIP and DELIVERY use coordinates when present (lat 40.1, lng -75.2 gives "40.1,-75.2"),
     * then the postal code, then an empty string; store types use the destination's location id or
     * the fallback.
     */
    val locationId get() = when (modalityType) {
        SHIP, DELIVERY -> destination.location?.let { "${it.lat},${it.lng}" } ?: destination.address?.postalCode ?: ""
        IN_STORE, PICKUP -> destination.locationId ?: fallbackFulfillment
    }

    /**
     * A combined code whose first three characters are the division and whose rest is the store
     * number; for SHIP it reads fallbackDestination with !!, so that field must be set.
     */
    val divStore
        get() = when (modalityType) {
            SHIP -> fallbackDestination!!
            IN_STORE, PICKUP -> destination.locationId ?: fallbackFulfillment
            DELIVERY -> fallbackFulfillment
        }

    val isDefaultModality get() = !isTrustedSource

    /**
     * Rounds to two decimals, e.g. 3.14159 gives "3.14"; String.format uses the default locale, so
     * the separator may be a comma.
     */
    val trimmedDistance: String get() = "${"%.2f".format(distance)}"

    /**
     * For divStore "0123456" this gives "012" and storeNumber gives "3456"; a code shorter than
     * three characters makes substring throw.
     */
    val divisionNumber get() = divStore.substring(0, 3)

    val storeNumber get() = divStore.substring(3)

    val storeId get() = StoreId(divisionNumber, storeNumber)

    val customerDisplayString
        get() = when (modalityType) {
            SHIP, DELIVERY -> {
                destination.address?.postalCode ?: ""
            }
            IN_STORE, PICKUP -> storeDetails?.vanityName ?: ""
        }

    val firstStreetAddress
        get() = when (modalityType) {
            SHIP, DELIVERY -> destination.address?.postalCode ?: ""
            // Null when storeDetails or its address is missing.
            IN_STORE, PICKUP -> storeDetails?.address?.firstAddressLine
        }

    /**
     * Reading this on any type other than SHIP throws IllegalStateException.
     */
    val shipDistributionCenter: String?
        get() = if (modalityType == SHIP) fallbackFulfillment else {
            throw IllegalStateException("This Method should only by used for ship modality")
        }

    fun persistIntoIntent(intent: Intent) {
        intent.putExtra(EXTRA_MODALITY, this)
    }

    fun persistIntoBundle(bundle: Bundle) {
        bundle.putParcelable(EXTRA_MODALITY, this)
    }

    /**
     * IN_STORE is the one type not accepted for checkout.
     */
    val isValidCheckoutModality: Boolean
        get() = modalityType == PICKUP || modalityType == DELIVERY || modalityType == SHIP

    /**
     * Two modalities with different ids or dates are equal if they share type and divStore, and
     * for SHIP also the destination postal code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Modality) return false

        if (modalityType != other.modalityType) {
            return false
        }

        if (divStore != other.divStore) {
            return false
        }

        if (modalityType == SHIP) {
            if (destination.address?.postalCode != other.destination.address?.postalCode) {
                return false
            }
        }

        return true
    }

    /**
     * Mirrors equals: for SHIP, fallbackDestination equals divStore, so equal objects get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = modalityType.hashCode()
        if (modalityType == SHIP) {
            result = 31 * result + fallbackDestination.hashCode()
            result = 31 * result + destination.address?.postalCode.hashCode()
        } else {
            result = 31 * result + divStore.hashCode()
        }
        return result
    }

    companion object {
        @JvmStatic
        fun readFromIntent(intent: Intent): Modality? {
            return intent.getParcelableExtra(EXTRA_MODALITY)
        }

        @JvmStatic
        fun readFromBundle(bundle: Bundle): Modality? {
            return bundle.getParcelable(EXTRA_MODALITY)
        }

        const val EXTRA_MODALITY = "EXTRA_MODALITY"
        const val MODALITY_TABLE_NAME = "modality"
        const val MODALITY_ID = "id"
        const val MODALITY_TYPE_COLUMN = "modality_type"
        const val IS_PRIMARY_MODALITY = "is_primary_modality"
        const val IS_ACTIVE_MODALITY = "is_active_modality"
        const val MODALITY_IS_TRUSTED_SOURCE_COLUMN = "is_trusted_source"
        const val MODALITY_SOURCE_COLUMN = "source"
    }
}
