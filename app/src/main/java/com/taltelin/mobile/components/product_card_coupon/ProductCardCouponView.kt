/*
 * Renders a product's coupon as a collapsible card and serves as the view for
 * ProductCardCouponPresenter. At construction it inflates one of two layouts, chosen by the
 * productMode styled attribute, and wires taps on the title row, the view-more link and the
 * special-coupon message to presenter calls. The presenter then drives the card through the
 * contract methods here: expanding or collapsing the details, filling in texts, switching the
 * action button between clip, remove and register states, and showing errors. setData must run
 * before any tap, because it injects the presenter and navigator, initializes the presenter and
 * attaches this view.
 */
package com.taltelin.mobile.components.product_card_coupon

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.ProductOutwardNavigator
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.recyclerview.ProductCouponActionListener
import com.taltelin.mobile.coupon.list.view.CouponActionView
import com.taltelin.mobile.enrichedproductcatalog.R
import com.taltelin.mobile.ui.dagger.CustomViewInjection
import com.taltelin.mobile.ui.util.GUIUtil

import dagger.android.HasAndroidInjector

import javax.inject.Inject

import kotlin.math.roundToInt

class ProductCardCouponView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet,
) : ConstraintLayout(
    context,
    attrs
), ProductCardCouponViewContract, CustomViewInjection {
    // Lateinit and filled only by inject(this) in setData, so the click listeners set in init
    // throw if they fire before setData.
    @Inject
    lateinit var productCardCouponPresenter: ProductCardCouponPresenter

    // Also injected in setData; every screen change leaves through this navigator rather than
    // starting activities directly.
    @Inject
    lateinit var productOutwardNavigator: ProductOutwardNavigator

    // -------------------------------------
    // CONSTANTS
    // -------------------------------------
    companion object {
        /**
         * Rotation in degrees applied to the scissors image: 0 when collapsed, 90 when expanded.
         */
        const val ANGLE_OFFSET_COLLAPSED = 0f
        const val ANGLE_OFFSET_EXPANDED = 90f
        /**
         * productMode value that selects the scan-bag-go layout; any other value, or no attribute
         * at all, falls back to the default layout.
         */
        const val SCAN_BAG_GO = "ScanBagGo"
    }

    // These strings are resolved once per view. showError compares an incoming message against the
    // two backend strings by equality and swaps in the matching user-facing text.
    private val userFacingClipError: String = context.getString(R.string.coupon_didnt_clip_try_again)
    private val backendClipError: String = context.getString(R.string.backend_coupon_clip_error)
    private val userFacingCouponAlreadyClipped: String = context.getString(R.string.coupon_already_clipped)
    private val backendCouponAlreadyAdded: String = context.getString(R.string.backend_coupon_already_clipped)

    init {
        // Reads only the productMode string. recycle() runs inside also so the TypedArray is
        // released while the string is still returned from run.
        val attrData = context.obtainStyledAttributes(
            attrs,
            R.styleable.ProductCardCouponView,
            0,
            0
        ).run {
            getString(R.styleable.ProductCardCouponView_productMode).also {
                recycle()
            }
        }

        // getString returns null when the attribute is unset, and null lands in the else branch.
        when (attrData) {
            SCAN_BAG_GO -> {
                View.inflate(context, R.layout.product_card_coupon_scan_bag_go, this)
                // setNormalActions looks children up by id, so it has to follow the inflate call
                // that adds them.
                setNormalActions()
            }
            else -> {
                View.inflate(context, R.layout.product_card_coupon_old_2, this)
                setNormalActions()
            }
        }
    }

    // Throws ClassCastException at construction if the application object does not implement
    // HasAndroidInjector.
    override val application: HasAndroidInjector = context.applicationContext as HasAndroidInjector

    // Forwards to the default inject implementation on CustomViewInjection, named explicitly
    // because that implementation comes from the interface.
    override fun inject(instance: Any) {
        super<CustomViewInjection>.inject(instance)
    }

    override fun navigateToProductCouponListActivity(enrichedProduct: EnrichedProduct) {
        productOutwardNavigator.startCouponActivity(
            context, enrichedProduct
        )
    }

    // Called once per bind, for example from a list adapter. The listener may be null, and
    // isCouponExpanded is passed on as the presenter's starting state.
    fun setData(
        enrichedProduct: EnrichedProduct,
        productCouponActionListener: ProductCouponActionListener? = null,
        isCouponExpanded: Boolean
    ) {
        // Injection is repeated on each call, so a rebound view receives the presenter and
        // navigator instances the injector provides this time.
        inject(this)
        productCardCouponPresenter.init(
            enrichedProduct,
            productCouponActionListener,
            isCouponExpanded
        )
        // attachView comes after init so the presenter already holds the product and the expanded
        // flag when it receives the view.
        productCardCouponPresenter.attachView(this)
    }

    // -------------------------------------
    // VISUALS
    // -------------------------------------
    override fun expandCoupon() {
        findViewById<ImageView>(R.id.imgScissors).rotation = ANGLE_OFFSET_EXPANDED
        findViewById<TextView>(R.id.couponShortDescription).visible()
        findViewById<TextView>(R.id.couponRequirementDescription).visible()
        findViewById<TextView>(R.id.couponFilterTags).visible()
        findViewById<TextView>(R.id.couponExpiryDate).visible()
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).visible()
        // The bottom guideline end is set to kds_space_16 converted to whole pixels, so a
        // dimension of 42.5px becomes 43. collapseCoupon resets it to 0.
        findViewById<Guideline>(R.id.guidelineBottom).setGuidelineEnd(
            context.resources.getDimension(
                R.dimen.kds_space_16
            ).roundToInt()
        )
    }

    // Besides hiding the detail texts, collapsing also hides the action button, view-more link and
    // both message labels. Expanding shows only the button again, so the links and messages rely
    // on their own show calls afterwards.
    override fun collapseCoupon() {
        findViewById<ImageView>(R.id.imgScissors).rotation = ANGLE_OFFSET_COLLAPSED
        findViewById<TextView>(R.id.couponShortDescription).gone()
        findViewById<TextView>(R.id.couponRequirementDescription).gone()
        findViewById<TextView>(R.id.couponFilterTags).gone()
        findViewById<TextView>(R.id.couponExpiryDate).gone()
        hideCouponActionButtons()
        findViewById<Guideline>(R.id.guidelineBottom)?.setGuidelineEnd(0)
    }

    override fun setCouponTitle(title: String) {
        findViewById<TextView>(R.id.couponTitle)?.run {
            text = title
        }
    }

    // A dashed divider marks a clipped coupon and also clears the button's loading spinner.
    override fun showCouponLoadedStatus() {
        findViewById<View>(R.id.couponDivider).setBackgroundResource(R.drawable.product_card_coupon_divider_dashed)
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).isLoading = false
    }

    // Same dashed divider, but the button's loading state is left as it is.
    override fun showSpecialCouponLoadedStatus() {
        findViewById<View>(R.id.couponDivider).setBackgroundResource(R.drawable.product_card_coupon_divider_dashed)
    }

    // A filled divider marks an unclipped coupon, and the clipped check icon is hidden.
    override fun showCouponNotLoadedStatus() {
        findViewById<View>(R.id.couponDivider).setBackgroundResource(R.drawable.product_card_coupon_divider_filled)
        findViewById<ImageView>(R.id.imgCouponClipped).gone()
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).isLoading = false
    }

    override fun setHideCouponAsTitle() {
        findViewById<TextView>(R.id.couponTitle).text =
            context.resources.getString(R.string.product_card_hide_coupons_text)
        findViewById<ImageView>(R.id.imgCouponClipped).gone()
    }

    // Title and clipped icon change together. setHideCouponAsTitle reverses both.
    override fun setCouponLoadedAsTitle() {
        findViewById<TextView>(R.id.couponTitle).text =
            context.resources.getString(R.string.product_card_coupon_loaded_text)
        findViewById<ImageView>(R.id.imgCouponClipped).visible()
    }

    override fun registerCard() {
        productOutwardNavigator.startChooseDestinyActivity(
            context
        )
    }

    // The dialog comes from the presenter's productCardCouponAction object, not from this view.
    override fun showSpecialCouponDialog() {
        productCardCouponPresenter.productCardCouponAction
            .showSpecialOfferDialog(context)
    }

    // Each state method replaces the button's click listener. Here a tap requests removal, and the
    // button is re-enabled with its spinner cleared.
    override fun showRemoveCoupon() {
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).currentCouponState = (
            CouponActionView.Companion.CouponCtaState.CLIPPED
        )
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).setOnClickListener {
            productCardCouponPresenter.onCouponRemoveAction()
        }
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).enabledState = true
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).isLoading = false
    }

    // Mirror of showRemoveCoupon: the button shows as unclipped and a tap asks the presenter to
    // load the coupon.
    override fun showLoadCoupon() {
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).currentCouponState = (
            CouponActionView.Companion.CouponCtaState.UNCLIPPED
        )
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).setOnClickListener {
            productCardCouponPresenter.onCouponLoadAction()
        }
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).enabledState = true
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).isLoading = false
    }

    // Shows the coupon as clipped but disables the button and shows the special-offer message. The
    // click listener is not replaced, so the previous one stays attached.
    override fun showSpecialCoupon() {
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).currentCouponState = (
            CouponActionView.Companion.CouponCtaState.CLIPPED
        )
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).enabledState = false
        findViewById<KdsMessage>(R.id.special_coupon_product_card_message_label).visible()
    }

    // Only the button state and listener change; the enabled and loading flags keep whatever
    // values they had.
    override fun showRegisterCard() {
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).currentCouponState = (
            CouponActionView.Companion.CouponCtaState.REGISTER_CARD
        )
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).setOnClickListener {
            productCardCouponPresenter.onRegisterCardClicked()
        }
    }

    override fun stopLoading() {
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).isLoading = false
    }

    // The message is always shown through GUIUtil and also in the inline label. For example, a
    // message equal to the backend clip error appears inline as the user-facing "try again" text
    // in ERROR style. The backend already-clipped text appears as the user-facing already-clipped
    // text in SUCCESS style. Any other message is shown verbatim in ERROR style.
    override fun showError(errorMessage: String) {
        GUIUtil.displayMessage(context, errorMessage)
        when (errorMessage) {
            backendClipError -> {
                findViewById<KdsMessage>(R.id.product_card_error_message_label).configureMessage(
                    ValidationMessageState.ERROR
                )
                findViewById<KdsMessage>(R.id.product_card_error_message_label).setMessageLabel(
                    userFacingClipError
                )
            }
            backendCouponAlreadyAdded -> {
                findViewById<KdsMessage>(R.id.product_card_error_message_label).configureMessage(
                    ValidationMessageState.SUCCESS
                )
                findViewById<KdsMessage>(R.id.product_card_error_message_label).setMessageLabel(
                    userFacingCouponAlreadyClipped
                )
            }
            else -> {
                findViewById<KdsMessage>(R.id.product_card_error_message_label).configureMessage(
                    ValidationMessageState.ERROR
                )
                findViewById<KdsMessage>(R.id.product_card_error_message_label).setMessageLabel(
                    errorMessage
                )
            }
        }
        findViewById<KdsMessage>(R.id.product_card_error_message_label).visible()
    }

    // Only the GUIUtil message is shown; the inline label is not touched.
    override fun showNetworkError() {
        GUIUtil.displayMessage(context, context.getString(R.string.no_active_network))
    }

    override fun showViewMoreButton() {
        findViewById<TextView>(R.id.viewMore).visible()
    }

    override fun hideViewMoreButton() {
        findViewById<TextView>(R.id.viewMore).gone()
    }

    override fun navigateToLoyaltyCardPage() {
        productOutwardNavigator.startChooseDestinyActivity(
            context
        )
    }

    override fun startLoading() {
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).isLoading = true
    }

    override fun setDescriptions(
        shortDescription: String,
        requirementDescription: String,
    ) {
        findViewById<TextView>(R.id.couponShortDescription)?.run {
            text = shortDescription
        }
        findViewById<TextView>(R.id.couponRequirementDescription)?.run {
            text = requirementDescription
        }
    }

    override fun setFilterTags(filterTagDescription: String) {
        findViewById<TextView>(R.id.couponFilterTags).visible()
        findViewById<TextView>(R.id.couponFilterTags).text =
            filterTagDescription
    }

    // The visible text is the formatted date, while screen readers get the accessibility template
    // filled with actualExpirationDate.
    override fun setExpiryDate(formattedCouponExpirationDate: String, actualExpirationDate: String) {
        findViewById<TextView>(R.id.couponExpiryDate).visible()
        findViewById<TextView>(R.id.couponExpiryDate).text = formattedCouponExpirationDate
        findViewById<TextView>(R.id.couponExpiryDate).contentDescription =
            String.format(
                context.getString(R.string.product_card_coupon_expiry_date_accessibility),
                actualExpirationDate
            )
    }

    override fun hideFilterTags() {
        findViewById<TextView>(R.id.couponFilterTags).gone()
    }

    override fun hideExpiryDate() {
        findViewById<TextView>(R.id.couponExpiryDate).gone()
    }

    // Used only by collapseCoupon, so collapsing clears any error or special-offer message left
    // from an earlier action.
    private fun hideCouponActionButtons() {
        findViewById<CouponActionView>(R.id.product_card_coupon_cta).gone()
        findViewById<TextView>(R.id.viewMore).gone()
        findViewById<KdsMessage>(R.id.special_coupon_product_card_message_label).gone()
        findViewById<KdsMessage>(R.id.product_card_error_message_label).gone()
    }

    // Toggles clickability of the view-more link only; the title row and the action button are
    // unaffected.
    fun enableClick(isClickable: Boolean) {
        findViewById<TextView>(R.id.viewMore).isClickable = isClickable
    }

    // -------------------------------------
    // NORMAL ACTIONS
    // -------------------------------------
    private fun setNormalActions() {
        // Tapping the title row asks the presenter to toggle. The presenter decides whether
        // expandCoupon or collapseCoupon follows.
        findViewById<LinearLayout>(R.id.bgCouponTitle).setOnClickListener {
            productCardCouponPresenter.toggleCoupon()
        }

        // View more click operation
        findViewById<TextView>(R.id.viewMore).setOnClickListener {
            productCardCouponPresenter.onCouponViewMoreClick()
        }

        // Only the first link in the special-coupon message is wired, and it reports the tap to
        // the presenter.
        findViewById<KdsMessage>(R.id.special_coupon_product_card_message_label).setOnMessageLink1ClickListener {
            productCardCouponPresenter.onSpecialCouponClicked()
        }
    }
}
