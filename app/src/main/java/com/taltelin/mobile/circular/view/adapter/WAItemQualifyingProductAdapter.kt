/*
 * Shows one weekly ad deal as a header row at position 0, followed by a loading row or by one row
 * per cart product, depending on the loading, sign-in and qualifying product flags. getItemCount
 * and getItemViewType both read those flags and cartProducts, and a product row at position p
 * binds cartProducts[p - 1]. Setting isAuthenticated or cartProducts notifies the RecyclerView
 * itself. Presses and stepper actions on product rows come back through the ProductViewHolder
 * listener interfaces and are forwarded to WAItemQualifyingProductActionListener, while the header
 * reports sign-in taps and its own stepper changes to that listener directly.
 */
package com.taltelin.mobile.circular.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsStepper
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.circular.model.ShoppingListWeeklyAdItem
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.recyclerview.EmptyViewHolder
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.ui.util.setSafeOnClickListener
import com.taltelin.mobile.util.time.DateTimeUtil
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

/**
 * Qualifying product adapter
 */
class WAItemQualifyingProductAdapter constructor(
    val taltelinContext: TaltelinContext,
    var shoppingListWeeklyAdItem: ShoppingListWeeklyAdItem?,
    cartProducts: List<CartProduct>,
    val listener: WAItemQualifyingProductActionListener,
    isLoading: Boolean = true,
    isAuthenticated: Boolean = true,
    private val isShipSelected: Boolean = false,
    private val isQualifyingProductsEnabled: Boolean = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ProductViewHolder.ItemActionListener,
    ProductViewHolder.ItemPressListener {

    /**
     * this loading flag is used to determine if we gotta show AI or nor
     */
    var isLoading: Boolean = isLoading
        set(value) {
            // Only stores the flag; the row count and row types follow it at the next
            // notification, such as the full refresh from the cartProducts setter.
            field = value
        }

    /**
     * this authenticated state is used
     * in order to distinguish the AI state from un-auth state
     */
    var isAuthenticated: Boolean = isAuthenticated
        set(value) {
            // Read before the field changes, since itemCount depends on isAuthenticated; read
            // afterwards, both sizes would always match. Example: loading with qualifying products
            // enabled, signing in grows the count from 1 to 2, so row 1 is inserted.
            val oldSize = itemCount
            field = value
            // The header switches between the stepper and the sign-in button. While loading with
            // qualifying products enabled, the loading row after it shows only when signed in.
            notifyItemChanged(0)
            // Equal sizes, which covers every case except loading with qualifying products
            // enabled, leave only the header refresh.
            when {
                itemCount > oldSize -> notifyItemInserted(1)
                itemCount < oldSize -> notifyItemRemoved(1)
            }
        }

    /**
     * assigned cart products
     * and delegate whenever there's an update to the adapter
     */
    var cartProducts: List<CartProduct> = cartProducts
        set(value) {
            // The list may grow, shrink or keep its size with other products, and the loading row
            // may already have gone without notice, so every row is refreshed.
            field = value
            notifyDataSetChanged()
        }

    init {
        // Stable ids come from getItemId: the header has none and product rows use the product's
        // hash code.
        setHasStableIds(true)
    }

    /**
     * View types are the layout ids returned by getItemViewType, except product rows, which use
     * ProductViewHolder.ITEM_VIEW_TYPE_PRODUCT.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.weekly_ad_detail_header -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.weekly_ad_detail_header, parent, false)

                DealHeaderViewHolder(view)
            }
            R.layout.weekly_ad_products_loading -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.weekly_ad_products_loading, parent, false)

                LoadingViewHolder(view)
            }
            ProductViewHolder.ITEM_VIEW_TYPE_PRODUCT -> {
                // Product rows report presses and quantity actions back to this adapter, which
                // forwards them to listener.
                WAItemQualifyingProductViewHolder.Builder(taltelinContext, parent)
                    .withItemPressListener(this)
                    .withItemActionListener(this)
                    .excludeMostRelevantCoupons()
                    .create()
            }
            R.layout.coupon_detail_qfp_zero_state -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.coupon_detail_qfp_zero_state, parent, false)

                EmptyViewHolder(view)
            }
            else -> {
                // Reached only for a type that getItemViewType never returns.
                throw IllegalArgumentException("Unrecognized view type: $viewType")
            }
        }
    }

    /**
     * Example: not loading with qualifying products enabled and 3 cart products gives 4 rows;
     * loading while signed in with them enabled gives 2, the header and the loading row; every
     * other case gives the header alone.
     */
    override fun getItemCount(): Int {
        return when {
            !isLoading && isQualifyingProductsEnabled -> (cartProducts.size + 1)
            isLoading -> if (!isAuthenticated || !isQualifyingProductsEnabled) { // if we are unAuth or qfp is disabled, then no loading to see
                1
            } else { // else, loading is a MUST
                2
            }
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is LoadingViewHolder, is EmptyViewHolder -> {
                // do nothing. We don't need to bind anything
            }
            is WAItemQualifyingProductViewHolder -> {
                // The header takes position 0, so the list is offset by one; a position past the
                // end of the list leaves the holder unbound.
                val prod = cartProducts.getOrNull(position - 1)
                if (prod != null) {
                    // The modality is the user's active one, or ModalityType.defaultModalityType
                    // when none is active.
                    holder.bind(
                        prod,
                        taltelinContext.getComponent(UserModalityManager::class.java)
                            .activeModality
                            ?.modalityType
                            ?: ModalityType.defaultModalityType
                    )
                }
            }
            is DealHeaderViewHolder -> {
                // The header reads the adapter's current flags on each bind, so
                // notifyItemChanged(0) in the isAuthenticated setter refreshes its stepper and
                // sign-in button.
                holder.bind(
                    shoppingListWeeklyAdItem,
                    isAuthenticated,
                    isShipSelected,
                    isQualifyingProductsEnabled,
                    listener
                )
            }
        }
    }

    /**
     * Positions after the header all share one type. Example: loading with qualifying products
     * enabled makes position 1 the loading row; otherwise an empty cartProducts picks the
     * zero-state layout and a non-empty one the product layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            R.layout.weekly_ad_detail_header
        } else {
            when {
                isLoading && isQualifyingProductsEnabled -> {
                    R.layout.weekly_ad_products_loading
                }
                (cartProducts.isEmpty()) -> {
                    R.layout.coupon_detail_qfp_zero_state
                }
                else -> {
                    ProductViewHolder.ITEM_VIEW_TYPE_PRODUCT
                }
            }
        }
    }

    /**
     * Called when the user clicks on the main body of an item.
     *
     * @param position Position of the item in the adapter that was clicked.
     */
    override fun onItemPressed(position: Int) {
        // Forwards the position unchanged.
        listener.onProductClick(position)
    }

    /**
     * Called when the user takes an action on a quantity stepper for a
     * product.
     *
     * @param cartQty Quantity of the product after the action.
     * @param position Position of the item that was clicked.
     * @param itemAction Type of action taken on the item's quantity stepper.
     */
    override fun onItemAction(cartQty: Int, position: Int, itemAction: ItemAction) {
        // Rebinds the affected row before the listener hears of the action.
        notifyItemChanged(position)
        listener.onItemAction(cartQty, position, itemAction)
    }

    override fun onMaxQuantityReached() {
        // no op
    }

    override fun getItemId(position: Int): Long {
        return if (position == 0) {
            RecyclerView.NO_ID
        } else {
            // Example: with products [a, b], position 2 gets b.hashCode() as a Long; with an empty
            // list the id falls back to super.getItemId, which RecyclerView.Adapter returns as
            // NO_ID.
            cartProducts.takeUnless { it.isEmpty() }
                ?.get(position - 1)
                ?.hashCode()
                ?.toLong()
                ?: super.getItemId(position)
        }
    }

    /**
     * Needs no binding; the loading layout alone is shown.
     */
    private class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds the deal header view.
     */
    internal class DealHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val weeklyAdItemThumbnail: ImageView =
            itemView.findViewById(R.id.weekly_ad_item_thumbnail)
        private val weeklyAdItemPrice: TextView =
            itemView.findViewById(R.id.weekly_ad_item_price)
        private val weeklyAdItemTitle: TextView =
            itemView.findViewById(R.id.weekly_ad_item_title)
        private val weeklyAdItemDescription: TextView =
            itemView.findViewById(R.id.weekly_ad_item_description)
        private val weeklyAdItemDateRange: TextView =
            itemView.findViewById(R.id.weekly_ad_item_date_range)
        private val weeklyAdItemAvailability: TextView =
            itemView.findViewById(R.id.weekly_ad_item_availability)
        private val addToListGroup: View =
            itemView.findViewById(R.id.add_to_list_group)
        private val addToList: KdsStepper =
            itemView.findViewById(R.id.add_to_list_stepper)
        private val signIn: Button =
            itemView.findViewById(R.id.weekly_ad_item_sign_in_button)
        private val weeklyAdQpHeader: AppCompatTextView =
            itemView.findViewById(R.id.weekly_ad_qp)

        /**
         * Loads the deal information.
         */
        fun bind(
            shoppingListWeeklyAdItem: ShoppingListWeeklyAdItem?,
            isAuthenticated: Boolean,
            isShipSelected: Boolean,
            isQualifyingProductsEnabled: Boolean,
            actionListener: WAItemQualifyingProductActionListener
        ) {

            weeklyAdItemThumbnail.loadImageWithGlideApp(shoppingListWeeklyAdItem?.weeklyAdItem?.thumbnailFile)
            // A missing item gives an empty price.
            weeklyAdItemPrice.text = shoppingListWeeklyAdItem?.weeklyAdItem?.priceString ?: ""
            // Without an item the title becomes the common_loading_template string filled with the
            // circular_item_details_title string.
            weeklyAdItemTitle.text = (shoppingListWeeklyAdItem?.weeklyAdItem?.title
                ?: itemView.context.getString(
                    R.string.common_loading_template,
                    itemView.context.getString(R.string.circular_item_details_title)
                ))

            // The date range is shown only when there is an item and hidden otherwise.
            shoppingListWeeklyAdItem?.let {
                weeklyAdItemDateRange.visible()
                weeklyAdItemDateRange.text = DateTimeUtil.formatDateRange(
                    shoppingListWeeklyAdItem.weeklyAdItem.startDate,
                    shoppingListWeeklyAdItem.weeklyAdItem.endDate
                )
            } ?: weeklyAdItemDateRange.gone()

            weeklyAdItemDescription.text = shoppingListWeeklyAdItem?.weeklyAdItem?.description

            // When ship is not selected the availability text is left as it already is.
            if (isShipSelected) {
                weeklyAdItemAvailability.setText(R.string.offer_unavailable_ship)
            }

            // The stepper group appears only when there is an item; inside it, exactly one of the
            // stepper and the sign-in button is visible, chosen by isAuthenticated.
            if (shoppingListWeeklyAdItem != null) {
                // The stepper starts at the item's shoppingListCount.
                addToList.setQuantity(shoppingListWeeklyAdItem.shoppingListCount)
                addToListGroup.visible()
                addToList.visibleIf(isAuthenticated)
                signIn.visibleIf(isAuthenticated.not())
                signIn.setSafeOnClickListener {
                    actionListener.onSignInClick()
                }

                // Reports the holder's adapterPosition at the time of the change, together with
                // the item captured at bind time.
                addToList.registerListener(object : KdsStepper.Listener {
                    override fun onQuantityChange(
                        quantity: Int,
                        stepperAction: KdsStepper.StepperAction
                    ) {
                        actionListener.onWeeklyAdItemAction(
                            adapterPosition,
                            shoppingListWeeklyAdItem.weeklyAdItem,
                            stepperAction,
                            quantity
                        )
                    }
                })
            } else {
                addToListGroup.gone()
            }

            // the QFP header shows only for authenticated users with QFP enabled
            weeklyAdQpHeader.visibleIf(isAuthenticated && isQualifyingProductsEnabled)
        }
    }

    /**
     * Listener for the adapter's item actions.
     */
    interface WAItemQualifyingProductActionListener {
        /**
         * Receives the position reported by a product row's press.
         */
        fun onProductClick(position: Int)
        fun onItemAction(cartQuantity: Int, position: Int, itemAction: ItemAction)
        /**
         * Called from the header's sign-in button, which is shown only when signed out.
         */
        fun onSignInClick()
        /**
         * Called from the header stepper with the header's adapter position, the deal, the stepper
         * action and the new quantity.
         */
        fun onWeeklyAdItemAction(
            position: Int,
            weeklyAdItem: WeeklyAdItem,
            action: KdsStepper.StepperAction,
            quantity: Int
        )
    }
}
