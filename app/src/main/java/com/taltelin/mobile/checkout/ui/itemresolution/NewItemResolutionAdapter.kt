package com.taltelin.mobile.checkout.ui.itemresolution

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.checkout.ui.itemresolution.ItemResolutionViewModel.ResultType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * Adapter that holds and binds data to product view holder.
 */
class NewItemResolutionAdapter(
    val host: NewItemResHost,
    val taltelinContext: TaltelinContext,
    val currentModalityType: ModalityType
) : RecyclerView.Adapter<ItemResolutionViewHolder>(),
    ProductViewHolder.ItemPressListener,
    ProductViewHolder.ItemActionListener,
    ProductViewHolder.SubcomLimitListener,
    PaddedDividerItemDecoration.DecorationAdapter {

    private var cartProductList: List<CartProduct>
    private var resultType: ResultType
    private var searchId: String? = null
    private var analyticsPageName: AnalyticsPageName

    interface NewItemResHost {
        fun onItemSelected(
            product: CartProduct,
            adapterPos: Int,
            resultType: ResultType,
            searchId: String?
        )

        fun onItemAction(
            product: CartProduct,
            adapterPos: Int,
            itemAction: ItemAction,
            resultType: ResultType,
            searchId: String?
        )

        fun sendSubcomLimitAnalytic(product: CartProduct, resultType: ResultType)

        fun onMaxQuantityReached(resultType: ResultType)
    }

    init {
        // With stable ids off, RecyclerView does not rely on getItemId.
        setHasStableIds(false)
        // Empty fields until they are set by setCartProductList()
        cartProductList = emptyList()
        // These match the suggestions list, so callbacks before the first setCartProductList
        // report SUGGESTED with a null search id.
        resultType = ResultType.SUGGESTED
        analyticsPageName = AnalyticsPageName.Checkout.ReplacementItemSuggestions
    }

    /**
     * Create a new view holder for product.
     *
     * @param parent the parent view of the view being created
     * @param viewType the view type of the item in the list
     *
     * @return ItemResolutionViewHolder
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemResolutionViewHolder {
        // Each holder reports presses, actions and limit taps back to this adapter by position.
        // Availability and unavailability messages are turned off on every card.
        val builder = ItemResolutionViewHolder.Builder(taltelinContext, parent)
            .withItemPressListener(this)
            .withItemActionListener(this)
            .withFulfillmentAvailabilityMessage(false) // Suppress availability message
            .withFulfillmentUnAvailabilityMessage(false) // Suppress unavailability message
            .withSubcomLimitListener(this)
            .excludeMostRelevantCoupons()
        return ItemResolutionViewHolder(builder)
    }

    /**
     * Get total count of product items.
     *
     * @return Int
     */
    override fun getItemCount(): Int {
        // Stays 0 until setCartProductList supplies a list.
        return cartProductList.size
    }

    /**
     * Get unique id of product item.
     *
     * @param position the index of the item in the list
     *
     * @return Long
     */
    override fun getItemId(position: Int): Long {
        // Derived from the product's hashCode, so equal products give equal ids.
        return cartProductList[position].hashCode().toLong()
    }

    /**
     * Binds data to the view holder.
     *
     * @param holder The view holder that is bound to data
     * @param position The position of the item in the list
     */
    override fun onBindViewHolder(holder: ItemResolutionViewHolder, position: Int) {
        holder.bind(cartProductList[position], currentModalityType)
    }

    /**
     * Clicks on item product action.
     *
     * @param position The position of the item in the list
     */
    override fun onItemPressed(position: Int) {
        // Positions index the current list directly. A callback for a position outside the list
        // that is current at that moment would throw.
        host.onItemSelected(cartProductList[position], position, resultType, searchId)
    }

    /**
     * Clicks on item action.
     *
     * @param cartQty The cart quantity for the product
     * @param position The position of the item in the list
     * @param itemAction The item action for the product at the position
     */
    override fun onItemAction(cartQty: Int, position: Int, itemAction: ItemAction) {
        val cartProduct = cartProductList[position]
        // The new quantity is written into the shared CartProduct before the host is told, so the
        // host reads the updated quantity from the product.
        cartProduct.setCartQuantity(cartQty, currentModalityType)

        host.onItemAction(cartProduct, position, itemAction, resultType, searchId)
    }

    override fun onMaxQuantityReached() {
        host.onMaxQuantityReached(resultType)
    }

    /**
     * Click for SubCom Limit action.
     *
     * @param position The position of the item in the list
     */
    override fun onSubComLimitPressed(position: Int) {
        host.sendSubcomLimitAnalytic(cartProductList[position], resultType)
    }

    /**
     * Set products search results to adapter.
     *
     * @param cartProductList cart products search results
     * @param resultType result type of cart product list.
     * @param searchId search id, may be null
     * @param analyticsPageName analytics page name
     */
    fun setCartProductList(
        cartProductList: List<CartProduct>,
        resultType: ResultType,
        searchId: String?,
        analyticsPageName: AnalyticsPageName
    ) {
        this.cartProductList = cartProductList
        this.resultType = resultType
        this.searchId = searchId
        this.analyticsPageName = analyticsPageName
        // The whole list and its context are replaced together, so a full refresh is used instead
        // of item-level notifications.
        notifyDataSetChanged()
    }

    /**
     * Indicates if there should be a space between the product cards. Always returning
     * true here because there should be a space between each product card.
     */
    override fun shouldShowDecoration(viewType: Int, adapterPos: Int): Boolean = true
}
