/*
 * Stores cart quantities keyed by fulfillment type in a mutable list. Each modality is mapped to
 * its fulfillment type before any lookup. Updates overwrite a matching entry or else append a new
 * one, and sum totals every entry.
 */
package com.taltelin.mobile.commons.domains

import com.taltelin.mobile.modality.ModalityType

/**
 * Cart quantities owned by a modality rather than by products in a specific cart.
 */
class ModalityCartQuantities : ArrayList<ModalityCartQuantity>() {
    fun addOrUpdateCartQuantity(quantity: Int, modalityType: ModalityType) {
        val fulfillmentType = modalityType.cartFulfillmentType

        // Only the first entry with a matching type is updated in place.
        val modalityCartQuantity = find { it.type == fulfillmentType }
        // Negative input is clamped, so -3 stores 0.
        val quantityToSet = if (quantity < 0) 0 else quantity

        if (modalityCartQuantity != null) {
            modalityCartQuantity.cartQuantity = quantityToSet
            return
        }

        add(ModalityCartQuantity(quantityToSet, fulfillmentType))
    }

    fun hasCartQuantityFor(modalityType: ModalityType): Boolean {
        return getModalityCartQuantityFor(modalityType) != null
    }

    /**
     * Returns 0 when no entry matches, the same as a stored zero; hasCartQuantityFor tells the two
     * cases apart.
     */
    fun getCartQuantity(modalityType: ModalityType): Int =
        getModalityCartQuantityFor(modalityType)?.cartQuantity ?: 0

    fun sum(): Int {
        var result = 0
        for (element in this) {
            result += element.cartQuantity
        }
        return result
    }

    private fun getModalityCartQuantityFor(modalityType: ModalityType): ModalityCartQuantity? {
        return this.find { it.type == modalityType.cartFulfillmentType }
    }

    /**
     * Replaces all entries without checking for repeated types.
     */
    fun clearAndAdd(quantityList: List<ModalityCartQuantity>) {
        clear()
        addAll(quantityList)
    }
}
