package com.taltelin.mobile.storelocator.domain

import com.taltelin.mobile.customer.profile.model.BannerSpecificDetails
import com.taltelin.mobile.customer.profile.model.BannerSpecificDetailsEntity
import com.taltelin.mobile.store.model.Store
import com.taltelin.mobile.store.model.StoreType
import com.taltelin.mobile.store.model.TaltelinStore

/**
 * Turns a [Store] of the store locator or of the customer profile into the [TaltelinStore] the app
 * keeps as preferred, nearest or current store. The facility id is the division number followed
 * by the store number; a store's services are its departments by name with their phone numbers.
 */
class StoreMapper {

    fun map(store: Store): TaltelinStore = map(store, store.bannerKey)

    fun mapWithBannerSpecificDetails(store: Store, details: BannerSpecificDetails): TaltelinStore =
        map(store, details.bannerKey ?: store.bannerKey)

    fun mapWithBannerSpecificDetailsEntity(store: Store, details: BannerSpecificDetailsEntity): TaltelinStore =
        map(store, details.bannerKey ?: store.bannerKey)

    private fun map(store: Store, bannerKey: String?): TaltelinStore {
        val departments = store.departments.orEmpty()
        return TaltelinStore(
            store.divisionNumber,
            store.storeNumber,
            bannerKey,
            store.vanityName,
            store.facilityName,
            "${store.divisionNumber}${store.storeNumber}",
            store.phoneNumber,
            store.address,
            store.location?.latitude ?: 0.0,
            store.location?.longitude ?: 0.0,
            StoreType.fromValue(store.storeType?.code ?: -1) ?: StoreType.UNKNOWN,
            store.storeType == Store.Type.BANNER_STORE,
            departments,
            departments.filter { it.name != null }.associate { it.name to (it.phoneNumber ?: "") }
        )
    }
}
