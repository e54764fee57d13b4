/*
 * Holds the list screen's cart and show-hidden choice, and mirrors each cart change into the
 * PharmacyUserRepo passed in: its refillCartItems and the prescriptions of its refillsOrderModel.
 * Every change ends in updateRefillList, which redraws through the fragment stored in the
 * companion, so the screen follows the cart. That fragment is one companion field shared by all
 * presenter instances, and RefillsFromListFragment sets it in onViewCreated. With no fragment set,
 * redraws do nothing.
 */
package com.taltelin.mobile.pharmacy.refillslist

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.refills.RefillCartItem
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.refillslist.ui.cart.RXCartSummaryActivity
import javax.inject.Inject

/**
 * Keeps the refill cart of the list screen: adding a refill puts it in the pharmacy user's cart
 * and in the order being built.
 */
class RefillsFromListPresenterImpl @Inject constructor() : RefillsFromListPresenter {

    /**
     * Refills added from this list, at most one per rxRecordNumber.
     */
    private val addedToCart = mutableListOf<PrescriptionRefill>()

    private var showHidden = false

    override fun updateRefillList() {
        fragment?.showRefills(showHidden, addedToCart)
    }

    override fun showHiddenChecked(showHidden: Boolean) {
        this.showHidden = showHidden
        updateRefillList()
    }

    override fun prescriptionsAddedToCart(): MutableList<PrescriptionRefill> = addedToCart

    override fun addToCart(refill: PrescriptionRefill, pharmacyUserRepo: PharmacyUserRepo) {
        // A second add of the same record number changes nothing, so the repo lists get no
        // duplicate.
        if (addedToCart.any { it.rxRecordNumber == refill.rxRecordNumber }) return
        addedToCart.add(refill)
        refill.isAddedToCart = true
        // Besides the refill's own fields, the cart item carries the first name of the profile in
        // use and the last-filled date in its sort form.
        pharmacyUserRepo.refillCartItems.add(
            RefillCartItem(
                refill.patientNumber,
                refill.rxRecordNumber,
                refill.prescriptionNumber,
                refill.fillLocation?.facilityId,
                refill.relationshipType,
                pharmacyUserRepo.patientProfileCacheBeingUsed?.firstName,
                refill.refillStatus,
                PrescriptionRefill.getLastFilledDateSortValue(refill.lastFilled),
                refill.drugName
            )
        )
        pharmacyUserRepo.refillsOrderModel.prescriptions.add(refill)
        // Each add sets the order's patient to this refill's patient, so the last refill added
        // decides it.
        pharmacyUserRepo.refillsOrderModel.patientNumber = refill.patientNumber
        updateRefillList()
    }

    override fun removeFromCart(refill: PrescriptionRefill, pharmacyUserRepo: PharmacyUserRepo) {
        // Matches by rxRecordNumber, so a different PrescriptionRefill object with the same number
        // is removed too. Removing a refill that is not in the cart changes nothing.
        addedToCart.removeAll { it.rxRecordNumber == refill.rxRecordNumber }
        refill.isAddedToCart = false
        pharmacyUserRepo.refillCartItems.removeAll { it.rxRecordNumber == refill.rxRecordNumber }
        pharmacyUserRepo.refillsOrderModel.prescriptions.removeAll { it.rxRecordNumber == refill.rxRecordNumber }
        updateRefillList()
    }

    override fun restoreState(savedInstanceState: Bundle) {
        addedToCart.clear()
        // Replaces the cart rather than merging into it. A bundle without the list leaves the cart
        // empty, showHidden defaults to false, and nothing is redrawn here.
        savedInstanceState.getParcelableArrayList<PrescriptionRefill>(REFILLS_ADDED_TO_CART)?.let { addedToCart.addAll(it) }
        showHidden = savedInstanceState.getBoolean(SHOW_HIDDEN_REFILLS, false)
    }

    override fun emptyCartHasBeenSelected(context: Context) {
        Toast.makeText(context, R.string.pharmacy_rx_cart_empty_message, Toast.LENGTH_SHORT).show()
    }

    override fun cartWithItemsHasBeenSelected(context: Context, pharmacyUserRepo: PharmacyUserRepo) {
        context.startActivity(RXCartSummaryActivity.buildIntent(context))
    }

    companion object {
        const val REFILLS_ADDED_TO_CART = "REFILLS_ADDED_TO_CART_FROM_LIST"
        const val SHOW_HIDDEN_REFILLS = "EXTRA_REFILLS_FROM_LIST_SHOW_HIDDEN_REFILLS"

        /** The list screen the presenter updates (set by the activity once the list is shown). */
        private var fragment: RefillsFromListFragment? = null

        /**
         * Passing null clears the stored fragment.
         */
        @JvmStatic
        fun setFragment(refillsFromListFragment: RefillsFromListFragment?) {
            fragment = refillsFromListFragment
        }
    }
}
