package com.taltelin.mobile.components.carousel

import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.modality.ModalityType

/**
 * Contains data model needed in order to bind data to a [ProductCarouselAdapter] via an
 * Android `RecyclerView.Adapter` instance.
 *
 * @param products the [EnrichedProduct] items that are bound to [ProductCarouselViewHolder]
 * instances.
 * @param modalityType [ModalityType] used in combination with [itemActionScope] to determine
 * which action button should be shown for a given [EnrichedProduct].
 * @param itemActionScope [ItemActionScope] determines which UI element should be shown in the
 * right side accessory view of the `ProductCarouselViewCell` layout.
 * @param showFeaturedTag passed on to [ProductCarouselItemViewModel]
 * @param showFeaturedTagBasedOnPlacementDetails passed on to [ProductCarouselItemViewModel]
 * @param displayEmptyStateMessage if set to `true` and there are no products, a single empty
 * state item is shown.
 * @param forceShowOrHideShoppingListIcon if set to non-null value carousel "add to shopping list"
 * button visibility is managed with this value.
 *
 * - `true`: show add to shopping list button on the carousel item list.
 * - `false`: hide add to shopping list button on the carousel item list.
 * - `null`: no forced visibility.
 *
 * Each [ProductCarouselAdapterModel] instance is meant to be passed into a
 * [ProductCarouselAdapter], via its constructor, and bound to a [ProductCarouselViewHolder].
 */
class ProductCarouselAdapterModel<T> constructor(
    var products: List<T> = emptyList(),
    private var modalityType: ModalityType = ModalityType.defaultModalityType,
    private val itemActionScope: ProductCarouselViewHolder.ItemActionScope = ProductCarouselViewHolder.ItemActionScope.WITH_CART,
    private val showFeaturedTag: Boolean = true,
    private val showFeaturedTagBasedOnPlacementDetails: Boolean = false,
    private val displayEmptyStateMessage: Boolean = false,
    private val forceShowOrHideShoppingListIcon: Boolean? = null,
) where T : EnrichedProduct, T : ProductQuantity {

    val hasProducts get() = products.isNotEmpty()
    /**
     * Needs both no products and the flag; it drives the id and the view type of the single empty
     * cell.
     */
    private val shouldDisplayEmptyState get() = products.isEmpty() && displayEmptyStateMessage

    /**
     * Returns the number of products plus [espotsCount] when there are products.
     * Otherwise [displayEmptyStateMessage] determines whether a single empty state item is counted.
     */
    fun getItemsCount(espotsCount: Int): Int {
        // With 5 products and 2 espots this is 7. With no products it is 1 when the empty state
        // flag is set, otherwise 0, and espots are never counted.
        return products.takeIf { it.isNotEmpty() }?.run { size + espotsCount }
            ?: if (displayEmptyStateMessage) 1 else 0
    }

    /**
     * Passes data through onto [ProductCarouselItemViewModel]
     */
    fun getCarouselItemViewModel(position: Int): ProductCarouselItemViewModel? {
        // Positions outside products give null instead of throwing.
        return products.getOrNull(position)?.let { product ->
            ProductCarouselItemViewModel(
                itemActionScope = itemActionScope,
                currentModality = modalityType,
                product = product,
                productQuantity = product,
                showFeaturedTag = showFeaturedTag,
                showFeaturedTagBasedOnPlacementDetails = showFeaturedTagBasedOnPlacementDetails,
                forceShowOrHideShoppingListIcon = forceShowOrHideShoppingListIcon
            )
        }
    }

    fun setModalityType(modalityType: ModalityType) {
        this.modalityType = modalityType
    }

    fun getItemId(position: Int): Long? {
        // While the empty state is shown, every position reports EMPTY_VIEW_ID, whatever the
        // position.
        return if (shouldDisplayEmptyState) EMPTY_VIEW_ID
        else products.getOrNull(position)?.hashCode()?.toLong()
    }

    /**
     * Returns [VIEW_TYPE_EMPTY_STATE] for the first position while the empty state is shown,
     * otherwise [VIEW_TYPE_PRODUCT]. These values are passed into
     * `AbstractEspotAdapter.onCreateViewHolder` method as a `viewType` `Int` parameter.
     */
    fun getItemViewType(position: Int): Int {
        // Only position 0 can be the empty state cell. Every other position is a product.
        return if (shouldDisplayEmptyState && position == 0) VIEW_TYPE_EMPTY_STATE else VIEW_TYPE_PRODUCT
    }

    companion object {
        /**
         * Kept apart from the adapter's -1 fallback id.
         */
        private const val EMPTY_VIEW_ID = -5L
        /**
         * Both view types must differ from the espot view type 1 used by the adapter.
         */
        const val VIEW_TYPE_PRODUCT = 1002
        const val VIEW_TYPE_EMPTY_STATE = 1001
    }
}
