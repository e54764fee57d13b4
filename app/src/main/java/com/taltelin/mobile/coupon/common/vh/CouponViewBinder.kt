/*
 * Copies a coupon's data and state onto a view that exposes it through capability interfaces.
 * bind() checks which interfaces the view implements and sets only those properties. It then
 * shapes the action area from the state's action properties and routes every tap to a
 * CouponActionListener. CouponViewBinder holds the formatting helpers for dates and modalities,
 * brought into scope with with(CouponViewBinder). hide() only clears visibility, which the next
 * bind() sets again.
 */
package com.taltelin.mobile.coupon.common.vh

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.common.util.CouponModalitySpanUtil
import com.taltelin.mobile.coupon.common.view.ViewWithCouponMetadata
import com.taltelin.mobile.coupon.common.view.ViewWithModalities
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.util.time.DateTimeUtil
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import java.util.Date
import kotlin.math.abs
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
import com.taltelin.mobile.coupon.common.view.ViewWithDealLoaded
import com.taltelin.mobile.coupon.common.view.ViewWithImage
import com.taltelin.mobile.coupon.common.view.ViewWithMonetization
import com.taltelin.mobile.coupon.common.view.ViewWithProgram
import com.taltelin.mobile.coupon.common.view.ViewWithPrograms
import com.taltelin.mobile.coupon.common.view.ViewWithQualifyingProducts
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.model.QualifyingProductsState
import com.taltelin.mobile.digitalcoupons.model.state.CouponState
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
internal object CouponViewBinder {
    /**
     * 24 hours × 60 minutes.
     */
    private const val MINS_IN_DAY = 1440

    /**
     * The visible text uses the abbreviated month, and the accessibility description uses the full
     * month from DateTimeUtil. A null date clears only expiryText.
     */
    fun ViewWithCouponMetadata.setExpiryText(
        expirationDate: Date?,
        context: Context
    ) {
        if (expirationDate != null) {
            val month = DateTimeUtil.getMonthFromDate(expirationDate)
            val monthWithAbbreviation = DateTimeUtil.getMonthWithAbbreviationFromDate(expirationDate)
            val day = DateTimeUtil.getDayNumberFromDate(expirationDate)

            this.expiryText = (context.getString(R.string.coupon_expiration_template, monthWithAbbreviation, day))
            this.expiryContentDescription = (
                context.getString(
                    R.string.coupon_expires_text_accessibility,
                    month,
                    day.toString()
                )
            )
        } else {
            this.expiryText = (null)
        }
    }

    fun ViewWithCouponMetadata.setDaysLeftText(
        expirationDate: Date?,
        context: Context
    ) {
        var daysLeftString: String? = null

        if (expirationDate != null) {
            // Whole days between expiry and now, truncated toward zero, with the sign dropped. An
            // expiry 30 hours ahead gives −1, so day is 1.
            val day = abs(
                ChronoUnit.DAYS.between(
                    Instant.ofEpochMilli(expirationDate.time),
                    Instant.now()
                ).toInt()
            )

            // The result is now minus expiry, so it is negative for any future expiry and counts
            // up once the coupon has expired.
            val minutesToExpDate = ChronoUnit.MINUTES.between(
                Instant.ofEpochMilli(expirationDate.time),
                Instant.now()
            )
            // < 2 days
            if (day < 2) {
                // A future expiry always lands here because its minutes are negative. A coupon
                // that expired between 24 and 48 hours ago falls to the else branch. "Today" is
                // chosen by comparing the day property of the expiry date with that of
                // DateTimeUtil.getCurrentDate().
                daysLeftString = if (minutesToExpDate < MINS_IN_DAY) {
                    // today is expiration
                    if (expirationDate.day == DateTimeUtil.getCurrentDate().day) {
                        context.getString(R.string.coupon_days_left_expires_today)
                    } else {
                        context.getString(R.string.coupon_days_left_expires_within_a_day)
                    }
                } else {
                    // Expired more than a day ago
                    context.resources.getQuantityString(R.plurals.coupon_days_left, 1)
                }
            } else if (day in 2..5) {
                // A distance of 4 days picks the plural template for 4 and formats it with 4. For
                // 6 or more days neither branch runs, daysLeftString stays null and no days-left
                // text is shown.
                val daysLeftTemplate =
                    context.resources.getQuantityString(R.plurals.coupon_days_left, day)
                daysLeftString = String.format(daysLeftTemplate, day)
            }

            this.daysLeftText = (daysLeftString)
        } else {
            this.daysLeftText = (null)
        }
    }

    /**
     * Follows the expiry-text pattern: an abbreviated month for the visible text and the full
     * month for the accessibility description. Only the visible text is cleared on null.
     */
    fun ViewWithCouponMetadata.setLastRedemptionText(lastRedemptionDate: Date?, context: Context) {
        if (lastRedemptionDate != null) {
            val month = DateTimeUtil.getMonthFromDate(lastRedemptionDate)
            val monthAbbreviation =
                DateTimeUtil.getMonthWithAbbreviationFromDate(lastRedemptionDate).toString()
            val day = DateTimeUtil.getDayNumberFromDate(lastRedemptionDate).toString()

            this.lastRedemptionText = (
                context.getString(
                    R.string.coupons_last_redemption_date,
                    monthAbbreviation,
                    day
                )
            )
            this.lastRedemptionContentDescription = (
                context.getString(
                    R.string.last_redemption_date_accessibility,
                    month,
                    day
                )
            )
        } else {
            this.lastRedemptionText = (null)
        }
    }

    /**
     * Both the styled span and its spoken description are built from the same modality list.
     */
    fun ViewWithModalities.setModalityText(modalities: List<ModalityType>, context: Context) {
        this.modalityText = (CouponModalitySpanUtil.getCouponSpan(modalities, context))
        this.modalityContentDescription = (
            CouponModalitySpanUtil.getModalityContentDescription(modalities, context)
        )
    }
}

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
    // Restores visibility in case this view was hidden by an earlier hide().
    isVisible = true
    // ExpandableCouponView receives the full expansion state. ExpandableView gets only a flag,
    // which is false for a null or non-Expanded state.
    if (this is ExpandableCouponView) {
        this.expansionState = expansionState
    }
    if (this is ExpandableView) {
        isExpanded = (expansionState is CouponExpansionState.Expanded)
    }

    titleText = coupon.title
    // The parameter has the same name as the view property, so this. is needed to assign the
    // property.
    this.rootContentDescription = rootContentDescription
    descriptionText = coupon.description
    // Images, dates, feedback, programs, modalities and featured status exist only on Coupon. Any
    // other BaseCoupon gets only title, description and the state-driven parts below.
    if (coupon is Coupon) {
        if (this is ViewWithImage) {
            imageUrl = (coupon.imageLocation)
        }
        if (this is ViewWithCouponMetadata) {
            with(CouponViewBinder) {
                setExpiryText(coupon.expirationDate, context)
                setDaysLeftText(coupon.expirationDate, context)
                // Inside with(CouponViewBinder), the parameter feedbackMessage shadows the view
                // property, so this@bind targets the view.
                this@bind.feedbackMessage = (feedbackMessage)
                isFeedbackPositive = (feedbackPositive)
                setLastRedemptionText(coupon.lastRedemptionDate, context)
                isSpecial = (state == CouponState.Special)
                // A tap on the special-coupon control reports the same action click as the regular
                // action button.
                setSpecialCouponOnClickListener {
                    actionListener.onCouponActionClick(coupon, state, position)
                }
            }
        }
        if (this is ViewWithCouponDisclaimer) {
            // An empty long description is passed as null rather than as an empty string.
            this.longDescription = (
                coupon.longDescription.takeIf { it.isNotEmpty() }
            )
            this.legalCode = legalCode
        }
        if (this is ViewWithProgram) {
            // Shows only the first program's name. It is null when programs is null or empty.
            this.programText = (
                coupon.programs.orEmpty().firstOrNull()?.displayName
            )
        }
        if (this is ViewWithPrograms) {
            this.programs = (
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
            // Featured is true exactly when monetization details are present.
            isFeatured = coupon.monetizationDetails != null
        }
    }
    // The action properties decide the layout. Button and DealLoaded get the qualifying-products
    // area, PendingText hides it, and any other kind gets only the click listeners at the end.
    val couponActionProperties = state.couponActionProperties
    isPending = couponActionProperties is CouponState.CouponActionProperties.PendingText
    if (this is ViewWithDealLoaded) {
        isDealLoadedVisible = (couponActionProperties is CouponState.CouponActionProperties.DealLoaded)
    }
    val isButton = couponActionProperties is CouponState.CouponActionProperties.Button
    // Only a Button shows the action control. DealLoaded leaves it hidden and relies on the
    // deal-loaded indicator instead.
    isActionVisible = isButton
    if (isButton || couponActionProperties is CouponState.CouponActionProperties.DealLoaded) {
        // The listener must also be a QualifyingProductActionListener, because the carousel and
        // quantity callbacks below exist only there.
        if (this is ViewWithQualifyingProducts && actionListener is QualifyingProductActionListener) {
            isShopAllItemsVisible = (!forceDisableQualifyingProducts)
            // Enabled unless the qualifying products are known to be empty
            isShopAllItemsEnabled = (
                couponActionProperties.shopAllItemsEnabled && qualifyingProductsState?.qualifyingProducts?.isEmpty() != true
            )
            isShopAllItemsLoading = (qualifyingProductsState is QualifyingProductsState.Loading || forceLoading)
            shopAllItemsStyle = (
                couponActionProperties.actionState?.shopAllItemsButtonStyle
                    ?: KdsButtonStyle.SECONDARY
            )
            shopAllItemsText = (qualifyingProductsState?.let { context.getString(it.buttonText) })
            // This flag and qualifyingProductsVisible are true only for a known list, empty or
            // non-empty. With no state yet, both stay hidden.
            noQualifyingProductsTextVisible = (qualifyingProductsState?.qualifyingProducts?.isEmpty() == true)
            noQualifyingProductsText = (qualifyingProductsState?.emptyText?.let { context.getString(it) })
            qualifyingProductsVisible = (qualifyingProductsState?.qualifyingProducts.isNullOrEmpty().not())
            // Caps the carousel at MAX_COUPON_PRODUCTS, so 8 products show the first 5. A missing
            // list becomes empty, and the default modality is used when none is active.
            updateProductCarouselAdapter(
                ProductCarouselAdapterModel(
                    qualifyingProductsState?.qualifyingProducts?.take(MAX_COUPON_PRODUCTS) ?: listOf(),
                    activeModalityType ?: ModalityType.getDefaultModalityType(),
                    ProductCarouselViewHolder.ItemActionScope.WITH_CART
                )
            )
            setMaxQuantityReachedListener {
                actionListener.onMaxQuantityReached()
            }
            // Reports Loading when no qualifying-products state has arrived yet, so the listener
            // always receives a state.
            setShopAllItemsOnClickListener {
                actionListener.onCouponShopAllItemsExpandCollapse(
                    coupon,
                    qualifyingProductsState ?: QualifyingProductsState.Loading,
                    position
                )
            }
            setQualifyingProductOnClickListener { product: EnrichedProduct, productPosition: Position, flag: Boolean ->
                actionListener.onCouponQualifyingProductClick(
                    coupon,
                    position,
                    product,
                    productPosition,
                    flag
                )
            }
            setQualifyingProductActionListener { product: CartProduct, productPosition: Position, action: ItemAction, quantity: Int ->
                actionListener.onCouponQualifyingProductAction(
                    coupon,
                    position,
                    product,
                    productPosition,
                    action,
                    quantity
                )
            }
            // "View all" reports the same click as tapping the coupon card.
            setViewAllOnClickListener {
                actionListener.onCouponClick(coupon, position)
            }
        }
        if (isButton) {
            // isButton already established this type, so the cast holds and the smart cast makes
            // the Button fields available below.
            couponActionProperties as CouponState.CouponActionProperties.Button
            isActionEnabled = couponActionProperties.enabled
            isActionIndicatorMode = couponActionProperties.indicatorMode
            // forceLoading shows a spinner even when the button itself is not loading.
            isActionLoading = couponActionProperties.loading || forceLoading
            actionState = couponActionProperties.actionState
        }
    } else if (couponActionProperties is CouponState.CouponActionProperties.PendingText) {
        // Hidden regardless of the listener type, since a pending coupon shows no product area.
        if (this is ViewWithQualifyingProducts) {
            isShopAllItemsVisible = (false)
            noQualifyingProductsTextVisible = (false)
            qualifyingProductsVisible = (false)
        }
        // pendingText in the properties is a string resource id, resolved here with the given
        // context.
        pendingText = context.getString(couponActionProperties.pendingText)
    }
    // Both listeners capture this call's coupon, state and position, so a rebind gives taps the
    // new values.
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
    // Leaves every other bound property as it is. The next bind() makes the view visible again.
    isVisible = false
}
