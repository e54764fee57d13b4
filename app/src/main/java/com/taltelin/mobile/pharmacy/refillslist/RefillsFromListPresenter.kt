package com.taltelin.mobile.pharmacy.refillslist

import android.content.Context
import android.os.Bundle
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo

/**
 * The refill list: which prescriptions are shown (hidden ones or not), which are in the cart, and
 * where the cart button leads.
 */
interface RefillsFromListPresenter {

    /** Shows the current refills again (after the list or the cart changed). */
    fun updateRefillList()

    fun showHiddenChecked(showHidden: Boolean)

    /** The prescriptions added to the cart from this list. */
    fun prescriptionsAddedToCart(): MutableList<PrescriptionRefill>?

    fun addToCart(refill: PrescriptionRefill, pharmacyUserRepo: PharmacyUserRepo)

    fun removeFromCart(refill: PrescriptionRefill, pharmacyUserRepo: PharmacyUserRepo)

    fun restoreState(savedInstanceState: Bundle)

    fun emptyCartHasBeenSelected(context: Context)

    fun cartWithItemsHasBeenSelected(context: Context, pharmacyUserRepo: PharmacyUserRepo)
}
