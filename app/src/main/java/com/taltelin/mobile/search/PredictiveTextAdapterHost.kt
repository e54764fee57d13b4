package com.taltelin.mobile.search

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * The predictive search adapter as its [PredictiveTextAdapterPresenter] sees it: builds the rows
 * and hands the row actions on to its host.
 */
interface PredictiveTextAdapterHost {

    fun getSeeMoreItemsViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder

    fun getProductViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder

    fun invokeActionButtonCallbackForItem(quantitySelected: Int, position: Int, itemAction: ItemAction)

    fun invokeItemClickCallback(position: Int, isFromWeeklyItems: Boolean, fromProductViewOptions: Boolean)
}
