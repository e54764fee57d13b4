/*
 * Fetches a product's Bazaarvoice rating statistics and reviews and turns them into a list of row
 * types for display. initBazaarVoice must run first: it builds the client and records whether this
 * is the dedicated reviews page. loadProductReviews then requests the product display page
 * (statistics plus a few reviews) and, on the dedicated page, also a paged review request at the
 * current offset. The callbacks post into separate ratings and reviews LiveData, and a
 * MediatorLiveData rebuilds the whole row list whenever either changes. As a lifecycle observer it
 * sends init analytics on resume on the dedicated page and resets the offset on destroy.
 */
package com.taltelin.mobile.productcatalog.productdetails.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.bazaarvoice.bvandroidsdk.BVConversationsClient
import com.bazaarvoice.bvandroidsdk.BVSDK
import com.bazaarvoice.bvandroidsdk.ConversationsDisplayCallback
import com.bazaarvoice.bvandroidsdk.ConversationsException
import com.bazaarvoice.bvandroidsdk.PDPContentType
import com.bazaarvoice.bvandroidsdk.Product
import com.bazaarvoice.bvandroidsdk.ProductDisplayPageRequest
import com.bazaarvoice.bvandroidsdk.ProductDisplayPageResponse
import com.bazaarvoice.bvandroidsdk.Review
import com.bazaarvoice.bvandroidsdk.ReviewResponse
import com.bazaarvoice.bvandroidsdk.ReviewStatistics
import com.bazaarvoice.bvandroidsdk.ReviewsRequest
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.productcatalog.productdetails.ui.utils.ProductDetailUtil

import javax.inject.Inject

/**
 * View model meant to coordinate retrieval and display of review data.
 */
class ProductReviewsViewModel @Inject constructor(
    private val bazaarVoiceSdk: BVSDK,
    private val analyticsManager: AnalyticsManager
) : ViewModel(), LifecycleObserver {

    /**
     * Assigned only in initBazaarVoice; any load call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bvClient: BVConversationsClient

    /**
     * Written by processBazaarVoiceRatings and observed as one of the two sources of the row list.
     */
    val productBVRatingStatistics = MutableLiveData<RatingStatistics>()
    /**
     * On the product page this holds the reviews embedded in the product response; on the
     * dedicated page it accumulates each fetched page.
     */
    private val productBVReviewStatistics = MutableLiveData<ReviewsStatisticsData>()
    /**
     * Null until initBazaarVoice runs; the checks below treat null as not the dedicated page.
     */
    private val isDedicatedReviewsPage = MutableLiveData<Boolean>()
    /**
     * Null until the first review request starts, and loadMoreReviews requires an explicit false,
     * so it does nothing before the first request has finished.
     */
    private var isLoading = MutableLiveData<Boolean>()

    /**
     * The offset belongs to this instance, so each reviews page pages on its own until it is
     * reset on ON_DESTROY.
     */
    private var OFFSET: Int = 0

    /**
     * Posted false for an unusable UPC, a rating that rounds to zero or less, or a failed product
     * request; posted true once ratings are processed.
     */
    private val _showView = MutableLiveData<Boolean>()
    val showView: LiveData<Boolean> = _showView

    private val _pageViewData = MediatorLiveData<List<ReviewPageViewType>>()
    val pageViewData: LiveData<List<ReviewPageViewType>>
        get() = _pageViewData

    /**
     * Sends init analytics on resume when showing the dedicated reviews page.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun sendAnalytics() {
        // A resume before initBazaarVoice finds null here and sends nothing.
        if (isDedicatedReviewsPage.value ?: false) {
            sendReviewInitAnalytics()
        }
    }

    /**
     * Sends analytics scenario when we are about to display reviews.
     *
     * This should be sent when we are sure that reviews are about to be displayed on the screen.
     *
     * @param scrollPosition The position of ratings text view within recycler view; it is
     * incremented by one before being sent.
     */
    @VisibleForTesting
    fun sendReviewViewAnalytics(scrollPosition: Int?) {
        // A zero-based scroll position of 4 is sent as item index 5; a null position is sent as
        // null.
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Products.ItemDetails,
                componentName = ComponentName.ProductDetails,
                usageContext = UsageContext.Custom(REVIEW_RATINGS),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = scrollPosition?.plus(1)
            )
        )
    }

    /**
     * Sends standalone review analytics when in the review PageView using [InitAppScenario]
     */
    fun sendReviewInitAnalytics() {
        analyticsManager.sendScenarioAnalytics(
            InitAppScenario(AnalyticsPageName.Products.ProductReviewRating)
        )
    }

    /**
     * Like the ON_RESUME handler, this runs only while the view model is registered as an observer
     * of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun resetOffSetValue() {
        OFFSET = 0
    }

    private val productRatingsCallBack =
        object : ConversationsDisplayCallback<ProductDisplayPageResponse> {
            override fun onSuccess(response: ProductDisplayPageResponse) {
                // Only the first result is used; with no results nothing is posted and showView
                // keeps its previous value.
                val reviewBazaarVoiceProduct = response.results.getOrNull(0)

                // When the product has no review statistics, nothing is posted at all.
                reviewBazaarVoiceProduct?.reviewStatistics?.apply {
                    val getRoundedRating = ProductDetailUtil.roundUpRating(averageOverallRating)
                    // Products whose rounded average is zero or less hide the review view instead
                    // of showing empty statistics.
                    if (getRoundedRating > 0) {
                        processBazaarVoiceRatings(this, reviewBazaarVoiceProduct)
                    } else {
                        _showView.postValue(false)
                    }
                }
            }

            override fun onFailure(exception: ConversationsException) {
                _showView.postValue(false)
            }
        }

    private val productReviewsCallBack = object : ConversationsDisplayCallback<ReviewResponse> {

        override fun onSuccess(response: ReviewResponse) {
            // Each successful page moves the offset forward by one page. After two pages
            // the next request starts at 20.
            OFFSET += COMMENT_LIMIT
            // If no previous value or list exists, control falls through to the code below, which
            // posts just this page.
            productBVReviewStatistics.value?.apply {
                reviewsList?.apply {
                    var newReviewList = ArrayList<Review>()
                    // For an empty earlier list, the reviews are copied into a fresh list.
                    if (isEmpty()) {
                        newReviewList.addAll(response.results)
                    } else {
                        // Append the new page to the reviews already loaded
                        newReviewList = this as ArrayList<Review>
                        newReviewList.addAll(response.results)
                    }
                    productBVReviewStatistics
                        .postValue(ReviewsStatisticsData(newReviewList))
                    isLoading.value = false
                    // Returning here skips the fallback post below.
                    return
                }
            }
            productBVReviewStatistics
                .postValue(ReviewsStatisticsData(response.results))
            isLoading.value = false
        }

        // The offset is only advanced on success, so the next loadMoreReviews asks for the same
        // page again.
        override fun onFailure(exception: ConversationsException) {
            isLoading.value = false
        }
    }

    /**
     * Creates the bazaar voice client and records which page the reviews are shown on.
     * @param isDedicatedReviewPage whether this is the dedicated review page or from pdp
     */
    fun initBazaarVoice(isDedicatedReviewPage: Boolean) {
        // Each call builds a new client, replacing any earlier one.
        bvClient = BVConversationsClient.Builder(bazaarVoiceSdk).build()
        isDedicatedReviewsPage.value = isDedicatedReviewPage
    }

    /**
     * loads product reviews based on whether it is pdp or separate review page
     *
     * @param productUpc upc of product whose reviews are needed
     */
    fun loadProductReviews(productUpc: String) {
        // A UPC for which no check-digit form is produced hides the view, and no request is made.
        val productUpcWithCheckDigit = ProductDetailUtil.addCheckDigitToUpc(productUpc)
        if (productUpcWithCheckDigit.isNullOrEmpty()) {
            _showView.postValue(false)
        } else {
            initProductRatingRequest(productUpcWithCheckDigit)
            if (isDedicatedReviewsPage.value == true) {
                // The raw UPC is passed on because initProductReviewRequest adds the check digit
                // itself.
                initProductReviewRequest(productUpc)
            }
        }
    }

    /**
     * Asks for review statistics plus up to three reviews, which feed the product-page layout.
     */
    private fun initProductRatingRequest(productUpc: String) {
        val productRequest: ProductDisplayPageRequest =
            ProductDisplayPageRequest.Builder(productUpc)
                .addIncludeStatistics(PDPContentType.Reviews)
                .addIncludeContent(PDPContentType.Reviews, MAX_REVIEWS_ON_PDP)
                .build()
        bvClient.prepareCall(productRequest).loadAsync(productRatingsCallBack)
    }

    private fun initProductReviewRequest(productUpc: String) {
        val productUpcWithCheckDigit = ProductDetailUtil.addCheckDigitToUpc(productUpc)
        // Marks loading before the call so loadMoreReviews ignores requests until a callback
        // clears the flag.
        isLoading.value = true
        if (productUpcWithCheckDigit.isNullOrEmpty()) {
            _showView.postValue(false)
        } else {
            // Requests ten reviews starting at OFFSET; the first call with offset 0 returns
            // reviews 0 to 9.
            val reviewRequest: ReviewsRequest = ReviewsRequest.Builder(
                productUpcWithCheckDigit, COMMENT_LIMIT, OFFSET
            ).build()
            bvClient.prepareCall(reviewRequest).loadAsync(productReviewsCallBack)
        }
    }

    /**
     * loads the next page of reviews for the product
     *
     * @param productUpc upc of product whose reviews are needed
     */
    fun loadMoreReviews(productUpc: String) {
        // Only the dedicated page pages, and only when no review request is in flight.
        if (isDedicatedReviewsPage.value == true && isLoading.value == false) {
            initProductReviewRequest(productUpc)
        }
    }

    /**
     * Processes response which comes from bazaar voice
     */
    private fun processBazaarVoiceRatings(
        ratingStatistics: ReviewStatistics,
        bazaarVoiceProductDetail: Product
    ) {
        _showView.postValue(true)
        productBVRatingStatistics.postValue(
            RatingStatistics(
                ProductDetailUtil.roundUpRating(ratingStatistics.averageOverallRating),
                ratingStatistics.totalReviewCount,
                ratingStatistics.ratingDistribution?.fiveStarCount,
                ratingStatistics.ratingDistribution?.fourStarCount,
                ratingStatistics.ratingDistribution?.threeStarCount,
                ratingStatistics.ratingDistribution?.twoStarCount,
                ratingStatistics.ratingDistribution?.oneStarCount
            )
        )

        // Only an explicit false posts the embedded reviews; on the dedicated page reviews come
        // from the paged request instead.
        if (isDedicatedReviewsPage.value == false) {
            productBVReviewStatistics
                .postValue(ReviewsStatisticsData(bazaarVoiceProductDetail.reviews))
        }
    }

    /**
     * Rebuilds the entire row list from the current ratings and reviews values each time either
     * source changes.
     */
    private fun createViews() {
        val ratings = productBVRatingStatistics.value
        val reviews = productBVReviewStatistics.value
        // An unset page flag is treated as the product page.
        val isDedicatedReviewPage = isDedicatedReviewsPage.value ?: false
        _pageViewData.postValue(
            mutableListOf<ReviewPageViewType>().apply {
                // Rating rows appear only once ratings exist: Blank, RatingsStatistics,
                // DedicatedPageDivider on the dedicated page, or RatingsStatistics, PdpDivider on
                // the product page.
                if (ratings != null) {
                    if (isDedicatedReviewPage) {
                        add(ReviewPageViewType.Blank)
                    }
                    add(ReviewPageViewType.RatingsStatistics(ratings))
                    add(
                        if (isDedicatedReviewPage) ReviewPageViewType.DedicatedPageDivider
                        else ReviewPageViewType.PdpDivider
                    )
                }

                // Adds one row per loaded review, after any rating rows.
                reviews?.reviewsList?.forEach {
                    add(ReviewPageViewType.ReviewsStatistics(it))
                }
                // The product page always ends with the view-all row, even with no ratings or
                // reviews.
                if (!isDedicatedReviewPage) {
                    add(ReviewPageViewType.ViewAllReviews)
                }
            }
        )
    }

    /**
     * A ratings post followed by a reviews post yields two rebuilt lists, and the sources only
     * feed the mediator while pageViewData has an active observer.
     */
    init {
        _pageViewData.addSource(productBVRatingStatistics) { createViews() }
        _pageViewData.addSource(productBVReviewStatistics) { createViews() }
    }

    companion object {
        /**
         * Number of reviews requested with the product display page.
         */
        private const val MAX_REVIEWS_ON_PDP: Int = 3
        /**
         * Page size of the review request and the step by which OFFSET advances.
         */
        private const val COMMENT_LIMIT: Int = 10

        /**
         * Custom usage-context label sent with the review view analytics.
         */
        const val REVIEW_RATINGS = "review rating"
    }
}
