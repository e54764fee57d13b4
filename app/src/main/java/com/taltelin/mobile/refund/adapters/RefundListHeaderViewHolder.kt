/*
 * Fills the header row shared by the refund steps with a page title and step label from string
 * resources and with the receipt's date, total and item count. The ship address is set only when
 * the receipt has delivery details; otherwise that part of the view is left as it was.
 */
package com.taltelin.mobile.refund.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.mypurchases.common.model.Receipt
import com.taltelin.mobile.refund.customview.RefundHeaderView

internal class RefundListHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(receipt: Receipt, pageTitleRes: Int, pageLabelRes: Int) {
        with(itemView) {
            findViewById<TextView>(R.id.refund_product_items_header).setText(pageTitleRes)
            findViewById<TextView>(R.id.refund_product_step).setText(pageLabelRes)
            findViewById<RefundHeaderView>(R.id.refund_header_view).apply {
                setTransactionDate(receipt.transactionDate)
                setTotalValue(receipt.total)
                setTotalLabelText(receipt.itemsCount)
                receipt.deliveryDetails?.let {
                    setShipAddress(it.address1, it.address2)
                }
            }
        }
    }
}
