/*
 * Builds the fulfillment summary row of a purchase details list from an inflated data binding.
 * bindOrder has to run first: it stores the summary in the binding and picks either the pending or
 * the past summary view, and setOnAddressClick and setStore act only on that chosen view. The
 * bindPendingOrder, bindCompletedOrder and bindCanceledOrder methods always address one fixed
 * child view. setUpSubstitutions reaches the substitution checkbox and info icon through itemView
 * lookups by ID.
 */
package com.taltelin.mobile.mypurchases.details.view

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.databinding.MyPurchasesDetailsFulfillmentSummaryBinding
import com.taltelin.mobile.mypurchases.common.model.FulfillmentSummary
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.common.model.PurchaseType
import com.taltelin.mobile.mypurchases.details.view.custom.BaseFulfillmentSummaryView
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.ui.extensions.inflateBinding

/** Fulfillment summary for my purchases details screen. */
class MyPurchasesDetailsFulfillmentSummary(
    private val binding: MyPurchasesDetailsFulfillmentSummaryBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until bindOrder runs, so setOnAddressClick and setStore called earlier do nothing; it
     * is reassigned on each bindOrder call as the holder is reused.
     */
    private var fulfillmentSummaryView: BaseFulfillmentSummaryView? = null

    /** Binds this viewholder to the given [FulfillmentSummary]. */
    fun bindOrder(summary: FulfillmentSummary) {
        binding.fulfillmentSummary = summary
        // Pending summaries go to the pending view and all others to the past view, so later store
        // and address calls follow the order's state.
        fulfillmentSummaryView =
            if (summary.isPending) {
                binding.fulfillmentSummaryPending
            } else {
                binding.fulfillmentSummaryPast
            }
    }

    /** Sets on Address Click. */
    fun setOnAddressClick(onStoreAddressClick: () -> Unit) {
        // The caller's callback is wrapped in a new lambda, and the listener is attached to
        // whichever view bindOrder last selected.
        fulfillmentSummaryView?.onStoreAddressClick { onStoreAddressClick() }
    }

    /** Binds this viewholder to a pending order of the given [PurchaseType]. */
    fun bindPendingOrder(type: PurchaseType, onCalendarClick: () -> Unit) {
        // The substitutions header is hidden for shipped orders and shown for every other type.
        itemView.findViewById<ConstraintLayout>(R.id.allow_substitutions_header).run {
            visibility = if (type.isShip) View.GONE else View.VISIBLE
        }
        // Only delivery and pickup orders get a calendar link listener; other types get none from
        // this call.
        if (type.isDelivery || type.isPickup) {
            binding.fulfillmentSummaryPending.run { onCalendarLinkClick { onCalendarClick() } }
        }
    }

    /** Binds to completedOrder. */
    fun bindCompletedOrder(details: PurchaseDetails) {
        binding.fulfillmentSummaryPast.setDeliverAction(
            details.getCompletedDeliveryActionRes()
        )
    }

    /** Binds to canceledOrder. */
    fun bindCanceledOrder(details: PurchaseDetails) {
        binding.fulfillmentSummaryPast.setDeliverAction(details.getCanceledDeliveryActionRes())
    }

    /** Sets up Substitutions. */
    fun setUpSubstitutions(
        isSubstitutionAllowedForAllItems: Boolean,
        onClick: () -> Unit
    ) {
        itemView.findViewById<CheckBox>(R.id.checkbox_allow_all_substitutes).also {
            it.isChecked = isSubstitutionAllowedForAllItems
            // The checkbox only shows the all-items substitution state and cannot be toggled here.
            it.isEnabled = false
        }
        itemView.findViewById<ImageView>(R.id.allow_substitutes_info_img).setOnClickListener {
            onClick()
        }
    }

    /** Load Store. */
    fun setStore(store: TaltelinStore) {
        fulfillmentSummaryView?.setStore(store)
    }

    companion object {
        /** Create the [MyPurchasesDetailsFulfillmentSummary] view holder. */
        fun createViewHolder(parent: ViewGroup): MyPurchasesDetailsFulfillmentSummary {
            return MyPurchasesDetailsFulfillmentSummary(
                parent.inflateBinding(R.layout.my_purchases_details_fulfillment_summary)
            )
        }
    }
}
