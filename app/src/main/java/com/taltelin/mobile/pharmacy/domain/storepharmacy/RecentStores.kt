package com.taltelin.mobile.pharmacy.domain.storepharmacy

/**
 * The pharmacies a patient had prescriptions filled at lately.
 */
data class RecentStores(
    val stores: List<PharmacyPickupLocation> = emptyList()
)
