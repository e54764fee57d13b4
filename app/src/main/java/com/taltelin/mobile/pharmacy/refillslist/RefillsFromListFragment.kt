/*
 * Shows the patient's refillable prescriptions in a ListView and lets a tap put one into or out of
 * the cart. The fragment holds the refills, while the injected RefillsFromListPresenter holds the
 * cart and the show-hidden choice. onViewCreated registers this fragment with
 * RefillsFromListPresenterImpl, whose updateRefillList calls back into showRefills with its state.
 * A tap goes to the presenter, which changes the cart and redraws the list through that same
 * callback.
 */
package com.taltelin.mobile.pharmacy.refillslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.refills.RefillsFromListGroup
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.refillslist.adapter.RefillsFromListViewAdapter
import javax.inject.Inject

/**
 * The prescriptions a patient can refill; tapping one adds it to (or takes it out of) the cart.
 */
class RefillsFromListFragment : AbstractFragment() {

    /** The activity showing the list. */
    interface Host {
        fun showLoading(loading: Boolean)
        fun handleUnauthenticated()
    }

    @Inject
    lateinit var presenter: RefillsFromListPresenter

    /** All refills of the patient. */
    private var refills: List<PrescriptionRefill> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pharmacy_refills_from_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration comes first so that presenter redraws from now on reach this fragment. The
        // first draw hides hidden refills and shows an empty cart count.
        RefillsFromListPresenterImpl.setFragment(this)
        showRefills(false, emptyList())
    }

    /** New refill groups from the service. */
    fun updateRefills(groups: List<RefillsFromListGroup>?) {
        // The groups are flattened into one list; null groups or null refill lists add nothing.
        refills = groups.orEmpty().flatMap { it.refills.orEmpty() }
        // Reading the lateinit presenter before injection would throw. In that case the list is
        // drawn with hidden refills left out and an empty cart count.
        if (::presenter.isInitialized) presenter.updateRefillList() else showRefills(false, emptyList())
    }

    /** Shows the refills; [addedToCart] are the ones already in the cart. */
    fun showRefills(showHidden: Boolean, addedToCart: List<PrescriptionRefill>) {
        // Does nothing until the view exists; the refills are still kept for the next call.
        val root = view ?: return
        // The copy is mutable because sortTheRefills sorts it in place.
        val shown = PrescriptionRefill.getUpdateRelationshipType(refills, PharmacyUserUtil.getPharmacyUserRepo(taltelinContext))
            .filter { showHidden || !it.isHidden }.toMutableList()
        PrescriptionRefill.sortTheRefills(shown)
        root.findViewById<TextView>(R.id.pharmacy_refills_from_list_empty).visibility =
            if (shown.isEmpty()) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.pharmacy_refills_from_list_in_cart).text =
            getString(R.string.pharmacy_refills_in_cart_count, addedToCart.size)
        // Each call sets a new adapter carrying the current list and the tap handler.
        root.findViewById<ListView>(R.id.pharmacy_refills_from_list).adapter =
            RefillsFromListViewAdapter(requireContext(), shown, ::onRefillTapped)
    }

    private fun onRefillTapped(refill: PrescriptionRefill) {
        val repo = PharmacyUserUtil.getPharmacyUserRepo(taltelinContext)
        // Cart membership is checked by rxRecordNumber, the same key the presenter matches on. A
        // tap removes a refill that is in the cart and adds one that is not.
        val inCart = presenter.prescriptionsAddedToCart().orEmpty().any { it.rxRecordNumber == refill.rxRecordNumber }
        if (inCart) presenter.removeFromCart(refill, repo) else presenter.addToCart(refill, repo)
        // Asks the activity to rebuild its options menu now that the cart has changed.
        activity?.invalidateOptionsMenu()
    }

    companion object {
        @JvmStatic
        fun buildFragment(arguments: Bundle?): RefillsFromListFragment =
            RefillsFromListFragment().apply { this.arguments = arguments }
    }
}
