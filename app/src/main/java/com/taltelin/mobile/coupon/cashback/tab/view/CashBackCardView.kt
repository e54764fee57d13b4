/*
 * Builds a cash back coupon card by inflating one layout into this FrameLayout and exposing the
 * coupon interfaces as properties that read and write the inflated child views. Most action and
 * message state is forwarded through property references to the CouponActionsView and
 * CouponMessagesView children, while text, visibility and content descriptions go straight to
 * TextViews. Qualifying products appear in a RecyclerView whose lazily built carousel adapter
 * receives this view as its action listener, and the adapter callbacks are forwarded to lambdas
 * stored by the setter methods. Inflation in the init block must come before the delegated
 * properties are initialised.
 */
package com.taltelin.mobile.coupon.cashback.tab.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.GlideApp
import com.taltelin.design.components.KdsButtonStyle
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.carousel.ProductCarouselAdapter
import com.taltelin.mobile.components.carousel.ProductCarouselAdapterModel
import com.taltelin.mobile.components.extensions.getValue
import com.taltelin.mobile.components.extensions.setValue
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.analytics.util.toZeroBasedPosition
import com.taltelin.mobile.coupon.common.model.CouponActionState
import com.taltelin.mobile.coupon.common.view.CouponActionsView
import com.taltelin.mobile.coupon.common.view.CouponMessagesView
import com.taltelin.mobile.coupon.common.view.ViewWithBaseCoupon
import com.taltelin.mobile.coupon.common.view.ViewWithCouponMetadata
import com.taltelin.mobile.coupon.common.view.ViewWithDealLoaded
import com.taltelin.mobile.coupon.common.view.ViewWithImage
import com.taltelin.mobile.coupon.common.view.ViewWithModalities
import com.taltelin.mobile.coupon.common.view.ViewWithQualifyingProducts
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.productdetails.ui.ItemOffsetDecoration

/**
 * A class for the cash back coupon card view.
 */
@Suppress("TooManyFunctions")
class CashBackCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    ViewWithBaseCoupon,
    ViewWithCouponMetadata,
    ViewWithImage,
    ViewWithModalities,
    ViewWithDealLoaded,
    ViewWithQualifyingProducts {

    /**
     * Starts as a no-op, so carousel clicks before setQualifyingProductOnClickListener is called
     * are dropped; each later call replaces the stored lambda.
     */
    private var productCarouselClickListener: (EnrichedProduct, Position, Boolean) -> Unit = { _, _, _ -> }
    /**
     * Defaults to a no-op until setQualifyingProductActionListener stores a lambda; onItemAction
     * always calls whatever is stored here.
     */
    private var productCarouselActionListener: (CartProduct, Position, ItemAction, Int) -> Unit = { _, _, _, _ -> }
    /**
     * No-op until setMaxQuantityReachedListener stores a lambda; onMaxQuantityReached calls it.
     */
    private var productMaxQuantityListener: () -> Unit = { }

    /**
     * Initialisers run in declaration order, so this block inflates the layout before the
     * delegated properties below call findViewById; moving it below them would make those lookups
     * run against an empty layout.
     */
    init {
        inflate(context, R.layout.coupon_card_cash_back, this)
    }
    /**
     * Loads the coupon image
     */
    override var imageUrl: String? = null
        set(imageUrl) {
            // The Glide request runs on every assignment, including null, and the placeholder
            // drawable doubles as the error image.
            field = imageUrl
            GlideApp.with(context)
                .load(imageUrl)
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .into(findViewById<ImageView>(R.id.coupon_image))
        }

    /**
     * Built on first use and then reused. The cash back icon is tinted with the theme's inkSubdued
     * colour; if getDrawable returns null the safe call skips tinting and the placeholder is null.
     */
    private val placeholderDrawable by lazy {
        // resolveColorAttribute looks up the colour from the current theme of this view's context.
        resolveColorAttribute(context, R.attr.inkSubdued).let { color ->
            context.getDrawable(
                R.drawable.kds_icons_cash_back
            )?.apply {
                // setTint changes the drawable instance returned by getDrawable, and that same
                // tinted instance is used by each later image load.
                setTint(color)
            }
        }
    }

    /**
     * Each delegate binds to the child view found once, when this property is initialised; reads
     * and writes then go through the getValue and setValue extensions on the bound property
     * reference, so this card stores no copy of the value.
     */
    override var isPending: Boolean by this.findViewById<CouponActionsView>(R.id.coupon_actions)::isPending
    override var pendingText: CharSequence? by this.findViewById<CouponActionsView>(R.id.coupon_actions)::pendingText
    override var isActionVisible: Boolean
        by this.findViewById<CouponActionsView>(R.id.coupon_actions)::isActionVisible
    override var isActionEnabled: Boolean
        by this.findViewById<CouponActionsView>(R.id.coupon_actions)::isActionEnabled
    override var isActionIndicatorMode: Boolean
        by this.findViewById<CouponActionsView>(R.id.coupon_actions)::isActionIndicatorMode
    override var isActionLoading: Boolean
        by this.findViewById<CouponActionsView>(R.id.coupon_actions)::isActionLoading
    override var actionState: CouponActionState
        by this.findViewById<CouponActionsView>(R.id.coupon_actions)::actionState
    /**
     * Message related state is forwarded to the CouponMessagesView child rather than the actions
     * child.
     */
    override var feedbackMessage: CharSequence? by this.findViewById<CouponMessagesView>(
        R.id.coupon_messages
    )::feedbackMessage
    override var isFeedbackPositive: Boolean by this.findViewById<CouponMessagesView>(
        R.id.coupon_messages
    )::isFeedbackPositive
    override var lastRedemptionText: CharSequence? by this.findViewById<CouponMessagesView>(
        R.id.coupon_messages
    )::lastRedemptionText
    override var lastRedemptionContentDescription: CharSequence? by this.findViewById<CouponMessagesView>(
        R.id.coupon_messages
    )::lastRedemptionContentDescription
    override var isSpecial: Boolean
        by this.findViewById<CouponMessagesView>(R.id.coupon_messages)::isSpecial
    /**
     * The deal loaded and shop all items state is forwarded to the same CouponActionsView child as
     * the action state.
     */
    override var isDealLoadedVisible: Boolean
        by this.findViewById<CouponActionsView>(R.id.coupon_actions)::isDealLoadedVisible
    override var isShopAllItemsVisible: Boolean
        by this.findViewById<CouponActionsView>(R.id.coupon_actions)::isShopAllItemsVisible
    override var isShopAllItemsEnabled: Boolean
        by this.findViewById<CouponActionsView>(R.id.coupon_actions)::isShopAllItemsEnabled
    override var isShopAllItemsLoading: Boolean
        by this.findViewById<CouponActionsView>(R.id.coupon_actions)::isShopAllItemsLoading
    override var shopAllItemsStyle: KdsButtonStyle
        by this.findViewById<CouponActionsView>(R.id.coupon_actions)::shopAllItemsStyle
    override var shopAllItemsText: CharSequence? by this.findViewById<CouponActionsView>(
        R.id.coupon_actions
    )::shopAllItemsText

    /**
     * Starts with an empty ProductCarouselAdapterModel; real content arrives through
     * updateProductCarouselAdapter. Passing this as carouselActionListener is how item actions,
     * clicks and max quantity events reach the overrides below.
     */
    private val productCarouselAdapter by lazy {
        val productCarouselAdapterModel = ProductCarouselAdapterModel<CartProduct>()
        ProductCarouselAdapter(
            productCarouselAdapterModel,
            carouselActionListener = this
        )
    }

    /**
     * Initializes the adapter for the qualifying Products
     */
    fun setAdapter() {
        // The lookup runs on every call instead of being cached.
        val recyclerView = findViewById<RecyclerView>(R.id.coupon_qualifying_products_recycler)
        // Each call adds another ItemOffsetDecoration on top of any already attached, so calling
        // setAdapter more than once makes the item spacing grow.
        recyclerView.addItemDecoration(
            ItemOffsetDecoration(
                recyclerView.context, R.dimen.kds_space_4
            )
        )
        // Attaching the lazy adapter here forces it to be created if updateProductCarouselAdapter
        // has not already done so.
        recyclerView.adapter = productCarouselAdapter
    }

    override fun setOnClickListener(listener: () -> Unit) {
        // Wraps the Kotlin lambda in a View.OnClickListener so the FrameLayout overload is called,
        // not this override; it replaces any earlier click listener on the card root.
        setOnClickListener(OnClickListener { listener() })
    }

    override var titleText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_title).text
        set(text) {
            findViewById<TextView>(R.id.coupon_title).text = text
        }

    override fun setActionOnClickListener(listener: () -> Unit) {
        findViewById<CouponActionsView>(R.id.coupon_actions).setActionOnClickListener(listener)
    }
    override fun setSpecialCouponOnClickListener(listener: () -> Unit) {
        findViewById<CouponMessagesView>(R.id.coupon_messages).setSpecialCouponOnClickListener(
            listener
        )
    }
    override fun setShopAllItemsOnClickListener(listener: () -> Unit) {
        findViewById<CouponActionsView>(R.id.coupon_actions).setShopAllItemsOnClickListener(listener)
    }

    /**
     * Sets the content description for the card
     */
    override var rootContentDescription: CharSequence?
        get() = findViewById<CardView>(R.id.coupon_card).contentDescription
        set(text) {
            findViewById<CardView>(R.id.coupon_card).contentDescription = text
        }

    /**
     * Sets the coupon [CharSequence]
     */
    override var descriptionText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_text).text
        set(title) {
            findViewById<TextView>(R.id.coupon_text).text = title
        }

    /**
     * Sets the expiry [CharSequence]
     */
    override var expiryText: CharSequence?
        get() = findViewById<TextView>(R.id.expiry_date).text
        set(text) {
            findViewById<TextView>(R.id.expiry_date).text = text
        }

    /**
     * Sets the expiry [CharSequence] contentDescription
     */
    override var expiryContentDescription: CharSequence?
        get() = findViewById<TextView>(R.id.expiry_date).contentDescription
        set(text) {
            findViewById<TextView>(R.id.expiry_date).contentDescription = text
        }

    /**
     * Sets the days left [CharSequence]
     */
    override var daysLeftText: CharSequence?
        get() = findViewById<TextView>(R.id.days_left).text
        set(text) {
            // A null or blank value hides both the hyphen and the days left view, so no dangling
            // separator follows the expiry date; for example "" hides both, while "3 days" shows
            // both.
            findViewById<View>(R.id.expiry_date_hyphen).isVisible = !text.isNullOrBlank()
            findViewById<View>(R.id.days_left).isVisible = !text.isNullOrBlank()
            // The text is still assigned when blank, so the getter returns exactly what was set.
            findViewById<TextView>(R.id.days_left).text = text
        }

    /**
     * Sets modality [CharSequence]
     */
    override var modalityText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_modalities).text
        set(text) {
            findViewById<TextView>(R.id.coupon_modalities).text = text
        }

    /**
     * Sets modality [CharSequence] contentDescription
     */
    override var modalityContentDescription: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_modalities).contentDescription
        set(description) {
            findViewById<TextView>(R.id.coupon_modalities).contentDescription = description
        }

    /**
     * Sets the visibility for the no products text
     */
    override var noQualifyingProductsTextVisible: Boolean
        get() = findViewById<TextView>(R.id.coupon_no_qualifying_products).visibility ==
            View.VISIBLE
        set(visible) {
            // Hiding uses GONE so the message takes no layout space; the getter reports true only
            // for VISIBLE, so an INVISIBLE view reads as false.
            findViewById<TextView>(R.id.coupon_no_qualifying_products).visibility =
                if (visible) View.VISIBLE else View.GONE
        }

    /**
     * Sets the no products text
     */
    override var noQualifyingProductsText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_no_qualifying_products).text
        set(text) {
            findViewById<TextView>(R.id.coupon_no_qualifying_products).text = text
        }

    /**
     * Sets the visibility for the qualifying Products
     */
    override var qualifyingProductsVisible: Boolean
        get() = findViewById<View>(R.id.coupon_shop_all_items_container).visibility ==
            View.VISIBLE
        set(visible) {
            // Toggles the whole container with this id; like the getter, only VISIBLE counts as
            // shown.
            findViewById<View>(R.id.coupon_shop_all_items_container).visibility =
                if (visible) View.VISIBLE else View.GONE
        }

    /**
     * Sets the click listener for carousel items
     */
    override fun setQualifyingProductOnClickListener(
        listener: (
            EnrichedProduct,
            Position,
            Boolean
        ) -> Unit
    ) {
        // Only stored here; it is called from onProductClick.
        productCarouselClickListener = listener
    }

    /**
     * Stores the lambda that onItemAction calls for each item action reported by the carousel
     * adapter.
     */
    override fun setQualifyingProductActionListener(
        listener: (
            CartProduct,
            Position,
            ItemAction,
            Int
        ) -> Unit
    ) {
        productCarouselActionListener = listener
    }

    /**
     * Called by the carousel adapter; the Int position is converted with toZeroBasedPosition
     * before being passed on with the product, action and quantity unchanged.
     */
    override fun onItemAction(
        position: Int,
        product: CartProduct,
        itemAction: ItemAction,
        qty: Int
    ) {
        productCarouselActionListener(
            product,
            position.toZeroBasedPosition(),
            itemAction,
            qty
        )
    }

    /**
     * The CartProduct is passed where the stored lambda expects an EnrichedProduct, which compiles
     * because CartProduct is a subtype of it; fromWaysToBuy is forwarded as is.
     */
    override fun onProductClick(position: Int, product: CartProduct, fromWaysToBuy: Boolean) {
        productCarouselClickListener(
            product,
            position.toZeroBasedPosition(),
            fromWaysToBuy
        )
    }

    /**
     * Listeners to handle callbacks when max quantity is reached
     */
    override fun onMaxQuantityReached() {
        // Calls the lambda stored by setMaxQuantityReachedListener, or does nothing if none was
        // set.
        productMaxQuantityListener()
    }

    /**
     * Updates the recycler view with the new set of ProductCarouselAdapterModel
     */
    override fun updateProductCarouselAdapter(
        carouselComponentAdapterModel: ProductCarouselAdapterModel<CartProduct>
    ) {
        // Replaces the adapter's model; this works whether or not setAdapter has already attached
        // the adapter to the RecyclerView.
        productCarouselAdapter.updateViewModel(carouselComponentAdapterModel)
    }

    override fun setMaxQuantityReachedListener(listener: () -> Unit) {
        productMaxQuantityListener = listener
    }

    override fun setViewAllOnClickListener(listener: () -> Unit) {
        // Replaces any earlier listener on the view all text, so only the latest lambda runs.
        findViewById<TextView>(R.id.view_all_qualifying_products).setOnClickListener {
            listener.invoke()
        }
    }

    /**
     * This member shadows the androidx isVisible extension imported above, which is still used on
     * child views in daysLeftText.
     */
    override var isVisible: Boolean
        get() = visibility == View.VISIBLE
        set(isVisible) {
            // Hiding uses GONE so the card gives up its space in the parent; the getter returns
            // false for both INVISIBLE and GONE.
            visibility = if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
}
