/*
 * Hosts the store locator screen: a map fragment in the main or left-pane container, a bottom
 * sheet whose content slot holds either the store list or store details, and a tab bar switching
 * between all stores and fuel-only locations. Searches, permission results, filter changes and tab
 * switches are forwarded to the injected presenter, which calls back through the view contract
 * methods (updateMap, updateList, showProgress, handleMultipleOptions) so the fragments redraw
 * from StoreLocatorCache.lastResults. The static StoreLocatorCache.fuelLocationsOnly flag is
 * shared state: getIntentForFuelOnly and the tabs write it, and filter-driven requests read it.
 * onResume attaches this activity to the presenter, and onPause hides any progress dialog through
 * it.
 */
package com.taltelin.mobile.storelocator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.taltelin.bedrock.telemetry.Telemetry;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario;
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.fragments.common.FragmentMapActivity;
import com.taltelin.mobile.location.LocationAnalyticIntentService;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.search.AbstractSearchProcessing;
import com.taltelin.mobile.store.model.TaltelinStore;
import com.taltelin.mobile.store.model.Location;
import com.taltelin.mobile.store.model.SimilarAddress;
import com.taltelin.mobile.storelocator.bottomSheet.BottomSheetFragment;
import com.taltelin.mobile.storelocator.details.ShowStoreDetailsFragment;
import com.taltelin.mobile.storelocator.filters.StoreFilterDialogFragment;
import com.taltelin.mobile.storelocator.list.StoresListFragment;
import com.taltelin.mobile.storelocator.map.ShowStoreMapFragment;
import com.taltelin.mobile.storelocator.viewmodel.StoreLocatorViewModel;
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.util.permission.PermissionUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * The main container activity class for the StoreLocator fragments
 */
public class StoreLocatorFragmentActivity extends
        AbstractMenuFragmentActivity implements FragmentMapActivity,
        GoogleMap.CancelableCallback,
        StoreFilterDialogFragment.FilterChangeListener,
        TabLayout.OnTabSelectedListener,
        StoreLocatorHelper.StoreLocatorStoreListSelected,
        BottomSheetFragment.PeekHeightController,
        StoreLocatorContract.View {


    /**
     * Only permission results carrying this request code lead to the current-location search or
     * the location snackbar in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_CODE = 1;


    /**
     * Bundle key under which onSaveInstanceState stores the map fragment's current zoom level.
     */
    private static final String ZOOM_LEVEL = "zoomLevel";
    /**
     * Tag set on the second tab; onTabSelected compares the tab's tag string against it and passes
     * it to the list fragment's changeStoreTypeNearYou.
     */
    public static final String TAB_FUEL_TAG = "FUEL_TAB";

    /**
     * Tag set on the first tab, matched in onTabSelected to clear the fuel-only flag and show all
     * stores.
     */
    public static final String TAB_ALL_STORES_TAG = "ALL_STORES_TAB";

    /**
     * When true the activity only shows fuel locations and hides the tabs
     */
    public static final String EXTRA_FUEL_ONLY = "EXTRA_FUEL_ONLY";

    /**
     * When this boolean extra is true, getShowStoreMapFragment copies it and the modality type
     * into the map fragment's arguments; otherwise the map fragment gets no arguments at all.
     */
    public static final String EXTRA_FROM_STORE_LOCATOR = "EXTRA_FROM_STORE_LOCATOR";

    /**
     * Modality type passed in the intent extras
     */
    public static final String EXTRA_MODALITY_TYPE = "EXTRA_MODALITY_TYPE";


    /**
     * onSearchRequested runs this only when it is non-null, and returns false either way.
     */
    private Runnable searchHandler = null;

    /**
     * Receives search, location, filter and tab-driven requests; onResume attaches this activity
     * as its view and onPause asks it to hide progress.
     */
    @Inject
    public StoreLocatorContract.Presenter storeLocatorPresenter;

    /**
     * Used in onCreate to obtain the StoreLocatorViewModel, so it must already be set when
     * onCreate reaches that call.
     */
    @Inject
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Either recovered by tag after recreation or created through
     * StoreLocatorHelper.displayStoreList, and reassigned each time displayStoreList runs so it
     * points at the instance that helper returned.
     */
    private StoresListFragment listFragment;
    private ShowStoreMapFragment mapFragment;
    private BottomSheetFragment bottomSheetFragment;

    /**
     * Stays PICKUP unless the intent carries EXTRA_MODALITY_TYPE; it only reaches the map fragment
     * when EXTRA_FROM_STORE_LOCATOR is also set.
     */
    private ModalityType modalityType = ModalityType.PICKUP;

    /**
     * Sets the static fuel-only flag at once, before the activity exists, so onCreate selects the
     * fuel tab; the extra additionally makes onCreate hide the tab bar.
     */
    @NonNull
    public static Intent getIntentForFuelOnly(@NonNull Context context){
        Intent intent = new Intent(context, StoreLocatorFragmentActivity.class);
        StoreLocatorCache.fuelLocationsOnly = true;
        intent.putExtra(EXTRA_FUEL_ONLY, true);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab order matters: all stores is added first and fuel second, and the fuel selection
        // below fetches it by index 1.
        TabLayout tabLayout = (TabLayout) findViewById(com.taltelin.mobile.R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.store_locator_stores_tab)
			.setTag(TAB_ALL_STORES_TAG));
	    tabLayout.addTab(tabLayout.newTab().setText(R.string.store_locator_fuel_tab)
			.setTag(TAB_FUEL_TAG));

        if (getIntent().hasExtra(EXTRA_MODALITY_TYPE)) {
            // The extra must hold a ModalityType; a different serializable type would fail this
            // cast.
            modalityType = (ModalityType) getIntent().getSerializableExtra(EXTRA_MODALITY_TYPE);
        }

        // if cache is set to fuel location only, select the fuel tab by default
        if (StoreLocatorCache.fuelLocationsOnly) {
            // Index 1 is the fuel tab only because of the order in which the tabs were added
            // above.
            TabLayout.Tab fuelTab = tabLayout.getTabAt(1);
            if (fuelTab != null) {
                fuelTab.select();
            }
        }

        // If request if for fuel, don't show the tabs
        Intent validIntent = getIntent();
        // The cache flag alone selects the fuel tab but keeps both tabs visible; only this extra
        // hides the bar.
        if (validIntent.getBooleanExtra(EXTRA_FUEL_ONLY, false)) {
            tabLayout.setVisibility(View.GONE);
        }

        // Registered after the programmatic fuel selection above, so that selection does not
        // invoke onTabSelected and trigger a presenter request during creation.
        tabLayout.addOnTabSelectedListener(this);

        // Default container for the map fragment; replaced by the left pane when FragmentHelper
        // reports a dual-pane layout.
        int fragmentContainer = com.owensmarket.mobile.R.id.content_container;

        // Look up fragments restored after rotation
        mapFragment = (ShowStoreMapFragment) getSupportFragmentManager().findFragmentByTag(ShowStoreMapFragment.FRAGMENT_TAG);
        // After a configuration change these lookups return the fragments the manager restored, so
        // new copies are not added on top; on first creation they are null.
        listFragment = (StoresListFragment) getSupportFragmentManager().findFragmentByTag(StoresListFragment.FRAGMENT_TAG);
        // The bottom sheet is found by container id, not by the tag it is added with below, so
        // either lookup would find the instance placed there.
        bottomSheetFragment = (BottomSheetFragment)  getSupportFragmentManager().findFragmentById(com.taltelin.mobile.R.id.store_locator_bottom_sheet_activity);

        StoreLocatorViewModel viewModel = new ViewModelProvider(this, viewModelFactory).get(StoreLocatorViewModel.class);

        // Whenever the sheet collapses, the fragment currently occupying the sheet's content slot
        // is scrolled back to its top; if neither list nor details is shown, nothing happens.
        viewModel.getBottomSheetState().observe(this, bottomSheetState -> {
            if (bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED) {
                if (isListDisplayed()) {
                    listFragment.moveListToTop();
                } else if (isDetailsDisplayed()) {
                    // Relies on the details fragment having been added under the tag "details"; a
                    // null result is tolerated.
                    ShowStoreDetailsFragment fragment = (ShowStoreDetailsFragment) getSupportFragmentManager().findFragmentByTag("details");
                    if (fragment != null){
                        fragment.moveToTop();
                    }
                }
            }
        });

	    boolean isTablet = getResources().getBoolean(com.taltelin.mobile.R.bool.isTablet);
	    int screenOrientation = getResources().getConfiguration().orientation;

        //Fragment transaction that should be re-used
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int width = getDeviceWidth(this);

        // Tablet landscape splits the width into two thirds for the map and one third for the
        // sheet, using integer division: a width of 1200 gives 800 and 400, while 1000 gives 666
        // and 333.
        if (isTablet && screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            View contentContainer = findViewById(com.owensmarket.mobile.R.id.content_container);
            ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
            params.width = (width/3) * 2;
            contentContainer.setLayoutParams(params);

            View bottomSheetActivitiy = findViewById(com.taltelin.mobile.R.id.store_locator_bottom_sheet_activity);
            ViewGroup.LayoutParams paramsBottomSheet = bottomSheetActivitiy.getLayoutParams();
            paramsBottomSheet.width = width/3;
            bottomSheetActivitiy.setLayoutParams(paramsBottomSheet);

        }


        // Checked after the width split, so on dual-pane devices the map goes into the left pane
        // instead of the content container.
        if (FragmentHelper.isDualPane(this)) {
            fragmentContainer = com.taltelin.mobile.R.id.left_pane;
        }

	    // A restored map fragment is kept as is; only a missing one is built and placed.
	    if (mapFragment == null) {
		    mapFragment = getShowStoreMapFragment();
		    transaction.replace(fragmentContainer, mapFragment, ShowStoreMapFragment.FRAGMENT_TAG);
	    }

        if(bottomSheetFragment == null) {
            bottomSheetFragment = BottomSheetFragment.build();
            transaction.replace(com.taltelin.mobile.R.id.store_locator_bottom_sheet_activity, bottomSheetFragment, "BOTTOM_SHEET_FRAGMENT_TAG");
        }

        // One commit covers both the map and bottom sheet placements; the list is placed
        // separately by StoreLocatorHelper.displayStoreList only when none was restored.
        transaction.commit();
        if (listFragment == null) {
            listFragment = StoreLocatorHelper.displayStoreList(null, this.getSupportFragmentManager());
        }

        // Applied to both new and restored list fragments so the list's peek-height requests reach
        // this activity instance.
        listFragment.setPeekHeightController(this);


        // Set activity title
        setTitle(getResources().getString(R.string.store_locator_title));

    }



    /**
     * Produces a fresh map fragment whose arguments exist only when the intent carried
     * EXTRA_FROM_STORE_LOCATOR.
     */
    private ShowStoreMapFragment getShowStoreMapFragment() {
        ShowStoreMapFragment fragmentToReturn = new ShowStoreMapFragment();
        if(getIntent().getBooleanExtra(EXTRA_FROM_STORE_LOCATOR,
                false)){
            Bundle args = new Bundle();
            args.putBoolean(EXTRA_FROM_STORE_LOCATOR, true);
            args.putSerializable(EXTRA_MODALITY_TYPE, modalityType);
            fragmentToReturn.setArguments(args);
        }
        return fragmentToReturn;
    }


    /**
     * Skips the update when the map is absent or not resumed; onResume later redraws it from the
     * cached results through updateMapFragment.
     */
    @Override
    public void updateMapDisplay(boolean refreshContents, StoreLocatorCacheResults cachedData, boolean hideMarkers) {
        if (mapFragment != null) {
            if (mapFragment.isResumed()) {
                mapFragment.updateDisplay(refreshContents, cachedData, hideMarkers);
            }
        }
    }

    /**
     * Only the cached data reaches the list, and only while the list occupies the sheet;
     * refreshContents and hideMarkers are not forwarded.
     */
    @Override
    public void updateListDisplay(boolean refreshContents, StoreLocatorCacheResults cachedData, boolean hideMarkers) {
        if (isListDisplayed()) {
            if (listFragment != null) {
                listFragment.updateDisplay(cachedData, false);
            }
        }
    }

    @Override
    public void showErrorMessage() {
        GUIUtil.displayMessage(this, R.string.http_response_error);
    }

    @Override
    public boolean onSearchRequested() {
        if (searchHandler != null) {
            searchHandler.run();
        }
        return false;
    }

    /**
     * Inflates the menu and wires its search view so submitted text goes to the presenter instead
     * of a system search.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.taltelin.mobile.R.menu.store_locator_menu, menu);

        // Find the search menu item
        MenuItem searchMenuItem = menu.findItem(com.taltelin.mobile.R.id.menu_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // Lets the expanded search field span the full toolbar width instead of the default cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Instantiate and set up search processing
        AbstractSearchProcessing searchProcessing = new AbstractSearchProcessing(
                searchMenuItem) {

            @Override
            protected void processSearchString(String queryString) {
                // Starts the query, then makes sure the results list is showing in the bottom
                // sheet, keeping the returned instance in the field.
                storeLocatorPresenter.findStoresNearSearchQuery(queryString);
                listFragment = StoreLocatorHelper.displayStoreList(listFragment, getSupportFragmentManager());
            }

            @Override
            protected boolean shouldCollapseAfterSearch() {
                // The search field stays expanded after a query, so the entered text remains
                // visible.
                return false;
            }

        };

        // Set up the listeners
        searchProcessing.setupSearchFieldListeners(searchMenuItem,
                R.string.store_locator_search_hint, 0, 0);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        if (requestCode == REQUEST_LOCATION_CODE) {
            // if there is at least one result, see if we have location permission
            boolean hasPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (hasPermission) {
	            // On grant the location analytics service is told the request came from the store
	            // locator before the nearby search starts.
	            LocationAnalyticIntentService.fromStoreLocator(getApplicationContext());
	            storeLocatorPresenter.findStoresNearCurrentLocation();
            } else {
                // On denial a snackbar anchored to the content wrapper explains the missing
                // location permission.
                PermissionUtil.showSnackForLocation(this,
                        this,
                        findViewById(com.owensmarket.mobile.R.id.content_container_wrapper),
                        com.taltelin.mobile.R.color.colorAccent);
            }
        }
    }

    /**
     * The hardware search key expands the search action view from the inherited menu and consumes
     * the event; other keys go to the superclass.
     */
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                final MenuItem searchItem = menu
                        .findItem(com.taltelin.mobile.R.id.menu_search);
                searchItem.expandActionView();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {

        // Hidden before the superclass pause, while the fragment manager can still take a
        // dismissal; once state is saved, hideProgress does nothing.
        this.storeLocatorPresenter.hideProgress();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();



        // Reattached on every resume, so presenter callbacks target the current activity instance
        // after recreation.
        if (storeLocatorPresenter != null) {
            this.storeLocatorPresenter.attachView(this);
        }


        // Redraws the map from the last cached results, catching up on any updateMapDisplay calls
        // skipped while the map was not resumed.
        updateMapFragment();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save the zoom level.
        if (mapFragment != null) {
            // Stored whenever a map fragment exists, even before its view is created.
            outState.putFloat(ZOOM_LEVEL, mapFragment.getCurrentZoomLevel());
        }

        // The keyboard is only hidden once the map has a view, meaning the layout has been built.
        if (mapFragment != null && mapFragment.getView() != null) {
            // Make sure the keyboard is hidden at this stage.
            hideSoftKeyboard();
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFiltersChanged() {
        // Re-runs the previous request with the new filters, then updates the list's filter
        // indicator with the number of selected department codes.
        storeLocatorPresenter.updateLastRequestWithNewFilters();

        if (listFragment != null) {
            listFragment.updateFilterDisplay(StoreLocatorCache.getDepartmentFilterCodes().length);
        }
    }


    /**
     * Hide the soft keyboard
     */
    public void hideSoftKeyboard() {
        // Hides the keyboard only while the search item is expanded; without a menu or search item
        // nothing happens.
        if (menu != null) {
            MenuItem searchItem = menu.findItem(com.taltelin.mobile.R.id.menu_search);
            if (searchItem != null && searchItem.isActionViewExpanded()) {
                GUIUtil.hideSoftKeyboard(searchItem.getActionView());
            }
        }
    }

    /**
     * Update the map fragment with the latest cache data
     */
    private void updateMapFragment() {
        if (mapFragment != null) {
            // Passes false and true as the first and third flags with the cached results, the same
            // values used on every resume.
            mapFragment.updateDisplay(false, StoreLocatorCache.lastResults, true);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // String.valueOf turns a null tag into "null", which matches neither branch; the presenter
        // refresh and marker reset below still run.
        if (String.valueOf(tab.getTag()).equals(TAB_ALL_STORES_TAG)) {
            StoreLocatorCache.fuelLocationsOnly = false;

            // Popping synchronously before the isDetailsDisplayed check makes that check see the
            // sheet content as it is after the pop.
            getSupportFragmentManager().popBackStackImmediate();

            // The list is redisplayed only when details are not in the sheet; the list fragment is
            // still told the new store type either way.
            if (!isDetailsDisplayed()) {
                listFragment = StoreLocatorHelper.displayStoreList(listFragment, this.getSupportFragmentManager());
            }
            if (listFragment != null) {
                listFragment.changeStoreTypeNearYou(TAB_ALL_STORES_TAG);
            }

            Telemetry.INSTANCE.record(new InitAppScenario(AnalyticsPageName.StoreLocator.StoresTab.INSTANCE, null));

        } else if (String.valueOf(tab.getTag()).equals(TAB_FUEL_TAG)) {

            // Pops first and sets the flag afterwards, the reverse of the all-stores branch;
            // nothing between reads the flag.
            getSupportFragmentManager().popBackStackImmediate();

            StoreLocatorCache.fuelLocationsOnly = true;

            if (!isDetailsDisplayed()) {
                listFragment = StoreLocatorHelper.displayStoreList(listFragment, this.getSupportFragmentManager());
            }
            if (listFragment != null) {
                listFragment.changeStoreTypeNearYou(TAB_FUEL_TAG);
            }

            Telemetry.INSTANCE.record(new InitAppScenario(AnalyticsPageName.StoreLocator.FuelTab.INSTANCE, null));
        }

        // update data
        storeLocatorPresenter.updateLastRequestWithNewFilters();

        //reset map pin when switching tabs
        mapFragment.resizeLastMarker();
        mapFragment.setDefaultLastMarker();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Map animation callbacks have no work to do here.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Shows a list dialog naming each candidate address; tapping one searches near its coordinates
     * with the current filtered services and the cached cstore and fuel-only flags, passing the
     * fixed "100" argument.
     */
    @Override
    public void handleMultipleOptions(final List<SimilarAddress> addresses) {
        View patientLayout =
                getActivity().getLayoutInflater()
                        .inflate(
                                com.taltelin.mobile.R.layout.store_locator_search_results,
                                (ViewGroup)
                                        getActivity().findViewById(
                                                com.taltelin.mobile.R.id.store_locator_search_results_layout_root));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(patientLayout);
        // The option at index i is the name of address i, so the dialog's which index selects the
        // matching address in the lambda.
        final String[] dialogOptions = createDialogOptions(addresses);
        builder.setTitle(R.string.store_locator_search_choose_location_text);
        builder.setItems(dialogOptions, (dialog, which) -> {
            SimilarAddress selectedLocation = addresses.get(which);
            storeLocatorPresenter.findStoresNearEndpoint(new Location(selectedLocation.getLocation()
                    .getLatitude(), selectedLocation.getLocation().getLongitude()), storeLocatorPresenter.getFilteredServices(),
                    StoreLocatorCache.includeCstores,
                    StoreLocatorCache.fuelLocationsOnly,
                    "100", null);
        });
        AlertDialog dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        dialog.show();
    }

    @Override
    public void displayLocationNotFoundAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.store_locator_no_long_lat_found)
                .setTitle(R.string.store_locator_no_long_lat_found_title)
                .setCancelable(true)
                .setNegativeButton(R.string.common_ok, null)
                .create()
                .show();
    }

    @Override
    public void showProgress(int message) {
        // Showing a dialog fragment after state is saved would throw, so the request is dropped
        // when the activity or its fragment manager is finishing, destroyed or has saved state.
        if (!isFinishing() && !isDestroyed() && !getSupportFragmentManager().isDestroyed() && !getSupportFragmentManager().isStateSaved()) {
            // Dismissing the dialog, for example by cancelling it, calls hideProgress, which finds
            // it again by the "ProgressDialog" tag.
            ProgressDialogFragment.buildProgressDialogFragment(message, dialog -> hideProgress()).show(getSupportFragmentManager(), "ProgressDialog");
        }
    }

    @Override
    public void hideProgress() {
        // Uses the same guards as showProgress, so a dialog left open when state was saved is not
        // dismissed here.
        if (!isFinishing() && !isDestroyed() && !getSupportFragmentManager().isDestroyed() && !getSupportFragmentManager().isStateSaved()) {
            final ProgressDialogFragment dialog = (ProgressDialogFragment)
                    getSupportFragmentManager().findFragmentByTag("ProgressDialog");
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Builds display names in the same order as the list; an empty list yields an empty array and
     * a dialog with no options.
     */
    private String[] createDialogOptions(List<SimilarAddress> addresses) {
        final String[] dialogOptions = new String[addresses.size()];
        for (int i = 0; i < addresses.size(); i++) {
            dialogOptions[i] = addresses.get(i)
                    .getName();
        }
        return dialogOptions;
    }

    /**
     * After the default back handling the activity is finished explicitly as well.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    public void setPeekHeight(int value) {
        StoreLocatorCache.setPeekHeight(value);
        bottomSheetFragment.setPeekHeight(value);
    }

    @Override
    public void nearLocationError() {
        GUIUtil.displayMessage(getActivity(), R.string.store_locator_no_stores_found);
    }

    /**
     * Looks the map up by tag instead of using the field, and redraws only when resumed; the flags
     * are passed in the reverse positions of their names.
     */
    @Override
    public void updateMap(Boolean zoomAllMarkers, Boolean showProductsSearch) {
        ShowStoreMapFragment mapFragment = (ShowStoreMapFragment) getSupportFragmentManager().findFragmentByTag(ShowStoreMapFragment.FRAGMENT_TAG);
        if (mapFragment != null) {
            if (mapFragment.isResumed()) {
                mapFragment.updateDisplay(showProductsSearch, StoreLocatorCache.lastResults, zoomAllMarkers);
            }
        }
    }

    @Override
    public void updateList() {
        // Also looks the list up by tag, so any list the manager holds is updated, even one not
        // currently in the sheet.
        StoresListFragment listFragment = (StoresListFragment) getSupportFragmentManager().findFragmentByTag(StoresListFragment.FRAGMENT_TAG);
        if (listFragment != null) {
            listFragment.updateDisplay(StoreLocatorCache.lastResults, false);
        }
    }

    @Override
    public void makeToast(int message) {
        Toast.makeText(this,
                message,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Returns this activity; the dialog builders and messages use it as their context.
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return com.taltelin.mobile.R.layout.storelocator_map_container;
    }

    @Override
    protected int getNavigationMenuSelectionId() {
        return 10;
    }

    /**
     * Moves the map selection to the store picked in the list, passing its list position; ignored
     * while there is no map fragment.
     */
    @Override
    public void onStoreSelectedFromList(TaltelinStore selectedStore, int selectedStorePosition) {
       if(mapFragment != null) {
           mapFragment.changeMapMarker(selectedStore);
           mapFragment.actionOnSelectedStore(selectedStore, false, selectedStorePosition);
       }
    }

    /**
     * Width in pixels of the default display, used for the tablet landscape split.
     */
    public int getDeviceWidth(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        return width;
    }

    /**
     * True only when the fragment occupying the sheet's content slot is the store list; an empty
     * slot gives false.
     */
    private boolean isListDisplayed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(com.owensmarket.mobile.R.id.bottom_sheet_content);
        return fragment instanceof StoresListFragment;
    }

    /**
     * True only when the details fragment occupies the sheet's content slot; the tab handlers use
     * this to avoid replacing open details with the list.
     */
    private boolean isDetailsDisplayed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(com.owensmarket.mobile.R.id.bottom_sheet_content);
        return fragment instanceof ShowStoreDetailsFragment;
    }

}
