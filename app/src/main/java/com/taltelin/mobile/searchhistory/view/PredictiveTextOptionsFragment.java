/*
 * Shows the search landing screen: a list of previous searches, a list of option items from the
 * presenter, a category list and, when enabled, an empathy suggestions child fragment. getInstance
 * packs every setting into the argument bundle. onAttach takes the host from the context, and
 * onCreate reads the empathy flag and builds the previous-search adapter. onCreateView picks one
 * of two layouts by that flag and wires both lists, and onViewCreated reads the remaining
 * arguments into the presenter and attaches this view. onActivityCreated then starts a cursor
 * loader over cached items, and its result tells the presenter whether favorites exist before the
 * option list is refreshed. User clicks go either to the presenter or to the host.
 */
package com.taltelin.mobile.searchhistory.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.commons.domains.ItemSource;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment;
import com.taltelin.mobile.home.search.PredictiveOptionsHost;
import com.taltelin.mobile.home.search.PreviousSearchAdapter;
import com.taltelin.mobile.home.search.view.EmpathyPredictiveSearchResultsFragment;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.itemcache.domain.Item;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.search.OptionItemAdapter;
import com.taltelin.mobile.search.category.model.Category;
import com.taltelin.mobile.search.category.ui.CategoryClickListener;
import com.taltelin.mobile.search.category.ui.CategoryFilterFragment;
import com.taltelin.mobile.searchhistory.OptionItem;
import com.taltelin.mobile.searchhistory.SearchHistoryContract;
import com.taltelin.mobile.searchhistory.presenter.SearchHistoryPresenterImpl;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.util.LayoutTypeSpecifications;
import com.taltelin.mobile.util.app.CollectionUtil;
import com.taltelin.mobile.util.log.Log;
import com.taltelin.mobile.util.permission.PermissionUtil;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment for displaying predictive options (Previous Searches, Empathy Suggestions & Primary
 * Category Listing).
 */
public class PredictiveTextOptionsFragment extends AbstractFragment implements
		OptionItemClickListener,
		SearchHistoryContract.View,
		CategoryClickListener,
		PredictiveOptionsHost,
		LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id passed to initLoader. Reusing the same id lets the LoaderManager reconnect to an
     * existing loader instead of starting a new query.
     */
    public static final int LOADER_INDEX_ID = 99;

    public static final String PREDICTIVE_TEXT_OPTIONS_FRAGMENT =
            "PredictiveTextOptionsFragment";
    /**
     * Bundle keys written by getInstance and read back in onCreate and onViewCreated; a key
     * changed on one side must be changed on the other.
     */
    private static final String DIVISION_STORE_NUMBER = "DIVISION_STORE_NUMBER";
    private static final String FROM_SHOPPING_LIST = "FROM_SHOPPING LIST";
    private static final String FROM_CART_SEARCH = "FROM_CART_SEARCH";
    private static final String WEEKLY_COLLECTION = "WEEKLY_COLLECTION";
    private static final String FROM_HOME = "FROM_HOME";
    private static final String EXTRA_IS_EMPATHY_ENABLED = "EXTRA_IS_EMPATHY_ENABLED";
    private static final String EXTRA_MODALITY = "EXTRA_MODALITY";
    private static final String FULFILLMENT_TYPE = "FULFILLMENT_TYPE";

    public static final String LOG_TAG = PredictiveTextOptionsFragment.class.getSimpleName();
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_CODE = 1;
    /**
     * Set in onAttach by casting the context, so a context that does not implement the interface
     * fails there with a ClassCastException.
     */
    private PredictiveTextOptionsFragmentHost host;

    /**
     * The host activity will need to implement this interface in order to be notified of user
     * interactions with the UI.
     */
    public interface PredictiveTextOptionsFragmentHost {
        void launchScan();

        void launchFavorites();

        void onCategoryClick(String categoryId, String categoryName);

        void onPreviousSearchClicked(String searchTerm, int position);

        boolean isFromShoppingList();

        boolean isFromModifyOrderFlow();

        boolean isFromRepurchaseRegulars();
    }

    /**
     * Holds the search history, the option items and the flags pushed from here. onViewCreated
     * attaches this fragment as its view and onDetach detaches it.
     */
    @Inject
    SearchHistoryContract.Presenter presenter;


    /**
     * Created anew in every onCreateView and empty until onLoadFinished fills it.
     */
    private OptionItemAdapter adapter;

    /**
     * Built in onCreate, before onCreateView hands it to its recycler, so the same instance
     * survives view recreation.
     */
    private PreviousSearchAdapter previousSearchesAdapter;

    private boolean fromShoppingList;

    private boolean fromWeeklyCollection;
    
    private boolean isFromHome;

    private boolean isFromInStore;

	@Inject
	ConfigurationComponent configurationComponent;

	@Inject
	InStoreComponentUtils inStoreComponentUtils;

    /**
     * Found in onCreateView and therefore null before it. The category fragment is placed into the
     * container behind categoryLayout.
     */
    RecyclerView predictiveOptionsListView;
    
    FrameLayout categoryLayout;

    RecyclerView previousSearchesRecycler;

    private String divisionStoreNumber;

    private Modality modality;

    private boolean isFromCartSearch;

    /**
     * Read in onCreate because onCreateView needs it to choose the layout, before onViewCreated
     * runs.
     */
    private boolean isEmpathySuggestionsEnabled;

    /**
     * Stays null when the argument is missing or is not a FulfillmentType.
     */
    private FulfillmentType fulfillmentType;

    /**
     * Builds a Predictive Text Options fragment.
     *
     * @param divisionStoreNumber division store number for search
     * @param fromShoppingList true if the search was invoked from shopping list, false otherwise
     * @param fromInStore true if the search was invoked from In-Store controls, false otherwise
     * @param fromHome true if the search was invoked from Home controls, false otherwise
     * @param modality modality the search is being invoked from
     * @param isEmpathyEnabled true to enable Empathy Suggestions adoption, false otherwise.
     * @return a new instance of {@link PredictiveTextOptionsFragment}
     */
    public static PredictiveTextOptionsFragment getInstance(final String divisionStoreNumber,
			final boolean fromShoppingList, final boolean fromWeeklyCollection,
			final boolean fromInStore, final boolean fromHome,
			final FulfillmentType fulfillmentType, final boolean fromCartSearch, final Modality modality,
			final boolean isEmpathyEnabled) {

        // Stores every setting except the in-store flag under its own key; note that
        // fromShoppingList and fromWeeklyCollection only reach the category fragment, not the
        // presenter.
        final PredictiveTextOptionsFragment fragment = new PredictiveTextOptionsFragment();
        final Bundle args = new Bundle();
        args.putString(DIVISION_STORE_NUMBER, divisionStoreNumber);
        args.putBoolean(FROM_SHOPPING_LIST, fromShoppingList);
        args.putBoolean(FROM_HOME, fromHome);
        args.putBoolean(WEEKLY_COLLECTION, fromWeeklyCollection);
        args.putBoolean(FROM_HOME, fromHome);
        args.putBoolean(FROM_CART_SEARCH, fromCartSearch);
        args.putBoolean(EXTRA_IS_EMPATHY_ENABLED, isEmpathyEnabled);
        args.putParcelable(EXTRA_MODALITY, modality);
        args.putSerializable(FULFILLMENT_TYPE, fulfillmentType);
        // The in-store flag goes through handleBuildBundleInStore together with the bundle, and
        // the returned bundle becomes the arguments. onViewCreated reads it back through
        // inStoreComponentUtils.loadFromSavedInstanceState.
        fragment.setArguments(InStoreComponentUtils.Companion
				.handleBuildBundleInStore(args, fromInStore));
        return fragment;
    }

    @Override
    public boolean isPreviousSearchVisible() {
        // Counts as visible whenever the fragment is added, even while it is hidden.
        return isAdded();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);

        // On becoming visible again the list gets a new copy of the presenter's history, so
        // searches made while hidden appear; notifyDataSetChanged redraws every row.
        if (!hidden) {
            previousSearchesAdapter.setPreviousSearches(CollectionUtil.newArrayList(
                    presenter.getSearchHistory()));
            previousSearchesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCategoryClick(@NotNull final String categoryId,
		@NotNull final String categoryName, final int position) {
        // The clicked position is dropped; the host receives only the id and name.
        host.onCategoryClick(categoryId, categoryName);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        Log.v(LOG_TAG, "onCreateLoader invoked");

        final Uri uri = Item.buildUriForItems();

        // Selects all columns of cached items whose source matches Usuals, ordered by _id. Both
        // sides are uppercased, so the match ignores case: a stored "usuals" or "Usuals" compares
        // equal to the uppercased enum text.
        return new CursorLoader(
                getContext(),
                uri,
                null,
                "upper(itemSource) = ?",
                new String[]{ItemSource.Usuals.toString().toUpperCase()},
                "itemCache._id");
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cachedItems) {

        // if the cursor is valid, then need to check if its empty
        final boolean hasFavorites = cachedItems != null && cachedItems.moveToFirst();

        Log.v(LOG_TAG,
                "onLoadFinished setting FAVORITES_OPTION.visible per if favorites exist for customer to:"
                        + hasFavorites);
        // The flags are set before getOptionItems is read, so the list is built from the current
        // values. The cursor itself is not kept after this method.
        presenter.setHasFavorites(hasFavorites);
        presenter.setFromShoppingList(host.isFromShoppingList());
        presenter.setFromModifyOrderFlow(host.isFromModifyOrderFlow());

        Log.v(LOG_TAG, "onLoadFinished invoking adapter.notifyDataSetChanged()");

        adapter.setOptionItems(presenter.getOptionItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v(LOG_TAG, "onActivityCreated calling getLoadManager");
        // The adapter that onLoadFinished fills already exists here, because onCreateView runs
        // before onActivityCreated.
        LoaderManager.getInstance(this).initLoader(LOADER_INDEX_ID, null, this);
    }

    @Override
    public void onViewCreated(final View root, final Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Assumes the fragment was built by getInstance; without arguments getArguments returns
        // null and this line throws.
        divisionStoreNumber = getArguments().getString(DIVISION_STORE_NUMBER);
        fromShoppingList = getArguments().getBoolean(FROM_SHOPPING_LIST);
        fromWeeklyCollection = getArguments().getBoolean(WEEKLY_COLLECTION);
        // The presenter's weekly-collection flag comes from the host's isFromRepurchaseRegulars,
        // while the WEEKLY_COLLECTION argument only reaches the category fragment.
        presenter.setFromWeeklyCollection(host.isFromRepurchaseRegulars());
        presenter.setDivisionStoreNumber(divisionStoreNumber);
        presenter.setSmallDevice(isSmallDevice());
        isFromInStore = inStoreComponentUtils.loadFromSavedInstanceState(getArguments());
        isFromHome = getArguments().getBoolean(FROM_HOME);
        // Defaults to false when the key is absent.
        isFromCartSearch = getArguments().getBoolean(FROM_CART_SEARCH, false);
        modality = getArguments().getParcelable(EXTRA_MODALITY);

        final Serializable serializableFulfillmentType = getArguments().getSerializable(FULFILLMENT_TYPE);
        // instanceof is false for null, which covers a missing argument.
        if(serializableFulfillmentType instanceof FulfillmentType) {
            fulfillmentType = (FulfillmentType) serializableFulfillmentType;
        }

        ((SearchHistoryPresenterImpl) presenter).attachView(this);

        // categoryLayout was found in onCreateView, which runs before this method.
        if(isFromInStore) {
            setCategoryVisibility(View.GONE);
        }

        // The target container exists only in the empathy layout, and onCreateView chose that
        // layout by the same flag.
        if (isEmpathySuggestionsEnabled) {
            setUpEmpathySuggestionsFragment();
        }
    }

    /**
     * Pairs with attachView in onViewCreated so the presenter stops calling into a detached
     * fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ((SearchHistoryPresenterImpl) presenter).detachView();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the key is absent.
        isEmpathySuggestionsEnabled = getArguments().getBoolean(EXTRA_IS_EMPATHY_ENABLED, false);

        // Built here so that onCreateView can attach it and onHiddenChanged can refresh it.
        attachAdapter();

        setHasOptionsMenu(true);
    }

    public void attachAdapter() {
        // Hands the term and its position to the host, then hides the soft keyboard for this
        // fragment's view.
        previousSearchesAdapter = new PreviousSearchAdapter(presenter.getSearchHistory(), (value, position) -> {
            host.onPreviousSearchClicked(value, position);
            GUIUtil.hideSoftKeyboard(getView());
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        final View view = inflater.inflate(
                isEmpathySuggestionsEnabled
                        ? R.layout.predictive_options_empathy
                        : R.layout.predictive_options,
                container,
                false);
        previousSearchesRecycler = view.findViewById(R.id.home_search_previous_searches_recycler);
        predictiveOptionsListView = view.findViewById(R.id.predictive_options);
        categoryLayout = view.findViewById(R.id.category_list);
        // Option clicks come back through onItemClick, which passes them to the presenter.
        adapter = new OptionItemAdapter(this);
        Log.v(LOG_TAG, "onCreateView calling setListAdapter");

        predictiveOptionsListView.setNestedScrollingEnabled(false);
        predictiveOptionsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        predictiveOptionsListView.setAdapter(adapter);

        previousSearchesRecycler.setNestedScrollingEnabled(false);
        previousSearchesRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        previousSearchesRecycler.setAdapter(previousSearchesAdapter);

        return view;
    }

    @Override
    public void onItemClick(final OptionItem item) {
        presenter.onItemClick(item);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        host = (PredictiveTextOptionsFragmentHost) context;
    }

    @Override
    public void tryLaunchingScan() {
        final String cameraPermission = Manifest.permission.CAMERA;
        // When the permission is already granted the scan starts at once. Otherwise the result
        // arrives in onRequestPermissionsResult under REQUEST_CAMERA_CODE.
        if (PermissionUtil.checkPermissionsGranted(getActivity(), cameraPermission)) {
            host.launchScan();
        } else {
            requestPermissions(new String[] {cameraPermission}, REQUEST_CAMERA_CODE);
        }

    }

    @Override
    public void launchFavorites() {
        host.launchFavorites();
    }

    @Override
    public void updateActionBar() {
        // NO OP
    }

    /**
     * Returns true if search dialog is displayed on small (non-tablet sized) device.
     *
     * @return true if small device
     */
    private boolean isSmallDevice() {
        return LayoutTypeSpecifications.isThisDeviceSmall(this.getContext());
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_CODE: {
                // Only one permission is requested, so only the first result is checked. An empty
                // result array, as when the request is cancelled, counts as a denial and shows the
                // snackbar.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    host.launchScan();
                } else {
                    PermissionUtil.showSnackForCamera(this.getContext(),
                            this.getActivity(),
                            this.getActivity().findViewById(android.R.id.content),
                            R.color.colorAccent);
                }
            }
        }
        // Called for every request code, including the camera one handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void displayPrimarySearchCategories(final List<Category> categories) {
        // The categories come from the presenter; each call replaces the category fragment.
        attachCategoryListFragment(categories);
    }

    /**
     * Attaches category list fragment to display categories for prediction/search.
     * @param categories - the category item list
     */
    private void attachCategoryListFragment(final List<Category> categories) {
        // Passes the stored argument flags on to the category fragment, together with two fixed
        // strings.
        final CategoryFilterFragment fragment = CategoryFilterFragment.buildFragment(
                categories,
                isFromHome,
                "internal search",
                "app:search:products",
                fromShoppingList,
                fromWeeklyCollection,
                isFromInStore,
                fulfillmentType,
                isFromCartSearch,
                modality
        );

        // Category clicks come back to onCategoryClick, which forwards them to the host.
        fragment.setCategoryClickListener(this);

        // Uses the activity's fragment manager, not the child one, to replace whatever sits in the
        // category container. The commit runs asynchronously.
        requireActivity()
			.getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.category_list, fragment)
			.commit();
    }

    private void setUpEmpathySuggestionsFragment() {
        // The child fragment manager ties the suggestions fragment to this fragment's lifecycle,
        // and the tag lets it be found again.
        getChildFragmentManager().beginTransaction()
                .replace(
                        R.id.empathy_suggestions_container,
                        new EmpathyPredictiveSearchResultsFragment(),
                        "EmpathyPredictiveSearchResultsFragment"
                )
                .commit();
    }
    /**
     * categoryLayout is null before onCreateView, so this must not be called earlier.
     */
    public void setCategoryVisibility(final int visibility) {
        categoryLayout.setVisibility(visibility);
    }

    @Override
    public String getAnalyticsFeatureName() {
        return "list details";
    }

    @Override
    public String getAnalyticsPageName() {
        return "List Add Landing";
    }

    /**
     * Gives the presenter the new store and asks it for categories again;
     * displayPrimarySearchCategories is the view callback that places them on screen.
     */
    public void updateStore(@NonNull final String divisionStoreNumber) {
        this.divisionStoreNumber = divisionStoreNumber;
        presenter.setDivisionStoreNumber(divisionStoreNumber);
        presenter.getSearchCategories();
    }
}
