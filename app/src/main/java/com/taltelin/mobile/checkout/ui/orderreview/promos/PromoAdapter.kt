/*
 * Lists the applied promos with one promo_row per item and a divider under every row. A row's
 * remove action comes back through onPromoRemove and is passed on to the host. The list itself
 * changes only through setPromos, which redraws every row.
 */
package com.taltelin.mobile.checkout.ui.orderreview.promos

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.createorder.OrderAdjustment
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration

/**
 * Adapter that handles promo items
 */
class PromoAdapter(val host: PromoAdapterHost) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    PaddedDividerItemDecoration.DecorationAdapter,
    PromoViewHolder.PromoRemoveListener {

    private var promos: List<PromoViewModel.PromoWrapper> = mutableListOf()

    /**
     * Sets the list of promo items
     */
    fun setPromos(promos: List<PromoViewModel.PromoWrapper>) {
        this.promos = promos
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout id doubles as the only view type that getItemViewType returns, so any other
        // type is rejected with an exception.
        return when (viewType) {
            R.layout.promo_row -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.promo_row, parent, false)
                PromoViewHolder(view, this)
            }
            else -> throw IllegalArgumentException("Unable to bind a view holder for unknown item type")
        }
    }

    override fun getItemCount(): Int = promos.count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PromoViewHolder).bind(promos[position])
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.promo_row
    }

    /**
     * Every row gets a divider, whatever its type or position.
     */
    override fun shouldShowDecoration(viewType: Int, adapterPos: Int) = true

    override fun onPromoRemove(orderAdjustment: OrderAdjustment) {
        host.onPromoRemoveSelected(orderAdjustment)
        // Rebinds all rows with the list the adapter already holds, because the list is not
        // changed here.
        notifyDataSetChanged()
    }

    interface PromoAdapterHost {
        fun onPromoRemoveSelected(orderAdjustment: OrderAdjustment)
    }
}
