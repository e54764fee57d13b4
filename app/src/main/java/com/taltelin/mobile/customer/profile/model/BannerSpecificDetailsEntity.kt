/*
 * Holds a customer's per-banner settings: the banner key, a community rewards flag, preferred and
 * pickup store identifiers, and a full preferred Store object. The secondary constructor copies
 * these from a BannerSpecificDetailsContract, converting its preferred store through Store.from
 * only when one is present, and takes the key from an explicit banner argument that defaults to
 * the contract's own banner.
 */
package com.taltelin.mobile.customer.profile.model

import androidx.room.ColumnInfo
import androidx.room.TypeConverters

import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract
import com.taltelin.mobile.customer.profile.util.RoomConverters
import com.taltelin.mobile.store.model.Store

/**
 * RoomConverters supplies the conversion that lets the Store field be written to and read from the
 * single preferred_store column.
 */
@TypeConverters(RoomConverters::class)
data class BannerSpecificDetailsEntity(
    @ColumnInfo(name = "banner_key")
    val bannerKey: String? = null,

    @ColumnInfo(name = "community_rewards_enabled")
    val communityRewardsEnabled: Boolean? = null,

    @ColumnInfo(name = "preferred_store_division_number")
    val preferredStoreDivisionNumber: String? = null,

    @ColumnInfo(name = "preferred_store_number")
    val preferredStoreNumber: String? = null,

    @ColumnInfo(name = "preferred_store")
    val preferredStore: Store? = null,

    @ColumnInfo(name = "pickup_store_division_number")
    val pickupStoreDivisionNumber: String? = null,

    @ColumnInfo(name = "pickup_store_number")
    val pickupStoreNumber: String? = null
) {
    /**
    * Creates a BannerSpecificDetailsEntity from the BannerSpecificDetailsContract, keyed by
    * the given banner (the contract's own banner by default).
    */
    constructor(
        contract: CustomerProfileContract.BannerSpecificDetailsContract,
        currentBanner: String? = contract.banner
    ) : this(
        currentBanner,
        contract.isCommunityRewardsEnabled,
        contract.preferredStoreDivisionNumber,
        contract.preferredStoreNumber,
        contract.preferredStore?.let { Store.from(it) },
        contract.pickupStoreDivisionNumber,
        contract.pickupStoreNumber
    )
}
