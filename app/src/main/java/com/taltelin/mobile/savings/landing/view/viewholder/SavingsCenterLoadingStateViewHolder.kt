/*
 * Shows a skeleton placeholder in the Savings Center loading row; bind takes no data and only
 * paints the card body's background.
 */
package com.taltelin.mobile.savings.landing.view.viewholder

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.util.SkeletonLoadingState
import com.taltelin.mobile.R

/**
 * ViewHolder for the loading state of the Savings Center.
 */
class SavingsCenterLoadingStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind() {
        val cardViewBody =
            itemView.findViewById<LinearLayout>(R.id.cardview_body)
        val context = itemView.context
        val loadingCardView =
            itemView.findViewById<CardView>(R.id.cardview_loading_state)
        // The drawable is built from both the context and the loading card view, and it replaces
        // whatever background the body layout had.
        cardViewBody.background = SkeletonLoadingState(context, loadingCardView)
    }
}
