/*
 * Shows one coupon as a card by inflating the coupon_card layout into this FrameLayout and
 * exposing each coupon field as a property that reads or writes a child view found by id. Many
 * properties forward straight to a CouponActionsView or CouponMessagesView property through
 * property-reference delegation. The others set text, content descriptions, visibility, the
 * background or a Glide image load. A lazily built ProductCarouselAdapter is given this view as
 * its carousel action listener, and its callbacks are passed on to lambdas that callers install,
 * with positions made zero-based first. setAdapter attaches that adapter to the
 * qualifying-products recycler, and updateProductCarouselAdapter pushes new models into it.
 */
package com.taltelin.mobile.coupon.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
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
import com.taltelin.mobile.coupon.common.view.ViewWithMonetization
import com.taltelin.mobile.coupon.common.view.ViewWithProgram
import com.taltelin.mobile.coupon.common.view.ViewWithQualifyingProducts
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.productdetails.ui.ItemOffsetDecoration

/**
 * A card view representing a coupon.
 */
class CouponCardView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    ViewWithBaseCoupon,
    ViewWithCouponMetadata,
    ViewWithImage,
    ViewWithModalities,
    ViewWithDealLoaded,
    ViewWithQualifyingProducts,
    ViewWithProgram,
    ViewWithMonetization {

    /**
     * Starts as a no-op. setMaxQuantityReachedListener replaces it, and onMaxQuantityReached
     * invokes it.
     */
    private var productMaxQuantityListener: () -> Unit = {}
    /**
     * Starts as a no-op until setQualifyingProductOnClickListener installs a lambda.
     * onProductClick invokes it with a zero-based Position.
     */
    private var productCarouselClickListener:
            (product: EnrichedProduct, position: Position, fromWaysToBuy: Boolean) -> Unit =
        { _, _, _ -> }
    /**
     * Starts as a no-op until setQualifyingProductActionListener installs a lambda. onItemAction
     * invokes it with the action and quantity from the adapter.
     */
    private var productCarouselActionListener: (
        product: CartProduct,
        position: Position,
        itemAction: ItemAction,
        quantity: Int
    ) -> Unit = { _, _, _, _ -> }

    /**
     * Lazy, so the theme color is resolved and the drawable is loaded and tinted once, on the
     * first imageUrl assignment, and then reused for every later load. If getDrawable returns
     * null, apply is skipped and the placeholder is null.
     */
    private val placeholderDrawable by lazy {
        // Resolves the inkDisabled theme attribute to a concrete color int so the icon matches the
        // current theme.
        val placeholderIconColor = resolveColorAttribute(context, R.attr.inkDisabled)

        context.getDrawable(R.drawable.kds_icons_loaded_savings)?.apply {
            setTint(placeholderIconColor)
        }
    }

    /**
     * Created on first use, from setAdapter or updateProductCarouselAdapter. Passing this as
     * carouselActionListener is how product clicks, item actions and max-quantity events reach
     * this view.
     */
    private val productCarouselAdapter by lazy {
        ProductCarouselAdapter(
            model = ProductCarouselAdapterModel(),
            carouselActionListener = this
        )
    }

    /**
     * Must stay above the delegated properties below. Their delegate expressions call findViewById
     * while the object is being constructed, in declaration order, so the layout has to be
     * inflated first or the lookups would find nothing.
     */
    init {
        // Attaches the inflated layout to this view, so the findViewById calls in this class
        // search the coupon_card hierarchy.
        inflate(context, R.layout.coupon_card, this)
    }

    /**
     * The delegate is bound once, at construction, to the CouponActionsView instance found then.
     * Each get or set forwards to that child's property through the imported getValue and setValue
     * extensions.
     */
    override var isPending: Boolean by findViewById<CouponActionsView>(R.id.coupon_actions)::isPending
    override var pendingText: CharSequence? by findViewById<CouponActionsView>(R.id.coupon_actions)::pendingText
    override var isActionVisible: Boolean by findViewById<CouponActionsView>(R.id.coupon_actions)::isActionVisible
    override var isActionEnabled: Boolean by findViewById<CouponActionsView>(R.id.coupon_actions)::isActionEnabled
    override var isActionIndicatorMode: Boolean by findViewById<CouponActionsView>(
        R.id.coupon_actions
    )::isActionIndicatorMode
    override var isActionLoading: Boolean by findViewById<CouponActionsView>(R.id.coupon_actions)::isActionLoading
    /**
     * Same delegation pattern, but the target is the CouponMessagesView, which owns feedback,
     * last-redemption and special-coupon state.
     */
    override var feedbackMessage: CharSequence? by findViewById<CouponMessagesView>(R.id.coupon_messages)::feedbackMessage
    override var isFeedbackPositive: Boolean by findViewById<CouponMessagesView>(
        R.id.coupon_messages
    )::isFeedbackPositive
    override var lastRedemptionText: CharSequence? by findViewById<CouponMessagesView>(
        R.id.coupon_messages
    )::lastRedemptionText
    override var lastRedemptionContentDescription: CharSequence? by findViewById<CouponMessagesView>(
        R.id.coupon_messages
    )::lastRedemptionContentDescription
    override var isSpecial: Boolean by findViewById<CouponMessagesView>(R.id.coupon_messages)::isSpecial
    override var isDealLoadedVisible: Boolean by findViewById<CouponActionsView>(
        R.id.coupon_actions
    )::isDealLoadedVisible
    override var isShopAllItemsVisible: Boolean by findViewById<CouponActionsView>(
        R.id.coupon_actions
    )::isShopAllItemsVisible
    override var isShopAllItemsEnabled: Boolean by findViewById<CouponActionsView>(
        R.id.coupon_actions
    )::isShopAllItemsEnabled
    override var isShopAllItemsLoading: Boolean by findViewById<CouponActionsView>(
        R.id.coupon_actions
    )::isShopAllItemsLoading
    override var shopAllItemsStyle: KdsButtonStyle by findViewById<CouponActionsView>(
        R.id.coupon_actions
    )::shopAllItemsStyle
    override var shopAllItemsText: CharSequence? by findViewById<CouponActionsView>(
        R.id.coupon_actions
    )::shopAllItemsText

    /**
     * Each call adds one more ItemOffsetDecoration to the recycler, alongside any added earlier,
     * and then sets the shared lazy adapter on it.
     */
    fun setAdapter() {
        findViewById<RecyclerView>(R.id.coupon_qualifying_products_recycler).apply {
            // Spaces the carousel items by the kds_space_4 dimension.
            addItemDecoration(ItemOffsetDecoration(context, R.dimen.kds_space_4))
            adapter = productCarouselAdapter
        }
    }

    /**
     * Unlike the delegated properties above, these getters and setters look up the child view by
     * id on every access.
     */
    override var titleText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_title).text
        set(value) {
            findViewById<TextView>(R.id.coupon_title).text = value
        }
    override var rootContentDescription: CharSequence?
        get() = findViewById<CardView>(R.id.coupon_card).contentDescription
        set(value) {
            findViewById<CardView>(R.id.coupon_card).contentDescription = value
        }
    override var descriptionText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_text).text
        set(value) {
            findViewById<TextView>(R.id.coupon_text).text = value
        }
    /**
     * Besides forwarding the state, the setter swaps the card background. Clipped gets the clipped
     * background, and every other state gets the unclipped one.
     */
    override var actionState: CouponActionState
        get() = findViewById<CouponActionsView>(R.id.coupon_actions).actionState
        set(value) {
            findViewById<CouponActionsView>(R.id.coupon_actions).actionState = value

            // An `is` check, so it matches any Clipped instance whatever data it carries.
            if (value is CouponActionState.Clipped) {
                setBackgroundResource(R.drawable.coupon_card_background_clipped)
            } else {
                setBackgroundResource(R.drawable.coupon_card_background_unclipped)
            }
        }

    /**
     * The backing field only remembers the URL. Each assignment starts a new Glide load into
     * coupon_image, showing the tinted placeholder while loading and again if the load fails.
     */
    override var imageUrl: String? = null
        set(value) {
            field = value
            GlideApp.with(context)
                .load(value)
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .into(findViewById<ImageView>(R.id.coupon_image))
        }

    override var expiryText: CharSequence?
        get() = findViewById<TextView>(R.id.expiry_date).text
        set(value) {
            findViewById<TextView>(R.id.expiry_date).text = value
        }
    override var expiryContentDescription: CharSequence?
        get() = findViewById<TextView>(R.id.expiry_date).contentDescription
        set(value) {
            findViewById<TextView>(R.id.expiry_date).contentDescription = value
        }

    /**
     * The getter returns the days_left text even while that view is hidden.
     */
    override var daysLeftText: CharSequence?
        get() = findViewById<TextView>(R.id.days_left).text
        set(value) {
            // The hyphen and the days-left text appear together only when the value has
            // non-whitespace content. For example, null, "" or "  " hide both, leaving the expiry
            // date shown alone with no dangling hyphen.
            findViewById<TextView>(R.id.expiry_date_hyphen).visibility =
                if (!value.isNullOrBlank()) VISIBLE else GONE
            findViewById<TextView>(R.id.days_left).visibility =
                if (!value.isNullOrBlank()) VISIBLE else GONE
            findViewById<TextView>(R.id.days_left).text = value
        }

    override var modalityText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_modalities).text
        set(value) {
            findViewById<TextView>(R.id.coupon_modalities).text = value
        }
    override var modalityContentDescription: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_modalities).contentDescription
        set(value) {
            findViewById<TextView>(R.id.coupon_modalities).contentDescription = value
        }
    /**
     * The getter is true only for VISIBLE, so INVISIBLE reads as false. The setter uses GONE so
     * the hidden text takes no space.
     */
    override var noQualifyingProductsTextVisible: Boolean
        get() = findViewById<TextView>(R.id.coupon_no_qualifying_products).visibility == VISIBLE
        set(value) {
            findViewById<TextView>(R.id.coupon_no_qualifying_products).visibility =
                if (value) VISIBLE else GONE
        }
    override var noQualifyingProductsText: CharSequence?
        get() = findViewById<TextView>(R.id.coupon_no_qualifying_products).text
        set(value) {
            findViewById<TextView>(R.id.coupon_no_qualifying_products).text = value
        }
    /**
     * Toggles the whole shop-all-items container, not just the recycler, so everything grouped
     * with the carousel in that container hides with it.
     */
    override var qualifyingProductsVisible: Boolean
        get() = findViewById<View>(R.id.coupon_shop_all_items_container).visibility == VISIBLE
        set(value) {
            findViewById<View>(R.id.coupon_shop_all_items_container).visibility =
                if (value) VISIBLE else GONE
        }

    override var programText: CharSequence?
        get() = findViewById<TextView>(R.id.special_offer_text).text
        set(value) {
            findViewById<TextView>(R.id.special_offer_text).text = value
            // The accessibility label wraps the program text in the coupon_special_savings_type
            // string. A null value clears the label.
            findViewById<TextView>(R.id.special_offer_text).contentDescription = value?.let {
                context.getString(R.string.coupon_special_savings_type, it)
            }
        }

    /**
     * Shows or collapses the featured label image. Any state other than VISIBLE reads as false.
     */
    override var isFeatured: Boolean
        get() = findViewById<ImageView>(R.id.is_featured_label).visibility == View.VISIBLE
        set(value) {
            findViewById<ImageView>(R.id.is_featured_label).visibility =
                if (value) View.VISIBLE else View.GONE
        }

    /**
     * Set the on click lambda.
     */
    override fun setOnClickListener(listener: () -> Unit) {
        // The explicit View.OnClickListener SAM constructor makes this call resolve to the
        // framework overload instead of recursing into this Kotlin-lambda overload.
        setOnClickListener(View.OnClickListener { listener() })
    }

    /**
     * Set the action click listener.
     */
    override fun setActionOnClickListener(listener: () -> Unit) {
        // The click is wired on the actions child, not on the card, so it is separate from the
        // whole-card click above.
        findViewById<CouponActionsView>(R.id.coupon_actions).setActionOnClickListener(listener)
    }

    /**
     * Set the special coupon click listener.
     */
    override fun setSpecialCouponOnClickListener(listener: () -> Unit) {
        // Passed to the messages child, which owns the special-coupon element.
        findViewById<CouponMessagesView>(R.id.coupon_messages).setSpecialCouponOnClickListener(listener)
    }

    /**
     * Set the shop all items click listener.
     */
    override fun setShopAllItemsOnClickListener(listener: () -> Unit) {
        // Passed to the actions child, which owns the shop-all-items button along with its
        // enabled, loading and style state.
        findViewById<CouponActionsView>(R.id.coupon_actions).setShopAllItemsOnClickListener(listener)
    }

    /**
     * Set the carousel product click listener.
     */
    override fun setQualifyingProductOnClickListener(
        listener: (product: EnrichedProduct, position: Position, fromWaysToBuy: Boolean) -> Unit
    ) {
        productCarouselClickListener = listener
    }

    /**
     * Set the product action listener.
     */
    override fun setQualifyingProductActionListener(
        listener: (product: CartProduct, position: Position, itemAction: ItemAction, quantity: Int) -> Unit
    ) {
        productCarouselActionListener = listener
    }

    /**
     * Called through the adapter's listener and passed on to whatever
     * setMaxQuantityReachedListener installed, or to the initial no-op.
     */
    override fun onMaxQuantityReached() {
        productMaxQuantityListener()
    }

    /**
     * The adapter's Int position is converted with toZeroBasedPosition before it reaches the
     * caller, so callers receive a Position rather than a raw adapter index.
     */
    override fun onItemAction(position: Int, product: CartProduct, itemAction: ItemAction, qty: Int) {
        productCarouselActionListener(
            product,
            position.toZeroBasedPosition(),
            itemAction,
            qty
        )
    }

    /**
     * The same position conversion is applied before the caller's click lambda runs, and
     * fromWaysToBuy is passed through unchanged.
     */
    override fun onProductClick(position: Int, product: CartProduct, fromWaysToBuy: Boolean) {
        productCarouselClickListener(
            product,
            position.toZeroBasedPosition(),
            fromWaysToBuy
        )
    }

    /**
     * Touching the lazy adapter here creates it if needed. The recycler shows the new model only
     * after setAdapter has attached that adapter.
     */
    override fun updateProductCarouselAdapter(
        carouselComponentAdapterModel: ProductCarouselAdapterModel<CartProduct>
    ) {
        productCarouselAdapter.updateViewModel(carouselComponentAdapterModel)
    }

    override fun setMaxQuantityReachedListener(listener: () -> Unit) {
        productMaxQuantityListener = listener
    }

    /**
     * Wired to the view-all text inside the layout, not to the card itself.
     */
    override fun setViewAllOnClickListener(listener: () -> Unit) {
        findViewById<TextView>(R.id.view_all_qualifying_products)
            .setOnClickListener { listener() }
    }

    /**
     * The setter uses GONE, so a hidden card takes no layout space. The getter reads INVISIBLE as
     * not visible.
     */
    override var isVisible: Boolean
        get() = visibility == VISIBLE
        set(value) {
            visibility = if (value) VISIBLE else GONE
        }
}
