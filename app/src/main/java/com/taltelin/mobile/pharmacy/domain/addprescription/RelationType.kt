package com.taltelin.mobile.pharmacy.domain.addprescription

/**
 * Whom a prescription is added for.
 */
enum class RelationType {
    SELF,
    CHILD,
    OTHERADULT,
    PET
}
