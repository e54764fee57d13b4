/*
 * Runs the product search screen: launch arguments are read from the intent and passed to
 * BaseSearchViewModel, and fragments in the results, categories and bottom-sheet containers are
 * swapped as the user types, submits or backs out. Typing goes through
 * initiatePredictiveSearchFromSearchBar to the empathy landing fragment or the predictive results
 * fragment. Submitting, a clicked suggestion, a "see more" event or an incoming external term all
 * reach initiateDeepSearch, which validates the term, starts the search and shows the result
 * fragment. args and sourceView are set in onCreate before anything reads them, and most branches
 * depend on sourceView and the empathy feature flag.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.components.ActivityArgs
import com.taltelin.mobile.components.search.ProductSearchBarView
import com.taltelin.mobile.components.search.ProductSearchBarViewContract
import com.taltelin.mobile.components.search.SearchValidator
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.modality.useship.UseShipDialogFragment
import com.taltelin.mobile.home.search.filter.model.SortAndFilterData
import com.taltelin.mobile.home.search.model.ProductSearchResultData
import com.taltelin.mobile.home.search.model.SearchIntentArgs
import com.taltelin.mobile.home.search.model.SearchPageType
import com.taltelin.mobile.home.search.products.PredictiveSearchResultFragment
import com.taltelin.mobile.home.search.products.SearchResultFragment
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.home.search.view.hideKeyboardOnScrolling
import com.taltelin.mobile.home.search.view.SearchLandingFragment
import com.taltelin.mobile.home.search.viewmodel.BaseSearchViewModel
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.view.ModalityBottomSheetFragment
import com.taltelin.mobile.modality.view.ModalityCardFragment
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.search.category.ui.ProductSearchCategoriesFragment
import com.taltelin.mobile.searchhistory.view.ProductSearchHistoryFragment
import com.taltelin.mobile.toggle.Toggle
import com.taltelin.mobile.toggle.Toggles
import com.taltelin.mobile.ui.navigation.BaseNavigationActivity
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Base activity for search. Handles initiating deep and predictive searches.
 */
class BaseSearchActivity : BaseNavigationActivity(
    R.layout.base_search_activity,
    com.taltelin.mobile.cart.R.id.toolbar
), ProductSearchBarViewContract, ModalityCardFragment.ModalityCardListener,
    UseShipDialogFragment.DialogHost {

    /**
     * The preference key records whether the switch-to-ship dialog was already shown. The
     * alternate term is a second external search term that qualifies for that dialog, besides the
     * configured curated-list term.
     */
    companion object {
        private const val HAS_SEEN_SHIP_DIALOG = "ShouldShowShipDialog"
        private const val ALTERNATE_SHIP_SEARCH_TERM = "ShipPromotions"
    }

    @ExperimentalCoroutinesApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before args and sourceView are set, so it cannot depend on them; isInStoreMode()
        // later combines the intent flag with inStoreComponentUtils.isInStoreActive().
        inStoreComponentUtils.handleOnCreate(this, savedInstanceState)

        // Must come first: sourceView, the fulfillment type, the empathy check, the search bar
        // hint and the bottom sheet all read args.
        args = Args.from(intent)
        // Baseline for the authentication comparison in onResume; onPause refreshes it.
        isUserAuthenticated = userManagerComponent.isAuthenticated()
        // In-store mode overrides whatever source view the caller passed, so hints, fragments and
        // basket type follow the in-store path.
        sourceView = if (isInStoreMode()) SourceView.IN_STORE else args.sourceView

        // The view model gets the full search context before any search runs;
        // shouldShowModalityBottomSheet is evaluated with the sourceView just assigned.
        viewModel.setIntentArgs(
            SearchIntentArgs(
                fulfillmentType = getFulfillmentTypeBasedOnDeepLinkQuery(),
                excludeMostRelevantCoupons = args.excludeMostRelevantCoupons,
                searchPageType = SearchPageType.DEEP_SEARCH,
                sourceView = sourceView,
                isEmpathySearchEnabled = isEmpathySuggestionsEnabled(),
                orderIdToModify = args.orderId,
                modality = args.getModality(),
                shouldShowModalityBottomSheet = shouldShowModalityBottomSheet()
            )
        )

        setupSearchBar()
        setUpActionBar()
        addModalityBottomSheet()

        // A "see more" event reruns the deep search with whatever term the bar currently holds,
        // tagged with its own event source.
        viewModel.seeMoreItemsEvent.observe(
            this,
            Observer {
                initiateDeepSearch("see more results")
            }
        )

        observeOnSuggestionClickEvent()

        addLandingFragment()

        // An empty query is sent so empathy results exist before the user types anything.
        if (isEmpathySuggestionsEnabled()) {
            viewModel.performEmpathySearch("")
        }

        // Scrolling the app bar hides the keyboard tied to the search view.
        findViewById<AppBarLayout>(R.id.appBarLayout).hideKeyboardOnScrolling(
            findViewById(
                R.id
                    .searchView
            )
        )

        // A term passed by the caller is written into the bar and searched at once, so the user
        // lands on results rather than the landing content.
        args.externalSearchTerm?.let { searchTerm ->
            findViewById<ProductSearchBarView>(R.id.searchView).setText(searchTerm)
            initiateDeepSearch()
        }

        // Runs last, after setIntentArgs, so viewModel.modality reflects the intent.
        showShipDialog()
    }

    /**
     * Show the Ship dialog
     */
    private fun showShipDialog() {
        val externalSearchTerm = args.externalSearchTerm
        val searchModalityType = args.searchModalityType
        val currentModality = viewModel.modality
        val hasNotSeenShipDialog = !preferencesManager
            .getBoolean(HAS_SEEN_SHIP_DIALOG, false)
        val shipToHomeSearchTerm = configurationComponent.getBootstrapFeatureValue(
            BootstrapFeatureWrapper.BootstrapFeature.SHIP_TO_HOME_CURATED_LIST
        )
        // Every condition must hold. Example: not seen before, configured term "X", external term
        // "X" or "ShipPromotions", searchModalityType null or equal to the SHIP value, current
        // modality non-ship gives true; the same with a current SHIP modality, or with no modality
        // at all, gives false.
        val shouldShowShipDialog = if (hasNotSeenShipDialog &&
            shipToHomeSearchTerm != null &&
            externalSearchTerm != null &&
            (
                shipToHomeSearchTerm == externalSearchTerm ||
                    externalSearchTerm == ALTERNATE_SHIP_SEARCH_TERM
                ) &&
            (searchModalityType == null || searchModalityType == ModalityType.SHIP.value) &&
            currentModality != null &&
            currentModality.modalityType.value != ModalityType.SHIP.value
        ) {
            true
        } else {
            false
        }
        // The flag is stored right after showing, so the dialog is offered once per stored
        // preference even if it is dismissed without a choice.
        if (shouldShowShipDialog) {
            UseShipDialogFragment.build(this).show(supportFragmentManager, "SHIP_DIALOG_FRAGMENT_TAG")
            preferencesManager.setBoolean(HAS_SEEN_SHIP_DIALOG, true)
            viewModel.sendSwitchToShipModalShownAnalytics()
        }
    }

    @Inject
    lateinit var userManagerComponent: TaltelinUserManagerComponent

    /**
     * Only used to gate empathy search for shopping-list sources.
     */
    @Inject
    internal lateinit var toggles: Toggles

    @Inject
    internal lateinit var inStoreComponentUtils: InStoreComponentUtils

    /**
     * Holds the ship-dialog seen flag.
     */
    @Inject
    lateinit var preferencesManager: TaltelinPreferencesManager

    /**
     * Supplies bootstrap values read here: the empathy predictive search switch and the
     * ship-to-home curated term.
     */
    @Inject
    internal lateinit var configurationComponent: ConfigurationComponent


    /**
     * Created lazily through viewModelFactory on first access, which is the setIntentArgs call in
     * onCreate.
     */
    private val viewModel: BaseSearchViewModel by viewModels { viewModelFactory }

    /**
     * Placeholders until onCreate fills them from the intent; note that args defaults to HOME
     * while sourceView starts as NONE.
     */
    private var args: Args = Args()
    private var sourceView: SourceView = SourceView.NONE
    /**
     * Authentication state at the last onCreate or onPause.
     */
    private var isUserAuthenticated: Boolean = false

    /**
     * Observe events that are triggered when a suggestion or product is clicked.
     */
    private fun observeOnSuggestionClickEvent() {
        // The clicked term is put into the bar before searching because initiateDeepSearch reads
        // the term back from the bar, not from the event.
        viewModel.suggestionClickEvent.observe(this, Observer {
            findViewById<ProductSearchBarView>(R.id.searchView).setText(it.searchTerm)
            findViewById<ProductSearchBarView>(R.id.searchView).clearFocus()
            initiateDeepSearch(isFromSuggestions = true)
        })
    }

    /**
     * Initial content: the landing fragment when empathy suggestions are on, otherwise history in
     * the results container plus categories.
     */
    private fun addLandingFragment() {
        if (isEmpathySuggestionsEnabled()) {
            addSearchLandingFragment()
        } else {
            addProductSearchHistoryFragment()

            // The categories panel is skipped for in-store searches.
            if (sourceView != SourceView.IN_STORE) {
                addProductSearchCategoriesFragment()
            }
        }
    }

    /**
     * With empathy on, typing keeps the landing fragment; otherwise the categories panel is
     * removed and predictive results replace the results container.
     */
    private fun showPredictiveFragment() {
        if (isEmpathySuggestionsEnabled()) {
            addSearchLandingFragment()
        } else {
            removeCategoriesFragment()
            addPredictiveSearchFragment()
        }
    }

    /**
     * Example: feature on and source HOME gives true; feature on, source SHOPPING_LIST and toggle
     * off gives false; feature off always gives false. The result depends on sourceView, so it
     * changes meaning before onCreate assigns it.
     */
    private fun isEmpathySuggestionsEnabled(): Boolean {
        return configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.EMPATHY_PREDICTIVE_SEARCH
        ) && if (sourceView == SourceView.SHOPPING_LIST) {
            toggles[Toggle.ShoppingListEmpathySearch].isEnabled
        } else {
            true
        }
    }

    /**
     * The modality sheet is hidden here. The tag check keeps an existing landing fragment, so
     * calls from each predictive query do not recreate it.
     */
    private fun addSearchLandingFragment() {
        findViewById<FrameLayout>(R.id.bottom_sheet_container).visibility = View.GONE
        val searchLandingTag = "SearchLandingFragment"
        if (supportFragmentManager.findFragmentByTag(searchLandingTag) == null) {
            val fragment = SearchLandingFragment.build()
            supportFragmentManager.beginTransaction()
                .replace(R.id.resultsFragmentContainer, fragment, searchLandingTag)
                .commit()
        }
    }

    /**
     * Replaced unconditionally, so each call installs a fresh history fragment.
     */
    private fun addProductSearchHistoryFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.resultsFragmentContainer,
                ProductSearchHistoryFragment(),
                "ProductSearchHistoryFragment"
            )
            .commit()
    }

    /**
     * The categories fragment gets the source view, resolved fulfillment type, modality and order
     * id of the current search.
     */
    private fun addProductSearchCategoriesFragment() {
        val fragment = ProductSearchCategoriesFragment.build(
            sourceView, getFulfillmentTypeBasedOnDeepLinkQuery(), viewModel.modality, args.orderId
        )
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.categoriesFragmentContainer,
                fragment,
                "CategoryFilterFragment"
            )
            .commit()
    }

    /**
     * Replaced unconditionally under the tag "BaseSearchResultFragment", so each search installs a
     * new result fragment.
     */
    private fun addDeepSearchFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.resultsFragmentContainer,
                SearchResultFragment(),
                "BaseSearchResultFragment"
            )
            .commit()
    }

    private fun addModalityBottomSheet() {
        // Shown only when the source view allows it and the user is signed in; otherwise the
        // container is hidden.
        if (shouldShowModalityBottomSheet()) {
            findViewById<FrameLayout>(R.id.bottom_sheet_container).visibility = View.VISIBLE

            // Fragments tagged "Secondary" are cleared first, and the card is added only when
            // absent, so repeated searches do not stack cards.
            FragmentHelper.removeFragmentsByTag(this, "Secondary")
            val modalityTag = "Modality Card Fragment"
            if (supportFragmentManager.findFragmentByTag(modalityTag) == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.bottom_sheet_container, ModalityCardFragment.build(this), modalityTag)
                    .commit()
            }
        } else {
            findViewById<FrameLayout>(R.id.bottom_sheet_container).visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // The in-store handler runs on every back press, before the decision below.
        inStoreComponentUtils.handleBackPressed(isInStoreMode(), this)
        val loadedData = viewModel.deepSearchResultLiveData.value?.successDataOrNull()

        // When the landing fragment exists and a successful deep search is loaded, back restores
        // that search's term, result fragment and sheet instead of leaving the screen.
        if (supportFragmentManager.findFragmentByTag("SearchLandingFragment") != null &&
            loadedData != null
        ) {
            findViewById<ProductSearchBarView>(R.id.searchView).setText(loadedData.searchTerm)
            findViewById<ImageView>(R.id.searchScan).visibility = View.GONE
            addDeepSearchFragment()
            addModalityBottomSheet()
        } else {
            super.onBackPressed()
        }
    }

    private fun getFulfillmentTypeBasedOnDeepLinkQuery(): FulfillmentType? {
        val searchModality = args.searchModalityType

        // Example: source CURATED_PROMOTION, bar text equal to the external term,
        // searchModalityType "ship" gives FulfillmentType.byName("ship"); "ALL" in any case, a
        // null modality type or edited bar text falls back to args.getFulfillmentType().
        return if (sourceView == SourceView.CURATED_PROMOTION &&
            findViewById<ProductSearchBarView>(
                R.id.searchView
            ).getInterpretedText() ==
            args.externalSearchTerm &&
            searchModality != null &&
            searchModality.lowercase(Locale.getDefault()) != "all"
        ) {
            FulfillmentType.byName(searchModality)
        } else {
            args.getFulfillmentType()
        }
    }

    @ExperimentalCoroutinesApi
    override fun onResetSearchView() {
        setupSearchBar()
        if (isEmpathySuggestionsEnabled()) {
            viewModel.performEmpathySearch("")
        }
        findViewById<ImageView>(R.id.searchScan).visibility = View.VISIBLE
        addLandingFragment()
    }

    private fun addPredictiveSearchFragment() {
        // The tag check keeps one predictive fragment across successive queries.
        if (supportFragmentManager.findFragmentByTag(
                "PredictiveSearchResultFragment"
            ) == null
        ) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.resultsFragmentContainer,
                    PredictiveSearchResultFragment(),
                    "PredictiveSearchResultFragment"
                )
                .commit()
        }
    }

    private fun removeCategoriesFragment() {
        // Does nothing when the categories fragment is not present.
        supportFragmentManager.findFragmentByTag(
            "CategoryFilterFragment"
        )?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * Submissions from the bar are never marked as coming from suggestions.
     */
    override fun initiateDeepSearchFromSearchBar(eventSource: String) {
        initiateDeepSearch(eventSource, isFromSuggestions = false)
    }

    private fun initiateDeepSearch(eventSource: String = "search", isFromSuggestions: Boolean = false) {
        // The scan button and categories are hidden before any check, so they stay hidden even
        // when the search is rejected.
        findViewById<ImageView>(R.id.searchScan).visibility = View.GONE
        removeCategoriesFragment()

        // Searching uses the interpreted text, while the history entry below uses
        // getTrimmedQuery().
        val searchTerm = findViewById<ProductSearchBarView>(R.id.searchView)?.getInterpretedText().orEmpty()

        // Offline, no validation or analytics runs; only the connection message is shown.
        if (viewModel.isNetworkAvailable) {
            if (SearchValidator.isValidSearchTerm(searchTerm)) {
                // Recomputed at search time because the bar text may now equal the external term,
                // which changes the curated-promotion result.
                val fulfillmentTypeBasedOnDeepLinkQuery = getFulfillmentTypeBasedOnDeepLinkQuery()

                viewModel.performInitialDeepSearch(
                    searchTerm = searchTerm,
                    basketType = sourceView.basketType,
                    fulfillmentType = fulfillmentTypeBasedOnDeepLinkQuery,
                    eventSource = eventSource,
                    isFromSuggestions = isFromSuggestions
                )

                viewModel.addToDeepSearchHistory(
                    findViewById<ProductSearchBarView>(R.id.searchView)?.getTrimmedQuery().orEmpty()
                )

                // The result fragment and modality sheet are shown right after the search is
                // requested.
                addDeepSearchFragment()
                addModalityBottomSheet()
            } else {
                // Rejected terms send analytics with the same error text that is shown to the
                // user; the fragments stay as they are.
                val cannotSearchEmptyText = resources.getString(
                    R.string.multiple_lists_cfic_data_entered_error
                )
                viewModel.sendMinimumSearchCharacterErrorAnalytics(
                    cannotSearchEmptyText
                )
                GUIUtil.displayMessage(
                    this,
                    cannotSearchEmptyText
                )
            }
        } else {
            GUIUtil.displayMessage(
                this,
                resources.getString(R.string.trouble_connecting)
            )
        }
    }

    @ExperimentalCoroutinesApi
    override fun initiatePredictiveSearchFromSearchBar(query: String) {
        findViewById<ImageView>(R.id.searchScan).visibility = View.GONE
        // Empathy searches get the trimmed query; predictive searches get the raw query plus the
        // source's basket type.
        showPredictiveFragment()
        if (isEmpathySuggestionsEnabled()) {
            viewModel.performEmpathySearch(query.trim())
        } else {
            viewModel.performPredictiveSearch(query, basketType = sourceView.basketType)
        }
    }

    private fun setUpActionBar() {
        // The up arrow is routed through onOptionsItemSelected to onBackPressed.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up uses the same landing-versus-results logic as the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupSearchBar() {
        var icon = R.drawable.kds_icons_search
        // Example: SHOPPING_LIST gets the plus icon and the shopping list hint; CART, REGULARS and
        // MODIFY_ORDER get the default hint with the search icon; every other source gets the home
        // hint.
        val hintText = when (sourceView) {
            SourceView.CART,
            SourceView.REGULARS,
            SourceView.MODIFY_ORDER -> R.string.default_search_hint
            SourceView.SHOPPING_LIST -> {
                icon = R.drawable.kds_icons_plus
                R.string.shopping_list_search_hint
            }
            else -> R.string.home_search_hint
        }

        findViewById<ImageView>(R.id.searchImage).setImageResource(icon)
        findViewById<ProductSearchBarView>(R.id.searchView).setHintText(getString(hintText))
        findViewById<ProductSearchBarView>(R.id.searchView).requestFocus()
        // The activity is the search bar's listener, receiving the submit, predictive and reset
        // callbacks.
        findViewById<ProductSearchBarView>(R.id.searchView).registerSearchBarListeners(this)

        // barcodeIntent is a getter, read on each click.
        findViewById<ImageView>(R.id.searchScan).setOnClickListener {
            startActivity(barcodeIntent)
        }
    }

    private val barcodeIntent: Intent
        get() {
            // Built on each click, so it uses the current sourceView and modality. Modify-order
            // falls back to ELVETRO when no fulfillment type resolves.
            return when (sourceView) {
                SourceView.MODIFY_ORDER -> {
                    SplitWindowCaptureActivity.buildReadBarcodeIntentForModifyOrder(
                        this,
                        fulfillmentType = getFulfillmentTypeBasedOnDeepLinkQuery() ?: FulfillmentType.ELVETRO,
                        featureName = sourceView.analyticPageName.value,
                        modality = viewModel.modality
                    )
                }
                // Regulars uses a fixed component name instead of the source view's analytic page
                // name.
                SourceView.REGULARS -> {
                    SplitWindowCaptureActivity.buildReadBarcodeIntent(
                        this,
                        featureName = ComponentName.RegularsSearch.value
                    )
                }
                else -> {
                    SplitWindowCaptureActivity.buildReadBarcodeIntent(
                        this,
                        featureName = sourceView.analyticPageName.value
                    )
                }
            }
        }

    /**
     * Reads live authentication rather than the cached isUserAuthenticated; a signed-out user on
     * an eligible source gets false.
     */
    private fun shouldShowModalityBottomSheet(): Boolean =
        if (sourceView.shouldShowModalityBottomSheet()) {
            userManagerComponent.isAuthenticated()
        } else {
            false
        }

    /**
     * True when either the launch intent asked for in-store mode or the in-store component reports
     * it active.
     */
    private fun isInStoreMode(): Boolean = args.isInStoreMode || inStoreComponentUtils.isInStoreActive()

    /**
     * callback from modality bottom sheet card click
     */
    override fun onModalityCardClicked() = ModalityBottomSheetFragment().show(
        supportFragmentManager,
        "MODALITY_BOTTOM_SHEET_FRAGMENT_TAG"
    )

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Writes in-store mode into the bundle that onCreate passes to handleOnCreate.
        inStoreComponentUtils.saveTo(isInStoreMode(), savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1: result of sort and filter, 2: cart or list quantities may have changed
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Scrolls to the top before the null-data check, so the list resets even when no data
            // comes back.
            findViewById<RecyclerView>(R.id.search_results_view).layoutManager?.scrollToPosition(
                0
            )

            data ?: return

            // A missing extra falls back to a default SortAndFilterData.
            val sortAndFilterData = data.getParcelableExtra<SortAndFilterData>("EXTRA_SORT_AND_FILTER_DATA")
                ?: SortAndFilterData()
            viewModel.updateSortAndFilterData(sortAndFilterData)

            // The safe cast yields null for a missing extra or any other Parcelable type.
            val searchResultData =
                data.getParcelableExtra<Parcelable>("EXTRA_SEARCH_RESULT_DATA")
                    as? ProductSearchResultData

            // The results count is 0 when no result data was returned.
            viewModel.sendSortAndFilterAnalytics(
                sortAndFilterData,
                requestCode,
                searchResultData?.resultsCount ?: 0
            )

            // Returned result data is used directly; without it the search reruns with the new
            // filters.
            searchResultData?.let {
                viewModel.setSearchResultData(it)
            } ?: run {
                viewModel.performDeepSearchOnFilterChange()
            }
        } else if (requestCode == 2) {
            // Request code 2 triggers a refresh whatever the result code.
            viewModel.updateCartAndListQtyEvent.call()
        }
    }

    override fun onPause() {
        super.onPause()
        // Snapshot compared in onResume.
        isUserAuthenticated = userManagerComponent.isAuthenticated()
    }

    @ExperimentalCoroutinesApi
    override fun onResume() {
        super.onResume()
        // Example: signed out at onPause, signed in at onResume, so the screen resets and the view
        // model gets true.
        if (isUserAuthenticated != userManagerComponent.isAuthenticated()) {
            onResetSearchView()
            viewModel.authenticationChangeEvent.setValue(userManagerComponent.isAuthenticated())
        }
    }

    override fun onSwitchToShipSelected() {
        // Opens the modality sheet as a card tap would, then records the selection.
        onModalityCardClicked()
        viewModel.sendSwitchToShipSelectedAnalytics()
    }

    /**
     * Input arguments required to start [BaseSearchActivity].
     */
    data class Args(
        val sourceView: SourceView = SourceView.HOME,
        val externalSearchTerm: String? = null,
        val searchModalityType: String? = null,
        val excludeMostRelevantCoupons: Boolean = false,
        val orderId: String? = null,
        private val fulfillmentType: FulfillmentType? = null,
        private val modality: Modality? = null,
        val isInStoreMode: Boolean = false
    ) : ActivityArgs {

        /**
         * returns the fulfillment type for the given [SourceView].
         */
        fun getFulfillmentType(): FulfillmentType? = sourceView.getFulfillmentType(fulfillmentType)

        /**
         * returns the modality from the intent, or null when the [SourceView] shouldn't take it from there.
         */
        fun getModality(): Modality? = if (sourceView.shouldGetModalityFromIntent()) modality else null

        /**
         * Optional extras are written only when non-null, except orderId, which is always written.
         * The Parcelable cast selects the Parcelable overload that from() reads back.
         */
        override fun intent(activity: Context): Intent {
            return Intent(activity, BaseSearchActivity::class.java).apply {
                putExtra(EXTRA_SOURCE_VIEW, sourceView as Parcelable)
                fulfillmentType?.let { putExtra(EXTRA_FULFILLMENT_TYPE, it) }
                externalSearchTerm?.let { putExtra(EXTRA_EXTERNAL_SEARCH_PRODUCT_TERM, it) }
                searchModalityType?.let { putExtra(EXTRA_SEARCH_MODALITY_TYPE, it) }
                putExtra(EXTRA_EXCLUDE_MOST_RELEVANT_COUPONS, excludeMostRelevantCoupons)
                modality?.let { putExtra(EXTRA_MODALITY, it) }
                putExtra(EXTRA_ORDER_NUMBER, orderId)
                // The key literal must match the one read in from().
                putExtra("isInStoreComponent", isInStoreMode)
            }
        }

        companion object {
            private const val EXTRA_SOURCE_VIEW = "EXTRA_SOURCE_VIEW"
            private const val EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE"
            /**
             * The key string differs from the constant name; intent() and from() both use the
             * constant.
             */
            private const val EXTRA_EXTERNAL_SEARCH_PRODUCT_TERM = "EXTRA_SEARCH_PRODUCT_TERM"
            private const val EXTRA_SEARCH_MODALITY_TYPE = "EXTRA_SEARCH_MODALITY_TYPE"
            private const val EXTRA_EXCLUDE_MOST_RELEVANT_COUPONS =
                "EXTRA_EXCLUDE_MOST_RELEVANT_COUPONS"
            private const val EXTRA_MODALITY = "EXTRA_MODALITY"
            private const val EXTRA_ORDER_NUMBER = "EXTRA_ORDER_NUMBER"

            /**
             * Reverses intent(). A missing source view becomes NONE rather than the HOME default,
             * a fulfillment extra of another type becomes null, and the boolean extras default to
             * false.
             */
            fun from(intent: Intent): Args {
                return Args(
                    sourceView = (
                        intent.getParcelableExtra<SourceView>(EXTRA_SOURCE_VIEW)
                            ?: SourceView.NONE
                        ),
                    fulfillmentType = intent.getSerializableExtra(EXTRA_FULFILLMENT_TYPE) as? FulfillmentType,
                    externalSearchTerm = intent.getStringExtra(EXTRA_EXTERNAL_SEARCH_PRODUCT_TERM),
                    searchModalityType = intent.getStringExtra(EXTRA_SEARCH_MODALITY_TYPE),
                    excludeMostRelevantCoupons = intent.getBooleanExtra(
                        EXTRA_EXCLUDE_MOST_RELEVANT_COUPONS,
                        false
                    ),
                    modality = intent.getParcelableExtra<Modality>(EXTRA_MODALITY),
                    orderId = intent.getStringExtra(EXTRA_ORDER_NUMBER),
                    isInStoreMode = intent.getBooleanExtra(
                        "isInStoreComponent",
                        false
                    )
                )
            }
        }
    }
}
