/*
 * Fills a RecyclerView carousel with product cells, espot cells supplied by the base adapter, and
 * an optional single empty-state cell. The base class's displayEspotMap marks which adapter
 * positions hold an espot. Any other position is turned into a product index before the adapter
 * asks ProductCarouselAdapterModel for view types, ids and per-bind view models. Clicks from
 * product view holders come back through the view-holder listener, are resolved to a product and
 * forwarded to carouselActionListener. setItems and updateViewModel replace the data and redraw
 * every cell.
 */
package com.taltelin.mobile.components.carousel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.components.adapter.TaltelinAdapter
import com.taltelin.mobile.espot.AbstractEspotAdapter
import com.taltelin.mobile.espot.AbstractEspotAdapter.EspotActionListener
import com.taltelin.mobile.espot.AbstractEspotViewHolder
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.espot.EspotCarouselItemViewHolder
import com.taltelin.mobile.espot.EspotViewHolder
import com.taltelin.mobile.home.carousels.viewholders.CarouselEmptyViewHolder
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.ui.extensions.inflate

/**
 * A custom view adapter for product carousels. Dynamically binds [EnrichedProduct]
 * data by adding it to a [ProductCarouselItemViewModel].
 *
 * @param model [ProductCarouselAdapterModel] holding the products and display options
 * for this adapter
 * @param carouselActionListener [ProductCarouselActionListener] is an action listener that the
 * [ProductCarouselAdapter] constructor takes in to pass [ProductCarouselViewHolder] click events
 * back to a listener implementing [ProductCarouselActionListener].
 * @param emptyViewHolderDrawable drawable shown in the empty state cell
 * @param emptyViewHolderMessage message shown in the empty state cell
 *
 * ### Example
 *
 * ```
 * val adapter = ProductCarouselAdapter(
 *     productCarouselAdapterModel,
 *     productCarouselActionListener // a custom action listener implementing ProductCarouselActionListener
 * )
 * ```
 *
 * @see EnrichedProduct
 * @see ProductCarouselAdapterModel
 */
open class ProductCarouselAdapter<T> @JvmOverloads constructor(
    private var model: ProductCarouselAdapterModel<T>,
    private val carouselActionListener: ProductCarouselActionListener<T>,
    private var emptyViewHolderDrawable: Int? = null,
    private var emptyViewHolderMessage: String? = null,
) :
    AbstractEspotAdapter<EspotActionListener>(
        carouselActionListener
    ),
    TaltelinAdapter,
    ProductCarouselViewHolder.ProductCarouselViewHolderActionListener where T : EnrichedProduct,
    T : ProductQuantity {

    /**
     * Stable ids rely on getItemId: espots use their impressionId hash and products use their own
     * hash.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * Espots are shown only while there are products, matching getItemsCount, which adds the espot
     * count only in that case.
     */
    override val displayEspots: Boolean get() {
        return model.hasProducts
    }

    override fun onCreateEspotViewHolder(parent: ViewGroup): AbstractEspotViewHolder {
        return EspotCarouselItemViewHolder(
            parent.inflate(
                R.layout.carousel_espots
            )
        )
    }

    /**
     * Model types 1002 (product) and 1001 (empty state) are built here; every other type,
     * including the 1 used for espot positions, goes to the base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ProductCarouselAdapterModel.VIEW_TYPE_PRODUCT -> LayoutInflater.from(parent.context)
                .inflate(
                    PRODUCT_CAROUSEL_CELL_LAYOUT_ID,
                    parent,
                    false
                )
                .run {
                    ProductCarouselViewHolder(this, this@ProductCarouselAdapter)
                }

            ProductCarouselAdapterModel.VIEW_TYPE_EMPTY_STATE -> parent.inflate(
                R.layout.carousel_empty_view
            ).run {
                CarouselEmptyViewHolder(this)
            }

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * The model gets the raw adapter position. That is enough because its empty state only exists
     * with no products, which is also when displayEspots is false.
     */
    override fun getItemViewType(position: Int): Int {
        return displayEspotMap[position]?.let {
            // espot cell view type
            1
        } ?: getNonEspotItemPosition(position).let {
            model.getItemViewType(position)
        }
    }

    /**
     * A recycled espot holder landing on a position with no espot is hidden rather than left
     * showing stale content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EspotViewHolder) {
            val espot = displayEspotMap[position]
            if (espot != null) {
                holder.bind(espot, position, actionListener)
            } else {
                holder.hide()
            }
        } else {
            (position - displayEspotMap.sumBefore(position)).let {
                when (holder) {
                    is ProductCarouselViewHolder -> {
                        model.getCarouselItemViewModel(it)?.let { itemViewModel ->
                            holder.bind(
                                productCarouselItemViewModel = itemViewModel,
                                position = position
                            )
                        }
                    }

                    is CarouselEmptyViewHolder -> {
                        // The empty cell is bound only when both drawable and message were
                        // supplied; otherwise it keeps its inflated content.
                        emptyViewHolderDrawable?.let { drawable ->
                            emptyViewHolderMessage?.let { text ->
                                holder.bindEmptyState(drawable, text)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The carousel has no header rows, so adapter positions are returned unchanged.
     */
    override fun getItemPositionExcludingHeaders(adapterPosition: Int): Int {
        return adapterPosition
    }

    /**
     * Sets [ProductCarouselAdapterModel.products] with the contract-passed-in items and
     * notifies the adapter
     */
    fun setItems(items: List<T>) {
        // A full refresh is used because the item count, espot display and ids can all change with
        // the product list.
        model.products = items
        notifyDataSetChanged()
    }

    /**
     * Updates view model data set
     */
    fun updateViewModel(model: ProductCarouselAdapterModel<T>) {
        // Later setItems and setModalityType calls act on this new model.
        this.model = model
        notifyDataSetChanged()
    }

    /**
     * Indexing with [] throws for an index outside products instead of returning null.
     */
    private fun getItemForPosition(position: Int): T? {
        return model.products[getNonEspotItemPosition(position)]
    }

    /**
     * super.getItemCount() is passed as the espot count: 5 products and 2 espots give 7, while no
     * products give 1 with the empty state enabled and 0 without it.
     */
    override fun getItemCount() = model.getItemsCount(super.getItemCount())

    /**
     * Nothing is notified here; the new modality shows up as cells are rebound, since each bind
     * builds a fresh item view model.
     */
    fun setModalityType(modalityType: ModalityType) {
        model.setModalityType(modalityType)
    }

    /**
     * An espot without an impressionId falls through to the model's id. The model gives -5 for the
     * empty cell, and -1 is used when it returns null.
     */
    override fun getItemId(position: Int): Long {
        return displayEspotMap[position]?.let {
            it.impressionId?.hashCode()?.toLong()
        } ?: run {
            model.getItemId(position - displayEspotMap.sumBefore(position))
        } ?: -1L
    }

    /**
     * The view holder passes its adapter position, which is resolved to a product before
     * forwarding.
     */
    override fun onItemAction(position: Int, itemAction: ItemAction, qty: Int) {
        getItemForPosition(position)?.let { product ->
            carouselActionListener.onItemAction(position, product, itemAction, qty)
        }
    }

    override fun onProductClick(
        position: Int,
        fromWaysToBuy: Boolean
    ) {
        getItemForPosition(position)?.let { product ->
            carouselActionListener.onProductClick(position, product, fromWaysToBuy)
        }
    }

    /**
     * A tap on the total cart quantity is reported as a product click with fromWaysToBuy false.
     */
    override fun onTotalCartQtyClick(position: Int) {
        getItemForPosition(position)?.let { product ->
            carouselActionListener.onProductClick(position, product, false)
        }
    }

    override fun onMaxQuantityReached() {
        carouselActionListener.onMaxQuantityReached()
    }

    companion object {
        private val PRODUCT_CAROUSEL_CELL_LAYOUT_ID = R.layout.product_carousel_view_cell
    }

    /**
     * Action listener interface passes up events related to clicking interactive UI items in
     * [ProductCarouselViewHolder] instances.
     *
     * @see ProductCarouselViewHolder
     */
    interface ProductCarouselActionListener<T> : EspotActionListener {
        /**
         * This is the only member implementers must provide; every other method here, including
         * the espot callbacks, defaults to doing nothing.
         */
        fun onItemAction(
            position: Int,
            product: T,
            itemAction: ItemAction,
            qty: Int = 0
        )

        fun onProductClick(
            position: Int,
            product: T,
            fromWaysToBuy: Boolean = false
        ) {
            // Default implementation no-op
        }

        fun onMaxQuantityReached() {
            // Default implementation no-op
        }

        override fun onEspotClicked(espot: Espot, position: Int) {
            // Default implementation no-op
        }

        override fun onEspotVisible(espot: Espot, position: Int) {
            // Default implementation no-op
        }

        override fun onEspotGone(espot: Espot, position: Int) {
            // Default implementation no-op
        }
    }
}
