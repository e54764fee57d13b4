/*
 * Renders one promo row of a RecyclerView from a PromoViewModel.PromoWrapper, showing its
 * adjustment's name, description and dollar amount. Each bind switches the row between a loading
 * view and the details, then sets the error message from the wrapper's error flag. Tapping remove
 * marks the wrapper as loading, clears its error and passes the adjustment to the
 * PromoRemoveListener; the row changes only when bind runs again.
 */
package com.taltelin.mobile.checkout.ui.orderreview.promos

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsMessage
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.createorder.OrderAdjustment
import com.taltelin.mobile.checkout.extensions.twoDigitDollarFormat

class PromoViewHolder(
    view: View,
    listener: PromoRemoveListener
) : RecyclerView.ViewHolder(view) {

    private val promoId: TextView = view.findViewById(R.id.promo_promo_id)
    private val description: TextView = view.findViewById(R.id.promo_promo_description)
    private val price: TextView = view.findViewById(R.id.promo_promo_discount)
    private val removeButton: ImageView = view.findViewById(R.id.promo_remove_button)
    private val promoError: KdsMessage = view.findViewById(R.id.promo_error_message)
    private val promoLoadingGroup: View = view.findViewById(R.id.promo_removing_loading_view)
    private val promoIcon: ImageView = view.findViewById(R.id.promo_icon)

    private val callback = listener

    fun bind(
        promoWrapper: PromoViewModel.PromoWrapper
    ) {
        promoId.text = promoWrapper.orderAdjustment.adjustmentName
        description.text = promoWrapper.orderAdjustment.description

        price.text =
            promoWrapper.orderAdjustment.adjustmentAmount.twoDigitDollarFormat()
        // Screen readers get the same formatted amount inside the R.string.ada_promo_discount
        // text.
        price.contentDescription =
            String.format(
                itemView.context.getString(R.string.ada_promo_discount),
                promoWrapper.orderAdjustment.adjustmentAmount.twoDigitDollarFormat()
            )
        // The wrapper's flags are changed before the listener is called, so a rebind after the
        // call shows the loading view.
        removeButton.setOnClickListener {
            promoWrapper.loading = true
            promoWrapper.error = false
            callback.onPromoRemove(promoWrapper.orderAdjustment)
        }

        // autoApplied may be null: null or false shows the button, and only true hides it.
        if (promoWrapper.orderAdjustment.autoApplied != true) {
            removeButton.visibility = View.VISIBLE
        } else {
            removeButton.visibility = View.GONE
        }

        // Runs after the autoApplied check, so loading hides the remove button whatever that check
        // chose; the else branch leaves the button as that check set it.
        if (promoWrapper.loading) {
            promoId.visibility = View.GONE
            description.visibility = View.GONE
            price.visibility = View.GONE
            removeButton.visibility = View.GONE
            promoError.visibility = View.GONE
            promoIcon.visibility = View.GONE
            promoLoadingGroup.visibility = View.VISIBLE
        } else {
            promoLoadingGroup.visibility = View.GONE
            promoId.visibility = View.VISIBLE
            description.visibility = View.VISIBLE
            price.visibility = View.VISIBLE
            promoError.visibility = View.VISIBLE
            promoIcon.visibility = View.VISIBLE
        }

        // Runs last, so the error flag alone sets the error message's final visibility, even while
        // loading.
        if (promoWrapper.error) {
            promoError.visibility = View.VISIBLE
        } else {
            promoError.visibility = View.GONE
        }
    }

    interface PromoRemoveListener {
        fun onPromoRemove(orderAdjustment: OrderAdjustment)
    }
}
