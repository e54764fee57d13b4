/*
 * Runs the search screen. It sets up the toolbar and search bar, a predictive options fragment and
 * a results fragment. Typed, previous, category, espot, filter and quick-filter searches all go
 * through the view model, whose Either callbacks land in handleDeepSearchResults or
 * handleDeepSearchFailure. The search view holds the current search type, text, category and espot
 * parameters, while the results updater holds the current search type as an int; the updater is
 * set only once the results fragment calls registerTaltelinResultsView, and most result, analytics
 * and save-state paths use it without a null check. A coupon content observer and a loader refresh
 * product quantities, and subclasses supply the page name, flow flags and error analytics.
 */
package com.taltelin.mobile.home.search;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.appbar.AppBarLayout;
import com.taltelin.mobile.FeatureSet;
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper;
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper;
import com.taltelin.mobile.analytics.domain.list.SearchInfo;
import com.taltelin.mobile.analytics.events.transforms.AddToCartScenarioProductTransformKt;
import com.taltelin.mobile.analytics.events.transforms.AddToListScenarioProductTransformKt;
import com.taltelin.mobile.analytics.events.transforms.AnalyticGeneralTransformsKt;
import com.taltelin.mobile.analytics.events.transforms.ViewProductScenarioProductTransformKt;
import com.taltelin.mobile.analytics.events.util.AnalyticStringFormatterKt;
import com.taltelin.mobile.analytics.events.util.CouponAnalyticUtil;
import com.taltelin.mobile.analytics.scenario.builders.AddToListAnalyticsBuilder;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.EmpathyObjectValueBuilder;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.MonetizationValueBuilder;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearchType;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotClickScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotKpm;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FilterAndSortScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchType;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchUsage;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MAGIKpm;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.PredictiveOption;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.cart.R;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.cart.utils.CartUtils;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.EnrichedProductResults;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.ItemSource;
import com.taltelin.mobile.commons.domains.MonetizationDetails;
import com.taltelin.mobile.commons.domains.SearchFilter;
import com.taltelin.mobile.commons.service.PredictiveSearchClient;
import com.taltelin.mobile.commons.service.ProductJsonWrapper;
import com.taltelin.mobile.components.search.TaltelinSearchView;
import com.taltelin.mobile.components.search.TaltelinSearchViewContract;
import com.taltelin.mobile.components.search.QuickFilterListener;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.deeplink.DeepLinkLauncher;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;
import com.taltelin.mobile.espot.Espot;
import com.taltelin.mobile.favorites.view.controller.FavoritesActivity;
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.home.HomeActivity;
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy;
import com.taltelin.mobile.home.search.filter.model.SortItem;
import com.taltelin.mobile.home.search.model.DeepSearchError;
import com.taltelin.mobile.home.search.model.DeepSearchRequest;
import com.taltelin.mobile.home.search.model.DeepSearchResult;
import com.taltelin.mobile.home.search.model.EmpathyClickEvent;
import com.taltelin.mobile.home.search.products.TaltelinSearchViewResultsFragment;
import com.taltelin.mobile.home.search.products.TaltelinSearchViewResultsUpdater;
import com.taltelin.mobile.home.search.products.TaltelinSearchViewResultsViewListener;
import com.taltelin.mobile.home.search.products.adapter.SeeMoreItemsHandler;
import com.taltelin.mobile.home.search.repository.PreviousSearchesRepository;
import com.taltelin.mobile.home.search.util.AnalyticsUtil;
import com.taltelin.mobile.home.search.view.ExtensionsKt;
import com.taltelin.mobile.home.search.viewmodel.BaseSearchComponentViewModel;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.itemcache.domain.Item;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.modality.view.ModalityBottomSheetFragment;
import com.taltelin.mobile.modality.view.ModalityCardFragment;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic;
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity;
import com.taltelin.mobile.productcatalog.util.EnrichedProductQuantityLoader;
import com.taltelin.mobile.productcatalog.util.ProductConverter;
import com.taltelin.mobile.scan.SplitWindowCaptureActivity;
import com.taltelin.mobile.search.FilterData;
import com.taltelin.mobile.search.ItemsAdapterHost;
import com.taltelin.mobile.search.PredictiveTextItemsFilter;
import com.taltelin.mobile.search.ProductAdapterHost;
import com.taltelin.mobile.search.category.ui.CategoriesActivity;
import com.taltelin.mobile.searchhistory.view.PredictiveTextOptionsFragment;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.domain.UserScopeIds;
import com.taltelin.mobile.util.LayoutTypeSpecifications;
import com.taltelin.mobile.util.StringUtil;
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;
import com.taltelin.mobile.util.app.Optional;
import com.taltelin.mobile.util.time.DateTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Main entry point for Search.
 *
 * Makes use of a searchview concept.
 */
public abstract class BaseSearchComponentActivity extends AbstractMenuFragmentActivity implements ProductAdapterHost,
        ItemsAdapterHost, SeeMoreItemsHandler, PredictiveTextOptionsFragment.PredictiveTextOptionsFragmentHost,
        LoaderManager.LoaderCallbacks<List<CartProduct>>, TaltelinSearchViewResultsViewListener,
        ModalityCardFragment.ModalityCardListener, QuickFilterListener {

    /**
     * Request code passed to startActivityForResult by launchPDPActivity. When that activity
     * returns, onActivityResult restarts the product refresh loader whatever the result code is.
     */
    public static final int PDP_ACTIVITY_REQUEST_CODE = 2;
    /**
     * Prefixes that getSearchType puts in front of the search source. DEEP_SEARCH_TYPE is also
     * used as a key into the espot parameters by isFromDeepSearch.
     */
    protected static final String CATEGORY_SEARCH_TYPE = "categorysearch:";
    protected static final String DEEP_SEARCH_TYPE = "deepsearch:";
    /**
     * Intent extra read by excludeMostRelevantCoupons, whose value goes to the results adapters in
     * registerTaltelinResultsView.
     */
    public static final String EXTRA_HIDE_MOST_RELEVANT_COUPONS = "EXTRA_HIDE_MOST_RELEVANT_COUPONS";
    /**
     * Read once in onCreate into isFromCart. That flag drives the hint text, hides the modality
     * bottom sheet, and is passed to both child fragments and the departments screen.
     */
    protected static final String EXTRA_FROM_CART = "EXTRA_FROM_CART";

    /**
     * isValidFreeFormItem needs a trimmed query strictly longer than this. So "ab" yields no
     * free-form item and "abc" does.
     */
    private static final int MIN_QUERY_LENGTH = 2;

    /**
     * Null until the results fragment calls registerTaltelinResultsView. refreshOnModalityChange
     * checks for null before use, but most other users of this field do not.
     */
    protected TaltelinSearchViewResultsUpdater taltelinSearchViewResultsUpdater;
    protected PredictiveTextOptionsFragment predictiveTextOptionsFragment;
    TaltelinSearchView searchView;
    Toolbar toolbar;
    ConstraintLayout toolbarSearch;
    ImageView scan;
    FrameLayout bottomSheetContainer;
    ImageView searchIcon;
    AppBarLayout appBarLayout;
    /**
     * Nullable because findViewById may not find the container. GUIUtil.setVisibility receives it
     * as is, and onFilterSearch checks it before requesting focus.
     */
    @Nullable
    FrameLayout taltelinSearchResult;
    /**
     * Espots reported through onESpotRendered and not yet ended. detachVisibleESpots drains it on
     * pause and on back.
     */
    @VisibleForTesting
    public List<Espot> visibleESpots;

    // State fields
    private static final String LAST_QUERY = "LAST_QUERY";
    /**
     * Bundle keys written by onSaveInstanceState and read back by onRestoreInstanceState. Both
     * sides must agree on each key and its value type: String, int, Parcelable or Serializable.
     */
    private static final String LAST_SEARCH_TYPE = "LAST_SEARCH_TYPE";
    private static final String LAST_CATEGORY_ID = "LAST_CATEGORY_ID";
    private static final String LAST_CATEGORY_NAME = "LAST_CATEGORY_NAME";
    private static final String LAST_ESPOT_PARAMETERS = "LAST_ESPOT_PARAMETERS";
    /**
     * Sort label sent by sendQuickFilterAnalytics when the result's request has no sort item.
     */
    private static final String FILTER_OPTIONS_RELEVANCE = "relevance";

    /**
     * Key for the view model's FilterData parcelable in the saved state.
     */
    private static final String FILTER_DATA = "FILTER_DATA";
    /**
     * Used as a lower bound. performSuggestSearch sends predictive analytics only when the
     * returned search string is at least 3 characters long, so a 2-character term sends nothing.
     */
    private final int MAX_LENGTH_FOR_PREDICTIVE_SEARCH_TERM = 3;
    /**
     * Set after onFilterClicked issues its request. The next result handled by
     * handleDeepSearchResults sends the quick-filter analytics and resets the flag.
     */
    protected boolean isQuickFilterEvent = false;
    /**
     * Computed once in onCreate from the bootstrap feature, and forced off in the shopping-list
     * flow. It decides whether the bottom sheet swaps with the options fragment, how suggestions
     * are fetched and how back behaves.
     */
    private boolean isEmpathySuggestionsEnabled;
    private BaseSearchComponentViewModel viewModel;
    /**
     * Created in onCreate with a null second argument. It builds free-form items in
     * showFreeFormItem and is handed to the view model for suggest searches.
     */
    private PredictiveTextItemsFilter filter;
    protected boolean isFromCart = false;
    /**
     * Read from the "espotOnly" intent extra. This is separate from isEspotSearch(), which asks
     * the search view for its current type. shouldShowModalityBottomSheet checks both.
     */
    protected boolean isEspotSearch = false;

    /**
     * onCreate reads configurationComponent, inStoreComponentUtils and userModalityManager right
     * after super.onCreate, so injection must be complete by that point.
     */
    @Inject
    AddToListAnalyticsBuilder addToListAnalyticsBuilder;
    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    EngageModalityDrawerAnalyticsWrapper analyticsWrapper;
    @Inject
    ApplicationEnvironmentComponent applicationEnvironmentComponent;
    @Inject
    CartHelper cartHelper;
    @Inject
    DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper;
    @Inject
    EnrichedProductFetcher enrichedProductFetcher;
    @Inject
    InStoreComponentUtils inStoreComponentUtils;
    @Inject
    TaltelinBanner taltelinBanner;
    @Inject
    TaltelinUserManagerComponent userManagerComponent;
    @Inject
    PredictiveSearchClient predictiveSearchClient;
    @Inject
    ProductConverterInteractor productConverterInteractor;
    @Inject
    ProductCouponAnalytics productCouponAnalytics;
    @Inject
    ProductManager productManager;
    @Inject
    ProductRepository productRepository;
    @Inject
    PreviousSearchesRepository searchRepository;
    @Inject
    ConfigurationComponent configurationComponent;
    @Inject
    UserModalityManager userModalityManager;
    @Inject
    UserScopeIds userScopeIds;
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    /**
     * Set from the result metadata id in handleDeepSearchResults, or to an empty string when the
     * metadata is missing. It then feeds the analytics built for later clicks and adds.
     */
    protected String productSearchId;

    /**
     * Loader id used by restartProductRefreshLoader. onCreateLoader builds the same loader
     * whatever id it receives.
     */
    private final int LOADER_PRODUCT_REFRESH = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. onChange
     * then restarts the product refresh loader, so coupon database changes lead to a reload of the
     * visible products.
     */
    ContentObserver couponObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            restartProductRefreshLoader();
        }
    };

    /**
     * Maps an espot id to the time in milliseconds it was rendered. A second render of the same id
     * overwrites the start time. onESpotDetached removes the entry to work out time on screen.
     */
    @VisibleForTesting
    public Map<String, Long> espotRenderedTimeStampMap = new HashMap<>();

    @SuppressWarnings("checkstyle:LineLength")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent flags are read first because isFromCart and isEspotSearch are used by the setup
        // calls below, such as setUpOptionsFragment and addModalityBottomSheet.
        isFromCart = getIntent().getBooleanExtra(EXTRA_FROM_CART, false);
        isEspotSearch = getIntent().getBooleanExtra("espotOnly", false);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BaseSearchComponentViewModel.class);

        // Views must be bound before setSupportActionBar, because setUpActionBar throws when no
        // action bar was installed.
        bindViews();
        setSupportActionBar(toolbar);

        inStoreComponentUtils.handleOnCreate(this, savedInstanceState);

        // Must be computed before setUpOptionsFragment and setUpSearchBar, which both pass this
        // flag on.
        isEmpathySuggestionsEnabled = configurationComponent.isBootstrapFeatureEnabled(
                BootstrapFeatureWrapper.BootstrapFeature.EMPATHY_PREDICTIVE_SEARCH)
                && !isFromShoppingList();

        setUpActionBar();
        setUpOptionsFragment();
        setUpSearchBar();
        setUpScanIcon(View.VISIBLE);

        filter = new PredictiveTextItemsFilter(getTaltelinContext(), null);
        setUpTaltelinSearchResultsViewFragment();

        // addModalityBottomSheet may show the container. With empathy suggestions on, the block
        // below hides it again, leaving the options list in view.
        addModalityBottomSheet();
        visibleESpots = new ArrayList<>();
        // If the LiveData already holds a modality, it is delivered once this activity starts, so
        // refreshOnModalityChange also runs at start-up. It returns early while the results
        // updater is still null.
        userModalityManager.getActiveModalityLiveData().observe(this, modality -> refreshOnModalityChange());
        if (isEmpathySuggestionsEnabled) {
            bottomSheetContainer.setVisibility(View.GONE);
            // A tapped suggestion is stored for getInternalSearchType, getSearchTermForAnalytics
            // and buildEmpathyData. Its term is shown in the box, the old filter is cleared, and
            // then the term is deep-searched.
            viewModel.getSuggestionClickEvent().observe(this, (empathyClickEvent) -> {
                this.empathyClickEvent = empathyClickEvent;
                searchView.setText(empathyClickEvent.getSearchTerm());
                searchView.clearFocus();
                getTaltelinSearchViewCallback().showResultsView();
                clearFilter();
                initDeepSearch(empathyClickEvent.getSearchTerm());
            });
        }
        ExtensionsKt.hideKeyboardOnScrolling(appBarLayout, searchView);
    }

    /**
     * The scan icon's click goes to onSearchScan, and launchScan also goes there.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        searchView = findViewById(com.taltelin.mobile.R.id.search_view);
        toolbarSearch = findViewById(com.taltelin.mobile.R.id.toolbar_search_item);
        scan = findViewById(com.taltelin.mobile.R.id.search_scan);
        bottomSheetContainer = findViewById(com.owensmarket.mobile.R.id.bottom_sheet_container);
        searchIcon = findViewById(com.owensmarket.mobile.R.id.searchImage);
        appBarLayout = findViewById(com.owensmarket.mobile.R.id.appBarLayout);
        taltelinSearchResult = findViewById(com.taltelin.mobile.R.id.taltelin_search_result_container);
        scan.setOnClickListener(view -> onSearchScan());
    }

    public void onSearchScan() {
        // The barcode intent's label depends on the flow; see getBarcodeIntent.
        startActivity(getBarcodeIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SOFT_INPUT_ADJUST_NOTHING stops the window from resizing or panning when the keyboard
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Drop focus from the search view unless a predictive search is showing
        if (searchView.getSearchType() != null && searchView.getSearchType() != SearchType.PREDICTIVE_SEARCH) {
            searchView.clearFocus();
        }
        // Skipped during a category search, so the category hint set by initCategorySearch stays
        // in place.
        if (!isCategorySearch()) {
            setSearchIconAndHintText();
        }
    }

    /**
     * Shopping list is checked first, so it wins over the other flags: it gets the plus icon and
     * the list hint. Cart, regulars and modify-order get the search icon with the default hint,
     * and every other flow gets the home hint.
     */
    private void setSearchIconAndHintText() {
        if (isFromShoppingList()) {
            searchIcon.setImageDrawable(getResources().getDrawable(com.taltelin.mobile.R.drawable.kds_icons_plus));
            searchView.setHintText(getString(com.taltelin.mobile.R.string.shopping_list_search_hint));
        } else if (isFromCart || isFromRepurchaseRegulars() || isModifyOrderFlow()) {
            searchIcon.setImageDrawable(getResources().getDrawable(com.taltelin.mobile.R.drawable.kds_icons_search));
            searchView.setHintText(getString(com.taltelin.mobile.R.string.default_search_hint));
        } else {
            searchIcon.setImageDrawable(getResources().getDrawable(com.taltelin.mobile.R.drawable.kds_icons_search));
            searchView.setHintText(getString(com.taltelin.mobile.R.string.home_search_hint));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ends every running espot impression, so time on screen stops counting when the screen is
        // left.
        detachVisibleESpots();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing LAST_SEARCH_TYPE reads as 0, and showSearchResults then returns at once.
        // Category and espot values are pushed into the search view before the search starts,
        // because the searches read them back from the view.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            final String query = savedInstanceState.getString(LAST_QUERY);
            final int searchType = savedInstanceState.getInt(LAST_SEARCH_TYPE);
            viewModel.setFilterData((FilterData)
                    savedInstanceState.getParcelable(FILTER_DATA));
            final String categoryId = savedInstanceState.getString(LAST_CATEGORY_ID);
            final String categoryName = savedInstanceState.getString(LAST_CATEGORY_NAME);
            final HashMap<String, String> parameters =
                    ((HashMap<String, String>) savedInstanceState.getSerializable(LAST_ESPOT_PARAMETERS));
            // A restored non-empty query hides the scan icon, the same as when text is typed.
            if (StringUtils.isNotEmpty(query)) {
                setUpScanIcon(View.GONE);
            }

            searchView.setCategoryId(categoryId);
            searchView.setCategoryName(categoryName);
            searchView.setHintText(getString(com.taltelin.mobile.R.string.category_search, categoryName));
            searchView.setEspotParameters(parameters);
            showSearchResults(query, categoryId, categoryName, parameters, searchType);
        }
    }

    /**
     * Does nothing when the type is 0, or when both the query and the category id are blank.
     * Otherwise it shows the results container, hides the options fragment and starts the search.
     */
    private void showSearchResults(String query,
                                   String categoryId,
                                   String categoryName,
                                   HashMap<String, String> parameter,
                                   int searchType) {

        if (searchType == 0 || (StringUtil.isNullOrBlank(query) && StringUtil.isNullOrBlank(categoryId))) {
            return;
        }
        getTaltelinSearchViewCallback().showResultsView();
        initializeSearch(query, categoryId, categoryName, parameter, searchType);
    }

    /**
     * Routes by numeric type. 5 goes to suggest, 8 with a blank query goes to category, and 9 goes
     * to espot. Any other value goes to deep search, including 8 with a non-blank query, so type 8
     * with "milk" runs initDeepSearch("milk").
     */
    private void initializeSearch(String query,
                                  String categoryId,
                                  String categoryName,
                                  HashMap<String, String> parameter,
                                  int searchType) {
        if (searchType == 5) {
            initSuggestSearch(query);
            getTaltelinSearchViewCallback().onSuggestSearch(query);
        } else if (searchType == 8 && StringUtil.isNullOrBlank(query)) {
            initCategorySearch(categoryId, categoryName);
        } else if (searchType == 9) {
            performEspotSearch(query, parameter);
        } else {
            initDeepSearch(query);
        }
    }

    /**
     * A non-blank query switches the view to predictive mode and shows the suggest list. A blank
     * one empties the suggest adapter instead. The header is refreshed in both cases.
     */
    private void initSuggestSearch(String query) {
        if (!StringUtil.isNullOrBlank(query)) {
            this.searchView.setSearchType(SearchType.PREDICTIVE_SEARCH);
            this.taltelinSearchViewResultsUpdater.showSuggestSearchResults();
        } else {
            this.taltelinSearchViewResultsUpdater.updateSuggestAdapter(Collections.emptyList(), query);
        }
        this.taltelinSearchViewResultsUpdater.updateSuggestSearchHeader(query, getModality());
    }

    @Override
    public void restartProductRefreshLoader() {
        if (this.taltelinSearchViewResultsUpdater.getView() == null || getModality() == null) {
            return;
        }
        LoaderManager.getInstance(this)
                .restartLoader(LOADER_PRODUCT_REFRESH, null, this)
                .forceLoad();
    }

    @NonNull
    @Override
    public Loader<List<CartProduct>> onCreateLoader(int id, @Nullable Bundle args) {
        // The current results are copied into a new list, so later changes to the adapter's list
        // do not reach the loader. A null list is passed through as null.
        List<CartProduct> products = taltelinSearchViewResultsUpdater.getProductResults();

        return EnrichedProductQuantityLoader.buildLoader(
                this,
                getTaltelinContext(),
                enrichedProductFetcher,
                productRepository,
                isRoomEnabled(),
                products == null ? null : new ArrayList<>(products),
                getBasketType(),
                getModality(),
                isCartEnabled(),
                cartHelper
        );
    }

    private boolean isRoomEnabled() {
      return configurationComponent.isFeatureToggleEnabled(
              FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION);
    }

    /**
     * May return null when no store is chosen. Search entry points check for this and show
     * showToastMessage instead of searching.
     */
    protected Modality getModality() {
        return userModalityManager.getActiveModality();
    }

    private boolean isCartEnabled() {
        return userModalityManager.isCartEnabled(getModality());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<CartProduct>> loader, List<CartProduct> data) {
        if (!data.isEmpty()) {
            taltelinSearchViewResultsUpdater
                    .updateActiveAdapterItems(new ArrayList<>(data));
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<CartProduct>> loader) {
        // no op
    }

    private void registerCouponObserver() {
        // Passing true for notifyForDescendants makes changes to any URI under the coupon URI
        // trigger couponObserver too.
        getContentResolver().registerContentObserver(
                CouponContentUri.CONTENT_URI_COUPON_DATABASE,
                true,
                couponObserver);
    }

    private void unRegisterCouponObserver() {
        getContentResolver().unregisterContentObserver(couponObserver);
    }

    protected boolean excludeMostRelevantCoupons() {
        return getIntent().getBooleanExtra(EXTRA_HIDE_MOST_RELEVANT_COUPONS, false);
    }

    /**
     * Only DEEP_SEARCH gets the deep prefix. Every other type, null included, gets the category
     * prefix.
     */
    protected String getSearchType(SearchType searchType) {
        return searchType == SearchType.DEEP_SEARCH ? DEEP_SEARCH_TYPE : CATEGORY_SEARCH_TYPE;
    }

    /**
     * Joins the type prefix with the flow's source. A deep search outside modify-order gives
     * DEEP_SEARCH_TYPE followed by the source string of SearchSource.HOME.
     */
    protected String getSearchSource(SearchType searchType) {
        SearchSource searchSource = isModifyOrderFlow() ?
                SearchSource.MODIFY :
                SearchSource.HOME;
        return getSearchType(searchType) + searchSource.getSource();
    }

    @NonNull
    protected BasketType getBasketType() {
        // Modify-order flows use the modifiable basket and all others the fulfillable one. The
        // loader, deep-search conversion and product analytics all read this value.
        return isModifyOrderFlow() ?
                BasketType.MODIFIABLE :
                BasketType.FULFILLABLE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK carries new filter data and, optionally, a result that was
        // already fetched. The filter data is stored first, so onFilterSearch and later analytics
        // see it. Then the list scrolls to the top.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            viewModel.setFilterData((FilterData)
                    data.getParcelableExtra("EXTRA_FILTER_DATA"));
            onFilterSearch((DeepSearchResult) data.getParcelableExtra("EXTRA_DEEP_SEARCH_RESULT"));
            this.taltelinSearchViewResultsUpdater.scrollToTop();
        } else if (requestCode == PDP_ACTIVITY_REQUEST_CODE) {
            restartProductRefreshLoader();
        }
    }

    @Override
    public void onBackPressed() {
        // Read before any branch, because resetSearchView replaces the espot parameters with an
        // empty map and would make this flag false.
        boolean fromDeepSearch = isFromDeepSearch();
        GUIUtil.hideSoftKeyboard(this.searchView);
        detachVisibleESpots();
        // Branch order matters. A category search opened from within search returns to the options
        // list. An espot search not flagged as deep goes back to the last history entry. A visible
        // empathy options list with a search type goes back to results. An espot flagged as deep
        // goes home. Anything else is normal back handling plus the in-store hook.
        if (isFromSearchFlow()) {
            showOptionsFragment();
            resetSearchView();
            // After the reset clears the text, the previous term is put back into the box when
            // empathy suggestions are on.
            if (isEmpathySuggestionsEnabled && !this.searchView.getPreviousSearch().isEmpty()) {
                searchView.setText(this.searchView.getPreviousSearch());
            }
            hideTaltelinSearchViewResults();
        } else if (isEspotSearch() && !fromDeepSearch) {
            resetSearchView();
            returnFromEspotSearch();
        } else if (isFromEmpathySearch() && this.searchView.getSearchType() != null) {
            hideOptionsFragment();
            showTaltelinSearchViewResults();
            this.taltelinSearchViewResultsUpdater.showDeepSearchView();
            this.searchView.resetSearchTermFromCache();
        } else if (fromDeepSearch) {
            startActivity(HomeActivity.Companion.buildHomeActivityIntent(getTaltelinContext().getApplicationContext()));
        } else {
            super.onBackPressed();
            inStoreComponentUtils.handleBackPressed(this.isInStoreMode, this);
        }
    }

    private boolean isFromDeepSearch() {
        // Boolean.parseBoolean gives true only for "true" in any letter case. A missing key or any
        // other value counts as false.
        return Boolean.parseBoolean(this.searchView.getEspotParameters().get(DEEP_SEARCH_TYPE));
    }

    /**
     * Restores the normal toolbar. If history has an entry, it re-runs that entry as a previous
     * search with the results shown. The bottom sheet is made visible in every case.
     */
    private void returnFromEspotSearch() {
        toolbar.setTitle(StringUtils.EMPTY);
        setUpScanIcon(View.VISIBLE);
        toolbarSearch.setVisibility(View.VISIBLE);

        String previousSearch = getPreviousSearch();
        resetSearchView();

        if (StringUtil.isNotEmpty(previousSearch)) {
            searchView.setSearchType(SearchType.PREVIOUS_SEARCH);
            showTaltelinSearchViewResults();
            hideOptionsFragment();
            setUpScanIcon(View.GONE);
            searchView.setText(previousSearch);
            updateDeepSearchHeader();
            performDeepSearch(searchView.getInterpretedText(), SearchType.PREVIOUS_SEARCH.toCficEventSearchType(),
                    "search", true);
        }

        bottomSheetContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the first entry the repository lists, or an empty string when history is empty.
     * Which entry comes first depends on the repository's ordering.
     */
    private String getPreviousSearch() {
        List<String> previousSearches = searchRepository.getAllPreviousSearches();
        String previousSearch = StringUtils.EMPTY;
        for (String search : previousSearches) {
            previousSearch = search;
            break;
        }
        return previousSearch;
    }

    /**
     * True for a category search except one opened as the home shop-by-department search. In that
     * case back falls through to the later branches of onBackPressed.
     */
    private boolean isFromSearchFlow() {
        return isCategorySearch() && !isHomeShopByDepartmentSearch();
    }

    private boolean isCategorySearch() {
        return searchView.isCategorySearch();
    }

    private boolean isEspotSearch() {
        return searchView.isEspotSearch();
    }

    private boolean isHomeShopByDepartmentSearch() {
        return getIntent().getBooleanExtra("EXTRA_HOME_SHOP_BY_DEPT_SEARCH", false);
    }

    /**
     * Leaves the view with no search type, no text, no category and an empty espot map. After
     * this, isCategorySearch, isEspotSearch and isFromDeepSearch all depend on fresh input, and
     * the icon and hint match the flow again.
     */
    private void resetSearchView() {
        searchView.setSearchType(null);
        searchView.setText(StringUtils.EMPTY);
        searchView.setCategoryId(StringUtils.EMPTY);
        searchView.setEspotParameters(new HashMap<String, String>());
        searchView.setCategoryName(StringUtils.EMPTY);
        setSearchIconAndHintText();
    }

    /**
     * Default handling for when an item in the action bar of this activity is clicked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button goes through onBackPressed, so it follows the same branching as
        // the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getNextSetOfProducts() {
        Modality modality = getModality();
        if (modality == null) {
            showToastMessage();
            return;
        }

        if (searchView.isCategorySearch() &&
                StringUtil.isNullOrBlank(searchView.getInterpretedText()) &&
                StringUtil.isNullOrBlank(searchView.getPreviousSearchTermForCategory())) {
            updateLoadingResultsView(SearchType.CATEGORY_SEARCH, searchView.getInterpretedText());
            viewModel.performCategorySearch(
                    searchView.getCategoryId(),
                    SearchType.CATEGORY_SEARCH.toCficEventSearchType(),
                    getFulfillmentTypeDisplayString(),
                    getSearchSource(SearchType.CATEGORY_SEARCH),
                    modality,
                    either -> {
                        either.either(
                                BaseSearchComponentActivity.this::handleDeepSearchFailure,
                                BaseSearchComponentActivity.this::handleDeepSearchResults);
                        return null;
                    },
                    false);
        } else if (searchView.isEspotSearch()) {
            updateLoadingResultsView(SearchType.ESPOT_SEARCH, searchView.getEspotName());
            viewModel.performEspotSearch(
                    searchView.getEspotName(),
                    searchView.getEspotParameters(),
                    SearchType.ESPOT_SEARCH.toCficEventSearchType(),
                    isModifyOrderFlow(),
                    modality,
                    either -> {
                        either.either(
                                BaseSearchComponentActivity.this::handleDeepSearchFailure,
                                BaseSearchComponentActivity.this::handleDeepSearchResults);
                        return null;
                    }, false);
        } else {
            String searchTerm = searchView.isCategorySearch() ?
                    searchView.getPreviousSearchTermForCategory() :
                    searchView.getInterpretedText();
            updateLoadingResultsView(SearchType.DEEP_SEARCH, searchTerm);
            performDeepSearch(searchTerm, SearchType.DEEP_SEARCH.toCficEventSearchType(), "search", false);
        }
    }

    /**
     * Only marks the results as loading when the loading-refactor bootstrap feature is on.
     * Otherwise no loading state is set.
     */
    private void updateLoadingResultsView(SearchType searchType, String searchText) {
        if (configurationComponent.isBootstrapFeatureEnabled(
                BootstrapFeatureWrapper.BootstrapFeature.SEARCH_PRODUCT_ADAPTER_LOADING_REFACTOR)) {
            this.taltelinSearchViewResultsUpdater.setDeepSearchIsLoading(
                    true,
                    searchText,
                    searchType.toCficEventSearchType());
        }
    }

    @Override
    public boolean canFetchNextSetOfProducts() {
        return viewModel.canFetchNextSetOfProducts();
    }

    @Override
    public String getSearchString() {

        if (!searchView.getInterpretedText().isEmpty()) {
            return searchView.getInterpretedText();
        } else {
            return searchView.getCategoryName();
        }
    }

    @Override
    public String getInterpretedText() {
        return searchView.getInterpretedText();
    }

    @Override
    public String getPreviousSearchTermForCategory() {
        return searchView.getPreviousSearchTermForCategory();
    }

    @Override
    public String getCategoryName() {
        return searchView.getCategoryName();
    }

    @Override
    public String getSearchResultsMessage() {
        return viewModel.getSearchResultsMessage();
    }

    @Override
    public Boolean showClearingFiltersText() {
        // Always false here.
        return Boolean.FALSE;
    }

    @Override
    public void listItemClicked(final EnrichedProduct product,
            final int position,
            final boolean isWeeklyCollection,
            String productSearchId,
            boolean shouldSendViewOptionsAnalytics) {
        launchPDPActivity(position, product, isWeeklyCollection, productSearchId, shouldSendViewOptionsAnalytics);
    }

    @Override
    public void onMaxQuantityReached() {
        displayAlertAnalyticsWrapper.sendMaxQuantityReachedAnalytics(getScenarioComponentName(), getScenarioPageName());
    }

    @Override
    public void sendSubcomLimitAnalytic(CartProduct product, ModalityType modalityType) {
        // Regulars wins over every other case and uses the regulars page and component. Otherwise
        // a broader category search reports the all-departments component, and anything else uses
        // the component derived from the current search type.
        AnalyticsPageName pageName =
                isFromRepurchaseRegulars() ? AnalyticsPageName.Search.RegularsSearch.INSTANCE : getScenarioPageName();
        ComponentName componentName = isFromRepurchaseRegulars()
                ? ComponentName.RegularsSearch.INSTANCE
                : (isBroaderCategorySearch())
                        ? ComponentName.AllDepartmentSearch.INSTANCE
                        : getScenarioComponentName();

        displayAlertAnalyticsWrapper.sendSubcomLimitAnalytics(componentName, pageName, product, modalityType);
    }

    @Override
    public void onSeeMoreItemClick(@NotNull String searchTerm) {
        // Switches to deep search and re-searches the search view's current text with the "see
        // more results" source. It goes through triggerDeepSearch, which also clears filters and
        // records history.
        this.searchView.setSearchType(SearchType.DEEP_SEARCH);
        triggerDeepSearch(
                searchView.getInterpretedText(),
                SearchType.DEEP_SEARCH.toCficEventSearchType(),
                "see more results");
    }

    /**
     * The add goes to the fulfillable basket. The result callback sends add-to-cart analytics for
     * a cart increment and add-to-list analytics for a list increment, and sends nothing for any
     * other action. It returns Unit because the callback is a Kotlin function.
     */
    protected void addProduct(CartProduct cartProduct, int position, String productSearchId, ItemAction itemAction) {
        productManager.addProduct(
                cartProduct,
                itemAction,
                BasketType.FULFILLABLE,
                getFulfillmentType(),
                getModality(),
                false,
                productAddResult -> {
                    if (productAddResult.getPerformedAction() == ItemAction.CART_INCREMENT) {
                        analyticsManager.sendScenarioAnalytics(getAddToCartScenario(
                                cartProduct,
                                productAddResult.getInitialAdd(),
                                productAddResult.getModalityType(),
                                position));
                    } else if (productAddResult.getPerformedAction() == ItemAction.LIST_INCREMENT) {
                        analyticsManager.sendScenarioAnalytics(
                                getAddToListAnalytic(
                                        cartProduct,
                                        position,
                                        productSearchId,
                                        productAddResult.getInitialAdd(), productAddResult.getModalityType()));
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    private AddToCartScenario getAddToCartScenario(
            EnrichedProduct enrichedProduct,
            Boolean initialAdd,
            ModalityType modalityType,
            int position) {
        SearchType searchType = SearchType.fromCficSearchEvent(this.taltelinSearchViewResultsUpdater.getCurrentSearchType());
        String cartId = CartUtils.getBasketId(BasketType.FULFILLABLE, getTaltelinContext().getPreferencesManager());
        // Filter details are attached only when filter results exist and this is not a category
        // search. Otherwise the event is marked as not coming from a filter.
        AddToCartFilter filter =
                viewModel.getFilterDataResult() != null && !isCategorySearch()
                        ? AddToCartScenarioProductTransformKt.addToCartFilter(viewModel.getFilterDataResult())
                        : AddToCartFilter.IsNotFromFilter.INSTANCE;
        AddToCartComponentName addToCartComponentName = isBroaderCategorySearch()
                ? AddToCartComponentName.AllDepartmentSearch.INSTANCE
                : AddToCartScenarioProductTransformKt.addToCartSearchComponent(searchType);
        AddToCartSearch addToCartSearch;
        String selectedCategory = null;

        // Compares against the Kotlin object singleton by reference. The browse-products component
        // is reported as not coming from search; any other component carries the search id, with a
        // missing id sent as "".
        if (addToCartComponentName == AddToCartComponentName.BrowseProducts.INSTANCE) {
            addToCartSearch = AddToCartSearch.IsNotFromSearch.INSTANCE;
            selectedCategory = getSelectedCategory();
        } else {
            addToCartSearch = new AddToCartSearch.IsFromSearch(
                    productSearchId == null ? StringUtils.EMPTY : productSearchId,
                    AddToCartScenarioProductTransformKt.addToCartAnalyticSearchType(searchType, getSearchString()));
        }

        // A category search always carries the lowercased category name, whichever component was
        // chosen above.
        if (isCategorySearch()) {
            selectedCategory = getSelectedCategory();
        }

        // Position is zero-based on the way in, so the item at index 0 is reported as 1. A missing
        // basket id is sent as "".
        return new AddToCartScenario(
                AddToCartEvent.AddToCart.INSTANCE,
                addToCartComponentName,
                getScenarioPageName(),
                Collections.singletonList(AddToCartScenarioProductTransformKt.addToCartAnalyticProduct(
                        enrichedProduct,
                        initialAdd,
                        ProductMegaEvent.IsNotFromMegaEvent.INSTANCE,
                        modalityType,
                        modalityType,
                        1,
                        ProductRecipe.IsNotRecipe.INSTANCE,
                        null,
                        selectedCategory,
                        null)),
                new BasketIDType.Cart(cartId == null ? "" : cartId),
                addToCartSearch,
                filter,
                AddToCartPostOrder.IsNotFromPostOrder.INSTANCE,
                AddToCartScenarioProductTransformKt.addToCartCouponsFromProduct(enrichedProduct),
                position + 1,
                Collections.emptyList(),
                null);
    }

    /**
     * Unlike the cart scenario, this one always reports the add as coming from search. Filter
     * details are attached only outside category searches, and the index is shifted by one, so
     * index 2 is reported as 3.
     */
    private <T extends EnrichedProduct> AddToListScenario getAddToListAnalytic(
            T item,
            int indexWithinComponent,
            String productSearchId,
            boolean initialAdd, ModalityType originalModality) {

        SearchType searchType = SearchType.fromCficSearchEvent(taltelinSearchViewResultsUpdater.getCurrentSearchType());
        AddToListComponentName componentName = isBroaderCategorySearch()
                ? AddToListComponentName.AllDepartmentSearch.INSTANCE
                : searchType.getAddToListComponentName();
        AddToListSearchType addToListSearchType = searchType.getAddToListSearchType(getSearchString(),
                productSearchId != null ? productSearchId : StringUtils.EMPTY);

        AddToListSearch.IsFromSearch isFromSearch = new AddToListSearch.IsFromSearch(addToListSearchType);
        String selectedCategory = getSelectedCategory();
        FilterDataResult filterResult = viewModel.getFilterDataResult();
        AddToListFilter addToListFilter =
                filterResult != null && !isCategorySearch()
                        ? new AddToListFilter.IsFromFilter(filterResult.getFilterChoices(),
                        filterResult.getFilterOptions())
                        : AddToListFilter.IsNotFromFilter.INSTANCE;

        return new AddToListScenario(
                AddToListEvent.AddToList.INSTANCE,
                componentName,
                getScenarioPageName(),
                Collections.singletonList(AddToListScenarioProductTransformKt.toAnalyticsAddToListProduct(
                        item,
                        initialAdd,
                        originalModality,
                        null,
                        1,
                        selectedCategory)),
                isFromSearch,
                addToListFilter,
                AddToListPostOrder.IsNotFromPostOrder.INSTANCE,
                AddToListWeeklyAd.IsNotFromWeeklyAd.INSTANCE,
                AddToListScenarioProductTransformKt.getAnalyticsAddToListCoupons(item),
                new AnalyticsObject.Index.Value(indexWithinComponent + 1),
                Collections.emptyList());
    }

    /**
     * Returns the category name in lower case during a category search, so "Dairy" becomes
     * "dairy". It returns null otherwise.
     */
    private String getSelectedCategory() {
        String selectedCategory;
        String categoryNameFromSearchbar = searchView.getCategoryName();
        selectedCategory = isCategorySearch() ? categoryNameFromSearchbar.toLowerCase() : null;
        return selectedCategory;
    }


    @Override
    public void launchScan() {

        this.onSearchScan();
    }

    @Override
    public void onCategoryClick(String categoryId, String categoryName) {
        initCategorySearch(categoryId, categoryName);
    }

    @Override
    public void launchFavorites() {

        startActivity(FavoritesActivity.buildIntentWithBackNavigation(BaseSearchComponentActivity.this,
                isFromShoppingList()));
    }

    /**
     * With empathy suggestions on, the tap is recorded as a historical option with its list
     * position and the text typed so far. That lets the analytics helpers attribute the search to
     * the history entry. Then the results replace the options and the term is searched.
     */
    @Override
    public void onPreviousSearchClicked(final String query, final int position) {
        if (isEmpathySuggestionsEnabled) {
            String interpretedText = searchView != null ? this.searchView.getInterpretedText() : StringUtils.EMPTY;
            this.empathyClickEvent = new EmpathyClickEvent(query, PredictiveOption.Historical.INSTANCE, position,
                    interpretedText);
        }
        this.searchView.setSearchType(SearchType.PREVIOUS_SEARCH);
        showTaltelinSearchViewResults();
        hideOptionsFragment();
        setUpScanIcon(View.GONE);
        triggerDeepSearch(query, SearchType.PREVIOUS_SEARCH.toCficEventSearchType(), "search");
    }

    /**
     * Called by the results fragment once its view exists. Until then
     * taltelinSearchViewResultsUpdater is null. The coupon observer is registered here and
     * unregistered in unRegisterTaltelinResultsView, so the two must stay paired.
     */
    @Override
    public void registerTaltelinResultsView(TaltelinSearchViewResultsUpdater taltelinSearchViewResultsUpdater) {
        this.taltelinSearchViewResultsUpdater = taltelinSearchViewResultsUpdater;
        viewModel.initTaltelinSearchViewResultUpdater(taltelinSearchViewResultsUpdater);
        this.taltelinSearchViewResultsUpdater.attachRecyclerViewAdapters(
                getTaltelinContext(),
                this,
                this,
                this,
                isFromShoppingList(),
                isModifyOrderFlow(),
                isFromRepurchaseRegulars(),
                getFulfillmentType(),
                excludeMostRelevantCoupons(),
                productManager,
                getPageName(),
                isFromCart);
        registerCouponObserver();
        // Starts the screen's first search from the intent. With a category id the type is 8, so
        // the category is loaded. Without one the type is 5 with an empty query and a null id, so
        // showSearchResults returns without doing anything.
        String categoryID = getIntent().getStringExtra("EXTRA_CATEGORY_ID");
        String categoryName = getIntent().getStringExtra("EXTRA_CATEGORY_NAME");
        showSearchResults(
                "",
                categoryID,
                categoryName,
                new HashMap<String, String>(),
                !StringUtil.isNullOrBlank(categoryID) ?
                8 :
                5);
    }

    @Override
    public void unRegisterTaltelinResultsView() {
        unRegisterCouponObserver();
    }


    /**
     * The text is set before getQuery and getInterpretedText are read, so the history entry and
     * the search use the new term. The filter is cleared first, so the search runs unfiltered.
     */
    protected void triggerDeepSearch(String query, final int searchType, String source) {
        clearFilter();
        searchView.setText(query);
        updateDeepSearchHeader();
        searchRepository.addPreviousSearch(searchView.getQuery().trim());
        performDeepSearch(searchView.getInterpretedText(), searchType,
                source, true);
    }

    private void updateDeepSearchHeader() {
        this.taltelinSearchViewResultsUpdater.updateDeepSearchHeader(getModality());
    }

    private void clearFilter() {
        viewModel.setFilterData(null);
    }

    protected Intent getBarcodeIntent() {
        // Regulars uses a fixed label; every other flow labels the scan with the subclass's page
        // name.
        if (isFromRepurchaseRegulars()) {
            return SplitWindowCaptureActivity.buildReadBarcodeIntent(this,
                    "regulars search");
        }
        return SplitWindowCaptureActivity.buildReadBarcodeIntent(this,
                getAnalyticPageName().getValue());
    }

    protected abstract AnalyticsPageName getAnalyticPageName();

    /**
     * With empathy suggestions on, the trimmed query goes to the view model's predictive search.
     * Otherwise the classic suggest search runs with the store's division, store number and banner
     * key.
     */
    protected void onSuggestSearch(String query) {
        if (isEmpathySuggestionsEnabled) {
            viewModel.performEmpathyPredictiveSearch(query.trim());
        } else {
            performSuggestSearch(query, getDivisionNumber(), getStoreNumber(), taltelinBanner.getBannerKey());
        }
    }

    protected void onDeepSearch(final String query) {
        clearFilter();
        initDeepSearch(query);
    }

    /**
     * An empty query does nothing at all. A whitespace-only query, such as "  ", passes isNotEmpty
     * but is blank, so only the header is refreshed. A real term becomes a deep search and is
     * saved to history unless the view's type is espot at that point.
     */
    private void initDeepSearch(String query) {
        if (StringUtils.isNotEmpty(query)) {
            if (!StringUtil.isNullOrBlank(query)) {
                this.searchView.setSearchType(SearchType.DEEP_SEARCH);
                performDeepSearch(query, SearchType.DEEP_SEARCH.toCficEventSearchType(),
                        "search", true);
                if (!SearchType.ESPOT_SEARCH.equals(this.searchView.getSearchType())) {
                    searchRepository.addPreviousSearch(searchView.getQuery().trim());
                }
            }

            updateDeepSearchHeader();
        }
    }

    /**
     * The category id and name are stored on the search view before the view model call, so
     * paging, back handling and saved state can read them back. With empathy suggestions on, the
     * typed text is cleared so getNextSetOfProducts keeps paging the category. The page analytics
     * are sent even when no modality is active.
     */
    protected void initCategorySearch(String categoryId, String categoryName) {
        clearFilter();
        searchView.setSearchType(SearchType.CATEGORY_SEARCH);
        searchView.setHintText(getString(com.taltelin.mobile.R.string.category_search, categoryName));
        updateDeepSearchHeader();
        hideOptionsFragment();
        showTaltelinSearchViewResults();
        taltelinSearchViewResultsUpdater.hideAddress();
        searchView.setCategoryId(categoryId);
        searchView.setCategoryName(categoryName);
        if (isEmpathySuggestionsEnabled) {
            searchView.setText(StringUtils.EMPTY);
        }
        Modality modality = getModality();
        if (modality == null) {
            showToastMessage();
        } else {
            viewModel.performCategorySearch(
                    categoryId, SearchType.CATEGORY_SEARCH.toCficEventSearchType(),
                    getFulfillmentTypeDisplayString(),
                    getSearchSource(SearchType.CATEGORY_SEARCH),
                    modality,
                    either -> {
                        either.either(
                                BaseSearchComponentActivity.this::handleDeepSearchFailure,
                                BaseSearchComponentActivity.this::handleDeepSearchResults);
                        return null;
                    },
                    true);
        }

        analyticsManager.sendScenarioAnalytics(
                new InitAppScenario(new AnalyticsPageName.Departments.CategoryPages(categoryName), null));
    }

    /**
     * Expects an active modality, since its division and store code is read directly. A category
     * id with no known name opens the departments screen instead of searching.
     */
    protected void categoryMapAndSearch(String id) {
        String divStore = getModality().getDivStore();
        String categoryName = viewModel.getCategoryName(divStore, id);
        if (!StringUtils.isEmpty(categoryName)) {
            initCategorySearch(id, categoryName);
        } else {
            navigateToDepartmentsActivity();
        }
    }

    private void navigateToDepartmentsActivity() {
        startActivity(
                CategoriesActivity
                        .buildIntent(this,
                        false,
                        false,
                        true,
                                getFulfillmentType(),
                                isFromCart,
                                getModality(),
                                false));
    }

    /**
     * The click analytics go out first. An espot with a mobile URL becomes an in-app espot search
     * on a freshly reset search view, and any other espot is opened as a deep link to its URL.
     */
    @Override
    public void onESpotTapped(final Espot espot) {
        analyticsManager.sendScenarioAnalytics(
                new EspotClickScenario(
                getPageName(),
                EspotComponent.Espot.INSTANCE,
                new EspotKpm.True(Collections.singletonList(new MonetizationValueBuilder.EspotMonetization(
                        espot.getEspotId(),
                        espot.getName(),
                        espot.getImpressionId()))),
                espot.getPosition())
        );

        if (espot.getHasMobileUrl()) {
            resetSearchView();
            performEspotSearch(espot.getName(), espot.getQueryItems());
        } else {
            DeepLinkLauncher.INSTANCE.launch(this, getTaltelinContext(), espot.getUrl(), null);
        }
    }

    /**
     * The "query" parameter, if present, is what is shown and searched, and the espot name
     * otherwise. With name "Summer Deals" and query "sunscreen", the box shows "sunscreen" and the
     * toolbar title is "Summer Deals". The parameters are stored on the search view for paging,
     * back handling, modality refresh and saved state.
     */
    public void performEspotSearch(String espotName, Map<String, String> parameters) {
        searchView.setSearchType(SearchType.ESPOT_SEARCH);

        setUpScanIcon(View.GONE);
        toolbarSearch.setVisibility(View.GONE);
        toolbar.setTitle(espotName);

        String queryKey = "query";
        String searchQuery = parameters.get(queryKey);
        searchQuery = searchQuery == null ? espotName : searchQuery;
        searchView.setHintText(searchQuery);
        searchView.setText(searchQuery);
        searchView.setEspotName(espotName);

        updateDeepSearchHeader();
        hideOptionsFragment();
        bottomSheetContainer.setVisibility(View.GONE);
        showTaltelinSearchViewResults();

        searchView.setEspotParameters(parameters);
        Modality modality = getModality();
        if (modality == null) {
            showToastMessage();
        } else {
            viewModel.performEspotSearch(
                    espotName, parameters, SearchType.ESPOT_SEARCH.toCficEventSearchType(),
                    isModifyOrderFlow(),
                    modality,
                    either -> {
                        either.either(
                                BaseSearchComponentActivity.this::handleDeepSearchFailure,
                                BaseSearchComponentActivity.this::handleDeepSearchResults);
                        return null;
                    },
                    true);
        }

        analyticsManager.sendScenarioAnalytics(
                new InitAppScenario(AnalyticsPageName.Products.ListOfProductListPages.INSTANCE, null));
    }

    protected void showTaltelinSearchViewResults() {
        GUIUtil.setVisibility(View.VISIBLE, taltelinSearchResult);
    }

    protected void hideTaltelinSearchViewResults() {
        GUIUtil.setVisibility(View.GONE, taltelinSearchResult);
    }

    @Override
    public abstract boolean isFromRepurchaseRegulars();

    abstract protected void sendErrorAnalytics(
            int cficSearchType,
            SortItem sortItem,
            List<ItemHierarchy> hierarchy,
            SearchFilter filter);

    @Override
    public abstract boolean isFromShoppingList();

    /**
     * Defaults to null, which makes getFulfillmentTypeDisplayString null too. Subclasses may
     * override it.
     */
    protected FulfillmentType getFulfillmentType() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return com.taltelin.mobile.R.layout.base_search_component_activity;
    }

    /**
     * Defaults to false. It decides the basket type, search source, hint text and whether the
     * modality sheet is shown.
     */
    public boolean isModifyOrderFlow() {
        return false;
    }

    @NonNull
    @SuppressWarnings("checkstyle:MethodLength")
    protected ProductAnalytic getProductAnalytic(
            EnrichedProduct enrichedProduct,
            int position,
            String basketId,
            String orderId,
            String featureName,
            MonetizationDetails monetizationDetails,
            String pageName,
            String productSearchId) {

        // Reads the updater, so the results fragment must be registered. A category search
        // replaces the feature name with "browse products" and the page name with
        // "app:products:list:" plus the encoded category name. The most relevant coupon is
        // attached only when the product has one.
        SearchType searchType = SearchType.fromCficSearchEvent(this.taltelinSearchViewResultsUpdater.getCurrentSearchType());
        featureName = isCategorySearch() ? "browse products" : featureName;
        pageName = isCategorySearch()
                ? "app:products:list:" + AnalyticStringFormatterKt.encodeCategoryName(searchView.getCategoryName())
                : pageName;
        String selectedCategoryName = isCategorySearch() ? searchView.getCategoryName() : StringUtils.EMPTY;
        Coupon mostRelevantCoupon = enrichedProduct.isMostRelevantCouponAvailable() ?
                CouponAnalyticUtil.getCoupon(enrichedProduct.getCouponDetails().getMostRelevantCoupon()) : null;
        boolean inStoreMode = taltelinSearchViewResultsUpdater.getInStoreMode();
        FilterDataResult filterDataResult = viewModel.getFilterDataResult();

        return new ProductAnalytic.Builder().withItemPosition(position)
                .withSearchTerm(getSearchString())
                .withFeatureName(featureName)
                .withBasketId(basketId)
                .withBasketType(getBasketType())
                .withItemSource(ItemSource.Catalog.toString())
                .withSearchType(searchType)
                .withOrderId(orderId)
                .withPageName(pageName)
                .withMonetizationDetails(monetizationDetails)
                .withSelectedCategory(selectedCategoryName)
                .withProductSearchId(productSearchId)
                .withCoupon(mostRelevantCoupon)
                .withIsInStoreMode(inStoreMode)
                .withFilterDataResult(filterDataResult)
                .build();
    }

    /**
     * A null result re-runs the typed search as a filter search. A result that came back from the
     * filter screen goes to the view model and is shown directly, without another request from
     * here.
     */
    protected void onFilterSearch(@Nullable DeepSearchResult deepSearchResult) {
        if (this.taltelinSearchResult != null) {
            this.taltelinSearchResult.requestFocus();
        }
        this.searchView.setSearchType(SearchType.FILTER_SEARCH);
        updateDeepSearchHeader();
        if (deepSearchResult == null) {
            performDeepSearch(searchView.getInterpretedText(), SearchType.FILTER_SEARCH.toCficEventSearchType(),
                    "search", true);
        } else {
            viewModel.handleDeepSearchResultFromFilter(deepSearchResult);
            handleDeepSearchResults(deepSearchResult);
        }
    }

    /**
     * A product with an empty UPC opens nothing and sends no analytics. Weekly-collection products
     * use their own intent and skip the view-options analytics. filterResult then stays null, so
     * their view-product event carries no filter data.
     */
    private void launchPDPActivity(
            final int position,
            final EnrichedProduct product, final boolean isWeeklyCollection,
            String productSearchId,
            boolean shouldSendViewOptionsAnalytics) {

        MonetizationDetails details = product.getMonetizationDetails();
        ProductAnalytic productAnalytic = getProductAnalytic(product, position,
                CartUtils.getBasketId(getBasketType(), getTaltelinContext().getPreferencesManager()), null,
                "product details",
                details, null, productSearchId);

        if (StringUtils.isNotEmpty(product.getUpc())) {
            Intent intent;
            FilterDataResult filterResult = null;
            if (isWeeklyCollection) {
                intent = ProductDetailFragmentActivity.buildIntentForWeeklyCollection(this,
                        product.getUpc(), getModality(), productAnalytic, null, null);
            } else {
                if (shouldSendViewOptionsAnalytics) {
                    sendViewOptionsAnalytics(product, position);
                }
                SearchType searchType = SearchType.fromCficSearchEvent(this.taltelinSearchViewResultsUpdater.getCurrentSearchType());
                filterResult = viewModel.getFilterDataResult();
                SearchInfo searchInfo = new SearchInfo(productSearchId,
                        getSearchString(),
                        searchType,
                        filterResult);
                intent = ProductDetailFragmentActivity.launchForProduct(this,
                        product.getUpc(), productAnalytic, position, searchInfo, null);
            }

            // The view-product event uses a one-based position and leaves out filter data during
            // category searches. Then the detail screen is opened for a result, which later
            // triggers the loader refresh in onActivityResult.
            analyticsManager.sendScenarioAnalytics(new ViewProductScenario(
                    getScenarioPageName(),
                    getViewProductComponentName(position + 1, productSearchId),
                    Collections.singletonList(
                            ViewProductScenarioProductTransformKt.viewProductAnalyticProduct(
                                    product,
                                    product.isPromoPriceAvailable(getModality().getModalityType()),
                                    ProductMegaEvent.IsNotFromMegaEvent.INSTANCE,
                                    ProductRecipe.IsNotRecipe.INSTANCE,
                                    null,
                                    getSelectedCategory(),
                                    null)),
                    filterResult != null && !isCategorySearch() ? filterResult.getFilterChoices() : null,
                    filterResult != null && !isCategorySearch() ? filterResult.getFilterOptions() : null,
                    null));

            startActivityForResult(intent, PDP_ACTIVITY_REQUEST_CODE);
            overridePendingTransition(com.taltelin.mobile.R.anim.pull_in_right, com.taltelin.mobile.R.anim.push_out_left);
        }
    }

    private void sendViewOptionsAnalytics(EnrichedProduct product, int position) {
        // A broader category search picks the all-departments component, but any category search
        // then overrides the choice with internal search.
        ComponentName componentName = isBroaderCategorySearch()
                ? ComponentName.AllDepartmentSearch.INSTANCE :
                getScenarioComponentName();
        componentName = isCategorySearch() ? ComponentName.InternalSearch.INSTANCE : componentName;
        analyticsWrapper.sendExpandModalityAnalytics(getScenarioPageName(),
                product,
                position,
                componentName,
                searchView.getCategoryName());
    }

    protected boolean isBroaderCategorySearch() {
        return viewModel.isBroaderCategorySearch();
    }

    /**
     * Category searches report the category page under its name; all other searches report the
     * product search results page.
     */
    private AnalyticsPageName getScenarioPageName() {
        return isCategorySearch() ? new AnalyticsPageName.Departments.CategoryPages(searchView.getCategoryName())
                : getPageName();
    }

    /**
     * Falls back to internal search when the updater's type maps to no SearchType.
     */
    private ComponentName getScenarioComponentName() {
        SearchType searchType = SearchType.fromCficSearchEvent(
                this.taltelinSearchViewResultsUpdater.getCurrentSearchType());
        return searchType != null ? searchType.getScenarioComponentName() : ComponentName.InternalSearch.INSTANCE;
    }

    /**
     * Falls back to browse products at the given position when the updater's type maps to no
     * SearchType.
     */
    private ViewProductComponent getViewProductComponentName(int itemPosition, String productSearchId) {
        SearchType searchType = SearchType.fromCficSearchEvent(
                this.taltelinSearchViewResultsUpdater.getCurrentSearchType());
        return searchType != null ?
                ViewProductScenarioProductTransformKt.viewProductComponent(searchType, itemPosition, productSearchId,
                        getSearchString()) :
                new ViewProductComponent.BrowseProducts(itemPosition);
    }

    protected CartHelper getCartHelper() {
        return cartHelper;
    }

    /**
     * The free-form item is placed first. Because it needs more than two characters, the query is
     * never blank when it exists, and initSuggestSearch takes its non-blank branch without
     * emptying the adapter.
     */
    protected void preSuggestSearch(String query) {
        showFreeFormItem(query);
        initSuggestSearch(query);
    }

    /**
     * Only in the shopping-list flow, only for a trimmed query longer than two characters, and
     * only when the filter actually builds an item.
     */
    private void showFreeFormItem(String query) {
        if (isFromShoppingList() && isValidFreeFormItem(query)) {
            Optional<Item> item = filter.generateFreeFormFilterResultItem(query);
            if (item.isPresent()) {
                taltelinSearchViewResultsUpdater.updateSuggestAdapter(
                        Collections.singletonList(ProductConverter.INSTANCE
                                .convertFreeFormToCartProduct(item.get())),
                        query);
            }
        }
    }

    private Boolean isValidFreeFormItem(String query) {
        return query.trim().length() > MIN_QUERY_LENGTH;
    }

    /**
     * The view model may fill in missing filter data from this request first. The event type falls
     * back to deep search when the view has no type. Products are converted only when the result
     * has a list, and the keyboard is hidden either way.
     */
    protected void updateDeepSearchResults(DeepSearchRequest request, DeepSearchResult deepSearchResult) {
        viewModel.updateFilterDataIfNull(request, deepSearchResult);

        EnrichedProductResults enrichedProductResults = deepSearchResult.getResults();
        SearchType cficSearchEventType = searchView.getSearchType() != null ?
                searchView.getSearchType() :
                SearchType.DEEP_SEARCH;
        if (enrichedProductResults != null) {
            viewModel.convertProduct(getTaltelinContext(),
                                    enrichedProductResults,
                                    deepSearchResult.getESpots(),
                                    deepSearchResult.getQuickFilters(),
                                    getBasketType(),
                                    searchView.getInterpretedText(),
                                    cficSearchEventType.toCficEventSearchType(),
                                    searchView.getCategoryId(),
                                    getSearchSource(SearchType.DEEP_SEARCH),
                                    getFulfillmentTypeDisplayString(),
                                    getAnalyticPageName().getValue(),
                                    isModifyOrderFlow(), isCategorySearch(),
                                    getModality(),
                                    isEspotSearch());
            }
        GUIUtil.hideSoftKeyboard(searchView);
    }

    private void updateDeepSearchFailure() {
        this.taltelinSearchViewResultsUpdater.updateDeepSearchAdapterForFailure();
    }

    protected void updateSuggestAdapter(EnrichedProductResults products, List<CartProduct> cartProducts) {
        this.taltelinSearchViewResultsUpdater.updateSuggestAdapter(cartProducts, products.getSearchString());
    }

    protected void sendDeepSearchSuccessAnalytics(int itemCount,
                                                  String source,
                                                  SortItem sortItem, List<ItemHierarchy> filterHierarchy,
                                                  SearchFilter filter, SearchType cficSearchType,
                                                  String productSearchId){
        // Any filter use reports an apply-filter event. Otherwise a non-category search reports a
        // page view on the regulars or product-results page, and an unfiltered category search
        // reports nothing here.
        if (isFiltered(filterHierarchy, filter)) {
            sendApplyFilterEvent(sortItem, filterHierarchy, filter);
        } else if (!isCategorySearch()) {
                AnalyticsPageName.Search page = isFromRepurchaseRegulars() ?
                        AnalyticsPageName.Search.RegularsSearch.INSTANCE :
                        AnalyticsPageName.Search.ProductSearchResults.INSTANCE;
                analyticsManager.sendScenarioAnalytics(new InitAppScenario(page, null));
        }
    }

    /**
     * Set by a suggestion tap or, with empathy suggestions on, a history tap. Read by
     * getInternalSearchType, getSearchTermForAnalytics and buildEmpathyData.
     */
    protected EmpathyClickEvent empathyClickEvent;

    /**
     * A click event with both an option and an index turns the search into a predictive analytics
     * type using that term and index. Without them the type comes from the search type passed in.
     */
    protected InternalSearchType getInternalSearchType(SearchType searchType) {
        return (empathyClickEvent != null && empathyClickEvent.getPredictiveOption() != null
                && empathyClickEvent.getItemIndex() != null) ?
                AnalyticGeneralTransformsKt.toInternalSearchAnalyticsObject(SearchType.PREDICTIVE_SEARCH,
                        this.empathyClickEvent.getPredictiveOption(),
                        this.empathyClickEvent.getSearchTerm(),
                        this.empathyClickEvent.getItemIndex()) :
                AnalyticGeneralTransformsKt.toInternalSearchAnalyticsObject(searchType);
    }

    /**
     * With a complete click event, this reports the text the user had typed before picking the
     * suggestion. Otherwise it reports the current query, or "" when there is no search view.
     */
    protected String getSearchTermForAnalytics() {
        return empathyClickEvent != null && empathyClickEvent.getPredictiveOption() != null
                && empathyClickEvent.getItemIndex() != null ?
                empathyClickEvent.getOriginalSearchTerm() :
                searchView != null ? searchView.getQuery() : StringUtils.EMPTY;
    }


    /**
     * Returns null unless empathy suggestions are on and a click event with an option exists. A
     * missing login id is sent as an empty string, and the tagging URL depends on the current
     * application environment.
     */
    protected EmpathyObjectValueBuilder.Query buildEmpathyData(int pageIndex) {

        boolean shouldTrackEmpathy = isEmpathySuggestionsEnabled && this.empathyClickEvent != null
                && this.empathyClickEvent.getPredictiveOption() != null;
        if (shouldTrackEmpathy) {
            String uuid = this.userScopeIds.getUserLoginGuid();
            if (uuid == null) {
                uuid = StringUtils.EMPTY;
            }
            String url = com.taltelin.mobile.home.search.util.ExtensionsKt.getEmpathyTaggingUrl(
                    applicationEnvironmentComponent.getCurrentApplicationEnvironment());
            return new EmpathyObjectValueBuilder.Query(this.empathyClickEvent.getSearchTerm(),
                    getStoreNumber(),
                    taltelinBanner.getBannerKey(),
                    getDivisionNumber(),
                    uuid,
                    this.userScopeIds.getUserSessionGuid(),
                    "1",
                    url,
                    LayoutTypeSpecifications.deviceType(getTaltelinContext().getApplicationContext()),
                    false,
                    false,
                    pageIndex);
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null sort item, whose display name is sent lowercased. Choices and options are
     * both derived from the hierarchy and the filter.
     */
    private void sendApplyFilterEvent(SortItem sortItem, List<ItemHierarchy> filterHierarchy, SearchFilter filter) {
        analyticsManager.sendScenarioAnalytics(
                new FilterAndSortScenario(ComponentName.InternalSearch.INSTANCE,
                        AnalyticsPageName.Search.SearchFilter.INSTANCE,
                        AnalyticsUtil.getFilterChoicesList(filterHierarchy, filter),
                        AnalyticsUtil.getFilterOptionsList(filterHierarchy, filter),
                        sortItem.getDisplayName().toLowerCase(),
                        null
                ));
    }


    /**
     * Any hierarchy at all, even an empty list, counts as filtered. A filter counts only when it
     * is not the default. A null hierarchy with a default filter gives false.
     */
    protected boolean isFiltered(List<ItemHierarchy> filterHierarchy, SearchFilter filter) {
        return (filterHierarchy != null || (filter != null && !filter.isDefault()));
    }

    /**
     * Builds a new forwarding object on every call. Only the one registered in setUpSearchBar
     * receives search bar events; the others are used once for showResultsView.
     */
    @NonNull
    private TaltelinSearchViewContract getTaltelinSearchViewCallback() {
        return new TaltelinSearchViewContract() {
            @Override
            public void onDeepSearch(String query) {
                BaseSearchComponentActivity.this.onDeepSearch(query);
            }

            @Override
            public void preSuggestSearch(String query) {
                BaseSearchComponentActivity.this.preSuggestSearch(query);
            }

            @Override
            public void onSuggestSearch(String query) {
                BaseSearchComponentActivity.this.onSuggestSearch(query);
            }

            @Override
            public void onSearchTextChanged() {
                BaseSearchComponentActivity.this.onSearchTextChanged();
            }

            @Override
            public void onSuggestError(String query) {
                taltelinSearchViewResultsUpdater.showLessCharacterError(query);
            }

            @Override
            public void showResultsView() {
                BaseSearchComponentActivity.this.showTaltelinSearchViewResults();
                hideOptionsFragment();
            }

            @Override
            public void onDeepError(String errorMessage) {
                // Shows a fixed resource message rather than the text passed in.
                GUIUtil.displayMessage(BaseSearchComponentActivity.this,
                        getResources().getString(com.taltelin.mobile.R.string.multiple_lists_cfic_data_entered_error));
            }

            @Override
            public void onSearchTextEntered() {
                BaseSearchComponentActivity.this.onSearchTextEntered();
            }

            @Override
            public void onSearchTextCleared() {
                // The icon and hint are reset before the overridable hook, so a subclass hook sees
                // the flow's default hint.
                setSearchIconAndHintText();
                BaseSearchComponentActivity.this.onSearchTextCleared();
            }

            @Override
            public void startLoading(String query) {
                taltelinSearchViewResultsUpdater.startPredictiveSearch(query);
            }
        };
    }

    protected void onSearchTextEntered() {
        setUpScanIcon(View.GONE);
    }

    protected void onSearchTextCleared() {
        setUpScanIcon(View.VISIBLE);
    }

    /**
     * Typing again swaps the results container back out for the options list.
     */
    protected void onSearchTextChanged() {
        hideTaltelinSearchViewResults();
        showOptionsFragment();
    }

    /**
     * With empathy suggestions on, the bottom sheet and the options fragment are never shown
     * together: hiding the options shows the sheet, and showing them hides it.
     */
    private void hideOptionsFragment() {
        if (isEmpathySuggestionsEnabled) {
            bottomSheetContainer.setVisibility(View.VISIBLE);
        }
        showHideFragment(true);
    }

    private void showOptionsFragment() {
        if (isEmpathySuggestionsEnabled) {
            bottomSheetContainer.setVisibility(View.GONE);
        }
        showHideFragment(false);
    }

    /**
     * Finds the fragment by the tag used in setUpOptionsFragment. If none is found, the
     * transaction is left uncommitted and nothing changes.
     */
    private void showHideFragment(boolean hide) {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Fragment fragment = manager.findFragmentByTag("PredictiveTextOptionsFragment");

        if (fragment != null) {
            if (hide) {
                transaction.hide(fragment).commit();
            } else {
                transaction.show(fragment).commit();
            }
        }
    }

    private void performSuggestSearch(String query, String divisonNumber,
                                      String storeNumber,
                                      String bannerKey) {
        // A failure reports error analytics with type 5 and no sort or filter data. A success is
        // dropped when its search string no longer equals the trimmed text in the box. For
        // example, a late reply for "app" is ignored once the box says "apple".
        viewModel.performSuggestSearch(getBasketType(), isFromShoppingList(), storeNumber, bannerKey, filter, either -> {
            either.either(
                    error -> {
                        sendErrorAnalytics(
                                5,
                                null,
                                null,
                                null);
                        return null;
                    },
                    result -> {
                        if (result.component1().getSearchString().equals(this.searchView.getInterpretedText().trim())) {
                            updateSuggestAdapter(result.component1(), result.component2());
                            if (result.getProducts().getSearchString().length() >= MAX_LENGTH_FOR_PREDICTIVE_SEARCH_TERM) {
                                InternalSearchComponent searchComponent;
                                // The predictive component carries the result's metadata id, or an
                                // empty id when the metadata or its id is missing.
                                if (result.getProducts().getMetadata() != null
                                        && result.getProducts().getMetadata().id != null) {
                                    searchComponent = new InternalSearchComponent.PredictiveSearch(
                                            result.getProducts().getMetadata().id, 0);
                                } else {
                                    searchComponent = new InternalSearchComponent.PredictiveSearch(
                                            StringUtils.EMPTY, 0);
                                }
                                analyticsManager.sendScenarioAnalytics(new InternalSearchScenario(
                                        searchComponent,
                                        InternalSearchUsage.Search.INSTANCE,
                                        getAnalyticPageName(),
                                        result.getProducts().getItems().size(),
                                        result.getProducts().getSearchString(),
                                        AnalyticGeneralTransformsKt.toInternalSearchAnalyticsObject(
                                                SearchType.PREDICTIVE_SEARCH),
                                        null
                                ));
                            }
                        }
                        return null;
                    }
            );
            return null;
        }, query, divisonNumber);
    }

    @Override
    public void onClearFilters() {
    }

    /**
     * The question is the category's prior term during a category search and the typed text
     * otherwise. The flag is set after the request is issued, so the result handler sends the
     * quick-filter analytics.
     */
    @Override
    public void onFilterClicked(ProductJsonWrapper.QuickFilter filter) {
        Modality modality = getModality();
        if (modality == null) {
            showToastMessage();
            return;
        }
        String question = searchView.isCategorySearch() ?
                searchView.getPreviousSearchTermForCategory() :
                searchView.getInterpretedText();
        viewModel.performQuickFilterSearch(
                question,
                searchView.getCategoryId(),
                searchView.getCategoryName(),
                searchView.isCategorySearch(),
                "search",
                filter.quickFilterAction.getQuickFilterParameters(),
                filter.quickFilterAction.getHref(),
                getFulfillmentTypeDisplayString(),
                modality,
                either -> {
                    either.either(
                            BaseSearchComponentActivity.this::handleDeepSearchFailure,
                            BaseSearchComponentActivity.this::handleDeepSearchResults);
                    return null;
                });
        isQuickFilterEvent = true;
    }

    /**
     * If several quick filters are selected, the last one in the list wins. With none selected an
     * empty title is sent, and with no sort item the sort is reported as relevance.
     */
    private void sendQuickFilterAnalytics(DeepSearchResult deepSearchResult) {
        SortItem sortItem = deepSearchResult.getRequest().getSortItem();
        String filter = StringUtils.EMPTY;
        for (ProductJsonWrapper.QuickFilter quickFilter : deepSearchResult.getQuickFilters()) {
            if (quickFilter.isSelected()) {
                filter = quickFilter.title;
            }
        }
        analyticsManager.sendScenarioAnalytics(
                new FilterAndSortScenario(
                        ComponentName.InternalSearch.INSTANCE,
                        getPageName(),
                        Collections.singletonList(filter),
                        Collections.singletonList("modality"),
                        (sortItem != null) ? sortItem.getDisplayName().toLowerCase() : FILTER_OPTIONS_RELEVANCE,
                        null
                ));
    }

    private AnalyticsPageName.Search.ProductSearchResults getPageName() {
        return AnalyticsPageName.Search.ProductSearchResults.INSTANCE;
    }

    /**
     * Shows the toast and stops when no modality is active. The search source is always built for
     * the deep-search type, whatever searchType was passed in.
     */
    protected void performDeepSearch(String query, final int searchType, String source, boolean deepSearchSource) {
        Modality modality = getModality();
        if (modality == null) {
            showToastMessage();
            return;
        }
        viewModel.performDeepSearch(query, searchType,
                source,
                searchView.isCategorySearch(),
                searchView.getCategoryId(),
                getSearchSource(SearchType.DEEP_SEARCH),
                getFulfillmentTypeDisplayString(),
                isModifyOrderFlow(),
                modality,
                either -> {
                    either.either(
                            BaseSearchComponentActivity.this::handleDeepSearchFailure,
                            BaseSearchComponentActivity.this::handleDeepSearchResults);
                    return null;
                },
                deepSearchSource);
    }

    @Nullable
    private String getFulfillmentTypeDisplayString() {
        return (getFulfillmentType() == null) ?
                null :
                getFulfillmentType().toString();
    }

    /**
     * Each render is added to visibleESpots and stamped with the current time, and a start-of-view
     * impression is sent.
     */
    @Override
    public void onESpotRendered(Espot espot) {
        visibleESpots.add(espot);
        espotRenderedTimeStampMap.put(espot.getEspotId(), DateTimeUtil.getCurrentTimeInMillis());
        analyticsManager.sendScenarioAnalytics(new MakeAGoodImpressionScenario(
                getPageName(),
                MakeAGoodImpressionComponent.Espot.INSTANCE,
                new MAGIKpm.True(Collections.singletonList(new MonetizationValueBuilder.MAGIMonetization(
                        espot.getEspotId(),
                        espot.getName(),
                        espot.getImpressionId(),
                        AnalyticsObject.ViewStatus.Start.INSTANCE))),
                espot.getPosition()));
    }

    /**
     * Only an espot with a stored start time sends an end impression. The entry is removed, so a
     * second detach for the same id sends nothing. Rendered at 1000 ms and detached at 4500 ms
     * gives End(3500).
     */
    @Override
    public void onESpotDetached(@NotNull final Espot espot) {
        if (!espotRenderedTimeStampMap.isEmpty() && espotRenderedTimeStampMap.containsKey(espot.getEspotId())) {

            final long endTimeStamp = DateTimeUtil.getCurrentTimeInMillis();
            final long espotRenderedTimeStamp = espotRenderedTimeStampMap.remove(espot.getEspotId());
            final long espotTimeOnScreen = endTimeStamp - espotRenderedTimeStamp;

            analyticsManager.sendScenarioAnalytics(new MakeAGoodImpressionScenario(
                    getPageName(),
                    MakeAGoodImpressionComponent.Espot.INSTANCE,
                    new MAGIKpm.True(Collections.singletonList(new MonetizationValueBuilder.MAGIMonetization(
                            espot.getEspotId(),
                            espot.getName(),
                            espot.getImpressionId(),
                            new AnalyticsObject.ViewStatus.End((int) espotTimeOnScreen)))),
                    espot.getPosition()));
        }
    }

    /**
     * Ends every listed espot, then empties the list. An espot listed twice finds no start time
     * the second time and is skipped.
     */
    public void detachVisibleESpots() {
        for (Espot espot : visibleESpots) {
            onESpotDetached(espot);
        }
        visibleESpots.clear();
    }

    /**
     * Registers the callback that routes typed-text, suggest and deep-search events back to this
     * activity. It also tells the view whether empathy suggestions are on.
     */
    private void setUpSearchBar() {
        searchView.requestFocus();
        searchView.registerSearchBarListeners(getTaltelinSearchViewCallback());
        searchView.setEmpathySuggestionsEnabled(isEmpathySuggestionsEnabled);
    }

    /**
     * The tag set here is the one that showHideFragment and isFromEmpathySearch look up. The
     * store, flags and modality are fixed when the fragment is created; only the store is updated
     * later, through onAuthenticationChanged.
     */
    private void setUpOptionsFragment() {
        predictiveTextOptionsFragment =
                PredictiveTextOptionsFragment.getInstance(getStoreDivisionNumber(), isFromShoppingList(),
                        isFromRepurchaseRegulars(), this.isInStoreMode, !isModifyOrderFlow(),
                        getFulfillmentType(), isFromCart, getModality(), isEmpathySuggestionsEnabled);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.taltelin.mobile.R.id.predictive_options_container,
                        predictiveTextOptionsFragment,
                        "PredictiveTextOptionsFragment")
                .commit();
    }

    /**
     * These three helpers return an empty string when no modality is active, rather than null.
     */
    private String getStoreDivisionNumber() {
        return getModality() == null ? "" : getModality().getDivStore();
    }

    private String getDivisionNumber() {
        return getModality() == null ? "" : getModality().getDivisionNumber();
    }

    private String getStoreNumber() {
        return getModality() == null ? "" : getModality().getStoreNumber();
    }

    /**
     * The extra-space flag is fixed from shouldShowModalityBottomSheet at creation. This fragment
     * is the one that registers the results updater with the activity.
     */
    protected void setUpTaltelinSearchResultsViewFragment() {

        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_MODALITY_DRAWER_EXTRA_SPACE", shouldShowModalityBottomSheet());
        bundle.putBoolean("isInStoreComponent", isInStoreMode);
        Fragment taltelinSearchViewResultsFragment = new TaltelinSearchViewResultsFragment();
        taltelinSearchViewResultsFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.taltelin.mobile.R.id.taltelin_search_result_container,
                        taltelinSearchViewResultsFragment,
                        "TALTELIN_SEARCH_RESULTS_FRAGMENT")
                .commit();
    }

    /**
     * Requires setSupportActionBar to have run first; without an action bar it throws and the
     * screen cannot start.
     */
    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            throw new RuntimeException("HomeSearchActivity requires a tool bar.");
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        this.replaceDrawerIconWithBackButton();
    }

    private void setUpScanIcon(int visibility) {
        this.scan.setVisibility(visibility);
    }

    /**
     * Results are ignored when the updater's type is not a valid deep search or the result has no
     * product list. Otherwise they are applied only if one of these holds: the request term
     * matches the view's cached term, this is an espot search, or this is a category search that
     * already showed category results, or deep results with no typed text.
     */
    private Unit handleDeepSearchResults(final DeepSearchResult dpResult) {
        final EnrichedProductResults enrichedProductResults = dpResult.getResults();
        final SearchType cficSearchEventType = SearchType.fromCficSearchEvent(
                BaseSearchComponentActivity.this.taltelinSearchViewResultsUpdater.getCurrentSearchType());

        if (!cficSearchEventType.isValidDeepSearch() || enrichedProductResults == null) {
            return null;
        }

        DeepSearchRequest request = dpResult.getRequest();
        if (request.getSearchTerm().equals(this.searchView.getDeepSearchTextCache()) ||
                isEspotSearch() ||
                (isCategorySearch() && hasCategorySearchResultsPreviously()) ||
                (isCategorySearch() && hasDeepSearchResultsPreviously() &&
                        StringUtils.isEmpty(this.searchView.getInterpretedText()))
        ) {

            final ProductJsonWrapper.MetaData metaData = enrichedProductResults.getMetadata();
            this.productSearchId = (metaData != null) ? metaData.id : StringUtils.EMPTY;

            updateDeepSearchResults(request, dpResult);

            // Category requests send no analytics here. A filter request sends an apply-filter
            // event, and any other request sends the success analytics with the new search id.
            if (!SearchType.fromCficSearchEvent(request.getSearchType()).equals(SearchType.CATEGORY_SEARCH)) {
                if (SearchType.fromCficSearchEvent(request.getSearchType()) == SearchType.FILTER_SEARCH) {
                    sendApplyFilterEvent(
                            request.getSortItem(),
                            request.getFinalFilterHierarchy(),
                            request.getSearchFilter());
                } else {
                    this.productSearchId = (metaData != null) ? metaData.id : StringUtils.EMPTY;
                    sendDeepSearchSuccessAnalytics(
                            enrichedProductResults.getFoundCount(),
                            request.getEventSource(),
                            request.getSortItem(),
                            request.getFinalFilterHierarchy(),
                            request.getSearchFilter(),
                            SearchType.fromCficSearchEvent(request.getSearchType()),
                            this.productSearchId);
                }
            }

            // A category search with typed text reports an internal search on the category page.
            // It uses the all-departments component when the result is a broader category search.
            if (isCategorySearch() && !this.searchView.getInterpretedText().isEmpty()) {
                EnrichedProductResults searchResults = dpResult.getResults();

                int itemCount = 0;
                if (searchResults != null && searchResults.getItems() != null) {
                    itemCount = searchResults.getItems().size();
                }

                String searchTermID = (this.productSearchId != null) ? this.productSearchId : StringUtils.EMPTY;
                AnalyticsManager analyticsManager = BaseSearchComponentActivity.this.analyticsManager;
                analyticsManager.sendScenarioAnalytics(
                        new InternalSearchScenario(
                                isBroaderCategorySearch(searchResults)
                                        ? new InternalSearchComponent.AllDepartmentSearch(0)
                                        : new InternalSearchComponent.InternalSearch(searchTermID, 0),
                                InternalSearchUsage.Search.INSTANCE,
                                new AnalyticsPageName.Departments.CategoryPages(searchView.getCategoryName()),
                                itemCount,
                                searchView.getQuery(),
                                InternalSearchType.Natural.INSTANCE,
                                null
                        )
                );
            }
            EnrichedProductResults searchResults = dpResult.getResults();
            if ((searchResults != null) && (searchResults.getMetadata() != null)) {
                viewModel.updateBroaderCategorySearch(searchResults.getMetadata().isBroaderCategorySearch);
            }
        }

        // The quick-filter analytics and the results message are handled for every result that
        // passed the first check, even one that was not applied above.
        if (isQuickFilterEvent) {
            sendQuickFilterAnalytics(dpResult);
            isQuickFilterEvent = false;
        }

        if (enrichedProductResults.getMetadata() != null) {
            viewModel.updateSearchResultsMessage(enrichedProductResults.getMetadata().searchResultsMessages);
        }

        return null;
    }

    private boolean isBroaderCategorySearch(EnrichedProductResults searchResults) {
        return searchResults != null
                && searchResults.getMetadata() != null
                && searchResults.getMetadata().isBroaderCategorySearch;
    }

    private boolean hasCategorySearchResultsPreviously() {
        return hasPreviousSearchResultsAs(SearchType.CATEGORY_SEARCH);
    }

    private boolean hasDeepSearchResultsPreviously() {
        return hasPreviousSearchResultsAs(SearchType.DEEP_SEARCH);
    }

    /**
     * Compares the updater's current type, meaning what the list shows now, with the given type.
     */
    private boolean hasPreviousSearchResultsAs(SearchType searchType) {
        return SearchType.fromCficSearchEvent(
                this.taltelinSearchViewResultsUpdater.getCurrentSearchType()).equals(searchType);
    }

    /**
     * The failure is shown in the list before the error analytics are sent with the failed
     * request's type, sort and filters.
     */
    private Unit handleDeepSearchFailure(DeepSearchError deepSearchError) {
        updateDeepSearchFailure();
        DeepSearchRequest request = deepSearchError.getRequest();
        sendErrorAnalytics(
                request.getSearchType(),
                request.getSortItem(),
                request.getFinalFilterHierarchy(),
                request.getSearchFilter());
        return null;
    }

    /**
     * Sends the options fragment the new store, if one is active, and tells the updater. Then the
     * results are swapped for the options list, as if the user had typed.
     */
    @Override
    protected void onAuthenticationChanged() {

        if (getModality() != null && predictiveTextOptionsFragment != null) {
            predictiveTextOptionsFragment.updateStore(getStoreDivisionNumber());
        }

        taltelinSearchViewResultsUpdater.onAuthenticationChanged();
        onSearchTextChanged();
    }

    // Called when the active modality changes
    private void refreshOnModalityChange() {
        // The espot parameters are copied before anything else, because an espot search restarted
        // below stores the map it is given back on the search view.
        HashMap<String, String> parameters = new HashMap<>(searchView.getEspotParameters());

        clearFilter();
        if (taltelinSearchViewResultsUpdater != null) {

            final String query = searchView.getInterpretedText();
            int searchType = taltelinSearchViewResultsUpdater.getCurrentSearchType();
            // While the empathy options list is visible, a query below the view's minimum length
            // stops the refresh. Otherwise the type is forced to 1, which initializeSearch routes
            // to a deep search.
            if (isFromEmpathySearch()) {
                if (!searchView.isGreaterThanMinimumLength(query)) {
                    return;
                }
                searchType = 1;
            }

            taltelinSearchViewResultsUpdater.modalitySearchClicked();
            showSearchResults(
                    query,
                    searchView.getCategoryId(),
                    searchView.getCategoryName(),
                    parameters,
                    searchType);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Needs a registered updater for the search type. The query saved is getSearchString(), so
        // a category search without typed text saves the category name.
        outState.putString(LAST_QUERY, getSearchString());
        outState.putInt(LAST_SEARCH_TYPE, this.taltelinSearchViewResultsUpdater.getCurrentSearchType());
        outState.putString(LAST_CATEGORY_ID, searchView.getCategoryId());
        outState.putString(LAST_CATEGORY_NAME, searchView.getCategoryName());
        outState.putParcelable(FILTER_DATA, viewModel.getFilterData());
        outState.putSerializable(LAST_ESPOT_PARAMETERS,
                searchView.getEspotParameters());

        inStoreComponentUtils.saveTo(this.isInStoreMode, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onModalityCardClicked() {
        ModalityBottomSheetFragment bottomSheet = new ModalityBottomSheetFragment();
        bottomSheet.show(getSupportFragmentManager(), "MODALITY_BOTTOM_SHEET_FRAGMENT_TAG");
    }

    public String getProductSearchId() {
        return productSearchId;
    }

    /**
     * Removes fragments tagged "Secondary", then reuses a modality card already added under its
     * tag, for example after recreation, and builds a new one only when none exists.
     */
    private void addModalityBottomSheet() {
        if (shouldShowModalityBottomSheet()) {
            this.bottomSheetContainer.setVisibility(View.VISIBLE);
            FragmentHelper.removeFragmentsByTag(this, "Secondary");
            ModalityCardFragment modalityCardFragment = ((ModalityCardFragment) getSupportFragmentManager()
                    .findFragmentByTag("Modality Card Fragment"));
            if (modalityCardFragment == null) {
                modalityCardFragment = ModalityCardFragment.Companion.build(this);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(com.owensmarket.mobile.R.id.bottom_sheet_container, modalityCardFragment,
                                "Modality Card Fragment")
                        .commit();
            }
        } else {
            this.bottomSheetContainer.setVisibility(View.GONE);
        }
    }

    private boolean shouldShowModalityBottomSheet() {
        // Shown only to signed-in users outside the cart, modify-order, regulars, in-store and
        // espot flows. Espot is checked both through the search view's current type and through
        // the "espotOnly" launch extra.
        return !isFromCart && !isModifyOrderFlow() && !isFromRepurchaseRegulars() && !this.isInStoreMode
                && !isEspotSearch() && userManagerComponent.isAuthenticated() && !isEspotSearch;
    }

    void expandBottomModalitySheet() {
        onModalityCardClicked();
    }

    private void showToastMessage() {
        Toast.makeText(this, com.taltelin.mobile.R.string.no_store_error_message, Toast.LENGTH_LONG).show();
    }

    private boolean isFromEmpathySearch() {
        // True only when empathy suggestions are on, the options fragment exists and is visible,
        // and no category search is active. onBackPressed and refreshOnModalityChange use it.
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("PredictiveTextOptionsFragment");
        return isEmpathySuggestionsEnabled && fragment != null && fragment.isVisible() && !isCategorySearch();
    }
}
