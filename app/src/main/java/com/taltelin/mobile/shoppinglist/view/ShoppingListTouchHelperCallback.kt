package com.taltelin.mobile.shoppinglist.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.components.recyclerview.CheckBoxViewHolder
import com.taltelin.mobile.components.recyclerview.SwipeProductVH
import com.taltelin.mobile.shoppinglist.R
import com.taltelin.mobile.shoppinglist.adapter.ShoppingListAdapter
import com.taltelin.mobile.shoppinglist.viewholder.FreeFormShoppingListViewHolder
import com.taltelin.mobile.util.log.Log

import kotlin.TypeCastException

/**
 * Implementation of [ItemTouchHelper.Callback] used in ShoppingList UI.  This specific
 * implementation of ItemTouchHelper supports two actions: swipe to hide as a result of item deletion
 * and swipe to show as a result of item completion.  Item completion is calculated relative to the
 * current "checked" status of the underlying item.  Users can only initialize swipe logic if the
 * underlying ViewHolder for the swiped item is either a [CheckBoxViewHolder] or
 * [FreeFormShoppingListViewHolder].
 */
class ShoppingListTouchHelperCallback(val listener: Listener) :
    ItemTouchHelper.SimpleCallback(
        0,
        ItemTouchHelper.START or ItemTouchHelper.END
    ) {

    /*
     * Lazy loaded resources; these resource references are reused and should only loaded when necessary.
     */
    private var checkDrawable: Drawable? = null // drawable for swipe right to check action
    private var uncheckDrawable: Drawable? = null // drawable for swipe right to uncheck action
    private var deleteDrawable: Drawable? = null // drawable for swipe left to delete action
    /**
     * 0 marks a color as not yet resolved; a resolved color whose value is 0 is looked up again on
     * every call.
     */
    private var checkBlue = 0 // background color for swipe right action
    private var deleteRed = 0 // background color for swipe left action

    /**
     * Method queried by Android on simple translation based action that indicates what actions are
     * supported for the provided ViewHolder.
     *
     * @param recyclerView parent of View for calculation
     * @param viewHolder source ViewHolder for swipe action
     * @return swipable directions for the item
     */
    override fun getSwipeDirs(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder
    ): Int {
        // Only these two holder types report swipe directions; any other type returns 0 and cannot
        // be swiped.
        return when (viewHolder) {
            is CheckBoxViewHolder,
            is FreeFormShoppingListViewHolder ->
                super.getSwipeDirs(
                recyclerView, viewHolder
            )
            else -> 0
        }
    }

    /**
     * Method used to calculate any movement flags for the provided item.
     *
     * @param recyclerView parent of the View for calculation
     * @param viewHolder source ViewHolder for the movement
     * @return the movement flags, or 0 if the item can't be swiped
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder
    ): Int {
        return when {
            // super.getMovementFlags builds its flags from getSwipeDirs, so a row swipes only if
            // it is an enabled SwipeProductVH and also one of the types accepted there.
            viewHolder is SwipeProductVH && viewHolder.isSwipeEnabled -> super.getMovementFlags(
                recyclerView,
                viewHolder
            )
            else -> 0
        }
    }

    /**
     * Default listening implementation of onSwiped for the Shopping List UI.  This method has two
     * specific implementations:
     * 1. For swipe to hide, it will notify a listener that an item has been deleted.
     * 2. For swipe to show, it will notify a listener that an item has been checked.
     *
     * @param viewHolder source ViewHolder for swipe
     * @param direction direction of swipe
     *
     * @throws IllegalStateException if the given direction is unexpected for the Shopping List UI
     */
    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        // adapterPosition can be RecyclerView.NO_POSITION (-1) if the row is being removed; the
        // listener receives it as is.
        val position = viewHolder.adapterPosition

        // START maps to delete and END to check; any other direction throws.
        if (direction == ItemTouchHelper.START) {
            listener.onItemDeleted(position)
        } else if (direction == ItemTouchHelper.END) {
            listener.onItemChecked(position)
        } else {
            // This case should never happen.
            throw IllegalStateException("Unsupported swipe direction $direction")
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        // no UI support for moving items
        return false
    }
    /**
     * Using onSelectedChanged to determine if a swiped item is being acted on. and notify the listener
     * to make sure the pull to refresh is disabled/enabled.
     */
    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        // Called on every selection change: pull-to-refresh stays off only while a swipe is
        // active, and IDLE at gesture end turns it back on.
        super.onSelectedChanged(viewHolder, actionState)
        listener.setRefreshEnabled(actionState != ItemTouchHelper.ACTION_STATE_SWIPE)
    }

    /**
     * Overridden implementation of onChilDraw that's required to properly show calculate the swipe
     * relative to foreground and background view and corresponding drawables and color.
     *
     * @param c Canvas to draw the ViewHolder on
     * @param recyclerView parent of parent of the source View
     * @param viewHolder ViewHolder for the source View
     * @param dX The amount of horizontal displacement caused by user's action, will be negative
     * if swipe is to left of screen
     * @param dY The amount of vertical displacement caused by user's action
     * @param actionState The type of interaction on the View. Will be one of %ACTION_STATE_DRAG or
     * %ACTION_STATE_SWIPE.
     * @param isCurrentlyActive True if this view is currently being controlled by the user or
     * false it is simply animation back to the original state
     */
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Holders other than SwipeProductVH draw nothing here, not even the default translation.
        if (viewHolder is SwipeProductVH) {
            val position = viewHolder.getAdapterPosition()
            val context = recyclerView.context
            val drawable: Drawable?
            val backgroundColor: Int

            // A dX of exactly 0, as at rest, takes the check branch and still queries the adapter.
            if (dX < 0) {
                // swiping left (delete)
                backgroundColor = getDeleteBackgroundColor(context)
                drawable = getDeleteDrawable(context)
                viewHolder.showEndLeaveBehind(backgroundColor, drawable)
            } else {
                // swiping right (check/uncheck)
                try {

                    val adapterSafeReference = recyclerView.getAdapter()
                    // A different adapter throws TypeCastException, caught below, so the check
                    // leave-behind is skipped instead of failing the draw pass.
                    if (adapterSafeReference !is ShoppingListAdapter) {
                        throw TypeCastException("Requires ShoppingListAdapter")
                    }
                    val adapter = adapterSafeReference

                    // Checked rows show the uncheck icon and unchecked rows the check icon; both
                    // use the same action color.
                    val isChecked = adapter.isItemChecked(position)

                    drawable = if (isChecked) {
                        getUncheckDrawable(context)
                    } else {
                        getCheckDrawable(context)
                    }

                    backgroundColor = getCheckBackgroundColor(context)
                    viewHolder.showStartLeaveBehind(backgroundColor, drawable)
                } catch (e: IndexOutOfBoundsException) {
                    Log.e(ShoppingListTouchHelperCallback::class.java.simpleName, "Caught attempt to get non-existent item in onChildDraw()", e)
                } catch (e: IllegalArgumentException) {
                    Log.e(ShoppingListTouchHelperCallback::class.java.simpleName, "Caught attempt to get non-existent item in onChildDraw()", e)
                } catch (e: TypeCastException) {
                    Log.e(ShoppingListTouchHelperCallback::class.java.simpleName, "Caught attempt to get non-existent item in onChildDraw()", e)
                }
            }

            // Only foregroundView is translated, so the background holding the leave-behind stays
            // in place and is revealed by the swipe.
            val uiUtil = getDefaultUIUtil()
            uiUtil.onDraw(
                c,
                recyclerView,
                viewHolder.foregroundView,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
        }
    }

    /**
     * After swipe animation back to normal position, if the action is done on swipe, reset back view back to position to 0.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (viewHolder is SwipeProductVH) {
            // super.clearView resets itemView only; the foreground moved in onChildDraw must be
            // reset here or a recycled row stays offset.
            val foregroundView = (viewHolder as SwipeProductVH).foregroundView
            foregroundView.translationX = 0f
        }
    }
    /**
     * Returns and lazily loads the drawable for the swipe left ("delete") gesture. Use this
     * method for IoC loading of the drawable for the gesture behavior.
     *
     * @param context Context to be used to load any resources
     * @return Drawable to be used in swipe gesture calculation
     */
    private fun getDeleteDrawable(context: Context): Drawable? {
        // Loaded once from whichever context arrives first and reused afterwards; a null result is
        // retried on the next call.
        if (deleteDrawable == null) {
            deleteDrawable = ContextCompat.getDrawable(context, R.drawable.ic_icon_swipe_remove)
        }
        return deleteDrawable
    }

    /**
     * Returns and lazily loads the drawable for the swipe to "check" swipe gesture. Use this
     * method for IoC load of the drawable for the gesture behavior.
     *
     * @param context Context to get any loaded resources from
     * @return Drawable to be used in the calculation of the swipe gesture
     */
    private fun getCheckDrawable(context: Context): Drawable? {
        if (checkDrawable == null) {
            checkDrawable = ContextCompat.getDrawable(context, R.drawable.ic_vector_shoppinglist_check)
        }
        return checkDrawable
    }

    /**
     * Returns and lazily loads the drawable for the swipe to "uncheck" swipe gesture. Use this
     * method for IoC load of the drawable for the gesture behavior.
     *
     * @param context Context to get any loaded resources from
     * @return Drawable to be used in the calculation of the swipe gesture
     */
    private fun getUncheckDrawable(context: Context): Drawable? {
        if (uncheckDrawable == null) {
            uncheckDrawable = ContextCompat.getDrawable(context, R.drawable.ic_vector_shoppinglist_uncheck)
        }
        return uncheckDrawable
    }

    /**
     * Returns and lazily loads the color used for the swipe to "delete" of the swipe gesture. Use
     * this method for IoC update of the color.
     *
     * @param context Context to lazily load color from
     * @return color resolved from the surfaceNegative attribute for the given context
     */
    private fun getDeleteBackgroundColor(context: Context): Int {
        if (deleteRed == 0) {
            deleteRed = context.resolveColorAttribute(R.attr.surfaceNegative)
        }
        return deleteRed
    }

    /**
     * Returns and lazily loads the color use in the swipe to "check" of the swipe gesture. Use
     * this method for IoC update of the color for the gesture behavior.
     *
     * @param context Context to lazily load color from
     * @return color resolved from the surfaceAction attribute for the given context
     */
    private fun getCheckBackgroundColor(context: Context): Int {
        if (checkBlue == 0) {
            checkBlue = context.resolveColorAttribute(R.attr.surfaceAction)
        }
        return checkBlue
    }

    /*
     * Listening interface to be implemented to receive events from the ShoppingListTouchHelperCallback.
     */
    interface Listener {
        /**
         * Invoked when a user determines that an item should be deleted from their ShoppingList.
         *
         * @param position position of callback from RecyclerView to help calculate original ViewHolder
         */
        fun onItemDeleted(position: Int)

        /**
         * Invoked when a user has determined that an item has been "checked" or "completed".
         *
         * @param position position of callback from RecyclerView to help calculate original ViewHolder
         */
        fun onItemChecked(position: Int)

        /**
         * Invoked when a user has swiped an item that pull-to-refresh should be disabled.
         *
         * @param enabled should the pull-to-refresh be enable
         */
        fun setRefreshEnabled(enabled: Boolean)
    }
}
