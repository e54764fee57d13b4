package com.taltelin.mobile.components.product_card_coupon

import com.taltelin.mobile.CouponActionListener
import com.taltelin.mobile.ProductCardCouponAction
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.MostRelevantCoupon
import com.taltelin.mobile.components.recyclerview.ProductCouponActionListener
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.enrichedproductcatalog.R
import com.taltelin.mobile.http.error.NetworkFailureException
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.time.DateTimeUtil

import javax.inject.Inject

/**
 * Represents the business logic behind the product card coupon
 */
class ProductCardCouponPresenter @Inject constructor(
    private val taltelinContext: TaltelinContext,
    val productCardCouponAction: ProductCardCouponAction
) : CouponActionListener {

    /**
     * Must be set through init() before attachView() or any action or listener call, since the
     * mostRelevantCoupon getter reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var enrichedProduct: EnrichedProduct
    private var isCouponExpanded: Boolean = false
    private var view: ProductCardCouponViewContract? = null
    private var productCouponActionListener: com.taltelin.mobile.components.recyclerview.ProductCouponActionListener? =
        null

    /**
     * Initialize the coupon presenter before attaching it to view
     * @param enrichedProduct product details
     * @param productCouponActionListener product coupon action listener
     * @param couponExpanded set if the coupon view needs to be expanded or not
     */
    fun init(
        enrichedProduct: EnrichedProduct,
        productCouponActionListener: ProductCouponActionListener?,
        couponExpanded: Boolean
    ) {
        this.enrichedProduct = enrichedProduct
        this.productCouponActionListener = productCouponActionListener
        this.isCouponExpanded = couponExpanded
    }

    /**
     * Listener for coupon Load/Unload data operation loading.
     */
    override fun startLoading() {
        // The flag is kept on the coupon itself so that a later populateCouponView() still shows
        // the loading state while the request runs.
        mostRelevantCoupon.isLoading = true
        view?.startLoading()
    }

    /**
     * Listener for Coupon Load/Unload data operation error.
     */
    override fun showErrorAndResetTheState(
        exception: ApplicationException,
        isAddedToCard: Boolean
    ) {
        // Network failures show only the network error and send no analytics. Other errors show
        // their message only when messageToDisplay is non-null.
        if (exception is NetworkFailureException) {
            view?.showNetworkError()
        } else {
            exception.messageToDisplay?.let { view?.showError(it) }
            productCouponActionListener?.onCouponAnalyticsAction(
                ProductCouponAnalyticAction.ERROR.apply { message = exception.message }
            )
        }
        // The error path also ends the action, so the spinner stops and the coupon goes back to
        // the isAddedToCard state the caller passes in.
        onActionComplete(isAddedToCard)
    }

    /**
     * Listener for coupon Load/Unload operation success.
     */
    override fun onCouponActionComplete(isLoadedToCard: Boolean) {
        // State is updated first so the loaded status shown next matches the coupon's new
        // isAddedToCard.
        onActionComplete(isLoadedToCard)
        if (isLoadedToCard) {
            view?.showCouponLoadedStatus()
            productCouponActionListener?.onCouponAnalyticsAction(ProductCouponAnalyticAction.LOAD)
        } else {
            view?.showCouponNotLoadedStatus()
        }
    }

    companion object {
        /**
         * Format of the coupon expiration date as received
         */
        const val couponExpiryDateSourceFormat = "yyyy-MM-dd"
    }

    /**
     * Attaches the view to the presenter
     *
     * @param view the coupon view holder
     */
    fun attachView(view: ProductCardCouponViewContract) {
        this.view = view
        // The view is filled at once, so the expanded state given to init() applies as soon as it
        // is attached.
        populateCouponView()
    }

    /**
     * On coupon view more click
     */
    fun onCouponViewMoreClick() {
        productCouponActionListener?.onCouponAnalyticsAction(ProductCouponAnalyticAction.SEE_MORE)
        view?.navigateToProductCouponListActivity(product = enrichedProduct)
    }

    /**
     * Toggle the view state once the user clicks on the view
     */
    fun toggleCoupon() {
        // Analytics fire only when expanding, not when collapsing. The listener is told before the
        // view is redrawn.
        isCouponExpanded = !isCouponExpanded
        productCouponActionListener?.onCouponExpandCollapse()
        if (isCouponExpanded) {
            productCouponActionListener?.onCouponAnalyticsAction(ProductCouponAnalyticAction.COUPON_VIEW_DETAIL)
        }
        populateCouponView()
    }

    /**
     * Sets the action to load the coupon
     */
    fun onCouponLoadAction() {
        productCardCouponAction.loadCoupon(enrichedProduct = enrichedProduct, action = this)
    }

    /**
     * Sets the action to remove the loaded coupon
     */
    fun onCouponRemoveAction() {
        productCardCouponAction.removeCoupon(enrichedProduct = enrichedProduct, action = this)
    }

    /**
     * Loads the Shopper Card Registration page
     */
    fun onRegisterCardClicked() {
        view?.navigateToLoyaltyCardPage()
    }

    /**
     * Coupon clicked
     */
    fun onCouponClicked() {
        productCouponActionListener?.onCouponAnalyticsAction(ProductCouponAnalyticAction.COUPON_VIEW_DETAIL)
    }

    /**
     * Special coupon clicked from catalog list item
     * Shows the special coupon and its dialog
     */
    fun onSpecialCouponClicked() {
        view?.run {
            // Any running spinner is stopped before the special coupon and its dialog are shown.
            stopLoading()
            showSpecialCoupon()
            showSpecialCouponDialog()
        }
    }

    /**
     * Populates the coupon title, loaded status and details.
     */
    private fun populateCouponView() {
        showCouponTitle()
        showCouponLoadedStatus()
        showOrHideCouponDetails()
    }

    /**
     * Loads coupon details by binding the descriptions, filter tags and expiration date to the corresponding views
     */
    private fun loadCouponDetails() {
        // When a short description exists, the comma is appended so the short and requirement
        // descriptions read as one phrase.
        view?.setDescriptions(
            mostRelevantCoupon.shortDescription?.let { "$it," } ?: "",
            mostRelevantCoupon.requirementDescription
        )
        loadFilterTags()
        loadExpirationDate()
    }

    /**
     * Loads the loaded status of the coupon on the view
     */
    private fun showCouponLoadedStatus() {
        view?.run {
            when {
                // Order matters: a special coupon shows its own status even when it is also added
                // to the card.
                mostRelevantCoupon.isSpecialCoupon -> showSpecialCouponLoadedStatus()
                mostRelevantCoupon.isAddedToCard -> showCouponLoadedStatus()
                else -> showCouponNotLoadedStatus()
            }
        }
    }

    /**
     * Loads filter tags on the coupon view based on its value
     */
    private fun loadFilterTags() {
        // A null filter tag description hides the tag view instead of leaving old text.
        mostRelevantCoupon.filterTagDescription?.let { filterTagDescription ->
            view?.setFilterTags(filterTagDescription)
        } ?: view?.hideFilterTags()
    }

    /**
     * Loads coupon expiration date on the coupon view based on its value
     */
    private fun loadExpirationDate() {
        mostRelevantCoupon.expirationDateWithoutTimestamp?.let { expirationDateWithoutTimestamp ->
            view?.setExpiryDate(
                expiryDate = getFormattedCouponExpirationDate(expirationDateWithoutTimestamp),
                originalStringDate = expirationDateWithoutTimestamp
            )
        } ?: view?.hideExpiryDate()
    }

    /**
     * Set the value of the coupon title text based on whether it is expanded and whether the coupon has been loaded.
     * Falls back to the short description when the title is blank.
     */
    private fun showCouponTitle() {
        view?.run {
            // When expanded, the hide label replaces the title whatever the loaded status.
            if (isCouponExpanded) {
                setHideCouponAsTitle()
            } else {
                when {
                    mostRelevantCoupon.isAddedToCard -> setCouponLoadedAsTitle()
                    else -> {
                        // A null or blank title falls back to the short description, then to an
                        // empty string.
                        val title = mostRelevantCoupon.title?.takeIf { it.isNotBlank() }
                            ?: mostRelevantCoupon.shortDescription ?: ""
                        setCouponTitle(title = title)
                    }
                }
            }
        }
    }

    /**
     * Show or hide the expanded coupon view depending if the coupon has been expanded or collapsed.
     * Show or hide relevant expanded coupon details if coupon has been expanded
     */
    private fun showOrHideCouponDetails() {
        // Actions, view-more and details are bound only when expanded. Collapsing skips them.
        if (isCouponExpanded) {
            view?.expandCoupon()
            setCouponAction()
            showOrHideViewMoreCoupons()
            loadCouponDetails()
        } else {
            view?.collapseCoupon()
        }
    }

    /**
     * Format the coupon date properly so it can be accepted and read by the UI.
     *
     * @param expirationDate the expiration date of the coupon.
     * @return formatted expiration date.
     */
    private fun getFormattedCouponExpirationDate(expirationDate: String): String {
        // The input must match couponExpiryDateSourceFormat.
        val couponValidityEndDate = DateTimeUtil.convertStringToDate(
            date = expirationDate,
            dateFormat = couponExpiryDateSourceFormat
        )
        // validateYearPeriod holds the abbreviated month and validateMonthPeriod the day number.
        // They fill the string's arguments in that order.
        val validateYearPeriod = DateTimeUtil.getMonthWithAbbreviationFromDate(couponValidityEndDate)
        val validateMonthPeriod = DateTimeUtil.getDayNumberFromDate(couponValidityEndDate)
        return taltelinContext.applicationContext.getString(
            R.string.coupons_product_card_expiration,
            validateYearPeriod.toString(),
            validateMonthPeriod.toString()
        )
    }

    /**
     * Action applied on load/unload coupon action completed.
     */
    private fun onActionComplete(isAddedToCard: Boolean) {
        view?.stopLoading()
        mostRelevantCoupon.run {
            this.isAddedToCard = isAddedToCard
            isLoading = false
        }
        // If coupon details are expanded, then
        // update loaded status based on latest API responses
        if (isCouponExpanded) {
            setCouponAction()
        }
    }

    /**
     * Set the coupon action.
     * Condition will be based on whether the coupon is loading, loaded, or not loaded
     */
    private fun setCouponAction() {
        view?.run {
            when {
                // Order matters: loading wins, then a missing shopper card shows registration
                // before any load or remove button.
                mostRelevantCoupon.isLoading -> startLoading()
                productCardCouponAction.isNotAuthenticatedWithShopperCard() -> showRegisterCard()
                mostRelevantCoupon.isSpecialCoupon -> showSpecialCoupon()
                mostRelevantCoupon.isAddedToCard -> showRemoveCoupon()
                else -> showLoadCoupon()
            }
        }
    }

    /**
     * Sets view more coupons button
     */
    private fun showOrHideViewMoreCoupons() {
        view?.run {
            // The button shows only for two or more coupons. Zero or one hides it.
            if (enrichedProduct.couponsCount > 1) {
                showViewMoreButton()
            } else {
                hideViewMoreButton()
            }
        }
    }

    /**
     * Read again on every access, not cached, so after init() with another product every step
     * follows the new product's coupon.
     */
    private val mostRelevantCoupon: MostRelevantCoupon
        get() = enrichedProduct.couponDetails.mostRelevantCoupon
}
