/*
 * Shows the order's refills in the cart's row layout and holder, reusing RxCartAdapter's shared
 * binding, but hides the remove button so rows on the review cannot be removed.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill

/**
 * The refills of the order under review (read only).
 */
class RefillsReviewOrderAdapter(
    private val refills: List<PrescriptionRefill>
) : RecyclerView.Adapter<RxCartAdapter.RefillHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RxCartAdapter.RefillHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.pharmacy_refill_cart_row, parent, false)
    )

    override fun onBindViewHolder(holder: RxCartAdapter.RefillHolder, position: Int) {
        RxCartAdapter.bindRefill(holder, refills[position])
        // GONE rather than INVISIBLE also drops the button's space from the row, set on every
        // bind.
        holder.remove.visibility = View.GONE
    }

    override fun getItemCount() = refills.size
}
