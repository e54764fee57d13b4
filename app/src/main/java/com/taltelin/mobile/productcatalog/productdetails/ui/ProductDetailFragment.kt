/*
 * Shows one product's detail page and carries out the page's cart, list and regulars actions,
 * acting as the view half of a presenter pair. The Builder packs the launch options into the
 * fragment arguments. onCreate reads them back, or reads a saved bundle when it holds a valid
 * wrapper, and picks the basket type and the presenter. It also resolves the store modality, which
 * product loading and most requests depend on. The presenter then drives the screen through the
 * contract callbacks: price, nutrition, coupons, carousels, reviews, the steppers and the modality
 * drawer. Product data comes from loaders under distinct ids in the companion, and onPause hands
 * the current quantities back to the presenter to save.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.taltelin.design.components.KdsAccordion
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.KdsRatingBar
import com.taltelin.design.components.KdsStepper
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.aislefeedback.AisleFeedbackFragmentActivity
import com.taltelin.mobile.analytics.domain.list.ProductViewScenario
import com.taltelin.mobile.analytics.domain.list.RecipeInfo
import com.taltelin.mobile.analytics.domain.list.SearchInfo
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.domains.AdditionalDetails
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.CouponDetails
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.NutritionalInfoV3
import com.taltelin.mobile.commons.domains.ProductCarouselType
import com.taltelin.mobile.commons.domains.ProductInfoRequest
import com.taltelin.mobile.commons.domains.ProductLocation
import com.taltelin.mobile.commons.service.EnrichedProductWebServiceAdapter
import com.taltelin.mobile.components.MultiLineEditTextWithCharCount
import com.taltelin.mobile.components.product_price.ProductPriceView
import com.taltelin.mobile.components.product_price.ProductPriceViewModel
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerView
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerViewModel
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.clicklist.ClickListManager
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.productdetails.components.ProductDetailsAsyncLoader
import com.taltelin.mobile.productcatalog.productdetails.config.ProductDetailsPresenterFactory
import com.taltelin.mobile.productcatalog.productdetails.domain.ProductDetailsWrapper
import com.taltelin.mobile.productcatalog.productdetails.model.PDPSourceAttributes
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.ui.ProductDetailsCarouselFragment
import com.taltelin.mobile.productcatalog.productdetails.viewmodel.ProductReviewsViewModel
import com.taltelin.mobile.productcatalog.webservice.AdditionalDetailsCallback
import com.taltelin.mobile.productcatalog.webservice.AdditionalDetailsFetcher
import com.taltelin.mobile.service.DetachableResultsReceiver
import com.taltelin.mobile.shopping_list.ui.ShoppingListTabsActivity
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.app.Optional
import java.util.Locale
import java.util.concurrent.Executor
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Serves as the contract's View and PriceView, as the loader callback for the product load (id
 * PRODUCT_LOADER_ID), and as a receiver of results from a DetachableResultsReceiver. Every view
 * lookup uses requireView(), so the contract methods that touch views must only be called while a
 * view exists, that is between onViewCreated and onDestroyView.
 */
class ProductDetailFragment : AbstractFragment(),
    LoaderManager.LoaderCallbacks<Optional<ProductDetailsWrapper>>,
    ProductDetailsContract.View, DetachableResultsReceiver.Receiver,
    ProductDetailsContract.PriceView {

    /**
     * Passed to both the product loader and the quantity update task, so cart reads and writes on
     * this page go through one helper.
     */
    @Inject
    internal lateinit var cartHelper: CartHelper

    /**
     * The presenter for the product information.
     */
    internal lateinit var mProductDetailsPresenter: ProductDetailsContract.Presenter

    /**
     * Determines if the view is being launched in a read-only format.
     */
    private var mReadOnly: Boolean = false

    /**
     * Determines if toggle layout is being launched in a aisle option
     */
    private var showAisle: Boolean = false

    /**
     * Determines if the view is being launched from the cart or list flow.
     */
    private var mFromCartFlow: Boolean = false

    /**
     * Determines if the view is being launched from the modify order flow.
     */
    private var mFromModifyOrderFlow: Boolean = false

    /**
     * Read from EXTRA_FROM_REPURCHASE_REGULARS and given to the presenter factory, so it selects
     * which presenter is built. onSaveInstanceState does not write it back.
     */
    private var mFromRepurchaseRegulars: Boolean = false

    /**
     * Returned by getOrderId(). It is null unless the Builder received an order id through
     * withOrderId.
     */
    private var orderId: String? = null

    /**
     * Determines if the view is being launched from the checkout flow or not.
     */
    private var mFromCheckoutFlow: Boolean = false

    /**
     * Determines if the current view is being launched from within recipes
     */
    private var fromRecipeFlow: Boolean = false

    /**
     * When true, showBottomOption hides the modality drawer for a product whose fulfillment
     * options do not contain productFulfillment. The flag is also passed into
     * ProductDetailModalityFragment.build.
     */
    private var disableDrawerExpansion: Boolean = false

    /**
     * Determines if the view is being launched with an already selected
     * fulfillment type.
     */
    private var productFulfillment: FulfillmentType? = null

    /**
     * Read with an empty-string default, so it is never null after populateDataFromBundle has run.
     */
    private var productSearchId: String? = null

    /**
     * Saved and restored under EXTRA_CART_ONLY and exposed through isCartOnlyMode(). The default
     * is false when the key is missing.
     */
    private var mCartOnlyActions: Boolean = false

    /**
     * Holds session cart store modality info
     */
    private var modality: Modality? = null

    /**
     * UPC of the product being displayed.
     */
    private var mUpc: String? = null

    /**
     * Name supplied if this is for a custom item.
     */
    private lateinit var mName: String

    /**
     * Category supplied if this is for a custom item.
     */
    private lateinit var mCategory: String

    /**
     * Category Id supplied if this is for a custom item.
     */
    private lateinit var mCategoryId: String

    /**
     * Set in onCreate on both paths to MODIFIABLE in modify-order mode and to FULFILLABLE
     * otherwise. Both loaders read it, so they must not be created before onCreate.
     */
    private lateinit var basketType: BasketType

    /**
     * Store the wrapper object to survive rotations.
     */
    private var mWrapper: ProductDetailsWrapper? = null

    /**
     * Latches to true after the first end-of-espot analytic is sent from the scroll listener in
     * addProductDetailToaFragment. It is never reset, so the event fires at most once per fragment
     * instance.
     */
    private var hasEspotEndAnalyticsSent: Boolean = false

    /**
     * The analytic information for this product.
     */
    private val mProductAnalytic: ProductAnalytic by lazy {
        // Built lazily on first access. Because the fallback asks the presenter for the basket
        // type and basket id, the first access must happen after onCreate has assigned
        // mProductDetailsPresenter, or the lateinit read throws.
        val bundle = arguments
        if (bundle != null) {
            // The Builder always writes EXTRA_ANALYTIC_CART_ITEM, but the value may be null. In
            // that case this elvis builds the same default as the no-arguments branch below.
            bundle.getParcelable<ProductAnalytic>(EXTRA_ANALYTIC_CART_ITEM)
                ?: ProductAnalytic.Builder()
                    .withFeatureName("product details")
                    .withPageName("app:products:detail")
                    .withItemSource("product details")
                    .withBasketType(mProductDetailsPresenter.getBasketType())
                    .withBasketId(mProductDetailsPresenter.getBasketId())
                    .build()
        } else {
            ProductAnalytic.Builder()
                .withFeatureName("product details")
                .withPageName("app:products:detail")
                .withItemSource("product details")
                .withBasketType(mProductDetailsPresenter.getBasketType())
                .withBasketId(mProductDetailsPresenter.getBasketId())
                .build()
        }
    }

    /**
     * Restored from EXTRA_SCENARIO_ANALYTICS_INFO and returned by getScenarioAnalytics(). It stays
     * null when the Builder was given no scenario.
     */
    private var mProductViewScenarioAnalytics: ProductViewScenario? = null

    override fun getScenarioAnalytics(): ProductViewScenario? {
        return mProductViewScenarioAnalytics
    }

    /**
     * Passed on to ProductDetailModalityFragment.build when the drawer is first created.
     */
    private var adapterPosition: Int = 0

    /**
     * Restored from EXTRA_SEARCH_INFO. It is returned by getSearchInfo() and also passed into the
     * modality drawer.
     */
    private var mSearchInfo: SearchInfo? = null

    private var mRecipeInfo: RecipeInfo? = null

    override fun getSearchInfo(): SearchInfo? {
        return mSearchInfo
    }

    /**
     * Restored only when the bundle holds EXTRA_ITEM_ID. getItemId() turns null into an empty
     * string.
     */
    private var itemId: String? = null

    /**
     * Restored only when the bundle holds EXTRA_CREATED_DATE. It is stamped onto the wrapper's
     * product in populateDataFromBundle and in getDetailsWrapper.
     */
    private var createdDate: String? = null

    /**
     * Read from EXTRA_IS_FROM_COMPLEMENTS, which the Builder always writes, defaulting to false.
     */
    private var mIsFromComplements: Boolean = false

    /**
     * Makes the presenter in onCreate from the basket type and the regulars flag.
     */
    @Inject
    lateinit var productDetailsPresenterFactory: ProductDetailsPresenterFactory

    @Inject
    internal lateinit var userModalityManager: UserModalityManager

    /**
     * Handed to ProductImageCarouselFragment.build in showImages. The separate
     * enrichedProductFetcher field below is the one given to the product loader.
     */
    @Inject
    lateinit var productFetcher: EnrichedProductFetcher

    @Inject
    internal lateinit var enrichedProductFetcher: EnrichedProductFetcher

    /**
     * Used only to build the AdditionalDetailsFetcher in loadExtraInformation.
     */
    @Inject
    internal lateinit var enrichedProductWebServiceAdapter: EnrichedProductWebServiceAdapter

    @Inject
    internal lateinit var productRepo: ProductRepository

    /**
     * Backs productReviewsViewModel through viewModels, so the review state is tied to this
     * fragment's ViewModelStore.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    // Product Ratings and Review
    private val productReviewsViewModel: ProductReviewsViewModel by viewModels { viewModelFactory }

    @Inject
    internal lateinit var configComponent: ConfigurationComponent

    /**
     * Injected here; the methods below route all analytics through the presenter and the child
     * fragments instead.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Modality Bottom Sheet
     */
    private var modalityBottomSheet: ProductDetailModalityFragment? = null

    @Inject
    lateinit var clickListManager: ClickListManager

    /**
     * Injected here; no method below uses it directly.
     */
    @Inject
    lateinit var executor: Executor

    /**
     * Asked by getEnabledFulfillmentOptions whether the PICKUP and DELIVERY features are switched
     * on.
     */
    @Inject
    lateinit var configurationComponent: ConfigurationComponent

    /**
     * Resolves the activity-scoped LoaderManager, which differs from
     * LoaderManager.getInstance(this) used elsewhere. lazy caches the first result, so a first
     * access with no activity attached leaves it null for the rest of the fragment's life.
     */
    private val mLoaderManager: LoaderManager? by lazy {
        if (activity != null)
            LoaderManager.getInstance(activity as FragmentActivity)
        else
            null
    }

    /**
     * Setup order matters here. The flags must be read before the basket type, because
     * isModifyOrderMode reads mFromModifyOrderFlow. The presenter must exist before
     * setProductStepperVisibilities, which calls it, and before any access to mProductAnalytic.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        if (isValid(savedInstanceState)) {
            // Assigned before populateDataFromBundle so that a saved created date can be stamped
            // onto this restored wrapper's product.
            mWrapper =
                savedInstanceState?.getParcelable(EXTRA_DETAILS_WRAPPER)
            savedInstanceState?.let {
                populateDataFromBundle(it)
                basketType =
                    if (isModifyOrderMode) BasketType.MODIFIABLE else BasketType.FULFILLABLE
                mProductDetailsPresenter =
                    productDetailsPresenterFactory.getPresenter(
                        basketType,
                        mFromRepurchaseRegulars
                    )
                setProductStepperVisibilities(it)
            }
        } else {
            // With no arguments and no valid saved state, neither branch runs. The presenter and
            // basketType then stay uninitialized, and the later lateinit reads throw.
            arguments?.let {
                populateDataFromBundle(it)
                basketType =
                    if (isModifyOrderMode) BasketType.MODIFIABLE else BasketType.FULFILLABLE
                mProductDetailsPresenter =
                    productDetailsPresenterFactory.getPresenter(
                        basketType,
                        mFromRepurchaseRegulars
                    )
                setProductStepperVisibilities(it)
            }
        }

        // Reads the modality from the arguments even on the restore path. With no arguments at
        // all, modality stays null, and startProductLoad then does nothing.
        loadShoppingContext()
        // Asks the framework to keep this instance across configuration changes, so fields such as
        // mWrapper and modality survive without going through the bundle.
        retainInstance = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached on each new view and detached in onDestroyView, so the presenter only calls
        // view methods while requireView() can succeed.
        mProductDetailsPresenter.attachView(this)
        // Disables the pull gesture only. startProductLoad and onLoadFinished still switch the
        // refresh indicator on and off in code.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        requireView().findViewById<KdsStepper>(R.id.add_to_regulars_stepper_view)
            .registerListener(addToRegularsStepperListener)
        requireView().findViewById<HeadingToStoreContainer>(R.id.heading_to_store_container)
            .registerKdsStepperListener(addToListStepperListener)
    }

    override fun isFromRegulars(): Boolean {
        return mFromRepurchaseRegulars
    }

    override fun isFromCheckoutFlow(): Boolean {
        return mFromCheckoutFlow
    }

    override fun isFromRecipeFlow(): Boolean {
        return fromRecipeFlow
    }

    override fun onResume() {
        super.onResume()
        // The TOA fragment is added only for signed-in users outside the modify-order and checkout
        // flows. addProductDetailToaFragment also requires a UPC and skips the add if a fragment
        // with its tag already exists.
        if (!isModifyOrderMode && mProductDetailsPresenter.isAuthenticated && !isFromCheckoutFlow) {
            addProductDetailToaFragment()
        }
        // Both carousels go through addProductCarouselFragment. It also returns early when the
        // add-to-collection control is visible, when modality is null, or when the UPC is missing
        // or empty.
        if (!mProductDetailsPresenter.shouldHideCarousels()) {
            addProductCarouselFragment(
                ProductCarouselType.SIMILAR_ITEMS,
                R.id.product_similar_items_frame
            )
            addProductCarouselFragment(
                ProductCarouselType.COMPLEMENTS,
                R.id.product_complements_frame
            )
        }
        // Reviews load only when the feature is on and a UPC exists, so custom items, which have
        // no UPC, never show ratings.
        if (mProductDetailsPresenter.isPdpRatingsAndReviewsEnabled()) {
            mUpc?.let {
                productReviewsViewModel.initBazaarVoice(false)
                productReviewsViewModel.loadProductReviews(it)
                getRatingsData()
            }
        }
    }

    /**
     * Observes the rating statistics for as long as the view lifecycle lasts. Ratings are drawn
     * only when both the average and the count are present.
     */
    private fun getRatingsData() {
        productReviewsViewModel.productBVRatingStatistics.observe(
            viewLifecycleOwner,
            {
                // Either null value ends this emission without touching the views. For example, an
                // average of 4.5 with a count of 12 reaches showRatings as 4.5f and 12, while a
                // missing count shows nothing.
                val overAllRating = it.overAllRating?.toFloat() ?: return@observe
                val totalReviewCount = it.totalReviewsCount?.toInt() ?: return@observe

                showRatings(overAllRating, totalReviewCount)
            }
        )
    }

    /**
     * Sets the rating and the review count on the bar, makes the bar visible, and wires a tap on
     * it to scroll to the reviews. It then adds the reviews child fragment, which
     * addProductDetailBVFragment adds only once.
     */
    private fun showRatings(overAllRatings: Float, totalReviewCount: Int) {
        requireView().findViewById<KdsRatingBar>(R.id.enhanced_product_ratings)
            .setRate(overAllRatings)
        requireView().findViewById<View>(R.id.enhanced_product_ratings).visibility = View.VISIBLE

        requireView().findViewById<KdsRatingBar>(R.id.enhanced_product_ratings)
            .setShouldShowNumberOfReviews(true)
        requireView().findViewById<KdsRatingBar>(R.id.enhanced_product_ratings)
            .setNumberOfReviews(totalReviewCount)
        requireView().findViewById<KdsRatingBar>(R.id.enhanced_product_ratings)
            .setOnClickListener {
                val scrollView = requireView().findViewById<NestedScrollView>(R.id.no_intercept_scrollview)
                val reviewsFrame: FrameLayout = requireView().findViewById(R.id.product_bazaar_voice_frame)
                // Scrolls the page to the reviews frame's top offset.
                scrollView.smoothScrollTo(0, reviewsFrame.top)
            }
        addProductDetailBVFragment()
    }

    override fun handleViewList(showViewList: Boolean) {
        val headingToStoreContainer = requireView()
            .findViewById<HeadingToStoreContainer>(R.id.heading_to_store_container)
        // Passes the flag and a click action to the container. The action opens the shopping list
        // tabs from the application context.
        headingToStoreContainer.viewListConfig(showViewList) {
            startActivity(
                ShoppingListTabsActivity.buildIntent(
                    taltelinContext.applicationContext, false, false,
                    true
                ),
            )
        }
    }

    /**
     * Hands the current quantities to the presenter before the page goes into the background. The
     * cart quantity comes from the modality drawer and is 0 when no drawer was created.
     */
    override fun onPause() {
        super.onPause()
        val cartQuantity = modalityBottomSheet?.cartQuantity ?: 0
        // Null when no drawer exists. saveItemIfNeeded then receives a null fulfillment.
        val productFulfillment = modalityBottomSheet?.getSelectedFulFillement()
        // listQuantity resolves to getListQuantity(), which reads the presenter's wrapper. Keeping
        // the wrapper in mWrapper lets onSaveInstanceState parcel it under EXTRA_DETAILS_WRAPPER.
        mProductDetailsPresenter.getDetailsWrapper()?.let {
            it.setCartQty(cartQuantity)
            it.setSpecialInstructions(it.getSpecialInstructions())
            mProductDetailsPresenter.saveItemIfNeeded(listQuantity, cartQuantity, productFulfillment)
            mWrapper = it
        }
    }

    /**
     * Makes both the high-demand text and the limit message visible. A tap on the message body and
     * a tap on its link call the same presenter method with the same message text.
     */
    private fun showCommodityAndHighDemandText(subComMessage: String) {
        requireView().findViewById<TextView>(R.id.high_demand_text).visibility = View.VISIBLE
        val subComMessageView = requireView().findViewById<KdsMessage>(R.id.tvSubComMessage)
        subComMessageView.visibility = View.VISIBLE
        requireView().findViewById<KdsMessage>(R.id.tvSubComMessage).setMessageLink(subComMessage)
        subComMessageView.setOnClickListener {
            mProductDetailsPresenter.onMaxQtySubComMessageClicked(subComMessage)
        }
        subComMessageView.setOnMessageLink1ClickListener {
            mProductDetailsPresenter.onMaxQtySubComMessageClicked(subComMessage)
        }
    }

    /**
     * A null product leaves every view as it was.
     */
    override fun displayProductDetails(product: EnrichedProduct?) {
        product?.let {
            requireView().findViewById<TextView>(R.id.enhanced_product_title).text = it.displayTitle
            requireView().findViewById<TextView>(R.id.upc_one_line_text).text = it.getUpc()
            // Sets the spoken label to the localized UPC label, a period, and the UPC, so a screen
            // reader announces the label before the number.
            requireView().findViewById<TextView>(R.id.upc_one_line_text).contentDescription =
                "${resources.getString(R.string.ada_shoppinglist_upc_number)}. ${requireView().findViewById<TextView>(R.id.upc_one_line_text).text}"

            // getModality() throws if modality is null, so the limit text needs a resolved
            // modality. An empty or null message hides the limit view.
            val subComMessage = it.getSubComLimitText(getModality().getModalityType())

            if (!subComMessage.isNullOrEmpty()) {
                showCommodityAndHighDemandText(subComMessage)
            } else {
                requireView().findViewById<KdsMessage>(R.id.tvSubComMessage).visibility = View.GONE
            }
        }
    }

    /**
     * Writes only the flags listed here, plus the wrapper, the fulfillment and the cart-only flag.
     * When restoring from this bundle, populateDataFromBundle reads every other key with its
     * default value.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(EXTRA_READ_ONLY, mReadOnly)
        outState.putBoolean(EXTRA_FROM_CART_OR_LIST_FLOW, mFromCartFlow)
        outState.putBoolean(EXTRA_SHOW_AISLE_INFORMATION, showAisle)
        // Despite the key's name, the value stored is the visibility flag, which is true when the
        // heading-to-store section should be shown. The Builder writes its show flag under the
        // same key.
        outState.putBoolean(EXTRA_HIDE_HEADING_TO_STORE_SECTION, headingToStoreSectionVisibility)
        outState.putBoolean(EXTRA_FROM_MODIFY_ORDER_FLOW, mFromModifyOrderFlow)
        outState.putBoolean(EXTRA_DISABLE_DRAWER_EXPANSION, disableDrawerExpansion)
        outState.putBoolean(EXTRA_FROM_CHECKOUT_FLOW, mFromCheckoutFlow)
        outState.putBoolean(EXTRA_FROM_RECIPE_FLOW, fromRecipeFlow)
        outState.putSerializable(EXTRA_PRODUCT_FULFILLMENT, productFulfillment)
        outState.putParcelable(EXTRA_DETAILS_WRAPPER, mWrapper)
        outState.putBoolean(EXTRA_CART_ONLY, mCartOnlyActions)
        super.onSaveInstanceState(outState)
    }

    /**
     * Destroys the quantity loader (PRODUCT_LOADER, 301) on the fragment's own LoaderManager,
     * which is the one refreshProductQuantity restarts.
     */
    override fun onDetach() {
        super.onDetach()
        LoaderManager.getInstance(this).destroyLoader(PRODUCT_LOADER)
    }

    override fun onDestroyView() {
        // The coupon loader lives in the activity-scoped manager. It is destroyed before the view
        // goes away, and the call is skipped when that manager resolved to null.
        mLoaderManager?.destroyLoader(COUPON_LOADER)
        super.onDestroyView()
        // Detached after super so the presenter stops calling view methods once the view is gone;
        // it is attached again in onViewCreated.
        mProductDetailsPresenter.detachView()
    }

    override fun onCreateLoader(
        id: Int,
        args: Bundle?,
    ): Loader<Optional<ProductDetailsWrapper>> {
        // Only PRODUCT_LOADER_ID (0) is handled here. Any other id throws
        // IllegalArgumentException, so other loaders must bring their own callbacks, as
        // loadExtraInformation and refreshProductQuantity do.
        return when (id) {
            PRODUCT_LOADER_ID -> {
                // A null modality yields empty division and store strings rather than failing.
                // startProductLoad only starts this loader when modality is set.
                val divisionNumber = modality?.divisionNumber.orEmpty()
                val storeNumber = modality?.storeNumber.orEmpty()
                val banner = taltelinContext.banner.bannerKey
                // No UPC means a customer-defined item, so the loader receives the name, category
                // and category id. populateDataFromBundle sets those lateinit fields exactly when
                // the bundle has no UPC key.
                if (mUpc.isNullOrEmpty()) {
                    ProductDetailsAsyncLoader(
                        context,
                        taltelinContext,
                        enrichedProductFetcher,
                        cartHelper,
                        productRepo,
                        configComponent,
                        divisionNumber,
                        storeNumber,
                        banner,
                        mName,
                        mCategory,
                        mCategoryId,
                        basketType,
                        getFulfillmentType(),
                    )
                } else {
                    ProductDetailsAsyncLoader(
                        context,
                        taltelinContext,
                        enrichedProductFetcher,
                        cartHelper,
                        productRepo,
                        configComponent,
                        divisionNumber,
                        storeNumber,
                        banner,
                        mUpc.orEmpty(),
                        basketType,
                        getFulfillmentType(),
                    )
                }
            }
            else -> throw IllegalArgumentException(
                "Unable to create loader for unknown loader id: $id",
            )
        }
    }

    /**
     * In the modify-order or cart flow the answer is the fulfillment the page was launched with,
     * and null when none was given. Elsewhere it is the current modality's type value. For
     * example, a cart-flow launch with a fulfillment returns that fulfillment's toString(), while
     * normal browsing returns the modality's value.
     */
    override fun getFulfillmentType(): String? {
        return if (isModifyOrderMode || isCartFlow) {
            productFulfillment?.toString()
        } else {
            modality?.modalityType?.value
        }
    }

    /**
     * Send the analytics for nutritional information being expanded.
     *
     * @param title The title of the collapsable section.
     */
    fun sendAnalyticsForNutritionalInfo(title: String) {
        // Delegates to the presenter, which turns the section title into the analytics event.
        mProductDetailsPresenter.sendAnalyticsForNutritionalInfo(title)
    }

    /**
     * Shows a scrim over the view and accepts actions to disable accessibility services to the specified view.
     *
     * @param visibility the visibility that the scrim will take.
     * @param alpha      the alpha value that will be applied to the scrim.
     * @param accessibility the accessibility level for the view, marked by the
     * View.IMPORTANT_FOR_ACCESSIBILITY_ variables.
     */
    fun showOverlayView(visibility: Int, alpha: Float, accessibility: Int) {
        // Lets callers hide the scrolling content from accessibility services while the scrim
        // covers it, and restore it afterwards with another accessibility value.
        requireView().findViewById<NestedScrollView>(R.id.no_intercept_scrollview)?.importantForAccessibility =
            accessibility
        requireView().findViewById<View>(R.id.pdp_scrim)?.apply {
            this.visibility = visibility
            this.alpha = alpha
            // Tapping the scrim collapses the modality drawer. The tap does nothing if the drawer
            // was never created.
            setOnClickListener {
                modalityBottomSheet?.collapseBottomSheet()
            }
        }
    }

    /**
     * Called by the loader manager for the product load. data may be null or an empty Optional,
     * and the presenter decides which view method follows.
     */
    override fun onLoadFinished(
        loader: Loader<Optional<ProductDetailsWrapper>>,
        data: Optional<ProductDetailsWrapper>?,
    ) {
        mProductDetailsPresenter.onLoadFinished(data)
        // Turns off the indicator that startProductLoad turned on.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(false)
    }

    /**
     * Builds a fetcher for the extra details named by inclusions. The division and store may be
     * null here, unlike in onCreateLoader, where they default to empty strings.
     */
    override fun loadExtraInformation(inclusions: List<String>?) {
        val loader = AdditionalDetailsFetcher(
            context,
            taltelinContext,
            enrichedProductWebServiceAdapter,
            modality?.divisionNumber,
            modality?.storeNumber,
            taltelinContext.banner.bannerKey,
            mUpc,
            inclusions,
        )

        // initLoader creates a new loader through the callback only when no loader with id
        // EXTRA_DETAILS (101) exists yet. forceLoad then starts a fresh load on whichever loader
        // it returns, and the results go to the presenter.
        LoaderManager.getInstance(this).initLoader(
            EXTRA_DETAILS,
            null,
            AdditionalDetailsCallback(
                loader,
                mProductDetailsPresenter,
            ),
        ).forceLoad()
    }

    /**
     * Launches the product load on the loader manager.
     */
    override fun startProductLoad() {
        // Without a modality there is no store to price against, so nothing loads and the
        // indicator stays off.
        if (modality != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(true)
            // Runs the cycle onCreateLoader, then the async load, then onLoadFinished on this
            // fragment. initLoader reuses an existing id-0 loader, and forceLoad makes it fetch
            // again.
            LoaderManager.getInstance(this).initLoader(
                PRODUCT_LOADER_ID,
                null,
                this,
            ).forceLoad()
        }
    }

    /**
     * Show the seller information with the sellerName string.
     *
     * @param sellerName the name of the seller if the item is sold through a marketplace seller or partner.
     */
    override fun showSellerInformation(sellerName: String) {
        // A blank name hides the whole seller block. Otherwise the block shows the name and one
        // accordion section.
        if (sellerName.isNotBlank()) {
            requireView().findViewById<ConstraintLayout>(R.id.pdp_seller_information).visible()
            requireView().findViewById<TextView>(R.id.seller_information_dynamic_text).text =
                sellerName
            val shippingAndReturnList = mutableListOf<Pair<String, View>>()
            // The accordion gets one pair: the shipping-and-returns heading string and a freshly
            // inflated, unattached layout that serves as its body.
            shippingAndReturnList.add(
                Pair(
                    getString(R.string.shipping_return_info),
                    LayoutInflater.from(context).inflate(
                        R.layout.pdp_shipping_return_information,
                        null,
                        false,
                    ),
                ),
            )

            requireView().findViewById<KdsAccordion>(R.id.shipping_accordion)
                .sectionPair = shippingAndReturnList
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.pdp_seller_information).gone()
        }
    }

    override fun isReadOnlyMode(): Boolean {
        return mReadOnly
    }

    override fun isCartOnlyMode(): Boolean = mCartOnlyActions

    override fun isModifyOrderMode(): Boolean {
        return mFromModifyOrderFlow
    }

    override fun onLoaderReset(loader: Loader<Optional<ProductDetailsWrapper>>) {
        // no action needed for loader reset.
    }

    /**
     * Builds a cancelable dialog with the given header as title, the fixed limit explanation as
     * message and one OK button. It is shown on the parent fragment manager, not on this
     * fragment's children.
     */
    override fun showMaxQtyModal(subComMessageHeader: String) {
        AlertDialogFragment.alertDialogFragment(
            "",
            getString(R.string.product_subcom_limit_info_text)
        )
            .withTitle(subComMessageHeader)
            .withCancelButton(getString(R.string.ok_btn))
            .withCancelable(true)
            .build()
            .show(parentFragmentManager, "AlertDialogWithListener")
    }

    /**
     * Binding is left to the banner view itself; this method does not set the banner's visibility.
     */
    override fun showPromotionalBanner(productPromotionalBannerViewModel: ProductPromotionalBannerViewModel) {
        requireView().findViewById<ProductPromotionalBannerView>(R.id.pdp_promotional_banner)
            .bindPromotionalBanner(productPromotionalBannerViewModel)
    }

    override fun hidePromotionalBanner() {
        requireView().findViewById<ProductPromotionalBannerView>(R.id.pdp_promotional_banner).visibility =
            View.GONE
    }

    /**
     * Returns the fulfillment passed to the Builder or restored from the bundle, or null when the
     * page was opened without one.
     */
    override fun getProductFulfillment(): FulfillmentType? {
        return productFulfillment
    }

    /**
     * Builder for [ProductDetailFragment] instances.
     */
    class Builder() {

        /**
         * Null for customer-defined items. When it is null or empty, build() writes the name
         * fields instead of a UPC.
         */
        private var upc: String? = null

        /**
         * The name of a custom item.
         */
        private lateinit var name: String

        /**
         * The category of a custom item.
         */
        private lateinit var category: String

        /**
         * The category Id of a custom item.
         */
        private lateinit var categoryId: String

        /**
         * The flags below all default to false, except showHeadingToStoreSection. build() copies
         * each of them into the argument bundle.
         */
        private var readOnly: Boolean = false

        private var fromCartFlow: Boolean = false

        private var showHeadingToStoreSection: Boolean = true

        private var fromModifyOrderFlow: Boolean = false

        private var fromRepurchaseRegulars: Boolean = false

        private var disableDrawerExpansion: Boolean = false

        private var isFromCheckoutFlow: Boolean = false

        private var isFromRecipeFlow: Boolean = false

        private var showAisle: Boolean = false

        private var fulfillmentType: FulfillmentType? = null

        private var mItemAnalytic: ProductAnalytic? = null

        private var adapterPosition: Int = 0

        /**
         * lateinit and read unconditionally in build(), so withProductSearchId must be called
         * before build() or the read throws UninitializedPropertyAccessException.
         */
        private lateinit var productSearchId: String

        private var addToCartButtonVisibility: Boolean = false

        private var addToListButtonVisibility: Boolean = false

        private var addToCollectionButtonVisibility: Boolean = false

        private var cartOnlyActions: Boolean = false

        private var mSearchInfo: SearchInfo? = null

        private var mRecipeInfo: RecipeInfo? = null

        private var mProductViewScenarioAnalytics: ProductViewScenario? = null

        private var createdDate: String? = null

        private var itemId: String? = null

        private var modality: Modality? = null

        private var isFromComplements: Boolean = false

        private var orderId: String? = null

        /**
         * Constructor indicating the UPC of the item to be
         * displayed. Name, category, and categoryId fields are ignored in this configuration.
         *
         * @param upc The UPC of the item to display.
         */
        constructor(upc: String) : this() {
            // A UPC given here that is empty still sends build() down the customer-defined branch.
            // That branch reads the unset name fields.
            this.upc = upc
        }

        /**
         * Constructor indicating the custom description of the item. UPC will be ignored in this
         * configuration.
         *
         * @param name The name of this item.
         * @param category The category of this item.
         * @param categoryId The category id of this item.
         */
        constructor(name: String, category: String, categoryId: String) : this() {
            // These three lateinit fields are read by build() only when upc is null or empty, so
            // this constructor is what makes that branch usable.
            this.name = name
            this.category = category
            this.categoryId = categoryId
        }

        /**
         * Indicates that the view is being launched in read-only mode.
         *
         * @return The updated builder.
         */
        fun readOnly(value: Boolean): Builder {
            // Each setter returns the same builder, so calls can be chained before build().
            readOnly = value
            return this
        }

        /**
         * Indicates within this builder that the current view is being launched from the cart or list flow.
         *
         * @return The updated builder.
         */
        fun fromCartFlow(value: Boolean): Builder {
            fromCartFlow = value
            return this
        }

        /**
         * Indicates whether the heading to store section should be shown.
         *
         * @return The updated builder.
         */
        fun shouldShowHeadingToStoreSection(value: Boolean): Builder {
            // Stored under EXTRA_HIDE_HEADING_TO_STORE_SECTION, and it defaults to true.
            showHeadingToStoreSection = value
            return this
        }

        /**
         * Indicates that the view is being launched from the checkoutflow
         *
         * @param value boolean that indicates if the flow is from checkout
         *
         * @return updated builder.
         */
        fun fromCheckoutFlow(value: Boolean): Builder {
            isFromCheckoutFlow = value
            return this
        }

        /**
         * Indicates that the view is being launched from the recipe flow
         *
         * @param value boolean that indicates if the flow is from recipe
         *
         * @return updated builder.
         */
        fun fromRecipeFlow(value: Boolean): Builder {
            isFromRecipeFlow = value
            return this
        }

        /**
         * Indicates that the view is being launched from the modify order flow.
         *
         * @param value If true, launches the modify order mode of the view.
         */
        fun fromModifyOrderFlow(value: Boolean): Builder {
            fromModifyOrderFlow = value
            return this
        }

        /**
         * Indicates whether aisle information should be displayed to the user.
         *
         * @param value If true, displays the aisle location.
         *
         * @return The updated builder.
         */
        fun shouldShowAisleInformation(value: Boolean): Builder {
            showAisle = value
            return this
        }

        fun shouldDisableDrawerExpansion(value: Boolean): Builder {
            // See the fragment's disableDrawerExpansion field for how the flag changes the drawer.
            disableDrawerExpansion = value
            return this
        }

        fun fromRepurchaseRegulars(value: Boolean): Builder {
            // Chooses the presenter variant in onCreate through productDetailsPresenterFactory.
            fromRepurchaseRegulars = value
            return this
        }

        fun cartOnlyActions(value: Boolean): Builder {
            // Exposed on the fragment through isCartOnlyMode().
            cartOnlyActions = value
            return this
        }

        /**
         * Indicates whether add to cart button should be visible to the user.
         *
         * @param value If true, displays add to cart button.
         *
         * @return The updated builder.
         */
        fun visibilityOfAddToCartButton(value: Boolean): Builder {
            addToCartButtonVisibility = value
            return this
        }

        /**
         * Indicates whether add to list button should be visible to the user.
         *
         * @param value If true, displays add to list button.
         *
         * @return The updated builder.
         */
        fun visibilityOfAddToListButton(value: Boolean): Builder {
            addToListButtonVisibility = value
            return this
        }

        fun withItemAnalytic(value: ProductAnalytic?): Builder {
            // A null value is still written to the bundle, and the fragment then falls back to its
            // default analytic.
            mItemAnalytic = value
            return this
        }

        /**
         * Indicates positioning of current item in the recycler View
         *
         * @param value If positive value, indicates position of current item.
         *
         * @return The updated builder.
         */
        fun withAdapterPosition(value: Int): Builder {
            // Written to the bundle under EXTRA_ADAPTER_POSITION.
            adapterPosition = value
            return this
        }

        /**
         * Indicates product search id associated to the item
         *
         * @param value Product search id of the item
         *
         * @return The updated builder.
         */
        fun withProductSearchId(value: String): Builder {
            productSearchId = value
            return this
        }

        /**
         * Indicates whether add to regulars button should be visible to the user.
         *
         * @param value If true, displays add to regulars button.
         *
         * @return The updated builder.
         */
        fun visibilityOfAddToCollectionButton(value: Boolean): Builder {
            addToCollectionButtonVisibility = value
            return this
        }

        fun isFromComplements(value: Boolean): Builder {
            isFromComplements = value
            return this
        }

        /**
         * withProductViewScenarioAnalytics
         * @see ProductViewScenario
         */

        fun withProductViewScenarioAnalytics(productViewScenario: ProductViewScenario?): Builder {
            mProductViewScenarioAnalytics = productViewScenario
            return this
        }

        /**
         * withSearchInfo
         * @see SearchInfo
         */

        fun withSearchInfo(searchInfo: SearchInfo?): Builder {
            mSearchInfo = searchInfo
            return this
        }

        /**
         * withRecipeInfo
         * @see RecipeInfo
         */
        fun withRecipeInfo(recipeInfo: RecipeInfo?): Builder {
            mRecipeInfo = recipeInfo
            return this
        }

        /**
         * fulfillmentType
         * @see FulfillmentType
         */
        fun withProductFulfillment(value: FulfillmentType): Builder {
            // Written to the bundle only when it is set. populateDataFromBundle likewise reads it
            // only when the key is present, which leaves productFulfillment null otherwise.
            fulfillmentType = value
            return this
        }

        fun withCreatedDate(value: String): Builder {
            createdDate = value
            return this
        }

        fun withItemId(value: String): Builder {
            itemId = value
            return this
        }

        /**
         * @param value Modality object passed from other activities inorder to persist it while navigating to new activity
         */
        fun withTempModality(value: Modality): Builder {
            // Lets a caller fix the store context for this page instead of relying on the active
            // modality. loadShoppingContext falls back to the active modality when none can be
            // read back.
            modality = value
            return this
        }

        fun withOrderId(orderId: String?): Builder {
            this.orderId = orderId
            return this
        }

        /**
         * Builds the fragment with the configured arguments.
         *
         * @return The built fragment.
         */
        fun build(): ProductDetailFragment {
            // Every argument the fragment reads is written here, so a new option needs a key in
            // the companion, a put here, and a read in populateDataFromBundle.
            val fragment = ProductDetailFragment()
            val args = bundleOf(
                EXTRA_READ_ONLY to readOnly,
                EXTRA_FROM_CART_OR_LIST_FLOW to fromCartFlow,
                EXTRA_HIDE_HEADING_TO_STORE_SECTION to showHeadingToStoreSection,
                EXTRA_FROM_MODIFY_ORDER_FLOW to fromModifyOrderFlow,
                EXTRA_DISABLE_DRAWER_EXPANSION to disableDrawerExpansion,
                EXTRA_SHOW_AISLE_INFORMATION to showAisle,
                EXTRA_FROM_REPURCHASE_REGULARS to fromRepurchaseRegulars,
                EXTRA_FROM_CHECKOUT_FLOW to isFromCheckoutFlow,
                EXTRA_FROM_RECIPE_FLOW to isFromRecipeFlow,
                EXTRA_PRODUCT_SEARCH_ID to productSearchId,
                EXTRA_ORDER_ID to orderId
            )
            // Left out when null, so that containsKey in populateDataFromBundle tells "not given"
            // apart from a value.
            fulfillmentType?.let {
                args.putSerializable(EXTRA_PRODUCT_FULFILLMENT, it)
            }

            args.putParcelable(EXTRA_ANALYTIC_CART_ITEM, mItemAnalytic)

            // Only written when present, matching the nullable read on the fragment side.
            mProductViewScenarioAnalytics?.let {
                args.putParcelable(EXTRA_SCENARIO_ANALYTICS_INFO, mProductViewScenarioAnalytics)
            }

            args.putParcelable(EXTRA_SEARCH_INFO, mSearchInfo)
            args.putParcelable(EXTRA_RECIPE_INFO, mRecipeInfo)
            args.putBoolean(EXTRA_CART_ONLY, cartOnlyActions)
            // Exactly one identity is written: the UPC, or the name, category and category id. The
            // fragment picks its loader constructor with the same test.
            if (upc.isNullOrEmpty()) {
                args.putString(EXTRA_PRODUCT_NAME, name)
                args.putString(EXTRA_PRODUCT_CATEGORY, category)
                args.putString(EXTRA_PRODUCT_CATEGORY_ID, categoryId)
            } else {
                args.putString(EXTRA_PRODUCT_UPC, upc)
            }
            // Written only when non-empty, so the fragment's containsKey check sees no created
            // date in that case and leaves the field null.
            if (!createdDate.isNullOrEmpty()) {
                args.putString(EXTRA_CREATED_DATE, createdDate)
            }
            if (!itemId.isNullOrEmpty()) {
                args.putString(EXTRA_ITEM_ID, itemId)
            }

            args.putBoolean(EXTRA_SHOW_ADD_TO_CART, addToCartButtonVisibility)
            args.putBoolean(EXTRA_SHOW_ADD_TO_LIST, addToListButtonVisibility)
            args.putBoolean(EXTRA_SHOW_ADD_TO_REGULARS, addToCollectionButtonVisibility)
            args.putBoolean(EXTRA_IS_FROM_COMPLEMENTS, isFromComplements)
            args.putInt(EXTRA_ADAPTER_POSITION, adapterPosition)
            // Modality.readFromBundle in loadShoppingContext reads it back, provided the bundle
            // has the key EXTRA_MODALITY.
            modality?.persistIntoBundle(args)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reads the quantity from the presenter's wrapper, not from the drawer. The cartQuantity
     * property used in the list stepper resolves to this method.
     */
    override fun getCartQuantity(): Int {
        return mProductDetailsPresenter.getDetailsWrapper().getCartQty()
    }

    /**
     * Backs the listQuantity property that onPause passes to saveItemIfNeeded.
     */
    override fun getListQuantity(): Int {
        return mProductDetailsPresenter.getDetailsWrapper().getListQty()
    }

    override fun getSpecialInstructions(): String {
        // Reads the notes field as the user typed it, so the text can be saved with the item.
        return requireView().findViewById<MultiLineEditTextWithCharCount>(R.id.product_detail_notes).text.toString()
    }

    override fun setSpecialInstructions(specialInstructions: String) {
        requireView().findViewById<MultiLineEditTextWithCharCount>(R.id.product_detail_notes).setText(
            specialInstructions,
        )
    }

    override fun showImages(product: EnrichedProduct?) {
        //  check whether the fragment already exists
        var fragment: Fragment? =
            childFragmentManager.findFragmentByTag(CAROUSEL_FRAGMENT_TAG)
        val ft = childFragmentManager.beginTransaction()
        if (fragment == null) {
            if (product != null) { // build the fragment from the product.
                fragment = ProductImageCarouselFragment.build(product, productFetcher)
            }
            if (fragment != null) {
                // add the carousel fragment to the layout.
                ft.add(
                    R.id.product_detail_image_carousel_fragment_holder,
                    fragment,
                    CAROUSEL_FRAGMENT_TAG
                )
            }
            // The transaction goes on the back stack, and it is still committed when the product
            // was null and nothing was added.
            ft.addToBackStack(null)
            ft.commit()
        }
    }

    override fun setItemAccessibility() {
        // Joins the price's spoken description and the title as "price. title", so a description
        // such as "two for five dollars" with title "Milk" reads "two for five dollars. Milk".
        val priceDescription =
            requireView().findViewById<ProductPriceView>(R.id.enhanced_product_price).getAccessibilityDescription()
        requireView().findViewById<LinearLayout>(R.id.enhanced_product_detail_container).contentDescription =
            String.format(
                Locale.getDefault(),
                "%s. %s",
                priceDescription,
                requireView().findViewById<TextView>(R.id.enhanced_product_title).text,
            )
    }

    override fun getCartAnalytic(): ProductAnalytic {
        return mProductAnalytic
    }

    override fun getRecipeInfo(): RecipeInfo? {
        return mRecipeInfo
    }

    /**
     * Comes from the lazy analytic, so calling it also triggers the default analytic build on
     * first use.
     */
    override fun isAutoLaunchedFromScan(): Boolean {
        return mProductAnalytic.isAutoLaunchedFromScan
    }

    /**
     * Both load errors close the hosting activity rather than showing an empty page.
     */
    override fun showLoaderError() {
        requireActivity().finish()
    }

    override fun showUnknownProductError() {
        requireActivity().finish()
    }

    /**
     * Shows a message and keeps the page open, unlike the two load errors above.
     */
    override fun showGeneralError() {
        GUIUtil.displayMessage(context, R.string.technical_difficulty_error)
    }

    override fun isCartFlow(): Boolean {
        return mFromCartFlow
    }

    /**
     * Throws NullPointerException when no modality was resolved, so callers such as
     * displayProductDetails and getProductInfoRequest require one.
     */
    override fun getModality(): Modality = modality!!

    /**
     * Null becomes an empty string for the presenter.
     */
    override fun getCreatedDate(): String = createdDate.orEmpty()

    override fun getItemId(): String = itemId.orEmpty()

    /**
     * Hides the tag row and gives the nutrition container a full-width layout with a top margin of
     * kds_space_16, so the spacing above nutrition stays the same without the tags.
     */
    private fun hideDietaryTags() {
        requireView().findViewById<LinearLayout>(R.id.dietary_tag_layout).visibility = View.GONE

        val layoutParam: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        layoutParam.setMargins(
            0,
            resources.getDimension(R.dimen.kds_space_16).toInt(),
            0,
            0,
        )
        requireView().findViewById<FrameLayout>(R.id.nutritional_info_container)
            .layoutParams = layoutParam
    }

    /**
     * Opens the aisle feedback screen with the locations and product the presenter supplies.
     * Either may be null.
     */
    override fun handleAisleFeedBack(aisleLocations: java.util.ArrayList<ProductLocation>?, product: EnrichedProduct?) {
        val intent: Intent = AisleFeedbackFragmentActivity.buildIntent(
            requireActivity(),
            aisleLocations,
            product,
        )

        requireActivity().startActivity(intent)
    }

    /**
     * Caches the presenter's wrapper on first call and stamps the created date on it. Later calls
     * return the cached wrapper, which onPause replaces, until a new one is taken from the
     * presenter.
     */
    override fun getDetailsWrapper(): Optional<ProductDetailsWrapper> {
        if (mWrapper == null) {
            mWrapper = mProductDetailsPresenter.getDetailsWrapper()
            mWrapper?.product?.setCreatedDate(createdDate)
        }
        return Optional.ofNullable(mWrapper)
    }

    /**
     * Shows the detail container and sets the fulfillment status line. It also decides whether the
     * "can't find this item" form applies, which depends on the modality type.
     */
    override fun toggleHeader(aisleText: String, pickUpDelivery: String?) {
        requireView().findViewById<LinearLayout>(R.id.enhanced_product_detail_container).visibility =
            View.VISIBLE

        // An empty or null status hides the line.
        if (pickUpDelivery.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.enhanced_pick_up_delivery).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.enhanced_pick_up_delivery).text =
                pickUpDelivery
            // The "not for sale" text is colored with the surface 600 color. Every other status,
            // such as an availability message, uses the positive ink 800 color.
            val textDescription =
                if (pickUpDelivery == resources.getString(R.string.common_not_for_sale)) {
                    ContextCompat.getColor(requireContext(), R.color.kds_surface_color_default_600)
                } else {
                    ContextCompat.getColor(requireContext(), R.color.kds_ink_color_positive_800)
                }
            requireView().findViewById<TextView>(R.id.enhanced_pick_up_delivery).setTextColor(
                textDescription
            )
        }

        // The in-store find-item form only applies to store shopping, so delivery and ship
        // modalities hide it. A null modality counts as neither and shows the form.
        if (modality?.modalityType == ModalityType.DELIVERY || modality?.modalityType == ModalityType.SHIP) {
            hideFindItemForm(true)
        } else {
            hideFindItemForm(false)

            requireView().findViewById<TextView>(R.id.find_item_help).text =
                resources.getString(R.string.product_detail_location_label_cant_find_this_item)

            requireView().findViewById<TextView>(R.id.let_us_know).text =
                resources.getString(R.string.product_detail_let_us_know)
            // The feedback link goes through the presenter, which is expected to call back
            // handleAisleFeedBack with the locations.
            requireView().findViewById<TextView>(R.id.let_us_know).setOnClickListener {
                mProductDetailsPresenter.aisleLocationFeedback()
            }
        }
    }

    override fun hideUpcField(visibility: Boolean) {
        // A true argument hides the UPC line, despite the parameter's name.
        requireView().findViewById<LinearLayout>(R.id.product_upc_one_line).visibility = if (visibility) View.GONE else View.VISIBLE
    }

    override fun setProp65Visibility(isProp65: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.warning_prop_65).visibility = if (isProp65) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * As with hideUpcField, true hides the notes block and false shows it.
     */
    override fun hideSpecialInstructions(visibility: Boolean) {
        if (!visibility) {
            requireView().findViewById<LinearLayout>(R.id.product_detail_notes_wrapper).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.product_detail_notes_wrapper).visibility = View.GONE
        }
    }

    /**
     * Passes the quantity straight to the presenter; nothing in this fragment's views changes
     * here.
     */
    fun setCartQuantity(quantity: Int) = mProductDetailsPresenter.setCartQuantity(quantity)

    fun showCouponsAndCount(couponDetails: CouponDetails?) {
        // Checks the globally active modality rather than this page's modality field. Ship orders
        // never show coupons.
        val modalityType = userModalityManager.getActiveModality()?.modalityType
        if (modalityType != ModalityType.SHIP) {
            // Runs on lifecycleScope, so the coupon load is cancelled if the fragment is destroyed
            // before it finishes.
            lifecycleScope.launch {
                showCouponsAndCountCoroutine(couponDetails)
            }
        }
    }

    // The coupon list of the product, as the loader puts it in the coupons container.
    private suspend fun showCouponsAndCountCoroutine(couponDetails: CouponDetails?) =
        ProductDetailCouponsLoader(this, couponDetails).load()

    /**
     * Returns a renderer whose show() draws the description section. hide() leaves the section as
     * it is.
     */
    override fun getRomanceRenderer(details: AdditionalDetails?): ProductDetailsContract.View.ExtraDetailRenderer {
        return object : ProductDetailsContract.View.ExtraDetailRenderer {
            override fun show() {
                // isAdded guards against the presenter calling show() after the fragment has been
                // removed, when requireView() would throw.
                if (details != null && isAdded) {
                    requireView().findViewById<View>(R.id.product_description_wrapper).visibility = View.VISIBLE
                    val header = arrayListOf<String>().apply {
                        add(resources.getString(R.string.item_description_label))
                    }
                    val richContent = arrayListOf<String>().apply {
                        add(details.romanceDescription)
                    }
                    // Header and content are passed as one-element lists, so the collapsible
                    // section has a single entry.
                    showCollapsibleSection(header, richContent, com.owensmarket.mobile.R.id.product_description_wrapper)
                }
            }

            override fun hide() {
                // Do nothing
            }
        }
    }

    /**
     * Replaces whatever fragment occupies containerID in the activity with a new collapsible
     * fragment. Showing the same section again swaps it out rather than stacking copies.
     */
    private fun showCollapsibleSection(
        headerName: ArrayList<String>,
        content: ArrayList<String>,
        containerID: Int,
    ) {
        val productDetailsCollapsibleFragment = ProductDetailsCollapsibleFragment.buildFragment(
            headerName,
            content,
        )
        FragmentHelper.replaceFragmentInActivity(
            containerID,
            requireActivity(),
            productDetailsCollapsibleFragment,
            "Product Details Collapsible Fragment",
        )
    }

    private fun showNutritionInfo(itemContent: String?) {
        // Null content becomes an empty string, so the nutrition header is still shown with an
        // empty body.
        val content = itemContent ?: ""
        requireView().findViewById<FrameLayout>(R.id.nutritional_info_container).visibility =
            View.VISIBLE
        val nutritionHeader = arrayListOf<String>().apply {
            add(resources.getString(R.string.product_nutrition_facts_label))
        }
        val collapsibleItemContent = arrayListOf<String>().apply {
            add(content)
        }
        showCollapsibleSection(
            nutritionHeader,
            collapsibleItemContent,
            com.owensmarket.mobile.R.id.nutritional_info_container,
        )
    }

    /**
     * Used for products with several nutrition facts. show() draws nothing unless the nutrition
     * info, the product and a non-empty basket string are all present. hide() does nothing.
     */
    override fun getNutritionRenderer(
        nutritionalInfo: NutritionalInfoV3?,
        product: EnrichedProduct?,
        basketInfo: String?,
    ): ProductDetailsContract.View.ExtraDetailRenderer {
        return object : ProductDetailsContract.View.ExtraDetailRenderer {
            override fun show() {
                if (nutritionalInfo != null && product != null && !basketInfo.isNullOrEmpty()) {
                    renderMultipleNutrition(nutritionalInfo)
                }
            }

            override fun hide() {
                // no-op
            }
        }
    }

    /**
     * Used for a single nutrition panel, with the same guard minus the product.
     */
    override fun getNutritionRenderer(
        nutritionDetails: NutritionalInfoV3?,
        basketInfo: String?,
    ): ProductDetailsContract.View.ExtraDetailRenderer {
        return object : ProductDetailsContract.View.ExtraDetailRenderer {
            override fun show() {
                if (nutritionDetails != null && !basketInfo.isNullOrEmpty()) {
                    renderSingleNutrition(nutritionDetails)
                }
            }

            override fun hide() {
                // no-op
            }
        }
    }

    /**
     * Used when there is no nutrition to show. Only hide() acts, collapsing the disclaimer and the
     * ingredients blocks.
     */
    override fun getNutritionRenderer(): ProductDetailsContract.View.ExtraDetailRenderer {
        return object : ProductDetailsContract.View.ExtraDetailRenderer {
            override fun show() { // Do nothing
            }

            override fun hide() {
                hideNutritionalInfoRedirector()
            }
        }
    }

    /**
     * show() loads coupons (skipped for ship), and hide() removes the coupon child fragment.
     */
    override fun getCouponRender(couponDetails: CouponDetails?): ProductDetailsContract.View.ExtraDetailRenderer {
        return object : ProductDetailsContract.View.ExtraDetailRenderer {
            override fun show() {
                showCouponsAndCount(couponDetails)
            }

            override fun hide() {
                hideCouponsVisibility()
            }
        }
    }

    fun hideCouponsVisibility() {
        // A missing coupons fragment is ignored, so calling this twice is harmless.
        childFragmentManager.findFragmentByTag("TAG_PRODUCT_DETAIL_COUPONS")?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * Makes the tag row visible and replaces any earlier tag list in the container, so repeated
     * calls show only the latest tags.
     */
    private fun showDietaryTags(dietaryTags: List<String>) {
        requireView().findViewById<LinearLayout>(R.id.dietary_tag_layout).visibility =
            View.VISIBLE
        val fragment = DietaryListFragment.buildFragment(dietaryTags)
        childFragmentManager.beginTransaction()
            .replace(
                R.id.dietary_tag_container,
                fragment,
                "DietaryListFragment",
            )
            .commit()
    }

    /**
     * The header list always holds one entry, so the disclaimer appears exactly when its content
     * is non-null. A null disclaimer leaves the block in its layout state.
     */
    private fun showDisclaimer(disclaimerContent: String?) {
        val disclaimerHeaderList = arrayListOf<String>()
        val disclaimerContentList = arrayListOf<String>()
        disclaimerHeaderList.add(DISCLAIMER)
        if (disclaimerContent != null) {
            disclaimerContentList.add(disclaimerContent)
        }

        if (disclaimerHeaderList.isNotEmpty() && disclaimerContentList.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.disclaimer_layout).visibility =
                View.VISIBLE
            val fragment = ProductDetailsCollapsibleFragment.buildFragment(
                disclaimerHeaderList,
                disclaimerContentList,
            )
            FragmentHelper.replaceFragmentInActivity(
                R.id.disclaimer_container,
                requireActivity(),
                fragment,
                "Nutrition Extra Detail Fragment",
            )
        }
    }

    /**
     * Drops entries whose value is blank. The LinkedHashMap keeps insertion order, so Ingredients
     * is listed before Allergen Info. For example, ingredients "Water, salt" with allergens "  "
     * yields one section titled Ingredients.
     */
    private fun showIngredientsAndAllergens(contentMap: LinkedHashMap<String, String>) {
        val ingredientsHeaderList = arrayListOf<String>()
        val ingredientsContentList = arrayListOf<String>()
        for ((key, value) in contentMap) {
            if (value.isNotBlank()) {
                ingredientsHeaderList.add(key)
                ingredientsContentList.add(value)
            }
        }

        // Both lists grow together, so either test alone would give the same result. When every
        // value is blank the block stays hidden.
        if (ingredientsHeaderList.isNotEmpty() && ingredientsContentList.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ingredients_allergens_layout).visibility =
                View.VISIBLE
            val fragment = ProductDetailsCollapsibleFragment.buildFragment(
                ingredientsHeaderList,
                ingredientsContentList,
            )
            FragmentHelper.replaceFragmentInActivity(
                R.id.ingredients_allergens_container,
                requireActivity(),
                fragment,
                "Nutrition Extra Detail Fragment",
            )
        }
    }

    /**
     * Returns true when the items provider holds a row with this UPC whose source, lowercased, is
     * "usuals". A null or empty UPC is false without a query.
     */
    private fun isFavoriteProduct(upc: String?): Boolean {
        if (!upc.isNullOrEmpty()) {
            taltelinContext.applicationContext.contentResolver.query(
                Item.buildUriForItems(),
                arrayOf("itemUPC", "itemSource"),
                "itemUPC=? AND lower(itemSource)=?",
                arrayOf(upc, "usuals"),
                null,
            )?.apply {
                if (moveToFirst()) {
                    return true
                }
                close()
            }
        }
        return false
    }

    /**
     * Draws the single panel's html under the nutrition header, then the shared disclaimer,
     * ingredients and tags sections.
     */
    private fun renderSingleNutrition(nutritionalInfo: NutritionalInfoV3) {
        showNutritionInfo(nutritionalInfo.singleNutritionFact?.html)

        showNutritionalSection(nutritionalInfo)
    }

    private fun renderMultipleNutrition(nutritionalInfo: NutritionalInfoV3) {
        // Descriptions and html are gathered in two passes, each skipping the facts where that
        // field is null.
        val nutritionFactsDescription = arrayListOf<String>()
        nutritionalInfo.nutritionFacts.map {
            it.description?.let { description ->
                nutritionFactsDescription.add(description)
            }
        }
        val nutritionFactsHtml = arrayListOf<String>()
        nutritionalInfo.nutritionFacts.map {
            it.html?.let { html ->
                nutritionFactsHtml.add(html)
            }
        }

        // The multi-pack block appears only when at least one description exists. The shared
        // sections below are shown in either case.
        if (nutritionFactsDescription.isNotEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.multi_pack_nutritional_info_wrapper).visibility =
                View.VISIBLE
            showCollapsibleSection(
                nutritionFactsDescription,
                nutritionFactsHtml,
                R.id.multi_pack_nutritional_info_container,
            )
        }

        showNutritionalSection(nutritionalInfo)
    }

    /**
     * Sections are drawn in a fixed order: disclaimer, then ingredients and allergens, then
     * dietary tags, where an empty tag list hides the tag row.
     */
    private fun showNutritionalSection(nutritionalInfo: NutritionalInfoV3) {
        showDisclaimer(nutritionalInfo.disclaimer)
        val contentMap = LinkedHashMap<String, String>()
        nutritionalInfo.ingredients?.let { contentMap[INGREDIENTS] = it }
        nutritionalInfo.allergens?.let { contentMap[ALLERGEN_INFO] = it }
        showIngredientsAndAllergens(contentMap)

        showOrHideDietaryTags(nutritionalInfo.dietaryTags)
    }

    private fun showOrHideDietaryTags(dietaryTags: List<String>) {
        if (dietaryTags.isNotEmpty()) {
            showDietaryTags(dietaryTags)
        } else {
            hideDietaryTags()
        }
    }

    /**
     * Hides only the disclaimer and ingredients blocks. The nutrition container and the dietary
     * tags keep their current visibility.
     */
    private fun hideNutritionalInfoRedirector() {
        requireView().findViewById<LinearLayout>(R.id.disclaimer_layout).gone()
        requireView().findViewById<LinearLayout>(R.id.ingredients_allergens_layout).gone()
    }

    /**
     * Checks whether the product's fulfillment options contain the fulfillment this view was launched with.
     */
    private fun isProductFulfillmentMatchesCurrentFulfillment(product: EnrichedProduct): Boolean {
        // Compares the launch fulfillment's toString() with the product's option strings. When the
        // page was launched with no fulfillment, the result is always false.
        return productFulfillment != null && product.fulfillmentOptions?.contains(productFulfillment.toString()) == true
    }

    /**
     * Hides both the divider and the drawer container, so no gap is left where the drawer would
     * be.
     */
    private fun hideModalityDrawer() {
        requireView().findViewById<View>(R.id.divider_space).gone()
        requireView().findViewById<FrameLayout>(R.id.modality_bottom_sheet_container).gone()
    }

    override fun getItemUnavailableForSale(): String =
        resources.getString(R.string.common_not_for_sale)

    /**
     * Reloads fulfillment time slots only on result code SUCCESS (21), with a bundle that carries
     * EXTRA_GET_TIME_RESULTS, while a view exists and outside modify-order mode. Anything else is
     * ignored.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == SUCCESS && resultData != null &&
            resultData.containsKey(EXTRA_GET_TIME_RESULTS) && view != null && !isModifyOrderMode
        ) {
            mProductDetailsPresenter.loadFulfillmentTimeSlots()
        }
    }

    override fun setStepperQuantity(stepperQuantity: Int) {
        requireView().findViewById<HeadingToStoreContainer>(R.id.heading_to_store_container)
            .stepperQuantity(stepperQuantity)
    }

    /**
     * Falls back to "cart" when the analytic carries no feature name. The default analytic built
     * in the lazy block always has one.
     */
    override fun getAnalyticsFeatureName(): String? {
        return if (mProductAnalytic.featureName != null) {
            mProductAnalytic.featureName
        } else {
            "cart"
        }
    }

    /**
     * Returns the share of the view's area that is on screen, as a whole percent from 0 to 100. A
     * hidden view, a view fully off screen, or one with zero size returns 0.
     */
    private fun onScreenPercent(view: View?): Long {
        if (view == null || view.visibility != View.VISIBLE) {
            return 0
        }

        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) {
            return 0
        }

        // Long arithmetic keeps width times height times 100 from overflowing Int on large views.
        val visibleArea: Long = rect.height().toLong() * rect.width()
        val totalViewArea: Long = view.height.toLong() * view.width
        if (totalViewArea <= 0) {
            return 0
        }
        // For example, a 100 by 200 view with 100 by 80 visible gives 8000 times 100 divided by
        // 20000, which is 40.
        return (visibleArea * 100) / totalViewArea
    }

    /**
     * Lets the presenter decide how to show the price for this fulfillment, then shows or hides
     * the minimum-quantity line to match.
     */
    fun setProductPriceAndMinQuantity(fulfillmentType: ModalityType) {
        mProductDetailsPresenter.handleShowingPrice(fulfillmentType)

        if (mProductDetailsPresenter.canShowMinimumQuantity(fulfillmentType)) {
            showMinimumQuantity(fulfillmentType)
            requireView().findViewById<TextView>(R.id.minimum_quantity).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.minimum_quantity).visibility = View.GONE
        }
    }

    override fun showMinimumQuantity(fulfillmentType: ModalityType) {
        // Reads the product's minimum order quantity for this fulfillment and formats it into the
        // minimum_quantity string.
        val productLimit = mProductDetailsPresenter.getDetailsWrapper().product.getMinimumOrderQuantity(
            fulfillmentType,
        )

        requireView().findViewById<TextView>(R.id.minimum_quantity).text =
            getString(R.string.minimum_quantity, productLimit)
        requireView().findViewById<TextView>(R.id.minimum_quantity).visibility = View.VISIBLE
    }

    override fun hidePrice() {
        requireView().findViewById<ProductPriceView>(R.id.enhanced_product_price).visibility = View.GONE
    }

    /**
     * Makes the view visible before binding, because hidePrice may have set it to gone earlier.
     */
    override fun bindPrice(productPriceViewModel: ProductPriceViewModel) {
        requireView().findViewById<ProductPriceView>(R.id.enhanced_product_price).visibility = View.VISIBLE
        requireView().findViewById<ProductPriceView>(R.id.enhanced_product_price).bindPrice(productPriceViewModel)
    }

    /**
     * True only when the saved bundle exists and its wrapper reports a valid product. A missing
     * wrapper counts as false.
     */
    private fun isValid(savedInstanceState: Bundle?): Boolean {
        return savedInstanceState != null && savedInstanceState
            .getParcelable<ProductDetailsWrapper>(EXTRA_DETAILS_WRAPPER)
            ?.hasValidProduct() ?: false
    }

    /**
     * Every key falls back to false, an empty string or null when absent. This lets the same
     * method read either the launch arguments or a saved-state bundle.
     */
    private fun populateDataFromBundle(it: Bundle) {
        mReadOnly = it.getBoolean(EXTRA_READ_ONLY)
        mFromCartFlow = it.getBoolean(EXTRA_FROM_CART_OR_LIST_FLOW)
        showAisle = it.getBoolean(EXTRA_SHOW_AISLE_INFORMATION)
        headingToStoreSectionVisibility = it.getBoolean(EXTRA_HIDE_HEADING_TO_STORE_SECTION)
        mFromModifyOrderFlow = it.getBoolean(EXTRA_FROM_MODIFY_ORDER_FLOW)
        disableDrawerExpansion = it.getBoolean(EXTRA_DISABLE_DRAWER_EXPANSION)
        mFromRepurchaseRegulars = it.getBoolean(EXTRA_FROM_REPURCHASE_REGULARS)
        mFromCheckoutFlow = it.getBoolean(EXTRA_FROM_CHECKOUT_FLOW)
        fromRecipeFlow = it.getBoolean(EXTRA_FROM_RECIPE_FLOW)
        productSearchId = it.getString(EXTRA_PRODUCT_SEARCH_ID, "")
        mIsFromComplements = it.getBoolean(EXTRA_IS_FROM_COMPLEMENTS)
        mProductViewScenarioAnalytics =
            it.getParcelable(EXTRA_SCENARIO_ANALYTICS_INFO)

        // A missing key leaves productFulfillment unchanged. A value of an unexpected type becomes
        // null through the safe cast.
        if (it.containsKey(EXTRA_PRODUCT_FULFILLMENT)) {
            productFulfillment =
                it.getSerializable(EXTRA_PRODUCT_FULFILLMENT) as? FulfillmentType
        }
        mCartOnlyActions = it.getBoolean(EXTRA_CART_ONLY, false)

        // The UPC key decides which identity is read. mName and its siblings are set only on the
        // no-UPC branch, which is also the only case in which onCreateLoader reads them.
        if (it.containsKey(EXTRA_PRODUCT_UPC)) {
            mUpc = it.getString(EXTRA_PRODUCT_UPC)
        } else {
            mName = it.getString(EXTRA_PRODUCT_NAME, "")
            mCategory = it.getString(EXTRA_PRODUCT_CATEGORY, "")
            mCategoryId = it.getString(EXTRA_PRODUCT_CATEGORY_ID, "")
        }
        if (it.containsKey(EXTRA_CREATED_DATE)) {
            createdDate = it.getString(EXTRA_CREATED_DATE)
            // Stamps the date on the wrapper restored just before in onCreate. On the arguments
            // path mWrapper is still null, and getDetailsWrapper stamps it later.
            mWrapper?.product?.setCreatedDate(createdDate)
        }

        if (it.containsKey(EXTRA_ITEM_ID)) {
            itemId = it.getString(EXTRA_ITEM_ID)
        }
        orderId = it.getString(EXTRA_ORDER_ID)

        mSearchInfo = it.getParcelable(EXTRA_SEARCH_INFO)
        mRecipeInfo = it.getParcelable(EXTRA_RECIPE_INFO)
    }

    override fun getOrderId(): String? {
        return orderId
    }

    /**
     * The modality written to the arguments wins. When it is absent, or cannot be read back, the
     * globally active modality is used, which may itself be null.
     */
    private fun loadShoppingContext() {
        arguments?.let {
            modality = if (it.containsKey("EXTRA_MODALITY")) {
                Modality.readFromBundle(it)
                    ?: userModalityManager.getActiveModality()
            } else {
                userModalityManager.getActiveModality()
            }
        }
    }

    /**
     * Each visibility defaults to false when its key is missing.
     */
    private fun setProductStepperVisibilities(it: Bundle) {
        mProductDetailsPresenter.setAddToCartVisibility(it.getBoolean(EXTRA_SHOW_ADD_TO_CART, false))
        mProductDetailsPresenter.setAddToListVisibility(it.getBoolean(EXTRA_SHOW_ADD_TO_LIST, false))
        mProductDetailsPresenter.setAddToRegularsVisibility(it.getBoolean(EXTRA_SHOW_ADD_TO_REGULARS, false))
    }

    /**
     * Refreshes the quantity of the product being looked at.
     */
    private fun refreshProductQuantity() {
        // restartLoader discards any earlier quantity loader with id PRODUCT_LOADER (301) and
        // starts a new one. The new cart product then goes to the presenter through
        // productQuantityLoader.
        LoaderManager.getInstance(this)
            .restartLoader(
                PRODUCT_LOADER,
                null,
                productQuantityLoader,
            ).forceLoad()
    }

    /**
     * The loader callback for product quantity updates.
     */
    private val productQuantityLoader: LoaderManager.LoaderCallbacks<CartProduct>
        get() = object : LoaderManager.LoaderCallbacks<CartProduct> {
            // The getter builds a new callback object on each access. The task reads the
            // presenter's wrapper product at the moment the loader is created.
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<CartProduct> {
                return ProductQuantityUpdateTask(
                    context,
                    taltelinContext,
                    mProductDetailsPresenter.getDetailsWrapper().product,
                    basketType,
                    cartHelper,
                )
            }

            override fun onLoadFinished(
                loader: Loader<CartProduct>,
                data: CartProduct,
            ) {
                // Hands the updated cart product to the presenter, which decides how the steppers
                // and quantities change.
                mProductDetailsPresenter.onProductQuantityChange(data)
            }

            override fun onLoaderReset(loader: Loader<CartProduct>) {
                // no action needed for loader reset.
            }
        }

    /**
     * Builds a one-UPC request for the current store. A null UPC becomes a list holding an empty
     * string, and getModality() throws if no modality was resolved.
     */
    private fun getProductInfoRequest(): ProductInfoRequest {
        val divisionNumber = getModality().divisionNumber
        val mUpcList = mutableListOf(mUpc ?: "")
        val bannerKey = taltelinContext.banner.bannerKey
        val storeId = getModality().storeNumber
        return ProductInfoRequest(divisionNumber, mUpcList, bannerKey, storeId, null)
    }

    /**
     * Builds and adds the carousel fragment to this fragment.
     */
    private fun addProductCarouselFragment(productCarouselType: ProductCarouselType, frameId: Int) {
        // Skips the carousel when the add-to-collection control is visible, when there is no
        // modality, or when a fragment with the carousel tag is already present.
        if (!mProductDetailsPresenter.isAddToCollectionVisible() &&
            modality != null && childFragmentManager.findFragmentByTag("ProductDetailsCarouselFragment") == null
        ) {
            mUpc?.let {
                if (it.isNotEmpty() && modality != null) {
                    val productDetailsCarouselFragment = ProductDetailsCarouselFragment()
                    val carouselBundle = Bundle()
                    // The carousel fragment reads its request and type from these two keys, so the
                    // key strings must match what it expects.
                    carouselBundle.putParcelable("productInfoRequest", getProductInfoRequest())
                    carouselBundle.putSerializable("productCarousalType", productCarouselType)
                    productDetailsCarouselFragment.arguments = carouselBundle
                    childFragmentManager.beginTransaction().replace(
                        frameId,
                        productDetailsCarouselFragment,
                        "ProductDetailsCarouselFragment",
                    ).commit()
                }
            }
        }
    }

    /**
     * Builds and adds the toa fragment to this fragment.
     */
    private fun addProductDetailToaFragment() {
        if (childFragmentManager.findFragmentByTag("ProductDetailToaFragment") == null) {
            // Custom items have no UPC, so they get no TOA fragment and no scroll listener.
            if (mUpc.isNullOrEmpty().not()) {
                val productDetailsToaFragment = ProductDetailToaFragment()
                // Uses modality!!, which throws if no modality was resolved.
                val toaBundle = buildProductInfoRequestBundle()
                productDetailsToaFragment.arguments = toaBundle
                childFragmentManager.beginTransaction().replace(
                    com.owensmarket.mobile.R.id.product_toa_frame,
                    productDetailsToaFragment,
                    "ProductDetailToaFragment",
                ).commit()

                // The listener replaces any earlier scroll listener on the scroll view. Its job is
                // to send the end-of-espot analytic once.
                requireView().findViewById<NestedScrollView>(R.id.no_intercept_scrollview)
                    .setOnScrollChangeListener(object :
                        NestedScrollView.OnScrollChangeListener {
                        override fun onScrollChange(
                            view: NestedScrollView,
                            scrollX: Int,
                            scrollY: Int,
                            oldScrollX: Int,
                            oldScrollY: Int,
                        ) {
                            if (!hasEspotEndAnalyticsSent) {
                                // Fires when less than half of the TOA frame is on screen. For
                                // example, 30 percent visible after a scroll sends the event, and
                                // the latch keeps it from being sent again.
                                if (onScreenPercent(requireView().findViewById<FrameLayout>(R.id.product_toa_frame)) < 50) {
                                    hasEspotEndAnalyticsSent = true
                                    productDetailsToaFragment.sendEspotEndAnalytics()
                                }
                            }
                        }
                    })
            }
        }
    }

    private fun addProductDetailBVFragment() {
        // Added once per child fragment manager. The reviews fragment is created with the current
        // UPC, which may be null.
        if (childFragmentManager.findFragmentByTag("ProductDetailBVFragment") == null) {
            val productBVFragment: Fragment = ProductReviewsFragment.getInstance(false, mUpc, -1)
            childFragmentManager.beginTransaction().replace(
                com.owensmarket.mobile.R.id.product_bazaar_voice_frame,
                productBVFragment,
                "ProductDetailBVFragment",
            ).commit()
        }
    }

    /**
     * Builds a bundle with productInfoRequest as value
     *
     * @return Bundle
     */
    private fun buildProductInfoRequestBundle(): Bundle {
        // Builds the same request as getProductInfoRequest, but reads modality directly, so a null
        // modality throws here as well.
        val args = Bundle()
        val divisionNumber = modality!!.divisionNumber
        val mUpcList = mutableListOf(mUpc ?: "")
        val bannerKey = taltelinContext.banner.bannerKey
        val storeId = modality!!.storeNumber
        val productInfoRequest =
            ProductInfoRequest(divisionNumber, mUpcList, bannerKey, storeId, null)
        args.putParcelable("productInfoRequest", productInfoRequest)
        return args
    }

    override fun hideProductStepperContainer() {
        requireView().findViewById<FrameLayout>(R.id.product_stepper_view_container_bottom).visibility =
            View.GONE
    }

    override fun hideDividerForLocationAndStore() {
        requireView().findViewById<View>(R.id.divider_of_store_and_location_container).visibility =
            View.GONE
    }

    override fun showProductStepperContainer() {
        requireView().findViewById<FrameLayout>(R.id.product_stepper_view_container_bottom).visibility =
            View.VISIBLE
    }

    /**
     * The header flag can hide the location row, but the aisle flag is applied afterwards, so the
     * location row's final visibility always follows showAisle. The stepper goes INVISIBLE rather
     * than GONE, which keeps its space in the layout.
     */
    override fun updateUIAccordingToToggle(
        aisleText: String,
        showAisle: Boolean,
        headerVisibility: Boolean,
        showStepper: Boolean
    ) {
        if (!headerVisibility) {
            requireView().findViewById<HeadingToStoreContainer>(R.id.heading_to_store_container).visibility = View.GONE
            requireView().findViewById<View>(R.id.location_container).visibility = View.GONE
        } else {
            requireView().findViewById<HeadingToStoreContainer>(R.id.heading_to_store_container).visibility = View.VISIBLE
        }
        if (showAisle) {
            requireView().findViewById<View>(R.id.location_container).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.location_container).visibility = View.GONE
        }

        if (showStepper) {
            requireView().findViewById<HeadingToStoreContainer>(R.id.heading_to_store_container)
                .stepperVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<HeadingToStoreContainer>(R.id.heading_to_store_container)
                .stepperVisibility(View.INVISIBLE)
        }
        requireView().findViewById<View>(R.id.divider_of_store_and_location_container).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.enhanced_aisle_main).apply {
            visibility = View.VISIBLE
            text = aisleText
        }
    }

    /**
     * Shows the row only for a non-empty store name. The text shown comes from the presenter's
     * getStore(), not from the argument.
     */
    override fun showLocationContainer(storeName: String?) {
        if (!storeName.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.location_container).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.store_name_tv).text =
                mProductDetailsPresenter.getStore()
        }
    }

    override fun showAisle(): Boolean {
        return showAisle
    }

    /**
     * Restored from EXTRA_HIDE_HEADING_TO_STORE_SECTION and saved under the same key. It is true
     * when the section should be shown.
     */
    private var headingToStoreSectionVisibility = true

    /**
     * Only listQuantity is used: the stepper becomes visible with that count. A quantity refresh
     * then lets the presenter update the rest.
     */
    override fun showHeadingToStoreSection(
        showList: Boolean,
        showCart: Boolean,
        showCollections: Boolean,
        listQuantity: Int,
        cartQuantity: Int,
        collectionQuantity: Int
    ) {
        requireView().findViewById<HeadingToStoreContainer>(R.id.heading_to_store_container).apply {
            stepperVisibility(View.VISIBLE)
            stepperQuantity(listQuantity)
        }
        refreshProductQuantity()
    }

    override fun hideLocationContainer() {
        requireView().findViewById<View>(R.id.location_container).gone()
    }

    override fun hideHeadingToTheStoreContainer() {
        requireView().findViewById<HeadingToStoreContainer>(R.id.heading_to_store_container).gone()
    }

    override fun showHeadingToTheStoreSection() = showHeadingToStoreSectionFlag()

    fun showHeadingToStoreSectionFlag() = headingToStoreSectionVisibility

    /**
     * Shows the bottom stepper area with the regulars stepper and hides the not-for-sale text. In
     * regulars mode the stepper is centered, and the quantity is then refreshed from the cart.
     */
    override fun showStepper(showRegulars: Boolean, addToRegularsStepperQuantity: Int) {
        requireView().findViewById<FrameLayout>(R.id.product_stepper_view_container_bottom).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<View>(R.id.divider_space).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<KdsStepper>(R.id.add_to_regulars_stepper_view).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.not_for_sale_text_view_bottom).apply {
            visibility = View.GONE
        }
        if (showRegulars) {
            reSizeAddToRegulars()
        }
        requireView().findViewById<KdsStepper>(R.id.add_to_regulars_stepper_view)
            .setQuantity(addToRegularsStepperQuantity)
        refreshProductQuantity()
    }

    /**
     * Each stepper step is sent to the presenter as a single add to regulars or removal from
     * regulars. The analytic is passed only on increment.
     */
    private val addToRegularsStepperListener = object : KdsStepper.Listener {
        override fun onQuantityChange(quantity: Int, stepperAction: KdsStepper.StepperAction) {
            when (stepperAction) {
                KdsStepper.StepperAction.INCREMENT -> {
                    mProductDetailsPresenter.incrementRegularsItem(mProductAnalytic)
                }
                KdsStepper.StepperAction.DECREMENT -> {
                    mProductDetailsPresenter.decrementRegularsItem()
                }
                else -> {
                    // intentional no op as this is no op action
                }
            }
        }
    }

    /**
     * Maps list stepper steps onto list operations. Going from 0 to 1 adds the item to the list,
     * and going from 1 to 0 removes it. Any other step, such as 2 to 3, saves the new list
     * quantity together with the current cart quantity.
     */
    private val addToListStepperListener = object : KdsStepper.Listener {
        override fun onQuantityChange(quantity: Int, stepperAction: KdsStepper.StepperAction) {
            when (stepperAction) {
                KdsStepper.StepperAction.INCREMENT -> {
                    if (quantity == 1) {
                        mProductDetailsPresenter.addToList()
                    } else {
                        mProductDetailsPresenter.saveItemIfNeeded(quantity, cartQuantity, null)
                    }
                }
                KdsStepper.StepperAction.DECREMENT -> {
                    if (quantity < 1) {
                        mProductDetailsPresenter.removeFromList()
                    } else {
                        mProductDetailsPresenter.saveItemIfNeeded(quantity, cartQuantity, null)
                    }
                }
                else -> {
                    // intentional no op as this is no op action
                }
            }
            // Runs after every stepper event, including the no-op actions.
            mProductDetailsPresenter.showOrHideSpecialInstructions(false)
        }
    }

    /**
     * Replaces the stepper's layout params with wrap-content centered ones, so the regulars
     * stepper sits in the middle of its frame.
     */
    private fun reSizeAddToRegulars() {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
        )
        params.gravity = Gravity.CENTER
        requireView().findViewById<KdsStepper>(R.id.add_to_regulars_stepper_view)
            .layoutParams = params
    }

    /**
     * Chooses between the add-to-cart drawer and the regulars stepper. Outside regulars mode, a
     * disabled drawer expansion combined with a product that lacks the launch fulfillment hides
     * the drawer entirely.
     */
    override fun showBottomOption(showRegulars: Boolean, cartQuantity: Int, regularsQuantity: Int) {
        if (!showRegulars) {
            val product = mProductDetailsPresenter.getDetailsWrapper().product
            if (disableDrawerExpansion) {
                if (isProductFulfillmentMatchesCurrentFulfillment(product).not()) {
                    hideModalityDrawer()
                    return
                }
            }
            // The fulfillment falls back in order: getFulfillmentType(), then the modality's type,
            // then the first enabled option. SHIP is always enabled, so first() cannot throw.
            showAddToCartBottomDrawer(
                cartQuantity,
                getFulfillmentType() ?: modality?.modalityType?.value
                    ?: getEnabledFulfillmentOptions().first(),
            )
        } else if (showRegulars) {
            // Regulars mode hides the notes before showing the stepper.
            hideSpecialInstructions(true)
            showStepper(showRegulars, regularsQuantity)
        }
    }

    /**
     * Shows the modality drawer when the product offers an enabled fulfillment option,
     * otherwise hides it.
     * @param cartQuantity
     * @param selectedFulfillment
     */
    private fun showAddToCartBottomDrawer(
        cartQuantity: Int,
        selectedFulfillment: String,
    ) {
        // Hides the bottom stepper container first. The drawer is shown only when the product
        // lists at least one fulfillment option that getEnabledFulfillmentOptions also returns.
        // For example, with delivery disabled, a delivery-only product has no overlap and the
        // drawer is hidden.
        val product = mProductDetailsPresenter.getDetailsWrapper().product
        requireView().findViewById<FrameLayout>(R.id.product_stepper_view_container_bottom).gone()

        if (product.fulfillmentOptions != null && product.fulfillmentOptions.isNotEmpty() &&
            getEnabledFulfillmentOptions().intersect(product.fulfillmentOptions).isNotEmpty()
        ) {
            requireView().findViewById<View>(R.id.divider_space).visible()
            requireView().findViewById<FrameLayout>(R.id.modality_bottom_sheet_container).visible()
            showModalityDrawer(cartQuantity, selectedFulfillment)
        } else {
            hideModalityDrawer()
        }
    }

    /**
     * Reuses a drawer already in the child fragment manager, which is how onPause and the scrim
     * can still reach it. A new one is created only when none exists and the presenter is not
     * in-store.
     */
    private fun showModalityDrawer(
        cartQuantity: Int,
        selectedFulfillment: String,
    ) {
        val productDetailsObject = mProductDetailsPresenter.getDetailsWrapper()
        val product = productDetailsObject.product
        modalityBottomSheet = childFragmentManager.findFragmentByTag("ProductDetailModalityFragment") as
            ProductDetailModalityFragment?
        if (modalityBottomSheet == null && !mProductDetailsPresenter.isFromInStore()) {
            // Passes the modify-order, cart-flow and regulars flags to the drawer as one
            // attributes object.
            val pdpSourceAttributes = PDPSourceAttributes(
                isModifyOrderMode,
                isCartFlow,
                isFromRegulars,
            )
            modalityBottomSheet = ProductDetailModalityFragment.build(
                cartQuantity,
                product,
                getCartAnalytic(),
                selectedFulfillment,
                pdpSourceAttributes,
                disableDrawerExpansion,
                getItemId(),
                modality,
                mProductDetailsPresenter.getBasketId(),
                adapterPosition,
                getSearchInfo(),
            )
            val childFragmentManager = childFragmentManager.beginTransaction()
            childFragmentManager.replace(
                com.owensmarket.mobile.R.id.modality_bottom_sheet_container,
                modalityBottomSheet!!,
                "ProductDetailModalityFragment",
            ).commit()
        }
    }

    override fun hideStepperView() {
        requireView().findViewById<KdsStepper>(R.id.add_to_regulars_stepper_view).gone()
    }

    fun getStore(): String? {
        return mProductDetailsPresenter.getStore()
    }

    override fun getInStoreAvailableText(): String {
        return resources.getString(R.string.in_store_only_fulfillment)
    }

    /**
     * Hides only the frame. The TOA fragment and its scroll listener stay in place.
     */
    fun hideToaFragment() {
        requireView().findViewById<FrameLayout>(R.id.product_toa_frame).visibility = View.GONE
    }

    /**
     * Hides or shows the find item form.
     * @param visibility true to hide the form
     */
    fun hideFindItemForm(visibility: Boolean) {
        // true hides the form and false shows it. A missing form view is skipped.
        val constraintLayout =
            requireView().findViewById<ConstraintLayout>(R.id.find_item).apply {
                if (visibility) {
                    gone()
                } else {
                    visible()
                }
            }

        if (constraintLayout != null) {
            constraintLayout.visibility = if (visibility) View.GONE else View.VISIBLE
        }
    }

    /**
     *  findItemTextIsEmpty
     *  @return true when find Item text view is empty
     */
    fun findItemTextIsEmpty(): Boolean {
        // Reports whether the find-item help text is still unset. toggleHeader fills it only when
        // the modality is not delivery or ship.
        val findItemTextView = requireView().findViewById<TextView>(R.id.find_item_help)
        val textLength = findItemTextView.text.length
        return textLength == 0
    }

    /**
     * The list order is pickup, delivery, ship. Pickup and delivery depend on bootstrap features,
     * while ship is always added, so the list is never empty.
     */
    private fun getEnabledFulfillmentOptions(): List<String> {
        val enabledFulfillmentOptions = mutableListOf<String>()
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.PICKUP)) {
            enabledFulfillmentOptions.add(ModalityType.PICKUP.value)
        }
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.DELIVERY)) {
            enabledFulfillmentOptions.add(ModalityType.DELIVERY.value)
        }
        enabledFulfillmentOptions.add(ModalityType.SHIP.value)
        return enabledFulfillmentOptions
    }

    /**
     * Opens the SNAP/EBT detail screen as a separate activity.
     */
    fun showSnapEbtEligibleDetail() {
        startActivity(
            Intent(
                requireActivity(),
                ProductSnapEBTDetailActivity::class.java,
            ),
        )
    }

    /**
     * The layout that holds every view id looked up in this fragment.
     */
    override fun getLayoutId(): Int {
        return R.layout.product_display_page
    }

    companion object {
        private const val ALLERGEN_INFO = "Allergen Info"
        private const val CAROUSEL_FRAGMENT_TAG = "TAG_IMAGE_CAROUSEL_FRAGMENT"
        /**
         * The loader ids are all distinct: 0 for the product load, 101 for extra details, 201 for
         * coupons and 301 for quantity refreshes. Reusing one of them would make initLoader return
         * the wrong loader.
         */
        private const val COUPON_LOADER = 201
        private const val DISCLAIMER = "Disclaimer"
        private const val EXTRA_ADAPTER_POSITION = "EXTRA_ADAPTER_POSITION"
        private const val EXTRA_ANALYTIC_CART_ITEM = "EXTRA_ANALYTIC_CART_ITEM"
        private const val EXTRA_CART_ONLY = "EXTRA_CART_ONLY"
        private const val EXTRA_CREATED_DATE = "EXTRA_CREATED_DATE"
        private const val EXTRA_DETAILS = 101
        private const val EXTRA_DETAILS_WRAPPER = "EXTRA_DETAILS_WRAPPER"
        private const val EXTRA_DISABLE_DRAWER_EXPANSION = "EXTRA_DISABLE_DRAWER_EXPANSION"
        private const val EXTRA_FROM_CART_OR_LIST_FLOW = "EXTRA_FROM_CART_OR_LIST_FLOW"
        private const val EXTRA_FROM_CHECKOUT_FLOW = "EXTRA_FROM_CHECKOUT_FLOW"
        private const val EXTRA_FROM_MODIFY_ORDER_FLOW = "EXTRA_FROM_MODIFY_ORDER_FLOW"
        private const val EXTRA_FROM_RECIPE_FLOW = "EXTRA_FROM_RECIPE_FLOW"
        private const val EXTRA_FROM_REPURCHASE_REGULARS = "EXTRA_FROM_REPURCHASE_REGULARS"
        /**
         * onReceiveResult requires this key in the result bundle before it reloads time slots.
         */
        private const val EXTRA_GET_TIME_RESULTS = "getTimeResults"
        private const val EXTRA_HIDE_HEADING_TO_STORE_SECTION = "EXTRA_HIDE_HEADING_TO_STORE_SECTION"
        private const val EXTRA_IS_FROM_COMPLEMENTS = "EXTRA_IS_FROM_COMPLEMENTS"
        private const val EXTRA_ITEM_ID = "EXTRA_ITEM_ID"
        private const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
        private const val EXTRA_PRODUCT_CATEGORY = "EXTRA_PRODUCT_CATEGORY"
        private const val EXTRA_PRODUCT_CATEGORY_ID = "EXTRA_PRODUCT_CATEGORY_ID"
        private const val EXTRA_PRODUCT_FULFILLMENT = "EXTRA_PRODUCT_FULFILLMENT"
        private const val EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME"
        private const val EXTRA_PRODUCT_SEARCH_ID = "EXTRA_PRODUCT_SEARCH_ID"
        private const val EXTRA_PRODUCT_UPC = "EXTRA_PRODUCT_UPC"
        private const val EXTRA_READ_ONLY = "EXTRA_READ_ONLY"
        private const val EXTRA_RECIPE_INFO = "EXTRA_RECIPE_INFO"
        private const val EXTRA_SCENARIO_ANALYTICS_INFO = "EXTRA_SCENARIO_ANALYTICS_INFO"
        private const val EXTRA_SEARCH_INFO = "EXTRA_SEARCH_INFO"
        private const val EXTRA_SHOW_ADD_TO_CART = "EXTRA_SHOW_ADD_TO_CART"
        private const val EXTRA_SHOW_ADD_TO_LIST = "EXTRA_SHOW_ADD_TO_LIST"
        private const val EXTRA_SHOW_ADD_TO_REGULARS = "EXTRA_SHOW_ADD_TO_REGULARS"
        private const val EXTRA_SHOW_AISLE_INFORMATION = "EXTRA_SHOW_AISLE_INFORMATION"
        private const val INGREDIENTS = "Ingredients"
        private const val PRODUCT_LOADER = 301
        private const val PRODUCT_LOADER_ID = 0
        /**
         * The result code onReceiveResult treats as success.
         */
        private const val SUCCESS = 21

        /**
         * Creates a builder for a product identified by its UPC.
         */
        fun forProduct(upc: String): Builder {
            // Same as Builder(upc). withProductSearchId must still be called before build().
            return Builder(upc)
        }

        /**
         * Creates a builder for a customer defined item.
         */
        fun forCustomerDefined(name: String, category: String, categoryId: String): Builder {
            // Same as the three-argument Builder constructor; the fragment then loads the item by
            // name and category instead of by UPC.
            return Builder(name, category, categoryId)
        }
    }
}
