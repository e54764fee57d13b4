/*
 * Defines what every list row holder must supply: bind and visibility hooks that are generic over
 * any ListItem subtype, plus the row's views, of which the row, title and subtitle are required.
 */
package com.taltelin.design.components.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.ListItem

abstract class KdsBaseListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun <T : ListItem> bind(item: T)

    abstract fun <T : ListItem> setVisibility(item: T)

    abstract val rowView: View

    abstract val titleView: TextView

    abstract val subTitleView: TextView

    /**
     * From here on the views are nullable, so users of the holder must check them before use.
     */
    abstract val iconView: ImageView?

    abstract val rightIconView: ImageView?

    abstract val rightContainerView: ConstraintLayout?

    abstract val metadataView: TextView?

    abstract val badgeView: TextView?

}
