package com.taltelin.mobile.mypurchases.details.view.adapter

import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.mypurchases.common.model.fulfillmentSummary
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.details.model.costSummary
import com.taltelin.mobile.mypurchases.details.view.MyPurchasesDetailsFulfillmentSummary
import com.taltelin.mobile.mypurchases.details.view.MyPurchasesOrderSummaryViewHolder
import com.taltelin.mobile.store.model.TaltelinStore

/**
 * A base adapter used for the details for purchased orders. This class is responsible for providing
 * views for fulfillment/cost summary.
 */
abstract class MyPurchasesDetailsBaseAdapter(
    protected val details: PurchaseDetails,
    protected val kontext: TaltelinContext
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Header plus cost summary. Subclasses raise it to add rows after the items, and getItemCount
     * depends on it.
     */
    protected var additionalViewHolderCount = 2
    /**
     * Items fill positions 1..items.size, so the cost summary follows them: with 3 items it sits
     * at 4, or at 1 when there are no items. This is computed once at construction.
     */
    protected var costSummaryPosition = details.items.size + 1
    /**
     * Only the most recently created fulfillment holder is kept, so setStore reaches the holder
     * currently on screen.
     */
    private var fulfillmentSummaryViewHolder: MyPurchasesDetailsFulfillmentSummary? = null
    /**
     * Kept so a fulfillment holder created or bound after setStore still receives the store.
     */
    private var store: TaltelinStore? = null

    @CallSuper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.my_purchases_cost_summary ->
                MyPurchasesOrderSummaryViewHolder.createViewHolder(parent)
            R.layout.my_purchases_details_fulfillment_summary -> {
                val fulfillmentViewHolder =
                    MyPurchasesDetailsFulfillmentSummary.createViewHolder(parent)
                fulfillmentSummaryViewHolder = fulfillmentViewHolder
                fulfillmentViewHolder
            }
            else -> {
                onCreateContentViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Creates a new content view holder.  This is broken out into a separate overridable method to
     * allow child classes to provide their own content views.
     */
    open fun onCreateContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ErrorCardViewHolder.createViewHolder(parent)
    }

    @CallSuper
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder type, not position, so the summary rows bind wherever they appear.
        when (holder) {
            is MyPurchasesDetailsFulfillmentSummary -> bindFulfillmentSummary(holder)
            is MyPurchasesOrderSummaryViewHolder -> bindCostSummary(holder)
            else -> onBindContentViewHolder(holder, position)
        }
    }

    protected open fun bindFulfillmentSummary(holder: MyPurchasesDetailsFulfillmentSummary): Unit? {
        holder.bindOrder(details.fulfillmentSummary)
        // Reapplies the retained store on every bind. This yields null when no store has been set
        // yet.
        return store?.let { setStore(it) }
    }

    protected open fun bindCostSummary(holder: MyPurchasesOrderSummaryViewHolder) {
        holder.bindOrderSummary(details.costSummary)
    }

    /**
     * Called to handle binding of the content view. This is used for the product list.
     */
    @CallSuper
    protected open fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Does nothing by default; child classes override this method.
    }

    /**
     * Gets total number of rows for the adapter including any header/footer rows.
     */
    override fun getItemCount(): Int {
        // With 3 items and the default count of 2 this is 5: header, three items, cost summary.
        return details.items.size + additionalViewHolderCount
    }

    /**
     * Gets the [LayoutRes] associated with the view type of the given position.
     */
    @LayoutRes
    override fun getItemViewType(position: Int): Int {
        return when {
            // The header check runs first, so position 0 is never treated as content even when
            // there are no items.
            position == FULFILLMENT_SUMMARY -> R.layout.my_purchases_details_fulfillment_summary
            position == costSummaryPosition -> R.layout.my_purchases_cost_summary
            else -> getContentViewType(position)
        }
    }

    /**
     * Stores the given store and passes it to the fulfillment summary holder, if one exists. The
     * store is retained and applied again whenever the fulfillment summary is bound.
     */
    fun setStore(store: TaltelinStore) {
        this.store = store
        fulfillmentSummaryViewHolder?.setStore(store)
    }

    /**
     * Protected method for child classes to override and provide specific content view types.
     */
    @LayoutRes
    protected open fun getContentViewType(position: Int): Int {
        return R.layout.my_purchases_error_card
    }

    companion object {
        private const val FULFILLMENT_SUMMARY = 0 //position of the fulfillment summary
    }
}
