package com.taltelin.mobile.orderprocessing.adapter

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

/**
 * The "more info" icon of the basket review header: shows what allowing substitutions means.
 */
class MoreInfoClickListener(private val header: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        (header.bindingAdapter as? BasketReviewAdapter)?.mAdapterHost?.showAllowSubsInstructions()
    }
}

/**
 * The "allow all substitutions" box of the basket review header: sets every item to its state.
 */
class AllowAllSubsClickListener(private val header: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        (header.bindingAdapter as? BasketReviewAdapter)?.allowAllSubsClicked((view as CheckBox).isChecked)
    }
}
