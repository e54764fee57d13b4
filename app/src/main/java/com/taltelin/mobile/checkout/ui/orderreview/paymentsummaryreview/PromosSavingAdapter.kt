/*
 * Shows promo savings as a RecyclerView list, with one promo_single_line row per item showing its
 * description and amount. The caller hands in a whole list through setPromosList, which redraws
 * every row. Stable ids come from each item's text, so RecyclerView can match rows across such
 * refreshes.
 */
package com.taltelin.mobile.checkout.ui.orderreview.paymentsummaryreview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R

/**
 * Adapter for promo savings items.
 */

class PromosSavingAdapter : RecyclerView.Adapter<PromosSavingAdapter.PromoSavingItemViewHolder>() {

    /**
     * Replaced wholesale by setPromosList. The caller's list object is held rather than copied, so
     * later changes to it appear on the next bind.
     */
    private var promosList = ArrayList<PaymentReviewViewModel.PromosSavingItem>()

    init {
        setHasStableIds(true)
    }

    /**
     * Sets the promos list.
     */
    fun setPromosList(list: ArrayList<PaymentReviewViewModel.PromosSavingItem>) {
        promosList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoSavingItemViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.promo_single_line, parent, false)
        return PromoSavingItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: PromoSavingItemViewHolder, position: Int) {
        val item = promosList[position]
        holder.bind(item)
    }

    override fun getItemCount() = promosList.size

    override fun getItemId(position: Int): Long {
        val item = promosList[position]
        // The id is the hash of description and amount joined as text, so an unchanged line keeps
        // the same id across refreshes.
        return (item.description + item.amount).hashCode().toLong()
    }

    /**
     * View holder for a single promo savings line.
     */
    class PromoSavingItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val desc: TextView = itemView.findViewById(R.id.promo_item_desc)
        private val amount: TextView = itemView.findViewById(R.id.promo_item_price)

        /**
         * Binds the viewholder.
         */
        fun bind(promosSavingItem: PaymentReviewViewModel.PromosSavingItem) {
            desc.text = promosSavingItem.description
            // A missing amount clears the price view instead of leaving a recycled row's old value
            // on screen.
            amount.text = promosSavingItem.amount ?: ""
        }
    }
}
