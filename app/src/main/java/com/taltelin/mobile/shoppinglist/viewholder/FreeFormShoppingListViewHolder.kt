/*
 * Binds one free-form shopping list row: a checkbox, the item name, a find-items toggle and a
 * similar-items panel supplied at construction. bindList must run first, because it stores the
 * item and listeners and resets the row to its collapsed defaults. bindSimilarItems then fills the
 * panel from an Lce, showing a spinner, results or an error. Clicks all pass through onClick, and
 * the row reports checks and find or hide requests to the listeners instead of changing list data
 * itself. The swipeEnabled flag blocks swiping while results or an error are shown.
 */
package com.taltelin.mobile.shoppinglist.viewholder

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dynatrace.android.callback.Callback
import com.taltelin.design.components.KdsDivider
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.recyclerview.CheckBoxViewHolder
import com.taltelin.mobile.components.recyclerview.SwipeProductVH
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.shoppinglist.R
import com.taltelin.mobile.shoppinglist.action.SearchAction
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.ui.extensions.invisibleIf
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.util.Lce

class FreeFormShoppingListViewHolder(
    itemView: View,
    private val taltelinContext: TaltelinContext,
    private val searchAction: SearchAction,
    private val similarItemsView: View
) : RecyclerView.ViewHolder(itemView), View.OnClickListener, SwipeProductVH {

    private val itemCheckbox: CheckBox = itemView.findViewById(R.id.item_checkbox)
    private val checkboxContainer: FrameLayout = itemView.findViewById(R.id.checkbox_container)
    private val itemName: TextView = itemView.findViewById(R.id.item_name)
    private val itemViewLayout: View = itemView.findViewById<ConstraintLayout>(R.id.item_layout)
    private val leaveBehind: LinearLayout = itemView.findViewById(R.id.list_leave_behind)
    private val leaveBehindImage: ImageView = itemView.findViewById(R.id.list_leave_behind_image)
    private val viewCell: LinearLayout = itemView.findViewById(R.id.list_view_cell)
    private val findItems: TextView = itemView.findViewById(R.id.find_items)

    private val itemsProcessing: ProgressBar = itemView.findViewById(R.id.items_processing)
    private val errorMessageSeparator: View = itemView.findViewById<KdsDivider>(R.id.free_form_error_message_separator)
    private val errorMessage: TextView = itemView.findViewById(R.id.free_from_similar_items_error_message)
    private var shoppingListItem: ShoppingListItem? = null
    private var itemCheckListener: CheckBoxViewHolder.ItemCheckListener? = null
    private var freeFormItemClickListener: FreeFormShoppingListFindItemClickListener? = null
    /**
     * Set to false while the panel or the error is showing, and read by isSwipeEnabled. bindList
     * and hideSimilarItemsAndErrorMessage set it back to true.
     */
    private var swipeEnabled = true
    override fun onClick(v: View?) {
        Callback.onClick_ENTER(v)
        try {
            when (v) {
                itemCheckbox -> {
                    // The checkbox has already toggled itself when its click arrives, so its
                    // current state is the new state.
                    onItemChecked(itemCheckbox.isChecked)
                }
                checkboxContainer -> {
                    // A click on the container doesn't toggle the box, so the inverted state is
                    // passed, and setCheckedStateForItem then updates the box to match.
                    onItemChecked(!itemCheckbox.isChecked)
                }
                findItems -> {
                    shoppingListItem?.let {
                        // The button is a toggle: if results or an error are visible it collapses
                        // them and tells the listener, otherwise it asks the listener to search by
                        // the item's name.
                        if (similarItemsView.visibility == View.VISIBLE || errorMessage.visibility == View.VISIBLE) {
                            hideSimilarItemsAndErrorMessage()
                            freeFormItemClickListener?.hideSimilarItems(it.name)
                        } else {
                            freeFormItemClickListener?.findItemFor(it.name)
                        }
                    }
                }
                else -> {
                }
            }
        } finally {
            Callback.onClick_EXIT()
        }
    }

    /**
     * Returns the row to its collapsed state, including the button label and the swipe flag.
     */
    private fun hideSimilarItemsAndErrorMessage() {
        similarItemsView.visibility = View.GONE
        errorMessageSeparator.visibility = View.GONE
        errorMessage.visibility = View.GONE
        swipeEnabled = true
        findItems.text = taltelinContext.applicationContext.getString(R.string.find_items)
    }

    private fun onItemChecked(checked: Boolean) {

        // adapterPosition is NO_POSITION when the holder has no valid adapter slot, for example
        // during removal, so nothing is reported or restyled.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            itemCheckListener?.onItemChecked(adapterPosition, checked)
            setCheckedStateForItem(checked)

            // Checking an item collapses its panel both locally, inside setCheckedStateForItem,
            // and through the listener.
            if (checked) {
                shoppingListItem?.let { item ->
                    freeFormItemClickListener?.hideSimilarItems(item.name)
                }
            }
        }
    }

    /**
     * onClick and onItemAction read the item and listeners stored here, and a recycled holder may
     * be rebound to another item, so every visual state is reset.
     */
    fun bindList(
        item: ShoppingListItem,
        checkListener: CheckBoxViewHolder.ItemCheckListener,
        freeFormShoppingListFindItemClickListener: FreeFormShoppingListFindItemClickListener
    ) {

        this.shoppingListItem = item
        this.itemCheckListener = checkListener
        this.freeFormItemClickListener = freeFormShoppingListFindItemClickListener
        item?.apply {
            bindCheckBox(item.isChecked)
            itemName.text = item.name
        }
        findItems.text = itemView.context.getString(R.string.find_items)
        showOrHideProgress(false)
        setCheckedStateForItem(itemCheckbox.isChecked)
        // The panel always starts collapsed, so results from an item this holder showed earlier
        // don't reappear.
        similarItemsView.visibility = View.GONE
        errorMessageSeparator.visibility = View.GONE
        errorMessage.visibility = View.GONE
        swipeEnabled = true
    }

    /**
     * A null Lce changes nothing. Loading is checked first, so a loading Lce only shows the
     * spinner, and an Lce in none of the three states changes nothing.
     */
    fun bindSimilarItems(similarItemsLce: Lce<List<CartProduct>>?) {
        similarItemsLce?.also {
            if (it.isLoading) {
                showOrHideProgress(true)
            } else if (it.hasData()) {
                setSimilarItemsAdapter(it)
            } else if (it.hasError()) {
                val message: String = it.error.userFacingMessage
                    ?: taltelinContext.applicationContext.getString(R.string.technical_difficulty_error)
                showError(message)
            }
        }
    }

    private fun showError(error: String) {
        findItems.text = taltelinContext.applicationContext.getString(R.string.hide)
        errorMessage.visibility = View.VISIBLE
        errorMessageSeparator.visibility = View.VISIBLE
        errorMessage.text = error
        swipeEnabled = false
    }

    private fun setSimilarItemsAdapter(similarItemsLce: Lce<List<CartProduct>>) {

        findItems.text = taltelinContext.applicationContext.getString(R.string.hide)
        swipeEnabled = false

        // onItemAction is passed as the callback for actions on a shown product.
        searchAction.bindSimilarItemsView(
            similarItemsView,
            similarItemsLce.data,
            this::onItemAction
        )
    }

    /**
     * While loading, the progress bar takes the button's place, and the button is disabled so a
     * second search can't start.
     */
    private fun showOrHideProgress(showSimilarItemsLoader: Boolean) {
        itemsProcessing.visibleIf(showSimilarItemsLoader)
        findItems.invisibleIf(showSimilarItemsLoader)
        findItems.isEnabled = !showSimilarItemsLoader
    }

    private fun bindCheckBox(checked: Boolean) {
        itemCheckbox.isChecked = checked
    }

    private fun setCheckedStateForItem(checked: Boolean) {
        if (checked) {
            // A checked row is dimmed to 45% opacity, its name is struck through and find-items is
            // disabled.
            itemViewLayout.alpha = 0.45f
            itemCheckbox.isChecked = true
            findItems.isEnabled = false
            itemName.paintFlags = itemName.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            hideSimilarItemsAndErrorMessage()
        } else {
            itemViewLayout.alpha = 1.0f
            itemCheckbox.isChecked = false
            findItems.isEnabled = true
            // Only strike-through is cleared; the other paint flags stay.
            itemName.paintFlags = itemName.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    /**
     * bindList doesn't reset this visibility.
     */
    fun showFindSimilarItemsView(visibility: Int) {
        findItems.visibility = visibility
    }

    /**
     * hideSimilarItems and findItemFor identify the row by item name. replaceItemInList gets the
     * chosen product, its carousel position and the row item it replaces.
     */
    interface FreeFormShoppingListFindItemClickListener {
        fun hideSimilarItems(itemName: String)
        fun findItemFor(itemName: String)
        fun replaceItemInList(
            enrichedProduct: EnrichedProduct,
            positionInCarousel: Int,
            itemToBeReplaced: ShoppingListItem,
            itemAction: ItemAction
        )
    }

    /**
     * The leave-behind sits behind viewCell, the view returned by getForegroundView. START gravity
     * puts the icon on the leading edge and END on the trailing edge.
     */
    override fun showStartLeaveBehind(backgroundColor: Int, icon: Drawable?) {
        leaveBehind.visibility = View.VISIBLE

        leaveBehind.gravity = Gravity.START
        leaveBehind.setBackgroundColor(backgroundColor)
        leaveBehindImage.setImageDrawable(icon)
    }

    override fun showEndLeaveBehind(backgroundColor: Int, icon: Drawable?) {
        leaveBehind.visibility = View.VISIBLE
        leaveBehind.gravity = Gravity.END
        leaveBehind.setBackgroundColor(backgroundColor)
        leaveBehindImage.setImageDrawable(icon)
    }

    override fun getForegroundView(): View {
        return viewCell
    }

    override fun isSwipeEnabled(): Boolean {
        return swipeEnabled
    }

    override fun reset() {

        // nothing to do, ViewHolder is bind (rebound) with new data.
    }

    /**
     * Forwards a carousel product action with the row's current item, and does nothing if no item
     * or listener is bound.
     */
    private fun onItemAction(position: Int, product: CartProduct, itemAction: ItemAction) {
        shoppingListItem?.let { item ->
            freeFormItemClickListener?.replaceItemInList(product, position, item, itemAction)
        }
    }

    companion object {
        val ITEM_VIEW_TYPE_FREE_FORM_SHOPPING_LIST = R.layout.swipeable_freeform_list_item
    }

    init {
        itemCheckbox.setOnClickListener(this)
        checkboxContainer.setOnClickListener(this)
        findItems.setOnClickListener(this)
        // A View has only one parent, so each holder needs its own similarItemsView, and addView
        // throws if the view is already attached elsewhere.
        itemView.findViewById<LinearLayout>(R.id.swipeable_free_form_container)
            .addView(similarItemsView)
    }
}
