/*
 * Holds the cost figures of one purchase and builds, at construction, a display model that picks
 * the header strings, the fee colour and which optional rows the summary shows. The model is
 * created in a property initializer from the constructor values, so each copy builds a fresh one.
 * Nullable tax and old fee become 0.0 in the model, with separate flags deciding whether their
 * rows appear.
 */
package com.taltelin.mobile.mypurchases.details.model

import androidx.annotation.AttrRes
import androidx.annotation.StringRes

import com.taltelin.mobile.mypurchases.R
import com.taltelin.mobile.mypurchases.common.model.OrderStatus
import com.taltelin.mobile.mypurchases.common.model.PurchaseType

data class CostSummary(
    val subTotal: Double,
    val tax: Double?,
    val serviceFee: Double,
    val oldServiceFee: Double?,
    val savings: Double,
    val total: Double,
    val purchaseType: PurchaseType,
    val status: OrderStatus
) {
    val viewModel = ViewModel(this)

    class ViewModel(costSummary: CostSummary) {

        private val displayEstimatedTotal: Boolean

        @StringRes
        val totalHeaderResource: Int

        @StringRes
        val totalSubheaderResource: Int

        @StringRes
        val fulfillmentTypeResource: Int

        val shouldDisplayFulfillmentFee: Boolean

        val serviceFee: Double
        val oldServiceFee: Double

        val shouldDisplayFulfillmentFeeReduction: Boolean

        val subTotal: Double

        @AttrRes
        val serviceFeeColorAttr: Int

        val total: Double

        val totalSavings: Double

        val shouldDisplayTotalSavings: Boolean

        val tax: Double

        val taxShouldBeDisplayed: Boolean

        init {
            // An estimated total is shown only for an in-progress order that is not shipped: an
            // in-progress pickup shows "estimated", while an in-progress ship order or any
            // completed order shows the plain total.
            displayEstimatedTotal = costSummary.status == OrderStatus.IN_PROGRESS && !costSummary.purchaseType.isShip()
            totalHeaderResource = if (displayEstimatedTotal) R.string.my_purchases_estimated_total else R.string.my_purchases_total
            totalSubheaderResource =
                if (displayEstimatedTotal) R.string.my_purchases_estimated_total_subheader else R.string.my_purchases_total_subheader

            fulfillmentTypeResource = costSummary.purchaseType.getFeeTextRes()
            // A resource id of 0 means the purchase type has no fee label, which hides the fee
            // row.
            shouldDisplayFulfillmentFee = fulfillmentTypeResource != 0

            serviceFee = costSummary.serviceFee
            oldServiceFee = costSummary.oldServiceFee ?: 0.0
            // The reduction row depends on whether an old fee was supplied, not on its value,
            // because the 0.0 above is only a default.
            shouldDisplayFulfillmentFeeReduction = costSummary.oldServiceFee != null

            subTotal = costSummary.subTotal
            serviceFeeColorAttr =
                if (serviceFee == 0.0) com.taltelin.mobile.R.attr.inkPositive else R.attr.inkDefault

            total = costSummary.total

            totalSavings =
                costSummary.savings
            shouldDisplayTotalSavings =
                totalSavings != 0.0

            tax = costSummary.tax ?: 0.0
            // Only a strictly positive tax is shown, so a null, zero or negative tax hides the
            // row.
            taxShouldBeDisplayed = tax > 0.0
        }
    }
}
