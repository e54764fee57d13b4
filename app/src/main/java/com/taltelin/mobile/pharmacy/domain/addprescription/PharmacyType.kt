package com.taltelin.mobile.pharmacy.domain.addprescription

/**
 * Whether the pickup pharmacy is one the patient used lately or a new one.
 */
enum class PharmacyType {
    RECENT,
    NEW
}
