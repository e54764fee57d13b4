/*
 * Shows an order's cost summary by handing the CostSummary's view model to a data-bound layout,
 * which does the rendering. The companion factory inflates that layout for a parent.
 */
package com.taltelin.mobile.mypurchases.details.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.databinding.MyPurchasesCostSummaryBinding
import com.taltelin.mobile.mypurchases.details.model.CostSummary
import com.taltelin.mobile.ui.extensions.inflateBinding

class MyPurchasesOrderSummaryViewHolder(
    private val binding: MyPurchasesCostSummaryBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Binds the cost summary to the view.
     */
    fun bindOrderSummary(costSummary: CostSummary) {
        binding.run {
            // Only the view model is passed on, so the layout's bindings decide which cost lines
            // appear and how they are formatted.
            viewModel = costSummary.viewModel
        }
    }

    companion object {
        /** Creates the [MyPurchasesOrderSummaryViewHolder]. */
        fun createViewHolder(parent: ViewGroup): MyPurchasesOrderSummaryViewHolder {
            return MyPurchasesOrderSummaryViewHolder(
                parent.inflateBinding(R.layout.my_purchases_cost_summary)
            )
        }
    }
}
