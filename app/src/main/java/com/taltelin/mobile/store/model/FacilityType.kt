package com.taltelin.mobile.store.model

/**
 * [Enumeration][FacilityType] representing a store's facility type.
 */
enum class FacilityType(
    /**
     * [String] representation of a [FacilityType].
     */
    val value: String
) {
    /**
     * Each entry's value is the same as its name, so value and name give the same string.
     */
    C("C"),
    I("I"),
    M("M")
}
