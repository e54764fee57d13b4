/*
 * Shows one product-details fragment inside a menu activity, configured entirely from intent
 * extras. The companion helpers write a UPC (or a customer-defined name and category), flow flags,
 * analytics and an optional fulfillment type and modality into an Intent, and most of them also
 * start the activity with a slide-in animation. onCreate reads those extras back, and
 * buildProductDetailsFragment maps each one onto the fragment builder; the result is added under
 * PRIMARY_FRAGMENT_TAG. When the activity is recreated, the fragment already registered under that
 * tag is reused rather than built again. launchForProductComplement later swaps in a new fragment
 * for a related product and keeps productDetailsFragment pointing at whichever fragment is on
 * screen.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.domain.list.ProductViewScenario
import com.taltelin.mobile.analytics.domain.list.RecipeInfo
import com.taltelin.mobile.analytics.domain.list.SearchInfo
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.service.EnrichedProductCatalogService
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import javax.inject.Inject

class ProductDetailFragmentActivity : AbstractMenuFragmentActivity() {

    /**
     * The fragment currently on screen. It is null until onCreate restores or builds one, and it
     * stays null if buildProductDetailsFragment returns null; while it is null,
     * launchForProductComplement does nothing.
     */
    private var productDetailsFragment: ProductDetailFragment? = null


    /**
     * Supplies the bannerKey for the enriched-product fetch that a deep link triggers.
     */
    @Inject
    lateinit var banner: TaltelinBanner

    /**
     * Provides the active store for deep-link fetches and gates add-to-cart visibility through
     * isCartEnabled.
     */
    @Inject
    lateinit var userModalityManager: UserModalityManager

    /**
     * Controls the sign-in menu item, which is visible only while isAuthenticated() is false.
     */
    @Inject
    lateinit var taltelinUserManagerComponent: TaltelinUserManagerComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        replaceDrawerIconWithBackButton()

        hideBottomNavigation()

        // On recreation the fragment manager has already restored the tagged fragment. Returning
        // early avoids adding a second fragment under the same tag and also skips a repeat
        // deep-link fetch. If no ProductDetailFragment is found under the tag, the code falls
        // through and builds a fresh one.
        if (savedInstanceState != null) {
            val fragment = FragmentHelper.getFragmentByTag(this, PRIMARY_FRAGMENT_TAG)
            if (fragment is ProductDetailFragment) {
                productDetailsFragment = fragment
                return
            }
        }

        // A deep link only carries the UPC, so fetch the enriched product for the active store
        if (intent.getBooleanExtra(EXTRA_FROM_DEEP_LINK, false)) {
            // The UPC can be null here, and it is still wrapped into the request list as is.
            val deepLinkUpc = intent.getStringExtra(EXTRA_PRODUCT_UPC)
            // Without an active modality no fetch is started, but the fragment is still built
            // below from the same UPC. The service result is not read in this class.
            userModalityManager.activeModality?.let { activeModality ->
                startService(
                    EnrichedProductCatalogService.buildGetEnrichedProductsByUpcsIntent(
                        this,
                        null,
                        activeModality.divisionNumber,
                        activeModality.storeNumber,
                        banner.bannerKey,
                        arrayListOf(deepLinkUpc),
                        arrayListOf()
                    )
                )
            }
        }

        // This is the first screen, so isFromComplements is false and the adapter position
        // defaults to 0. The scenario extra is read as a plain Parcelable and cast with as?, so a
        // Parcelable of another type becomes null instead of throwing. A null builder result (no
        // intent) means no fragment is added.
        productDetailsFragment = buildProductDetailsFragment(
            intent.getStringExtra(EXTRA_PRODUCT_UPC),
            intent.getParcelableExtra(EXTRA_CART_ANALYTIC),
            intent.getBooleanExtra(EXTRA_SHOW_ADD_TO_CART, false),
            intent.getBooleanExtra(EXTRA_SHOW_ADD_TO_LIST, false),
            intent.getParcelableExtra(EXTRA_SEARCH_INFO),
            false,
            intent.getParcelableExtra<Parcelable>(EXTRA_SCENARIO_ANALYTICS) as? ProductViewScenario,
            intent.getParcelableExtra(EXTRA_RECIPE_INFO),
            intent.getIntExtra(EXTRA_ADAPTER_POSITION, 0)
        )
            ?.also { FragmentHelper.addFragmentToActivity(this, it, PRIMARY_FRAGMENT_TAG) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The sign-in menu is inflated before super runs, so the base class can add its own items
        // to the same menu.
        menuInflater.inflate(R.menu.signin_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            // Opens login with CLEAR_TOP and SINGLE_TOP flags, passing this class name as the
            // breadcrumb and INTENT_REQUEST_SIGN_IN as the request code.
            R.id.menu_sign_in -> {
                val intentBuilder = LoginToApplicationActivity.IntentBuilder.builder(taltelinContext)
                    .withAnalyticsDetails(SignInStartComponent.ProductDetails, AnalyticsPageName.Products.ItemDetails)
                    .withBreadCrumbClass(javaClass.name)
                    .create()
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivityForResult(intentBuilder, INTENT_REQUEST_SIGN_IN)
            }
            // The toolbar back arrow, installed by replaceDrawerIconWithBackButton, goes through
            // onBackPressed so it plays the same exit animation as the system back button.
            android.R.id.home -> this.onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        // Both handled branches fall through to here and report the item as consumed; all other
        // items are delegated to super.
        return true
    }

    /**
     * This runs every time the menu is prepared, so the sign-in item follows the current auth
     * state. findItem is null-checked in case the item is absent from the menu. Returning true
     * keeps the menu displayed.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.menu_sign_in)?.isVisible = !taltelinUserManagerComponent.isAuthenticated()
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the reverse of the pull_in_right/push_out_left entry animation used by
        // startActivityWithAnimation.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    /**
     * Replaces the shown fragment, inside its own container id, with one for a complement product.
     * Add-to-cart and add-to-list are requested, isFromComplements is true, and search and recipe
     * info are dropped. The flow flags are still read from this activity's intent, so the new
     * fragment inherits values such as read-only or cart-only.
     */
    fun launchForProductComplement(
        upc: String?,
        productAnalytic: ProductAnalytic?,
        productViewScenario: ProductViewScenario?,
        adapterPosition: Int
    ) {
        // Copied into a local val so the null check smart-casts, which it cannot do on the mutable
        // property.
        val currentFragment = productDetailsFragment
        if (currentFragment != null) {
            val newFragment = buildProductDetailsFragment(
                upc,
                productAnalytic,
                true,
                true,
                null,
                true,
                productViewScenario,
                null,
                adapterPosition
            )
            FragmentHelper.replaceFragmentInActivity(
                currentFragment.id,
                this,
                newFragment,
                PRIMARY_FRAGMENT_TAG,
                R.anim.pull_in_right,
                R.anim.push_out_left
            )
            // Updated after the replace so that later complement launches target the new
            // fragment's container.
            productDetailsFragment = newFragment
        }
    }

    /**
     * Values that differ per call come in as parameters; every other setting is re-read from the
     * activity intent on each call. Returns null only when the activity has no intent.
     */
    private fun buildProductDetailsFragment(
        productUpc: String?,
        itemAnalytic: ProductAnalytic?,
        showAddToCart: Boolean,
        showAddToList: Boolean,
        searchInfo: SearchInfo?,
        isFromComplements: Boolean,
        productViewScenario: ProductViewScenario?,
        recipeInfo: RecipeInfo?,
        adapterPosition: Int
    ): ProductDetailFragment? {
        // Inside run, the unqualified getXxxExtra calls read from the activity intent.
        return intent?.run {
            val isReadOnly = getBooleanExtra(EXTRA_READ_ONLY, false)

            val isFromCartFlow = getBooleanExtra(EXTRA_FROM_CART_FLOW, false)
            // Defaults to true; only launchFromCheckoutFlow writes false to hide the aisle
            // information.
            val shouldShowAisleInformation = getBooleanExtra(EXTRA_SHOW_AISLE_INFORMATION, true)
            val isFromCheckoutFlow = getBooleanExtra(EXTRA_FROM_CHECKOUT_FLOW, false)
            val isFromModifyOrder = getBooleanExtra(EXTRA_FROM_MODIFY_ORDER_FLOW, false)
            val doNotExpandDrawer = getBooleanExtra(
                EXTRA_DISABLE_DRAWER_EXPANSION,
                false
            )
            val isFromWeeklyCollection = getBooleanExtra(
                EXTRA_FROM_WEEKLY_COLLECTION,
                false
            )
            val isCartOnlyAction = getBooleanExtra(EXTRA_CART_ONLY_ACTIONS, false)
            val isFromRecipeFlow = getBooleanExtra(EXTRA_FROM_RECIPE_FLOW, false)
            val isAddToCollectionVisible =
                getBooleanExtra(EXTRA_SHOW_ADD_TO_COLLECTION, false)
            val productSearchId = getStringExtra(EXTRA_PRODUCT_SEARCH_ID)
            // If the extra is absent the section is shown. buildIntentForModifyOrderFlow writes
            // false, which passes false to shouldShowHeadingToStoreSection and turns the section
            // off.
            val shouldShowHeadingToStoreSection = getBooleanExtra(
                EXTRA_HIDE_HEADING_TO_STORE_SECTION,
                true
            )
            val orderId = getStringExtra(EXTRA_ORDER_ID)
            // Both conditions must hold. For example, launchForProductInStoreFlow writes false, so
            // the button stays hidden even when the cart is enabled. launchForProduct writes true,
            // yet the button is still hidden when isCartEnabled() returns false.
            val isAddToCartVisible = userModalityManager.isCartEnabled() && showAddToCart

            // A null UPC selects the customer-defined branch, with name, category and category id
            // each defaulting to "". launchForCustomerDefined is the only helper that writes these
            // extras and omits the UPC. Any other helper called with a null UPC also lands here,
            // with all three values empty.
            val productDetailsBuilder = when (productUpc) {
                null -> {
                    val productName = getStringExtra(EXTRA_PRODUCT_NAME) ?: ""
                    val productCategory = getStringExtra(EXTRA_PRODUCT_CATEGORY) ?: ""
                    val productCategoryId = getStringExtra(EXTRA_PRODUCT_CATEGORY_ID) ?: ""
                    ProductDetailFragment.forCustomerDefined(productName, productCategory, productCategoryId)
                }
                else -> ProductDetailFragment.forProduct(productUpc)
            }

            // Each flag read above is passed straight to the builder. A missing product search id
            // is sent as "" rather than null.
            val productDetailFragmentBuilder = productDetailsBuilder
                .fromCartFlow(isFromCartFlow)
                .fromCheckoutFlow(isFromCheckoutFlow)
                .fromRecipeFlow(isFromRecipeFlow)
                .shouldShowHeadingToStoreSection(shouldShowHeadingToStoreSection)
                .shouldShowAisleInformation(shouldShowAisleInformation)
                .shouldDisableDrawerExpansion(doNotExpandDrawer)
                .fromModifyOrderFlow(isFromModifyOrder)
                .fromRepurchaseRegulars(isFromWeeklyCollection)
                .readOnly(isReadOnly)
                .withItemAnalytic(itemAnalytic)
                .withSearchInfo(searchInfo)
                .withRecipeInfo(recipeInfo)
                .withProductSearchId(productSearchId ?: "")
                .cartOnlyActions(isCartOnlyAction)
                .visibilityOfAddToCartButton(isAddToCartVisible)
                .visibilityOfAddToListButton(showAddToList)
                .isFromComplements(isFromComplements)
                .withProductViewScenarioAnalytics(productViewScenario)
                .withOrderId(orderId)
                .visibilityOfAddToCollectionButton(isAddToCollectionVisible)
                .withAdapterPosition(adapterPosition)

            (getSerializableExtra(EXTRA_PRODUCT_FULFILLMENT) as? FulfillmentType)?.apply {
                // Set only when the extra deserializes as a FulfillmentType. A missing or null
                // extra leaves the builder untouched. Inside apply, this is the fulfillment value.
                productDetailFragmentBuilder.withProductFulfillment(this)
            }

            // Null, empty and whitespace-only dates are skipped. Here intent is the same activity
            // intent that run has as its receiver.
            intent.getStringExtra(EXTRA_CREATED_DATE)?.takeIf { !it.isBlank() }?.apply {
                productDetailFragmentBuilder.withCreatedDate(this)
            }

            // Blank item ids are skipped in the same way; only
            // launchFromCartFlowForNonPrimaryModality writes this extra.
            intent.getStringExtra(EXTRA_ITEM_ID)?.takeIf { !it.isBlank() }?.apply {
                productDetailFragmentBuilder.withItemId(this)
            }

            // Helpers that call modality.persistIntoIntent (temp store, non-primary cart, modify
            // order, weekly collection) make a modality readable here, and it is applied as the
            // temporary modality. A null result leaves the builder unchanged.
            Modality.readFromIntent(this)?.apply {
                productDetailFragmentBuilder.withTempModality(this)
            }

            // build() runs last so that every optional setter above is applied first.
            productDetailFragmentBuilder.build()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.product_display_container
    }

    override fun getNavigationMenuSelectionId(): Int {
        return 1
    }

    companion object {
        const val EXTRA_ADAPTER_POSITION = "EXTRA_ADAPTER_POSITION"

        private const val PRIMARY_FRAGMENT_TAG = "Primary"
        private const val INTENT_REQUEST_SIGN_IN = 1

        private const val EXTRA_PRODUCT_UPC = "EXTRA_PRODUCT_UPC"
        private const val EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME"
        private const val EXTRA_PRODUCT_CATEGORY = "EXTRA_PRODUCT_CATEGORY"
        private const val EXTRA_PRODUCT_CATEGORY_ID = "EXTRA_PRODUCT_CATEGORY_ID"
        private const val EXTRA_READ_ONLY = "EXTRA_READ_ONLY"
        private const val EXTRA_CART_ANALYTIC = "EXTRA_CART_ANALYTIC"
        private const val EXTRA_SCENARIO_ANALYTICS = "EXTRA_SCENARIO_ANALYTICS"
        private const val EXTRA_SEARCH_INFO = "EXTRA_SEARCH_INFO"
        private const val EXTRA_FROM_CART_FLOW = "EXTRA_FROM_CART_FLOW"
        private const val EXTRA_PRODUCT_FULFILLMENT = "EXTRA_PRODUCT_FULFILLMENT"
        private const val EXTRA_SHOW_AISLE_INFORMATION = "EXTRA_SHOW_AISLE_INFORMATION"
        private const val EXTRA_FROM_CHECKOUT_FLOW = "EXTRA_FROM_CHECKOUT_FLOW"
        private const val EXTRA_CREATED_DATE = "EXTRA_CREATED_DATE"
        private const val EXTRA_ITEM_ID = "EXTRA_ITEM_ID"
        private const val EXTRA_FROM_MODIFY_ORDER_FLOW = "EXTRA_FROM_MODIFY_ORDER_FLOW"

        private const val EXTRA_DISABLE_DRAWER_EXPANSION = "EXTRA_DISABLE_DRAWER_EXPANSION"
        private const val EXTRA_FROM_WEEKLY_COLLECTION = "EXTRA_FROM_WEEKLY_COLLECTION"
        private const val EXTRA_CART_ONLY_ACTIONS = "EXTRA_CART_ONLY_ACTIONS"

        private const val EXTRA_FROM_RECIPE_FLOW = "EXTRA_FROM_RECIPE_FLOW"
        private const val EXTRA_SHOW_ADD_TO_CART = "EXTRA_SHOW_ADD_TO_CART"
        private const val EXTRA_SHOW_ADD_TO_LIST = "EXTRA_SHOW_ADD_TO_LIST"
        private const val EXTRA_SHOW_ADD_TO_COLLECTION = "EXTRA_SHOW_ADD_TO_COLLECTION"
        private const val EXTRA_PRODUCT_SEARCH_ID = "EXTRA_PRODUCT_SEARCH_ID"

        private const val EXTRA_RECIPE_INFO = "EXTRA_RECIPE_INFO"
        private const val EXTRA_FROM_DEEP_LINK = "EXTRA_FROM_DEEP_LINK"
        private const val EXTRA_HIDE_HEADING_TO_STORE_SECTION = "EXTRA_HIDE_HEADING_TO_STORE_SECTION"
        private const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"

        /**
         * Builds the same intent as the common product launch, with no search info or scenario,
         * and adds the deep-link flag that makes onCreate start the enriched-product fetch. The
         * caller is responsible for starting it.
         */
        fun buildIntentForProductFromDeepLink(
            context: Context,
            upc: String?,
            productAnalytic: ProductAnalytic?
        ): Intent {
            return ProductDetailFragmentActivity
                .buildIntentForProduct(context, upc, null, null, productAnalytic)
                .putExtra(EXTRA_FROM_DEEP_LINK, true)
        }

        /**
         * Shared base for the common launch and the deep-link launch; both add-to-cart and
         * add-to-list are requested.
         */
        private fun buildIntentForProduct(
            context: Context,
            productUPC: String?,
            searchInfo: SearchInfo?,
            productViewScenario: ProductViewScenario?,
            productAnalytics: ProductAnalytic?
        ): Intent {
            return Intent(context, ProductDetailFragmentActivity::class.java)
                .putExtra(EXTRA_SCENARIO_ANALYTICS, productViewScenario)
                .putExtra(EXTRA_SEARCH_INFO, searchInfo)
                .putExtra(EXTRA_PRODUCT_UPC, productUPC)
                .putExtra(EXTRA_SHOW_ADD_TO_CART, true)
                .putExtra(EXTRA_SHOW_ADD_TO_LIST, true)
                .putExtra(EXTRA_CART_ANALYTIC, productAnalytics)
        }

        /**
         * SearchInfo is built only when the analytic carries a search term. For example,
         * searchTerm "milk" with a null productSearchId and a null searchType gives SearchInfo("",
         * "milk", DEEP_SEARCH, null); a null analytic or a null term gives no search info.
         */
        @JvmStatic
        fun launchForProduct(
            context: Context,
            upc: String?,
            productAnalytic: ProductAnalytic?,
            productViewScenario: ProductViewScenario?
        ) {
            val searchInfo: SearchInfo? = if (productAnalytic != null && productAnalytic.searchTerm != null) {
                SearchInfo(
                    productAnalytic.productSearchId ?: "",
                    productAnalytic.searchTerm,
                    productAnalytic.searchType ?: SearchType.DEEP_SEARCH,
                    null
                )
            } else {
                null
            }
            val intent = buildIntentForProduct(
                context,
                upc,
                searchInfo,
                productViewScenario,
                productAnalytic
            )
            // overridePendingTransition is an Activity method, so only an Activity context gets
            // the slide animation.
            if (context is Activity) {
                startActivityWithAnimation(context, intent)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * Despite its name, this overload only returns the intent and leaves starting it to the
         * caller. It adds an order id and an adapter position, and no scenario.
         */
        @JvmStatic
        fun launchForProduct(
            activity: Activity,
            upc: String?,
            productAnalytic: ProductAnalytic?,
            adapterPosition: Int,
            searchInfo: SearchInfo?,
            orderId: String?
        ): Intent {
            return Intent(activity, ProductDetailFragmentActivity::class.java)
                .putExtra(EXTRA_ORDER_ID, orderId)
                .putExtra(EXTRA_PRODUCT_UPC, upc)
                .putExtra(EXTRA_ADAPTER_POSITION, adapterPosition)
                .putExtra(EXTRA_CART_ANALYTIC, productAnalytic)
                .putExtra(EXTRA_SHOW_ADD_TO_CART, true)
                .putExtra(EXTRA_SHOW_ADD_TO_LIST, true)
                .putExtra(EXTRA_SEARCH_INFO, searchInfo)
        }

        /**
         * Add-to-cart is requested off, so buildProductDetailsFragment hides the button regardless
         * of whether the cart is enabled.
         */
        fun launchForProductInStoreFlow(
            activity: Activity,
            upc: String?,
            productAnalytic: ProductAnalytic?,
            productViewScenario: ProductViewScenario?
        ) {
            Intent(activity, ProductDetailFragmentActivity::class.java)
                .putExtra(EXTRA_SCENARIO_ANALYTICS, productViewScenario)
                .putExtra(EXTRA_PRODUCT_UPC, upc)
                .putExtra(EXTRA_CART_ANALYTIC, productAnalytic)
                .putExtra(EXTRA_SHOW_ADD_TO_CART, false)
                .putExtra(EXTRA_SHOW_ADD_TO_LIST, true)
                .also { startActivityWithAnimation(activity, it) }
        }

        /**
         * Persists the optional modality so the fragment receives it as a temporary modality, and
         * passes the recipe flag and recipe info along.
         */
        @JvmStatic
        fun launchForProductTempStore(
            activity: Activity,
            upc: String?,
            productAnalytic: ProductAnalytic?,
            modality: Modality?,
            isRecipeFlow: Boolean,
            recipeInfo: RecipeInfo?
        ) {
            Intent(activity, ProductDetailFragmentActivity::class.java)
                .putExtra(EXTRA_PRODUCT_UPC, upc)
                .putExtra(EXTRA_CART_ANALYTIC, productAnalytic)
                .putExtra(EXTRA_SHOW_ADD_TO_CART, true)
                .putExtra(EXTRA_SHOW_ADD_TO_LIST, true)
                .putExtra(EXTRA_FROM_RECIPE_FLOW, isRecipeFlow)
                .putExtra(EXTRA_RECIPE_INFO, recipeInfo)
                .apply { modality?.persistIntoIntent(this) }
                .also { startActivityWithAnimation(activity, it) }
        }

        /**
         * No UPC is written, so buildProductDetailsFragment takes the customer-defined branch;
         * add-to-cart is off and add-to-list is on.
         */
        fun launchForCustomerDefined(
            activity: Activity,
            itemName: String,
            category: String,
            categoryId: String,
            productAnalytic: ProductAnalytic?
        ) {
            Intent(activity, ProductDetailFragmentActivity::class.java)
                .putExtra(EXTRA_PRODUCT_NAME, itemName)
                .putExtra(EXTRA_PRODUCT_CATEGORY, category)
                .putExtra(EXTRA_PRODUCT_CATEGORY_ID, categoryId)
                .putExtra(EXTRA_CART_ANALYTIC, productAnalytic)
                .putExtra(EXTRA_SHOW_ADD_TO_CART, false)
                .putExtra(EXTRA_SHOW_ADD_TO_LIST, true)
                .also { startActivityWithAnimation(activity, it) }
        }

        /**
         * Cart-only mode with add-to-list off, drawer expansion disabled, and the caller's search
         * id and fulfillment type.
         */
        @JvmStatic
        fun launchForProductCartOnlyActions(
            activity: Activity,
            upc: String?,
            productAnalytic: ProductAnalytic?,
            productSearchId: String?,
            fulfillmentType: FulfillmentType?
        ) {
            Intent(activity, ProductDetailFragmentActivity::class.java)
                .putExtra(EXTRA_PRODUCT_UPC, upc)
                .putExtra(EXTRA_CART_ANALYTIC, productAnalytic)
                .putExtra(EXTRA_CART_ONLY_ACTIONS, true)
                .putExtra(EXTRA_SHOW_ADD_TO_CART, true)
                .putExtra(EXTRA_SHOW_ADD_TO_LIST, false)
                .putExtra(EXTRA_PRODUCT_SEARCH_ID, productSearchId)
                .putExtra(EXTRA_DISABLE_DRAWER_EXPANSION, true)
                .putExtra(EXTRA_PRODUCT_FULFILLMENT, fulfillmentType)
                .also { startActivityWithAnimation(activity, it) }
        }

        /**
         * The fulfillment name is converted with FulfillmentType.byName, and a null name writes a
         * null extra that the reader then ignores. The created date and item id are dropped when
         * blank.
         */
        fun launchFromCartFlowForNonPrimaryModality(
            activity: Activity,
            upc: String?,
            itemFulfillment: String?,
            productAnalytic: ProductAnalytic?,
            createdDate: String?,
            itemId: String?,
            modality: Modality?
        ) {
            Intent(activity, ProductDetailFragmentActivity::class.java)
                .putExtra(EXTRA_PRODUCT_UPC, upc)
                .putExtra(EXTRA_FROM_CART_FLOW, true)
                .putExtra(
                    EXTRA_PRODUCT_FULFILLMENT,
                    itemFulfillment?.let { FulfillmentType.byName(it) }
                )
                .putExtra(EXTRA_CREATED_DATE, createdDate)
                .putExtra(EXTRA_ITEM_ID, itemId)
                .putExtra(EXTRA_CART_ANALYTIC, productAnalytic)
                .putExtra(EXTRA_SHOW_ADD_TO_CART, true)
                .putExtra(EXTRA_SHOW_ADD_TO_LIST, true)
                .apply { modality?.persistIntoIntent(this) }
                .also { startActivityWithAnimation(activity, it) }
        }

        /**
         * Marks the launch as both cart flow and checkout flow, hides the aisle information and
         * disables drawer expansion.
         */
        fun launchFromCheckoutFlow(
            activity: Activity,
            upc: String?,
            itemFulfillment: String?,
            productAnalytic: ProductAnalytic?
        ) {
            Intent(activity, ProductDetailFragmentActivity::class.java)
                .putExtra(EXTRA_SHOW_AISLE_INFORMATION, false)
                .putExtra(EXTRA_FROM_CHECKOUT_FLOW, true)
                .putExtra(EXTRA_PRODUCT_UPC, upc)
                .putExtra(EXTRA_FROM_CART_FLOW, true)
                .putExtra(EXTRA_DISABLE_DRAWER_EXPANSION, true)
                .putExtra(
                    EXTRA_PRODUCT_FULFILLMENT,
                    itemFulfillment?.let { FulfillmentType.byName(it) }
                )
                .putExtra(EXTRA_CART_ANALYTIC, productAnalytic)
                .putExtra(EXTRA_SHOW_ADD_TO_CART, true)
                .putExtra(EXTRA_SHOW_ADD_TO_LIST, true)
                .also { startActivityWithAnimation(activity, it) }
        }

        /**
         * Returns the intent without starting it. Writing false to the heading extra hides that
         * section, and add-to-list is off.
         */
        @JvmStatic
        fun buildIntentForModifyOrderFlow(
            activity: Activity,
            upc: String?,
            modality: Modality?,
            productAnalytic: ProductAnalytic?,
            fulfillmentType: FulfillmentType?
        ) = Intent(activity, ProductDetailFragmentActivity::class.java)
            .putExtra(EXTRA_HIDE_HEADING_TO_STORE_SECTION, false)
            .putExtra(EXTRA_PRODUCT_UPC, upc)
            .putExtra(EXTRA_FROM_MODIFY_ORDER_FLOW, true)
            .putExtra(EXTRA_DISABLE_DRAWER_EXPANSION, true)
            .putExtra(EXTRA_CART_ANALYTIC, productAnalytic)
            .putExtra(EXTRA_SHOW_ADD_TO_CART, true)
            .putExtra(EXTRA_SHOW_ADD_TO_LIST, false)
            .putExtra(EXTRA_PRODUCT_FULFILLMENT, fulfillmentType)
            .putExtra(EXTRA_CART_ANALYTIC, productAnalytic)
            .apply { modality?.persistIntoIntent(this) }

        /**
         * Returns the intent without starting it. Add-to-cart and add-to-list are off and
         * add-to-collection is on. The fulfillment type is written only when non-null.
         */
        @JvmStatic
        fun buildIntentForWeeklyCollection(
            activity: Activity,
            upc: String?,
            modality: Modality?,
            productAnalytic: ProductAnalytic?,
            productViewScenario: ProductViewScenario?,
            fulfillmentType: FulfillmentType?
        ) = Intent(activity, ProductDetailFragmentActivity::class.java)
            .putExtra(EXTRA_SCENARIO_ANALYTICS, productViewScenario)
            .putExtra(EXTRA_PRODUCT_UPC, upc)
            .putExtra(EXTRA_FROM_WEEKLY_COLLECTION, true)
            .putExtra(EXTRA_CART_ANALYTIC, productAnalytic)
            .putExtra(EXTRA_SHOW_ADD_TO_CART, false)
            .putExtra(EXTRA_SHOW_ADD_TO_LIST, false)
            .putExtra(EXTRA_SHOW_ADD_TO_COLLECTION, true)
            .putExtra(EXTRA_CART_ANALYTIC, productAnalytic)
            .apply {
                fulfillmentType?.apply {
                    // this here is the FulfillmentType, while putExtra resolves to the enclosing
                    // Intent.
                    putExtra(EXTRA_PRODUCT_FULFILLMENT, this)
                }
                // Back in the Intent's own apply block, so this is the intent being built.
                modality?.persistIntoIntent(this)
            }

        /**
         * Starts the activity and applies the entry animation that onBackPressed reverses; the
         * activity itself is returned because of apply.
         */
        private fun startActivityWithAnimation(activity: Activity, intent: Intent) = activity.apply {
            startActivity(intent)
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
    }
}
