package com.taltelin.mobile.coupon.common.vh

import android.content.Context

import com.taltelin.design.components.KdsButtonStyle
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.carousel.ProductCarouselAdapterModel
import com.taltelin.mobile.components.carousel.ProductCarouselViewHolder
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.common.model.CouponExpansionState
import com.taltelin.mobile.coupon.common.view.ExpandableCouponView
import com.taltelin.mobile.coupon.common.view.ExpandableView
import com.taltelin.mobile.coupon.common.view.ViewWithBaseCoupon
import com.taltelin.mobile.coupon.common.view.ViewWithCouponDisclaimer
import com.taltelin.mobile.coupon.common.view.ViewWithCouponMetadata
import com.taltelin.mobile.coupon.common.view.ViewWithDealLoaded
import com.taltelin.mobile.coupon.common.view.ViewWithImage
import com.taltelin.mobile.coupon.common.view.ViewWithModalities
import com.taltelin.mobile.coupon.common.view.ViewWithMonetization
import com.taltelin.mobile.coupon.common.view.ViewWithProgram
import com.taltelin.mobile.coupon.common.view.ViewWithPrograms
import com.taltelin.mobile.coupon.common.view.ViewWithQualifyingProducts
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.model.QualifyingProductsState
import com.taltelin.mobile.digitalcoupons.model.state.CouponState
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * Maximum number of products to display for any coupon with qualifying products
 */
val MAX_COUPON_PRODUCTS = 5

/**
 * Performs common binding of a ViewWithBaseCoupon to a coupon data model object
 * @param context Context for resolving strings
 * @param actionListener coupon action listener
 * @param coupon coupon information to bind to the view
 * @param state coupon state
 * @param position coupon position in the list
 * @param forceLoading force loading state
 * @param rootContentDescription root description of the coupon
 * @param feedbackMessage server feedback message related to the availability of the coupon or null
 * @param feedbackPositive set to true if the feedback message indicates something positive
 * @param forceDisableQualifyingProducts indicates that this coupon should forcibly have qualifying products disabled
 */
fun <T : ViewWithBaseCoupon> T.bind(
    context: Context,
    actionListener: CouponActionListener,
    coupon: BaseCoupon,
    state: CouponState,
    position: Position,
    forceLoading: Boolean = false,
    rootContentDescription: String? = null,
    feedbackMessage: String?,
    feedbackPositive: Boolean = false,
    forceDisableQualifyingProducts: Boolean = false,
    activeModalityType: ModalityType? = null,
    qualifyingProductsState: QualifyingProductsState? = null,
    expansionState: CouponExpansionState? = null,
    legalCode: String? = null
) {
    // Bind always makes the view visible again, undoing an earlier hide().
    isVisible = true
    if (this is ExpandableCouponView) {
        this.expansionState = expansionState
    }
    // A null expansion state binds as collapsed.
    if (this is ExpandableView) {
        setExpanded(expansionState is CouponExpansionState.Expanded)
    }

    titleText = coupon.title
    this.rootContentDescription = rootContentDescription
    descriptionText = coupon.description
    if (coupon is Coupon) {
        if (this is ViewWithImage) {
            setImageUrl(coupon.imageLocation)
        }
        if (this is ViewWithCouponMetadata) {
            with(CouponViewBinder) {
                setExpiryText(coupon.expirationDate, context)
                setDaysLeftText(coupon.expirationDate, context)
                setFeedbackMessage(feedbackMessage)
                setFeedbackPositive(feedbackPositive)
                setLastRedemptionText(coupon.lastRedemptionDate, context)
                setSpecial(state == CouponState.Special)
                setSpecialCouponOnClickListener {
                    actionListener.onCouponActionClick(coupon, state, position)
                }
            }
        }
        if (this is ViewWithCouponDisclaimer) {
            this.setLongDescription(
                coupon.longDescription.takeIf { it.isNotEmpty() }
            )
            this.legalCode = legalCode
        }
        if (this is ViewWithProgram) {
            this.setProgramText(
                coupon.programs.orEmpty().firstOrNull()?.displayName
            )
        }
        if (this is ViewWithPrograms) {
            this.setPrograms(
                coupon.programs.orEmpty()
            )
        }
        if (this is ViewWithModalities) {
            with(CouponViewBinder) {
                setModalityText(
                    coupon.modalities.orEmpty(),
                    context
                )
            }
        }
        if (this is ViewWithMonetization) {
            // The view is featured exactly when monetization details are present.
            isFeatured = coupon.monetizationDetails != null
        }
    }
    val couponActionProperties = state.couponActionProperties
    // isPending and isActionVisible are reassigned on every bind, so a reused view drops flags
    // from its previous coupon.
    isPending = couponActionProperties is CouponState.CouponActionProperties.PendingText
    if (this is ViewWithDealLoaded) {
        setDealLoadedVisible(couponActionProperties is CouponState.CouponActionProperties.DealLoaded)
    }
    val isButton = couponActionProperties is CouponState.CouponActionProperties.Button
    isActionVisible = isButton
    // The qualifying-products section is set up only for Button and DealLoaded actions. The
    // listener must also be a QualifyingProductActionListener.
    if (isButton || couponActionProperties is CouponState.CouponActionProperties.DealLoaded) {
        if (this is ViewWithQualifyingProducts && actionListener is QualifyingProductActionListener) {
            setShopAllItemsVisible(!forceDisableQualifyingProducts)
            // Enabled unless the qualifying products are known to be empty
            setShopAllItemsEnabled(
                couponActionProperties.shopAllItemsEnabled && qualifyingProductsState?.qualifyingProducts?.isEmpty() != true
            )
            // forceLoading shows the spinner whatever the qualifying-products state is.
            setShopAllItemsLoading(qualifyingProductsState is QualifyingProductsState.Loading || forceLoading)
            setShopAllItemsStyle(
                couponActionProperties.actionState?.shopAllItemsButtonStyle
                    ?: KdsButtonStyle.SECONDARY
            )
            // Without a qualifying-products state the button text is null.
            setShopAllItemsText(qualifyingProductsState?.let { context.getString(it.buttonText) })
            setNoQualifyingProductsTextVisible(qualifyingProductsState?.qualifyingProducts?.isEmpty() == true)
            setNoQualifyingProductsText(qualifyingProductsState?.emptyText?.let { context.getString(it) })
            // The carousel shows only with at least one product. A null state counts as empty
            // here, but the no-products text needs a list known to be empty, so a null state shows
            // neither.
            setQualifyingProductsVisible(qualifyingProductsState?.qualifyingProducts.isNullOrEmpty().not())
            updateProductCarouselAdapter(
                ProductCarouselAdapterModel(
                    qualifyingProductsState?.qualifyingProducts?.take(MAX_COUPON_PRODUCTS) ?: listOf(),
                    activeModalityType ?: ModalityType.getDefaultModalityType(),
                    ProductCarouselViewHolder.ItemActionScope.WITH_CART
                )
            )
            // The casts in these listeners rely on the type check that guards this block.
            setMaxQuantityReachedListener {
                (actionListener as QualifyingProductActionListener).onMaxQuantityReached()
            }
            setShopAllItemsOnClickListener {
                (actionListener as QualifyingProductActionListener).onCouponShopAllItemsExpandCollapse(
                    coupon,
                    qualifyingProductsState ?: QualifyingProductsState.Loading,
                    position
                )
            }
            setQualifyingProductOnClickListener { product: EnrichedProduct, productPosition: Position, flag: Boolean ->
                (actionListener as QualifyingProductActionListener).onCouponQualifyingProductClick(
                    coupon,
                    position,
                    product,
                    productPosition,
                    flag
                )
            }
            setQualifyingProductActionListener { product: CartProduct, productPosition: Position, action: ItemAction, quantity: Int ->
                (actionListener as QualifyingProductActionListener).onCouponQualifyingProductAction(
                    coupon,
                    position,
                    product,
                    productPosition,
                    action,
                    quantity
                )
            }
            setViewAllOnClickListener {
                actionListener.onCouponClick(coupon, position)
            }
        }
        if (isButton) {
            // The isButton check above guarantees this cast.
            couponActionProperties as CouponState.CouponActionProperties.Button
            isActionEnabled = couponActionProperties.enabled
            isActionIndicatorMode = couponActionProperties.indicatorMode
            // forceLoading turns the spinner on even when the button state says it is not loading.
            isActionLoading = couponActionProperties.loading || forceLoading
            actionState = couponActionProperties.actionState
        }
    } else if (couponActionProperties is CouponState.CouponActionProperties.PendingText) {
        // Pending coupons hide every qualifying-products section, even when the listener cannot
        // handle product actions.
        if (this is ViewWithQualifyingProducts) {
            setShopAllItemsVisible(false)
            setNoQualifyingProductsTextVisible(false)
            setQualifyingProductsVisible(false)
        }
        pendingText = context.getString(couponActionProperties.pendingText)
    }
    // The click listeners are replaced on every bind, so they capture the current coupon, state
    // and position.
    setOnClickListener {
        actionListener.onCouponClick(coupon, position)
    }
    setActionOnClickListener {
        actionListener.onCouponActionClick(coupon, state, position)
    }
}

/**
 * Hides the given coupon view
 */
fun <T : ViewWithBaseCoupon> T.hide() {
    isVisible = false
}
