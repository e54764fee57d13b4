package com.taltelin.mobile.shoppinglist.adapter

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper
import com.taltelin.mobile.components.recyclerview.CheckBoxViewHolder
import com.taltelin.mobile.components.recyclerview.MostRelevantCouponActionListener
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.shoppinglist.action.EspotAction
import com.taltelin.mobile.shoppinglist.action.SearchAction
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType
import com.taltelin.mobile.shoppinglist.view.ShoppingListLandingView
import com.taltelin.mobile.shoppinglist.view.ShoppingListView
import com.taltelin.mobile.shoppinglist.viewholder.CompleteListViewHolder
import com.taltelin.mobile.shoppinglist.viewholder.FreeFormShoppingListViewHolder
import com.taltelin.mobile.shoppinglist.viewholder.ShoppingListEmptyViewHolder
import com.taltelin.mobile.shoppinglist.viewholder.ShoppingListHeaderViewHolder
import com.taltelin.mobile.shoppinglist.viewholder.ShoppingListToaViewHolder
import com.taltelin.mobile.ui.extensions.inflate

/**
 * Binds ShoppingListView entries to view holders and forwards every holder callback to a single
 * ShoppingListListener. Coupon expansion state is kept here, inside the adapter.
 */
internal class ShoppingListAdapter(
    private val taltelinContext: TaltelinContext,
    userModalityManager: UserModalityManager,
    private val listener: ShoppingListListener,
    private val isCompletedItemShownLiveData: LiveData<Boolean>,
    private val espotAction: EspotAction,
    private val searchAction: SearchAction,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    CheckBoxViewHolder.ItemCheckListener,
    MostRelevantCouponActionListener,
    ProductViewHolder.ItemPressListener,
    ProductViewHolder.SubcomLimitListener,
    ProductViewHolder.ItemActionListener,
    CompleteListViewHolder.CompleteListClickListener,
    FreeFormShoppingListViewHolder.FreeFormShoppingListFindItemClickListener,
    ShoppingListEmptyViewHolder.EmptyListHandler,
    ShoppingListHeaderViewHolder.HeaderClickListener {

    /**
     * Expansion state is keyed by UPC rather than position, so it survives updateViews and
     * reordering.
     */
    private val productCardCouponExpandHelper: ProductCardCouponExpandHelper =
        ProductCardCouponExpandHelper()

    /**
     * The modality is read once at construction. A later change of the active modality is not seen
     * until a new adapter is built.
     */
    private val currentModality =
        userModalityManager.activeModality?.modalityType ?: ModalityType.defaultModalityType

    private var shoppingListViews: List<ShoppingListView> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EMPTY_LIST -> {
                ShoppingListEmptyViewHolder(
                    parent.inflate(ShoppingListEmptyViewHolder.VIEW_TYPE_EMPTY_LIST)
                ).apply { handler = this@ShoppingListAdapter }
            }
            VIEW_TYPE_COMPLETE_LIST -> {
                CompleteListViewHolder(
                    parent.inflate(CompleteListViewHolder.VIEW_TYPE_COMPLETE_LIST)
                )
            }
            VIEW_TYPE_HEADER -> {
                ShoppingListHeaderViewHolder(
                    parent.inflate(ShoppingListHeaderViewHolder.VIEW_TYPE_HEADER)
                ).apply {
                    listener = this@ShoppingListAdapter
                }
            }
            VIEW_TYPE_CHECKBOX_SHOPPING_LIST -> {
                CheckBoxViewHolder.Builder(
                    taltelinContext,
                    parent,
                    this
                )
                    .withMostRelevantCouponActionListener(this)
                    .withSubcomLimitListener(this)
                    .withItemPressListener(this)
                    .withItemActionListener(this)
                    .withTextStrikeNeeded(true)
                    .withFulfillmentUnAvailabilityMessage(false)
                    .useShoppingList()
                    .withAisleShown()
                    .withProductCategoryShown()
                    .create()
            }
            VIEW_TYPE_FREE_FORM_SHOPPING_LIST,
            -> {
                FreeFormShoppingListViewHolder(
                    parent.inflate(FreeFormShoppingListViewHolder.ITEM_VIEW_TYPE_FREE_FORM_SHOPPING_LIST),
                    taltelinContext,
                    searchAction,
                    searchAction.createSimilarItemsView(parent)
                )
            }
            VIEW_TYPE_TOA -> {
                val adView = espotAction.createEspotView(parent)
                ShoppingListToaViewHolder(adView)
            }
            else -> throw IllegalArgumentException("Unable to bind a view holder for unknown item type")
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids come from hashCode, so two equal entries share an id, and a different object of
        // equal value keeps its id. Empty, Completed and ToaView hash the whole view, while the
        // others hash only the wrapped header or item.
        return when (val view = shoppingListViews[position]) {
            is ShoppingListView.Empty,
            is ShoppingListView.Completed,
            is ShoppingListView.ToaView,
            -> {
                shoppingListViews[position].hashCode()
            }

            is ShoppingListView.Header -> {
                view.header.hashCode()
            }

            is ShoppingListView.Product -> {
                view.shoppingListItem.hashCode()
            }

            is ShoppingListView.FreeForm -> {
                view.shoppingListItem.hashCode()
            }
        }.toLong()
    }

    override fun getItemCount(): Int = shoppingListViews.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the LiveData has no value yet, completed items are treated as hidden.
        val showCompletedItems = isCompletedItemShownLiveData.value ?: false

        if (holder is ShoppingListEmptyViewHolder) {
            val emptyListView = shoppingListViews[position]
            if (emptyListView is ShoppingListView.Empty) {
                holder.bind(emptyListView)
            }
        } else if (holder is CompleteListViewHolder) {
            // The click listener is attached at bind time, not when the holder is created.
            holder.bindData(completeListClickListener = this)
        } else if (holder is ShoppingListHeaderViewHolder) {
            val shoppingListHeader = shoppingListViews[position]
            if (shoppingListHeader is ShoppingListView.Header) {
                val headers = shoppingListViews.filterIsInstance<ShoppingListView.Header>()
                // indexOf compares by equality, so any header equal to the first header is also
                // marked first. With [Header A, Product, Header B], A gets true and B gets false.
                shoppingListHeader.firstHeader = headers.indexOf(shoppingListHeader) == FIRST_POSITION
                holder.bind(shoppingListHeader, isCompletedItemShown = showCompletedItems)
            }
        } else if (holder is CheckBoxViewHolder) {
            val shoppingListItem = shoppingListViews[position]
            if (shoppingListItem is ShoppingListView.Product) {
                holder.categoryShownBeforeAisle = shoppingListItem.isCategorySort
                shoppingListItem.shoppingListItem.let { item ->
                    item.containedProduct?.let { product ->
                        holder.bindItem(
                            product = product,
                            productViewModel = item.getProductViewModel(currentModality),
                            isCouponExpanded =
                            productCardCouponExpandHelper.isExpanded(item.upc),
                            isItemChecked = shoppingListItem.isChecked
                        )
                    } ?: holder.bindItem(item.getProductViewModel(currentModality))
                }
                if (shoppingListItem.shoppingListItem.getItemType() == ShoppingListItemType.FREEFORM) {
                    // This has to follow bindItem so that any click listener set while binding is
                    // removed for free-form items shown as products.
                    holder.unBindClickListener()
                }

                // Checked items are hidden with gone() rather than left out, so they still count
                // in getItemCount and keep their positions.
                if (showCompletedItems || !shoppingListItem.shoppingListItem.isChecked) {
                    holder.itemView.visible()
                } else {
                    holder.itemView.gone()
                }
            }
        } else if (holder is FreeFormShoppingListViewHolder) {
            val shoppingListItem = shoppingListViews[position]
            if (shoppingListItem is ShoppingListView.FreeForm) {
                holder.bindList(shoppingListItem.shoppingListItem, this, this)
                val isFindSimilarItemVisible = isSimilarItemSearchableFor(
                    freeFormItemName =
                    shoppingListItem.shoppingListItem.name
                )
                if (isFindSimilarItemVisible) {
                    // Similar items are bound only when the cached result was fetched for the
                    // item's current name. This keeps results for an earlier name off a renamed or
                    // recycled row.
                    if (shoppingListItem.nameAndSimilarItemsLce.first == shoppingListItem.shoppingListItem.name) {
                        holder.bindSimilarItems(shoppingListItem.nameAndSimilarItemsLce.second)
                    }
                }
                holder.showFindSimilarItemsView(if (isFindSimilarItemVisible) View.VISIBLE else View.GONE)
                if (showCompletedItems || !shoppingListItem.shoppingListItem.isChecked) {
                    holder.itemView.visible()
                } else {
                    holder.itemView.gone()
                }
            }
        } else if (holder is ShoppingListToaViewHolder) {
            val toaView = shoppingListViews[position]
            if (toaView is ShoppingListView.ToaView) {
                espotAction.bindEspotView(
                    view = holder.espotView,
                    analyticsPageName = AnalyticsPageName.CartAndList.List
                )
                // This is sent on every bind of the ad row, so scrolling it back into view sends
                // it again.
                espotAction.sendEspotLoadAnalytics(AnalyticsPageName.CartAndList.List)
            }
        }
    }

    /**
     * Each ShoppingListView subtype maps to one view type, and onCreateViewHolder must handle
     * every value returned here.
     */
    override fun getItemViewType(position: Int): Int = when (shoppingListViews[position]) {
        is ShoppingListView.Empty -> VIEW_TYPE_EMPTY_LIST
        is ShoppingListView.Completed -> VIEW_TYPE_COMPLETE_LIST
        is ShoppingListView.Header -> VIEW_TYPE_HEADER
        is ShoppingListView.Product -> VIEW_TYPE_CHECKBOX_SHOPPING_LIST
        is ShoppingListView.FreeForm -> VIEW_TYPE_FREE_FORM_SHOPPING_LIST
        is ShoppingListView.ToaView -> VIEW_TYPE_TOA
    }

    override fun onCouponAnalyticsAction(
        position: Int,
        action: ProductCouponAnalyticAction
    ) {
        listener.onCouponAnalyticsAction(shoppingListViews[position], position, action)
    }

    override fun onCouponExpandCollapse(position: Int) {
        // The UPC is null for positions that are not products or free-form items.
        // notifyItemChanged rebinds the row so that isExpanded is read again.
        val productUpc = getShoppingListItem(position)?.upc
        productCardCouponExpandHelper.handleExpandCollapse(productUpc)
        notifyItemChanged(position)
    }

    override fun onItemAction(cartQty: Int, position: Int, itemAction: ItemAction?) {
        listener.onItemAction(cartQty, position, itemAction)
    }

    override fun onMaxQuantityReached() {
        listener.onMaxQuantityReached()
    }

    override fun buildCompletedListView(reuseListCard: ShoppingListLandingView, addRegularCard: ShoppingListLandingView) {
        listener.buildCompletedListView(reuseListCard, addRegularCard)
    }

    override fun onCompleteListClicked() {
        listener.onCompleteListClicked()
    }

    override fun onReuseListClicked() {
        listener.onReuseListClicked()
    }

    override fun deleteListItems() {
        listener.deleteListItems()
    }

    override fun onPastPurchaseLinkClicked() {
        listener.onPastPurchaseLinkClicked()
    }

    override fun findItemFor(itemName: String) {
        listener.findItemFor(itemName)
    }

    override fun hideSimilarItems(itemName: String) {
        listener.hideSimilarItems(itemName)
    }

    override fun replaceItemInList(
        enrichedProduct: EnrichedProduct,
        positionInCarousel: Int,
        itemToBeReplaced: ShoppingListItem,
        itemAction: ItemAction
    ) {
        listener.replaceItemInList(enrichedProduct, positionInCarousel, itemToBeReplaced, itemAction)
    }

    override fun onAddFromRegularsClicked() {
        listener.onAddFromRegularsClicked()
    }

    override fun onAddFromCartClicked() {
        // The adapter callback name differs from the listener method it forwards to.
        listener.onAddFromCart()
    }

    override fun onPastPurchaseClicked() {
        // This forwards to the same listener method as onPastPurchaseLinkClicked.
        listener.onPastPurchaseLinkClicked()
    }

    override fun onNavigateToRegularsClicked() {
        listener.onNavigateToRegularsClicked()
    }

    fun updateViews(views: List<ShoppingListView>) {
        // The list reference is stored as given and the whole list is redrawn. Any change to it
        // must be followed by another call here.
        shoppingListViews = views
        notifyDataSetChanged()
    }

    /**
     * Determines whether a similar item search should be performed for a
     * given shopping list item. This prevents querying for products
     * when the user happens to input short names.
     */
    private fun isSimilarItemSearchableFor(freeFormItemName: String): Boolean {
        // Names shorter than 3 characters are not searched ("eg" is not, "egg" is), nor is the
        // "Product Info Not Available" placeholder.
        return freeFormItemName.length >= SIMILAR_ITEM_SEARCHABLE_COUNT &&
            freeFormItemName != "Product Info Not Available"
    }

    fun getShoppingListItem(position: Int): ShoppingListItem? {
        return when (val shoppingListView = shoppingListViews.getOrNull(position)) {
            is ShoppingListView.Product -> shoppingListView.shoppingListItem
            is ShoppingListView.FreeForm -> shoppingListView.shoppingListItem
            else -> null
        }
    }

    fun isItemChecked(position: Int): Boolean {
        // getOrNull sends an out-of-range position to the else branch, so it throws
        // IllegalArgumentException instead of IndexOutOfBoundsException.
        return when (val shoppingListView = shoppingListViews.getOrNull(position)) {
            is ShoppingListView.Product -> shoppingListView.isChecked
            is ShoppingListView.FreeForm -> shoppingListView.isChecked
            else -> throw IllegalArgumentException("$position is not a product or freeform view")
        }
    }

    /**
     * Returns the index of the view at [position] among the product and free-form views.
     */
    fun getShoppingListItemPosition(position: Int): Int {
        return shoppingListViews
            .filter { view ->
                view is ShoppingListView.FreeForm || view is ShoppingListView.Product
            }
            .indexOf(shoppingListViews[position])
    }

    override fun onItemChecked(position: Int, checked: Boolean) {
        listener.onItemChecked(
            position = getShoppingListItemPosition(position),
            checked = checked,
            view = shoppingListViews[position]
        )
    }

    override fun onSubComLimitPressed(position: Int) {
        listener.sendSubcomLimitAnalytic(shoppingListViews[position], currentModality)
    }

    override fun onClickHeader() {
        listener.onHeaderClick()
    }

    override fun onClickHeaderAction(headerView: ShoppingListView.Header) {
        listener.onHeaderActionClick(headerView)
    }

    override fun onItemPressed(position: Int) {
        listener.onItemPressed(position)
    }

    interface ShoppingListListener {
        fun onCouponAnalyticsAction(
            itemView: ShoppingListView,
            position: Int,
            action: ProductCouponAnalyticAction
        )

        fun onMaxQuantityReached()

        fun onItemChecked(position: Int, checked: Boolean, view: ShoppingListView)

        fun sendSubcomLimitAnalytic(itemView: ShoppingListView, modalityType: ModalityType)

        fun onItemAction(cartQty: Int, position: Int, itemAction: ItemAction?)

        fun buildCompletedListView(
            reuseListCard: ShoppingListLandingView,
            addRegularCard: ShoppingListLandingView
        )

        fun deleteListItems()

        fun onCompleteListClicked()

        fun onReuseListClicked()

        fun onPastPurchaseLinkClicked()

        fun findItemFor(itemName: String)

        fun hideSimilarItems(itemName: String)

        fun replaceItemInList(
            enrichedProduct: EnrichedProduct,
            positionInCarousel: Int,
            itemToBeReplaced: ShoppingListItem,
            itemAction: ItemAction
        )

        fun onAddFromRegularsClicked()

        fun onAddFromCart()

        fun onHeaderClick()

        fun onHeaderActionClick(headerView: ShoppingListView.Header)

        fun onItemPressed(position: Int)

        fun onNavigateToRegularsClicked()
    }

    /**
     * View type values must stay distinct, because RecyclerView pools holders by these numbers.
     */
    companion object {
        const val VIEW_TYPE_EMPTY_LIST = 1
        const val VIEW_TYPE_COMPLETE_LIST = 2
        const val VIEW_TYPE_HEADER = 3
        const val VIEW_TYPE_CHECKBOX_SHOPPING_LIST = 4
        const val VIEW_TYPE_FREE_FORM_SHOPPING_LIST = 5
        const val VIEW_TYPE_TOA = 6
        const val FIRST_POSITION = 0

        // The minimum name length for searching for similar shopping list items
        const val SIMILAR_ITEM_SEARCHABLE_COUNT = 3
    }
}
