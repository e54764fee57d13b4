package com.taltelin.mobile.substitutions.interfaces

/**
 * Told when the customer accepts or rejects the substitute of an item.
 */
interface ActionableListener {
    fun logSubstitution(upc: String, accepted: Boolean)
}
