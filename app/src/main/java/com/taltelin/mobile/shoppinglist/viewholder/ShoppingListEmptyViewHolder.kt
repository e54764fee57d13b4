/*
 * Fills the shopping list's empty-state screen with a cart card and a regulars card, whose text
 * and actions depend on the quantities in a ShoppingListView.Empty. setHandler wires the cart card
 * and the past-purchase clicks, while bind wires the regulars card. setHandler must be called
 * before the regulars card is tapped, because the lateinit handler is unset until then.
 */
package com.taltelin.mobile.shoppinglist.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.shoppinglist.R
import com.taltelin.mobile.shoppinglist.view.ShoppingListLandingView
import com.taltelin.mobile.shoppinglist.view.ShoppingListView

class ShoppingListEmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val view: View = view
    private lateinit var emptyListHandler: EmptyListHandler

    /**
     * The cart card is hidden when the cart is empty or disabled. Otherwise the count is the
     * quantity followed by the items string, so 3 gives "3" plus that text.
     */
    fun bind(emptyView: ShoppingListView.Empty) {
        val emptyListCartCard = view.findViewById<ShoppingListLandingView>(R.id.emptyListCartCard)
        when {
            emptyView.cartQuantity == 0 || !emptyView.isCartEnabled -> emptyListCartCard.visibility =
                View.GONE
            else -> {
                emptyListCartCard.setIcon(R.drawable.ic_cart)
                emptyListCartCard.setAction(view.context.getString(R.string.shopping_list_add_from_cart))
                emptyListCartCard.setItemCount(
                    emptyView.cartQuantity.toString() + view.context.getString(
                        R.string.items
                    )
                )
                emptyListCartCard.visibility = View.VISIBLE
            }
        }

        val emptyListRegularCard =
            view.findViewById<ShoppingListLandingView>(R.id.emptyListRegularCard)
        emptyListRegularCard.setIcon(R.drawable.ic_time)
        when {
            // With at least one regular, the card offers to add them and shows the count. With
            // zero or fewer, it offers to navigate to regulars and hides the count.
            emptyView.regularsQuantity > 0 -> {
                emptyListRegularCard.setItemCount(emptyView.regularsQuantity.toString() + view.context.getString(R.string.items))


                emptyListRegularCard.setAction(view.context.getString(R.string.shopping_list_add_from_regulars))
                emptyListRegularCard.setOnClickListener {
                    emptyListHandler.onAddFromRegularsClicked()
                }
                emptyListRegularCard.setItemCountVisibility(View.VISIBLE)
            }
            else -> {
                emptyListRegularCard.setAction(view.context.getString(R.string.shopping_list_navigate_to_regulars))
                emptyListRegularCard.setOnClickListener { emptyListHandler.onNavigateToRegularsClicked() }
                emptyListRegularCard.setItemCountVisibility(View.GONE)
            }
        }
    }

    interface EmptyListHandler {
        fun onAddFromCartClicked()

        fun onAddFromRegularsClicked()

        fun onPastPurchaseClicked()

        fun onNavigateToRegularsClicked()
    }

    /**
     * Each listener reads emptyListHandler at click time, so calling this again sends all clicks,
     * including the regulars card's, to the new handler.
     */
    fun setHandler(mHandler: EmptyListHandler) {
        emptyListHandler = mHandler
        view.findViewById<ShoppingListLandingView>(R.id.emptyListCartCard).setOnClickListener {
            emptyListHandler.onAddFromCartClicked()
        }
        view.findViewById<ImageView>(R.id.ivPastPurchases).setOnClickListener {
            emptyListHandler.onPastPurchaseClicked()
        }

        view.findViewById<TextView>(R.id.tvPastPurchases).setOnClickListener {
            emptyListHandler.onPastPurchaseClicked()
        }
    }

    companion object {
        /**
         * The layout resource id also serves as the RecyclerView view type.
         */
        val VIEW_TYPE_EMPTY_LIST = R.layout.empty_list_layout
    }
}
