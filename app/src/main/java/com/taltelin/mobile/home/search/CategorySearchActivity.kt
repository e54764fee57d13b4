/*
 * Hosts the product search screen for a single category and passes its launch arguments to a
 * shared search view model. onCreate parses the intent into Args, resolves the category name,
 * hands the combined arguments to BaseSearchViewModel, starts the category search and places a
 * SearchResultFragment in the result container. The search bar reports back through the
 * ProductSearchBarViewContract callbacks: a valid term runs a deep search, and back navigation
 * returns from a deep search to the category results. Activity results from sort and filter, and
 * from cart or list screens, feed back into the view model. The authentication state is checked
 * again on resume so the view model learns of a login or logout that happened while the screen was
 * paused.
 */
package com.taltelin.mobile.home.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.components.ActivityArgs
import com.taltelin.mobile.components.search.ProductSearchBarView
import com.taltelin.mobile.components.search.ProductSearchBarViewContract
import com.taltelin.mobile.components.search.SearchValidator
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.search.filter.model.SortAndFilterData
import com.taltelin.mobile.home.search.model.ProductSearchResultData
import com.taltelin.mobile.home.search.model.SearchIntentArgs
import com.taltelin.mobile.home.search.model.SearchPageType
import com.taltelin.mobile.home.search.products.SearchResultFragment
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.home.search.view.hideKeyboardOnScrolling
import com.taltelin.mobile.home.search.viewmodel.BaseSearchViewModel
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.view.ModalityBottomSheetFragment
import com.taltelin.mobile.modality.view.ModalityCardFragment
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.ui.navigation.BaseNavigationActivity
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import javax.inject.Inject

/**
 * This is the activity that lets the customer search the products of a category.
 */
class CategorySearchActivity :
    BaseNavigationActivity(
        layoutId = R.layout.category_search_activity,
        toolbarId = R.id.toolbar
    ),
    ProductSearchBarViewContract,
    ModalityCardFragment.ModalityCardListener {

    /**
     * Snapshot of the login state, taken in onCreate and again in onPause, and compared in
     * onResume to detect a change made while this screen was in the background.
     */
    private var isUserAuthenticated: Boolean = false

    /**
     * The Taltelin User Manager Component is injected
     */
    @Inject lateinit var userManagerComponent: TaltelinUserManagerComponent

    /**
     * Resolved once in onCreate and reused for the hint text, the initial category search and the
     * search rerun after a filter change, so it stays the same for the whole life of the activity.
     */
    private var categoryName: String = ""
    /**
     * Indicates the arguments that were passed in when launching the activity.
     */
    private var args: Args = Args()

    /**
     * Scoped to this activity through viewModels, so the instance and its search state survive
     * configuration changes; it is built by viewModelFactory.
     */
    private val viewModel: BaseSearchViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run first, because getCategoryName and shouldShowModalityBottomSheet both read
        // args.
        args = Args.from(intent)
        categoryName = getCategoryName()
        isUserAuthenticated = userManagerComponent.isAuthenticated()
        // The view model gets the intent arguments before any search is started, because
        // performCategorySearch below relies on that setup.
        viewModel.setIntentArgs(
            SearchIntentArgs(
                args.getFulfillmentType(),
                false,
                categoryName,
                args.categoryId,
                args.orderId,
                args.getModality(),
                shouldShowModalityBottomSheet(),
                searchPageType = SearchPageType.CATEGORY_SEARCH,
                sourceView = args.sourceView
            )
        )

        setSearchIconAndHintText()

        // Overrides the icon and hint that setSearchIconAndHintText just set, so the visible hint
        // is category_search formatted with categoryName and the icon is always the search icon.
        findViewById<ImageView>(R.id.searchImage)
            .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.kds_icons_search))
        findViewById<ProductSearchBarView>(R.id.searchView).setHintText(
            getString(R.string.category_search, categoryName)
        )
        // Registers this activity as the contract listener, so deep search, predictive search and
        // reset events from the bar arrive in the overrides below.
        findViewById<ProductSearchBarView>(R.id.searchView).registerSearchBarListeners(this)
        findViewById<ImageView>(R.id.searchScan).setOnClickListener {
            startActivity(getBarcodeIntent())
        }

        setUpActionBar()
        addModalityBottomSheet()

        // The category search is requested before the fragment is attached, so the new
        // SearchResultFragment can pick up results from the view model.
        performCategorySearch()

        buildSearchFragment()

        // Scrolling the app bar hides the keyboard that belongs to the search bar.
        findViewById<AppBarLayout>(R.id.appBarLayout).hideKeyboardOnScrolling(
            searchView = findViewById(R.id.searchView)
        )
    }

    /**
     * The interpreted text is trimmed before validation, so a term made only of spaces becomes
     * empty. An invalid term only shows an error message and leaves the current results as they
     * are. A valid term runs the deep search, is saved to history, and gets a new result fragment.
     */
    override fun initiateDeepSearchFromSearchBar(eventSource: String) {
        val searchTerm = findViewById<ProductSearchBarView>(R.id.searchView)
            .getInterpretedText().trim().toString()
        if (SearchValidator.isValidSearchTerm(searchTerm)) {
            viewModel.performInitialDeepSearch(
                searchTerm,
                8,
                args.sourceView.basketType,
                args.getFulfillmentType(),
                eventSource
            )
            viewModel.addToDeepSearchHistory(searchTerm)
            buildSearchFragment()
        } else {
            GUIUtil.displayMessage(
                this,
                resources.getString(R.string.multiple_lists_cfic_data_entered_error)
            )
        }
    }

    /**
     * Each call creates a new SearchResultFragment and replaces whatever sits in result_container
     * under the same tag, so earlier results are dropped rather than stacked.
     */
    private fun buildSearchFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.result_container, SearchResultFragment(), "BaseSearchResultFragment")
            .commit()
    }

    /**
     * A missing category id is sent as an empty string, not null.
     */
    private fun performCategorySearch() {
        viewModel.performInitialCategorySearch(
            categoryId = args.categoryId ?: "",
            categoryName = categoryName,
            fulfillmentType = args.getFulfillmentType(),
            basketType = args.sourceView.basketType
        )
    }

    private fun setUpActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Adds modality bottom sheet fragment.
     */
    private fun addModalityBottomSheet() {
        // When the sheet should show, the container is made visible, fragments tagged Secondary
        // are removed, and a card is added only if none exists with its tag. After recreation, the
        // fragment that the fragment manager restored is kept rather than adding a second one.
        if (shouldShowModalityBottomSheet()) {
            findViewById<FrameLayout>(R.id.bottom_sheet_container).apply {
                visibility = View.VISIBLE
            }
            // Remove any leftover secondary fragments if they exist
            FragmentHelper.removeFragmentsByTag(this, "Secondary")

            // Modality Card Fragment
            val modalityCardFragment =
                supportFragmentManager.findFragmentByTag(
                    "Modality Card Fragment"
                ) as? ModalityCardFragment
            if (modalityCardFragment == null) {
                val modalityFragment = ModalityCardFragment.build(this)
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.bottom_sheet_container,
                        modalityFragment,
                        "Modality Card Fragment"
                    )
                    .commit()
            }
        } else {
            // When the sheet should not show, the container is hidden, for example for a guest
            // user or a source view that does not want it.
            findViewById<FrameLayout>(R.id.bottom_sheet_container).apply {
                gone()
            }
        }
    }

    /**
     * Determines if the modality bottom sheet for modality card should show.
     */
    private fun shouldShowModalityBottomSheet(): Boolean =
        args.sourceView.shouldShowModalityBottomSheet() && userManagerComponent.isAuthenticated()

    /**
     * Tapping the card opens the full modality bottom sheet as a dialog fragment.
     */
    override fun onModalityCardClicked() {
        ModalityBottomSheetFragment()
            .show(supportFragmentManager, "MODALITY_BOTTOM_SHEET_FRAGMENT_TAG")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through onBackPressed, so it also returns from a deep search
        // to the category results instead of always leaving the screen.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initiatePredictiveSearchFromSearchBar(query: String) {
        // The scan button is hidden while the user types a predictive query and shown again when
        // the search view resets.
        findViewById<ImageView>(R.id.searchScan).gone()
    }

    override fun onResetSearchView() {
        findViewById<ImageView>(R.id.searchScan).visible()
    }

    override fun onBackPressed() {
        // If it's deep search, bring back category result tab with search bar.
        if (viewModel.canNavigateBackToCategorySearch()) {
            GUIUtil.hideSoftKeyboard(findViewById<ProductSearchBarView>(R.id.searchView))
            findViewById<ProductSearchBarView>(R.id.searchView).setQuery("")
            buildSearchFragment()
            performCategorySearch()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Taken at pause time, so the onResume comparison covers only changes made while the
        // activity was not in the foreground.
        isUserAuthenticated = userManagerComponent.isAuthenticated()
    }

    override fun onResume() {
        super.onResume()
        // If the authentication state changed while paused, notify the view model.
        if (isUserAuthenticated != userManagerComponent.isAuthenticated()) {
            viewModel.authenticationChangeEvent.value = userManagerComponent.isAuthenticated()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 carries sort and filter results, and request code 2 triggers a refresh of
        // cart and list quantities. Any other request code is ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Scrolls the results to the top on any OK result, even when no data is returned.
                findViewById<RecyclerView>(R.id.search_results_view)
                    .layoutManager?.scrollToPosition(0)
                if (data == null) return
                // Missing filter data falls back to a default SortAndFilterData, so the view model
                // always receives a value.
                val sortAndFilterData = data
                    .getParcelableExtra<SortAndFilterData>("EXTRA_SORT_AND_FILTER_DATA")
                    ?: SortAndFilterData()
                viewModel.updateSortAndFilterData(sortAndFilterData)
                val searchResultData: ProductSearchResultData? =
                    data.getParcelableExtra<Parcelable>("EXTRA_SEARCH_RESULT_DATA") as? ProductSearchResultData
                // When no result data is returned, analytics reports a result count of 0.
                val resultCount = searchResultData?.resultsCount ?: 0
                viewModel.sendSortAndFilterAnalytics(
                    sortAndFilterData = sortAndFilterData,
                    searchType = 8,
                    searchResultsCount = resultCount
                )

                // Returned results are applied directly. Without them, the category search is run
                // again with the updated filters.
                if (searchResultData != null) {
                    viewModel.setSearchResultData(searchResultData)
                } else {
                    viewModel.performCategorySearchOnFilterChange(
                        categoryId = args.categoryId ?: "",
                        categoryName = categoryName,
                        basketType = args.sourceView.basketType
                    )
                }
            }
        } else if (requestCode == 2) {
            viewModel.updateCartAndListQtyEvent.call()
        }
    }

    /**
     * Sets icons and hint texts based on source view
     */
    private fun setSearchIconAndHintText() {
        // The icon changes only for SHOPPING_LIST. For example, SHOPPING_LIST gives the shopping
        // list hint with the plus icon, CART, REGULARS and MODIFY_ORDER give the default hint, and
        // any other source, such as HOME, gives the home hint.
        @DrawableRes
        var searchIcon: Int = R.drawable.kds_icons_search

        @StringRes
        var hintText: Int
        when (args.sourceView) {
            SourceView.CART, SourceView.REGULARS, SourceView.MODIFY_ORDER -> {
                hintText = R.string.default_search_hint
            }
            SourceView.SHOPPING_LIST -> {
                hintText = R.string.shopping_list_search_hint
                searchIcon = R.drawable.kds_icons_plus
            }
            else -> {
                hintText = R.string.home_search_hint
            }
        }

        findViewById<ImageView>(R.id.searchImage).setImageResource(searchIcon)
        findViewById<ProductSearchBarView>(R.id.searchView).setHintText(getString(hintText))
    }

    /**
     * Only MODIFY_ORDER passes a fulfillment type and modality to the scanner. The other sources
     * pass only a feature name for analytics.
     */
    private fun getBarcodeIntent(): Intent = when (args.sourceView) {
        // Falls back to ELVETRO when there is no fulfillment type, and to the view model's active
        // modality when there is no modality.
        SourceView.MODIFY_ORDER -> SplitWindowCaptureActivity.buildReadBarcodeIntentForModifyOrder(
            context = this,
            fulfillmentType = args.getFulfillmentType() ?: FulfillmentType.ELVETRO,
            featureName = args.sourceView.analyticPageName.value,
            modality = args.getModality() ?: viewModel.activeModalityLiveData.value
        )
        // Regulars uses the fixed RegularsSearch component name instead of the source view's page
        // name.
        SourceView.REGULARS -> SplitWindowCaptureActivity.buildReadBarcodeIntent(
            context = this,
            featureName = ComponentName.RegularsSearch.value
        )
        else -> SplitWindowCaptureActivity.buildReadBarcodeIntent(
            context = this,
            featureName = args.sourceView.analyticPageName.value
        )
    }

    private fun getCategoryName(): String {
        // For a deep link, the name is looked up in the view model by category id, with an empty
        // id when none is given. Otherwise the name passed in the intent is used, or an empty
        // string.
        return if (args.isDeepLink) {
            viewModel.getCategoryName(args.categoryId ?: "")
        } else {
            args.categoryName ?: ""
        }
    }

    /**
     * Arguments for launching the [CategorySearchActivity].
     */
    data class Args(
        val sourceView: SourceView = SourceView.HOME,
        private val fulfillmentType: FulfillmentType? = null,
        val searchModalityType: String? = null,
        val excludeMostRelevantCoupons: Boolean = false,
        private val modality: Modality? = null,
        val categoryId: String? = null,
        val categoryName: String? = null,
        val orderId: String? = null,
        val isDeepLink: Boolean = false
    ) : ActivityArgs {
        /**
         * Args.from defaults sourceView to NONE and isDeepLink to true when their extras are
         * absent, while the constructor defaults are HOME and false. An intent without
         * EXTRA_DEEP_LINK is therefore treated as a deep link.
         */
        companion object {
            /**
             * intent writes these keys and from reads them. Both sides must use the same key for a
             * value to survive the round trip.
             */
            private const val EXTRA_SOURCE_VIEW = "EXTRA_SOURCE_VIEW"
            private const val EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE"
            private const val EXTRA_SEARCH_MODALITY_TYPE = "EXTRA_SEARCH_MODALITY_TYPE"
            private const val EXTRA_EXCLUDE_MOST_RELEVANT_COUPONS =
                "EXTRA_EXCLUDE_MOST_RELEVANT_COUPONS"
            private const val EXTRA_MODALITY = "EXTRA_MODALITY"
            private const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
            private const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"
            /**
             * orderId is stored under this key.
             */
            private const val EXTRA_ORDER_NUMBER = "EXTRA_ORDER_NUMBER"
            private const val EXTRA_DEEP_LINK = "EXTRA_DEEP_LINK"

            /**
             * Generates a new [Args] object from the given [Intent].
             * [Intent] should be generated using the [Args.intent] method.
             */
            fun from(intent: Intent): Args =
                Args(
                    sourceView = intent.getParcelableExtra(EXTRA_SOURCE_VIEW)
                        ?: SourceView.NONE,
                    fulfillmentType = intent.getSerializableExtra(
                        EXTRA_FULFILLMENT_TYPE
                    ) as? FulfillmentType,
                    searchModalityType = intent.getStringExtra(EXTRA_SEARCH_MODALITY_TYPE),
                    excludeMostRelevantCoupons = intent.getBooleanExtra(
                        EXTRA_EXCLUDE_MOST_RELEVANT_COUPONS,
                        false
                    ),
                    modality = intent.getParcelableExtra(EXTRA_MODALITY),
                    categoryId = intent.getStringExtra(EXTRA_CATEGORY_ID),
                    categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME),
                    orderId = intent.getStringExtra(EXTRA_ORDER_NUMBER),
                    isDeepLink = intent.getBooleanExtra(EXTRA_DEEP_LINK, true)
                )
        }

        /**
         * Determine the fulfillment type for the search, based on source view and raw fulfillment
         * type.
         */
        fun getFulfillmentType(): FulfillmentType? = sourceView.getFulfillmentType(fulfillmentType)

        /**
         * Determines the modality for the search, based on source view and raw modality.
         */
        fun getModality(): Modality? =
            if (sourceView.shouldGetModalityFromIntent()) {
                // The raw modality is returned only when the source view allows it. Otherwise the
                // result is null even if a modality was passed.
                modality
            } else {
                null
            }

        /**
         * fulfillmentType, searchModalityType and modality are written only when they are
         * non-null. The category and order extras are written even when null, and from reads them
         * back as null.
         */
        override fun intent(activity: Context): Intent =
            Intent(activity, CategorySearchActivity::class.java).apply {
                // The cast makes putExtra use its Parcelable overload, which matches the
                // getParcelableExtra call in from.
                putExtra(EXTRA_SOURCE_VIEW, sourceView as Parcelable)
                if (fulfillmentType != null) {
                    putExtra(EXTRA_FULFILLMENT_TYPE, fulfillmentType)
                }
                if (searchModalityType != null) {
                    putExtra(EXTRA_SEARCH_MODALITY_TYPE, searchModalityType)
                }
                putExtra(EXTRA_EXCLUDE_MOST_RELEVANT_COUPONS, excludeMostRelevantCoupons)
                if (modality != null) {
                    putExtra(EXTRA_MODALITY, modality)
                }
                putExtra(EXTRA_CATEGORY_ID, categoryId)
                putExtra(EXTRA_CATEGORY_NAME, categoryName)
                putExtra(EXTRA_ORDER_NUMBER, orderId)
                // isDeepLink is always written, so false survives the round trip despite the true
                // default in from.
                putExtra(EXTRA_DEEP_LINK, isDeepLink)
            }
    }
}
