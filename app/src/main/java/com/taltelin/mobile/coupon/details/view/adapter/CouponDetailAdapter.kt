/*
 * Builds the RecyclerView list for the coupon details screen: the inherited adapter supplies the
 * coupon rows, and a footer follows whose shape depends on the first coupon's qualifying-products
 * state. Item count, view type, item id and getProduct all share one position layout: coupons
 * first, then one header row, then the products. A product's list index is therefore its position
 * minus one minus the coupon count. Product-row callbacks arrive with an adapter position, are
 * mapped back to a CartProduct through getProduct, and are forwarded to the inherited
 * actionListener together with the first coupon.
 */
package com.taltelin.mobile.coupon.details.view.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.coupon.analytics.util.toZeroBasedPosition
import com.taltelin.mobile.coupon.common.vh.CouponViewHolder
import com.taltelin.mobile.coupon.details.view.CouponDetailHeaderView
import com.taltelin.mobile.coupon.details.view.viewholder.CouponQualifyingProductViewHolder
import com.taltelin.mobile.coupon.details.view.viewholder.CouponQualifyingProductViewHolder.CouponQualifyingProductActionListener
import com.taltelin.mobile.coupon.details.view.viewholder.QualifyingProductHeaderViewHolder
import com.taltelin.mobile.coupon.details.view.viewholder.QualifyingProductLoadingViewHolder
import com.taltelin.mobile.coupon.details.view.viewholder.QualifyingProductNoUpcsViewHolder
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter.CouponActionListener
import com.taltelin.mobile.coupon.list.view.viewholder.LoadingViewHolder
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.model.QualifyingProductsState
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.digitalcoupons.model.state.StatefulCoupon
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * [CouponEspotAdapter] for the coupon details screen.
 *
 * Renders coupon description [com.taltelin.mobile.coupon.details.view.CouponDetailHeaderView] and
 * qualifying/subcom products.
 */
public class CouponDetailAdapter(
    private val taltelinContext: TaltelinContext,
    actionListener: CouponActionListener,
    qualifyingProductSupport: QualifyingProductSupport
) : CouponEspotAdapter<CouponActionListener>(
    actionListener,
    qualifyingProductSupport,
), CouponQualifyingProductActionListener {

    /**
     * The only [Coupon] in the adapter.
     */
    private val coupon: Coupon?
        get() = couponList.firstOrNull()?.coupon

    /**
     * [CartProduct] or null.
     *
     * Retrieve from coupon's QfpExpanded state.
     */
    private fun getProduct(position: Int): CartProduct? =
        couponList.firstOrNull()
            ?.qualifyingProductState
            ?.let { it as? QualifyingProductsState.Expanded }
            ?.qualifyingProducts
            ?.getOrNull(position - 1 - couponList.size)

    /**
     * Footer rows are added only when couponList is CouponList.Content, and a missing state on the
     * first coupon counts as Loading. For example, an Expanded state with three products adds 1
     * header plus 3 product rows, so 4 rows in all.
     */
    override fun getItemCount(): Int {
        val coupon = couponList as? CouponList.Content ?: return super.getItemCount()
        val qualifyingFooterItemCount: Int = when (val qpState = coupon.firstOrNull()?.qualifyingProductState ?: QualifyingProductsState.Loading) {
            is QualifyingProductsState.Loading -> COUNT_QFP_LOADING
            is QualifyingProductsState.Closed -> when (qpState) { // Force exhaustive
                is QualifyingProductsState.Closed.NotLoaded -> COUNT_QFP_LOADING
                is QualifyingProductsState.Closed.NoUpcs -> COUNT_NO_UPCS
            }
            is QualifyingProductsState.Error -> COUNT_QFP_ERROR
            is QualifyingProductsState.Expanded ->
                COUNT_QFP_HEADER + qpState.qualifyingProducts.size
        }

        return super.getItemCount() + qualifyingFooterItemCount
    }

    override fun getItemViewType(position: Int): Int {
        val hasCoupons = couponList.isNotEmpty()
        // Check is coupon or qfp
        val isQfpView = hasCoupons && position > couponList.lastIndex
        if (!isQfpView) return super.getItemViewType(position)

        return when (val qpState = couponList.firstOrNull()?.qualifyingProductState ?: QualifyingProductsState.Loading) {
            is QualifyingProductsState.Loading -> VIEW_TYPE_QFP_LOADING
            is QualifyingProductsState.Closed -> when (qpState) { // Force exhaustive
                is QualifyingProductsState.Closed.NotLoaded -> VIEW_TYPE_QFP_LOADING
                is QualifyingProductsState.Closed.NoUpcs -> VIEW_TYPE_NO_UPCS
            }
            is QualifyingProductsState.Error -> VIEW_TYPE_NO_LAYOUT
            is QualifyingProductsState.Expanded -> when {
                // An Expanded state with no products shows the single no-UPCs row, which matches
                // the one row that getItemCount counts for it (the header count).
                qpState.qualifyingProducts.isEmpty() -> VIEW_TYPE_NO_UPCS
                else -> when (getProduct(position)) {
                    // The first footer position maps to product index -1, so getProduct returns
                    // null there and the row becomes the header. With one coupon, position 1 gives
                    // 1-1-1 = -1 (header), and position 2 gives index 0 (first product).
                    null -> VIEW_TYPE_QFP_HEADER
                    else -> VIEW_TYPE_PRODUCT
                }
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Coupon positions take their ids from the parent. Fixed footer rows get fixed negative
        // ids. Each product gets its UPC's hashCode widened to Long, so products with equal UPCs
        // share an id.
        if (position <= couponList.lastIndex) return super.getItemId(position)
        return when (val qpState = couponList.firstOrNull()?.qualifyingProductState ?: QualifyingProductsState.Loading) {
            is QualifyingProductsState.Loading -> ID_QFP_LOADING
            is QualifyingProductsState.Closed -> when (qpState) { // Force exhaustive
                is QualifyingProductsState.Closed.NotLoaded -> ID_QFP_LOADING
                is QualifyingProductsState.Closed.NoUpcs -> ID_NO_UPCS
            }
            is QualifyingProductsState.Error -> ID_NO_LAYOUT
            is QualifyingProductsState.Expanded -> when {
                qpState.qualifyingProducts.isEmpty() -> ID_NO_UPCS
                else -> getProduct(position)
                    ?.upc
                    ?.hashCode()
                    ?.toLong()
                    ?: ID_QFP_HEADER
            }
        }
    }

    override fun onCreateCouponViewHolder(parent: ViewGroup): CouponViewHolder<CouponDetailHeaderView> {
        // The header view fills the parent's width and wraps its content's height.
        val couponDetailHeaderView = CouponDetailHeaderView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

        return CouponViewHolder(couponDetailHeaderView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_QFP_HEADER -> QualifyingProductHeaderViewHolder(parent)
            VIEW_TYPE_QFP_LOADING -> QualifyingProductLoadingViewHolder(parent)
            VIEW_TYPE_NO_UPCS -> QualifyingProductNoUpcsViewHolder(parent)
            // The in-store preference is read each time a product holder is created, so a later
            // change to it reaches only newly created holders.
            VIEW_TYPE_PRODUCT -> CouponQualifyingProductViewHolder(
                actionListener = this,
                taltelinContext = taltelinContext,
                parent = parent,
                hideSubComButton = isFromInStore(),
            )
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadingViewHolder) {
            // LoadingViewHolder rows are bound with the coupon details title string.
            holder.bind(R.string.coupon_title_details)
        } else if (holder is CouponQualifyingProductViewHolder) {
            // If the position no longer maps to a product, the holder is left without a new bind.
            getProduct(position)
                ?.let {
                    holder.bind(
                        it,
                        false,
                        qualifyingProductSupport.activeModalityType,
                    )
                }
        } else if (holder is QualifyingProductHeaderViewHolder) {
            holder.bind()
        } else if (holder is QualifyingProductLoadingViewHolder) {
            holder.bind()
        } else if (holder is QualifyingProductNoUpcsViewHolder) {
            // The state's emptyText is converted to an Int and passed to bind. When the state or
            // its text is null, the no-argument bind is used instead.
            val message = couponList.firstOrNull()
                ?.qualifyingProductState
                ?.emptyText
                ?.toInt()
            message?.let { holder.bind(it) } ?: holder.bind()
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Reaching the maximum quantity triggers nothing in this adapter.
     */
    override fun onMaxQuantityReached() { /*no-op*/ }

    /**
     * couponPosition is always 0 converted, because only the first coupon is used. productPosition
     * is the raw adapter position (counting coupon and header rows) converted, not the index in
     * the product list.
     */
    private fun couponQualifyingProductClick(
        position: Int,
        isViewOptions: Boolean = false,
    ) {
        // The method returns without reporting when the position has no product or the adapter
        // holds no coupon.
        val product = getProduct(position) ?: return
        val coupon = coupon ?: return
        actionListener.onCouponQualifyingProductClick(
            coupon = coupon,
            couponPosition = 0.toZeroBasedPosition(),
            product = product,
            productPosition = position.toZeroBasedPosition(),
            viewOptionsClicked = isViewOptions,
        )
    }

    override fun onItemPressed(position: Int) {
        couponQualifyingProductClick(position)
    }

    override fun onViewOptionsPressed(position: Int) {
        // The same click is reported as an item click, with viewOptionsClicked set to true.
        couponQualifyingProductClick(position, true)
    }

    override fun onTotalCartQuantityPressed(position: Int) {
        // A press on the total cart quantity is reported exactly like a plain item press.
        couponQualifyingProductClick(position)
    }

    override fun onItemAction(
        cartQty: Int,
        position: Int,
        itemAction: ItemAction,
    ) {
        // The product lookup comes first, so an action on a stale position stops before any
        // refresh or report.
        val product = getProduct(position) ?: return
        // A list increment refreshes its row right away. This happens even when the coupon check
        // below then ends the call.
        if (itemAction === ItemAction.LIST_INCREMENT) {
            notifyItemChanged(position)
        }
        val coupon = coupon ?: return
        actionListener.onCouponQualifyingProductAction(
            coupon = coupon,
            couponPosition = 0.toZeroBasedPosition(),
            product = product,
            productPosition = position.toZeroBasedPosition(),
            action = itemAction,
            quantity = cartQty,
        )
    }

    /**
     * Only the product is forwarded here, so this action does not depend on a coupon being
     * present.
     */
    override fun onSubComLimitPressed(position: Int) {
        val product = getProduct(position) ?: return
        actionListener.onCouponQualifyingProductSubcomLimitAction(
            product = product,
            productPosition = position.toZeroBasedPosition(),
        )
    }

    /**
     * The preference "IN_STORE_ACTIVE" is read with a default of false when the key is absent.
     */
    private fun isFromInStore(): Boolean =
        taltelinContext
            .preferencesManager
            .getBoolean("IN_STORE_ACTIVE", false)

    companion object {

        // Item count of each qfp footer state excluding item data
        private const val COUNT_QFP_LOADING = 1
        // The Error state adds no footer rows, so only the coupon rows are counted for it.
        private const val COUNT_QFP_ERROR = 0
        private const val COUNT_NO_UPCS = 1
        private const val COUNT_QFP_HEADER = 1

        // Used if separated from the coupon ids
        private const val ID_QFP_HEADER = -2000L
        // Footer ids are negative and run downward from -2000, one for each fixed footer row kind.
        private const val ID_QFP_LOADING = -2001L
        private const val ID_NO_UPCS = -2002L
        private const val ID_NO_LAYOUT = -2003L

        // Used in [getItemViewType]
        private const val VIEW_TYPE_QFP_HEADER = 200
        // Footer view types are 200 through 204, one for each kind of footer row. The product type
        // is the last of them.
        private const val VIEW_TYPE_QFP_LOADING = 201
        private const val VIEW_TYPE_NO_UPCS = 202
        private const val VIEW_TYPE_NO_LAYOUT = 203
        private const val VIEW_TYPE_PRODUCT = 204
    }
}
