/*
 * Binds one header row of the shopping list to a `ShoppingListView.Header` model, choosing its
 * title, chevron and action label from the model's flags. `bind` stores the model in `headerView`.
 * The action-label click set up in `setListener` reads that field when the click happens, so
 * `bind` must run before the label is clicked. The listener then receives whichever header was
 * bound most recently.
 */
package com.taltelin.mobile.shoppinglist.viewholder

import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsDivider
import com.taltelin.design.extensions.gone
import com.taltelin.mobile.shoppinglist.R
import com.taltelin.mobile.shoppinglist.view.ShoppingListView

class ShoppingListHeaderViewHolder(
    val view: View
) : RecyclerView.ViewHolder(view) {
    private lateinit var headerClickListener: HeaderClickListener
    lateinit var headerView: ShoppingListView.Header

    fun bind(
        shoppingListHeaderView: ShoppingListView.Header,
        isCompletedItemShown: Boolean
    ) {
        headerView = shoppingListHeaderView

        // The divider is hidden for every header, so no header row shows it.
        val viewDivider = view.findViewById<KdsDivider>(R.id.viewDivider)
        viewDivider.gone()
        val header = view.findViewById<TextView>(R.id.headerView)
        // The completed flag is checked first, so a header that is both completed and unavailable
        // shows the completed-items title.
        header.text = when {
            shoppingListHeaderView.isCompletedHeader -> {
                view.context.getString(R.string.completed_items)
            }

            shoppingListHeaderView.isUnavailableHeader -> {
                view.context.getString(R.string.shopping_list_item_not_available_in_store)
            }

            else -> {
                shoppingListHeaderView.header
            }
        }

        // This description always uses the model's own header text, even when the visible title is
        // a fixed completed or unavailable string.
        itemView.contentDescription = itemView.context.getString(
            R.string.category_header_content_description,
            shoppingListHeaderView.header
        )

        header.isEnabled = shoppingListHeaderView.isCompletedHeader

        // Only the completed header gets a chevron: up while completed items are shown, down while
        // hidden. Passing null on the other branch clears any chevron left over from a recycled
        // row.
        val chevronDrawable = if (shoppingListHeaderView.isCompletedHeader) {
            ResourcesCompat.getDrawable(
                header.resources,
                if (isCompletedItemShown) {
                    R.drawable.kds_icons_chevron_up
                } else {
                    R.drawable.kds_icons_chevron_down
                },
                null
            )
        } else {
            null
        }
        header.setCompoundDrawablesWithIntrinsicBounds(null, null, chevronDrawable, null)

        val quantityView = view.findViewById<TextView>(R.id.completed_action)
        // The completed header offers uncheck-all and the first header offers check-all. Any other
        // header gets empty text and is hidden below.
        quantityView.text = when {
            shoppingListHeaderView.isCompletedHeader -> {
                view.context.getString(R.string.shopping_list_menu_uncheck_all)
            }

            shoppingListHeaderView.isFirstHeader -> {
                view.context.getString(R.string.check_all_items)
            }
            else -> {
                ""
            }
        }

        quantityView.visibility =
            if (shoppingListHeaderView.isCompletedHeader || shoppingListHeaderView.isFirstHeader) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    fun setListener(listener: HeaderClickListener) {
        headerClickListener = listener
        // `headerView` is read inside the lambda, not when it is created, so the action passes the
        // latest bound model.
        itemView.findViewById<TextView>(R.id.headerView).setOnClickListener {
            headerClickListener.onClickHeader()
        }
        itemView.findViewById<TextView>(R.id.completed_action).setOnClickListener {
            headerClickListener.onClickHeaderAction(headerView)
        }
    }

    companion object {
        /**
         * The header layout's resource id is also used as this row's view type.
         */
        val VIEW_TYPE_HEADER = R.layout.list_header
    }

    interface HeaderClickListener {
        fun onClickHeader()
        fun onClickHeaderAction(headerView: ShoppingListView.Header)
    }
}
