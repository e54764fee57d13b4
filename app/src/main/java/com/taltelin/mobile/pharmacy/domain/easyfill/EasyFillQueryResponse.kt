package com.taltelin.mobile.pharmacy.domain.easyfill

import com.taltelin.mobile.pharmacy.domain.prescription.Prescription
import com.taltelin.mobile.pharmacy.domain.storepharmacy.StorePromiseTime

/**
 * What an EasyFill query found: the prescriptions and when the pharmacy can have them ready.
 */
data class EasyFillQueryResponse(
    val prescriptions: List<Prescription> = emptyList(),
    val promiseTime: StorePromiseTime? = null,
    val facilityId: String? = null
)
