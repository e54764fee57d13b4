/*
 * Holds the header row whose nested RecyclerView lists the coupon sort options.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R

class CouponFilterHeaderViewHolder(val view: View) :
    RecyclerView.ViewHolder(view) {
    /**
     * Each bind builds a new CouponSortAdapter from the given selected index and listener,
     * replacing the previous adapter and its selection.
     */
    fun bind(
        selectedOption: Int,
        listener: CouponSortAdapter.CouponSortOptionChangeListener
    ) {
        view.findViewById<RecyclerView>(R.id.sortByList).apply {
            adapter = CouponSortAdapter(
                view.context,
                selectedOption,
                listener
            )
        }
    }
}
