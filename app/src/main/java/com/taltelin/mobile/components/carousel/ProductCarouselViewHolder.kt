/*
 * Fills one product card in a carousel from a ProductCarouselItemViewModel and sends every user
 * action on it back through ProductCarouselViewHolderActionListener. bind runs the steps in a
 * fixed order: text and image, price, inventory stepper and add-to-list badge, card click,
 * accessibility text, then promo banner. The order matters because the accessibility step reads
 * the price view's description, which takes no model and so relies on bindPrice having run first.
 * Each listener captures the position passed to bind, and every bind installs new listeners, so a
 * recycled holder reports the position of its current item.
 */
package com.taltelin.mobile.components.carousel

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isInvisible

import com.taltelin.design.components.KdsBadgeButton
import com.taltelin.design.components.KdsTags
import com.taltelin.mobile.components.product_inventory.ProductInventoryView
import com.taltelin.mobile.components.product_price.ProductPriceView
import com.taltelin.mobile.components.product_price.ProductPriceViewModel
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerView
import com.taltelin.mobile.components.view.viewholder.AbstractViewHolder
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.ui.extensions.loadImageWithGlideApp
import com.owensmarket.mobile.R

/**
 * A view holder class for a product item in a carousel view.
 */
class ProductCarouselViewHolder(
    view: View,
    listener: ProductCarouselViewHolderActionListener
) : AbstractViewHolder(view) {

    private val productCarouselContainer = view.findViewById<View>(R.id.carousel_view_container)
    private val ivCardProductImage: ImageView = view.findViewById(com.taltelin.mobile.R.id.card_product_image)
    private val tvCardProductTitle: TextView = view.findViewById(com.taltelin.mobile.R.id.card_product_title)
    private val tvCardProductDesc: TextView = view.findViewById(com.taltelin.mobile.R.id.card_product_desc)
    private val kdsPriceView: ProductPriceView = view.findViewById(com.taltelin.mobile.R.id.card_product_price)
    private val featureTag: KdsTags = view.findViewById(com.taltelin.mobile.R.id.is_featured_tag)
    private val productInventoryView: ProductInventoryView = view.findViewById(com.taltelin.mobile.R.id.product_inventory_view)
    /**
     * Nullable because the layout may not contain this badge; every use goes through a safe call,
     * so the badge steps do nothing when it is absent.
     */
    private val addtoListBadge: KdsBadgeButton? = view.findViewById(com.taltelin.mobile.R.id.product_carousel_add_to_list_badge)
    private val promoBannerView : ProductPromotionalBannerView = view.findViewById(com.taltelin.mobile.R.id.promo_banner_view)

    private val listener: ProductCarouselViewHolderActionListener = listener

    /**
     * position is not read from the holder later; it is captured in the click lambdas at this
     * call, so callers must rebind when an item's position changes.
     */
    fun bind(productCarouselItemViewModel: ProductCarouselItemViewModel, position: Int) {
        bindInternal(productCarouselItemViewModel)
        bindPrice(productCarouselItemViewModel)
        bindActions(productCarouselItemViewModel, position)
        bindOnclickListener(position)
        bindAccessibilityText(productCarouselItemViewModel)
        bindPromoBannerView(productCarouselItemViewModel)
    }

    private fun bindPromoBannerView(productCarouselItemViewModel: ProductCarouselItemViewModel) {
        if(productCarouselItemViewModel.promotionalBannerViewModel.shouldShowPromotionalBanner()) {
            promoBannerView.visibility = View.VISIBLE
            promoBannerView.bindPromotionalBanner(productCarouselItemViewModel.promotionalBannerViewModel)
        } else {
            // INVISIBLE rather than GONE keeps the banner's space in the layout when there is no
            // promotion.
            promoBannerView.visibility = View.INVISIBLE
        }

    }

    /**
     * Binds a ProductCarouselItemViewModel data to the carousel view holder
     *
     * @param viewModel binds a  ProductCarouselItemViewModel in this function
     */
    private fun bindInternal(viewModel: ProductCarouselItemViewModel) {
        super.bind()
        // GONE, unlike the banner's INVISIBLE, removes the tag's space when the item is not
        // featured.
        featureTag.visibility = if (viewModel.displayFeaturedFlag) View.VISIBLE else View.GONE
        ivCardProductImage.loadImageWithGlideApp(viewModel.imageUrl, true)
        tvCardProductTitle.text = viewModel.title
        tvCardProductDesc.text = viewModel.displaySize
    }

    private fun bindOnclickListener(position: Int) {
        // The container is set enabled and its click listener replaced on every bind, so a reused
        // holder always ends up clickable and reports this position.
        productCarouselContainer.isEnabled = true
        productCarouselContainer.setOnClickListener {
            listener.onProductClick(position)
        }
    }

    private fun bindPrice(viewModel: ProductCarouselItemViewModel) {
        val kdsPriceViewModel: ProductPriceViewModel = viewModel.productPriceViewModel
        kdsPriceView.bindPrice(kdsPriceViewModel)
    }

    private fun bindActions(viewModel: ProductCarouselItemViewModel, position: Int) {
        bindProductInventoryView(viewModel, position)
        bindAddToListBadge(viewModel, position)
    }

    private fun bindProductInventoryView(productCarouselItemViewModel: ProductCarouselItemViewModel, position: Int) {
        productInventoryView.bind(productCarouselItemViewModel.productInventoryViewModel,
            ProductInventoryView.StepperType.COMPACT,
            object : ProductInventoryView.ProductInventoryViewListener {
                override fun onStepperMaxQuantityReached() {
                    listener.onMaxQuantityReached()
                }

                // Stepper changes forward the quantity and action together with the captured
                // position, so the adapter can resolve which item changed.
                override fun onStepperAction(quantity: Int, action: ItemAction) {
                    listener.onItemAction(position, action, quantity)
                }

                // Ways-to-buy has no callback of its own; it reuses onProductClick with waysToBuy
                // set to true.
                override fun onWaysToBuyAction() {
                    listener.onProductClick(position, true)
                }

                override fun onTotalCartQuantityAction() {
                    listener.onTotalCartQtyClick(position)
                }
            })
    }

    private fun bindAddToListBadge(itemViewModel: ProductCarouselItemViewModel, position: Int) {
        // isInvisible hides the badge but keeps its space, and the click listener is only
        // installed when the icon is shown.
        addtoListBadge?.isInvisible = !itemViewModel.displayAddToListIcon
        if (itemViewModel.displayAddToListIcon) {
            bindListIcon(itemViewModel, position)
        }
    }

    private fun bindListIcon(itemViewModel: ProductCarouselItemViewModel, position: Int) {
        updateListIcon(itemViewModel)

        // After the listener runs, the badge is refreshed from the same itemViewModel, so it shows
        // whatever text, flavor and addedToList that model returns at that moment.
        addtoListBadge?.setOnClickListener {
            listener.onItemAction(position, ItemAction.LIST_INCREMENT)
            updateListIcon(itemViewModel)
        }
    }

    private fun updateListIcon(itemViewModel: ProductCarouselItemViewModel) {
        addtoListBadge?.text = itemViewModel.addToListBadgeText
        addtoListBadge?.badgeFlavor = itemViewModel.addToListBadgeFlavor

        // When the item is in a list, the spoken description joins the badge text and the in-list
        // string with a space; for badge text "2" it is "2 " plus that string. Otherwise only the
        // add-to-list string is used.
        if (itemViewModel.addedToList) {
            val inListStr = addtoListBadge?.context?.getString(com.taltelin.mobile.R.string.ada_common_in_list)
            addtoListBadge?.contentDescription = itemViewModel.addToListBadgeText + " " + inListStr
        } else {
            addtoListBadge?.contentDescription = addtoListBadge?.context?.getString(com.taltelin.mobile.R.string.ada_common_add_to_list)
        }
    }

    /**
     * Helper function to bind the accessibility text for the carousel view.
     */
    private fun bindAccessibilityText(viewModel: ProductCarouselItemViewModel) {

        // Read from the price view's current state, which bindPrice set earlier in bind.
        val priceAccessibilityText = kdsPriceView.getAccessibilityDescription()
        // Unlike the price, the banner description is computed from the model passed in, so it
        // does not depend on bindPromoBannerView having run yet.
        val promotionalBannerAccessibilityText = promoBannerView.getAccessibilityDescription(viewModel.promotionalBannerViewModel)
        productCarouselContainer.contentDescription =
            viewModel.getCarouselContainerAccessibilityText(priceAccessibilityText,promotionalBannerAccessibilityText)

        // A new delegate is installed on each bind. It relabels the standard click action with a
        // product-card string, so accessibility services announce that label; the click itself
        // still goes to the container's OnClickListener.
        productCarouselContainer.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                val action = AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.id,
                    productCarouselContainer.context.getString(com.taltelin.mobile.R.string.product_card_talk_back_action)
                )
                info.addAction(action)
            }
        })
    }

    /**
     * Defines the possible actions that a [ProductCarouselViewHolder] emits to the parent adapter
     *
     */
    interface ProductCarouselViewHolderActionListener {
        /**
         * qty defaults to 0, which is what the add-to-list badge sends with LIST_INCREMENT, since
         * it carries no quantity.
         */
        fun onItemAction(position: Int, itemAction: ItemAction, qty: Int = 0)
        /**
         * waysToBuy defaults to false for a plain card tap; only the inventory view's ways-to-buy
         * action passes true.
         */
        fun onProductClick(position: Int, waysToBuy: Boolean = false)
        /**
         * Has an empty default body, so implementers need only override it if they react to the
         * stepper hitting its maximum.
         */
        fun onMaxQuantityReached() {}
        fun onTotalCartQtyClick(position: Int)
    }

    enum class ItemActionScope {
        WITH_CART,
        WITH_LIST,
        WITH_REGULARS
    }

}
