/*
 * Shows a refund summary in which every amount appears as negative. The constructor sets the tax
 * binding before any bind call, and bind then fills in the subtotal, tax and total with localized
 * titles.
 */
package com.taltelin.mobile.mypurchases.details.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.databinding.MyPurchasesRefundSummaryBinding
import com.taltelin.mobile.mypurchases.common.model.RefundSummary
import com.taltelin.mobile.ui.extensions.inflateBinding

import kotlin.math.abs

/**
 * View holder that binds the refund summary to the view.
 */

class MyPurchasesRefundSummaryViewHolder(
  private val binding: MyPurchasesRefundSummaryBinding
) : RecyclerView.ViewHolder(binding.root) {

  init {
    // Sets the tax binding to negative zero before any summary is bound.
    binding.tax = -0.0
  }

  /** Binds [summary] to the view. */
  fun bind(summary: RefundSummary) {
    binding.run {
      // Taking the absolute value and then negating makes the sign always negative whatever the
      // input sign: 5.25 and -5.25 both become -5.25.
      subtotal = -abs(summary.subtotal)
      tax = -abs(summary.tax)
      total = -abs(summary.total)
      subtotalTitle =
        itemView.resources.getString(R.string.purchase_history_refund_subtotal)
      taxTitle =
        itemView.resources.getString(R.string.purchase_history_refund_tax)
      totalTitle =
        itemView.resources.getString(R.string.purchase_history_refund_total)
    }
  }

  companion object {
    /** Creates a [MyPurchasesRefundSummaryViewHolder] */
    fun createViewHolder(parent: ViewGroup): MyPurchasesRefundSummaryViewHolder {
      return MyPurchasesRefundSummaryViewHolder(
        parent.inflateBinding(R.layout.my_purchases_refund_summary)
      )
    }
  }
}
