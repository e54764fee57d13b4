package com.taltelin.mobile.storelocator;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taltelin.mobile.analytics.AnalyticsEventInfo;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewStoreDetailsComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewStoreDetailsScenario;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.store.model.TaltelinStore;
import com.taltelin.mobile.store.model.StoreType;
import com.taltelin.mobile.storelocator.details.ShowStoreDetailsFragment;
import com.taltelin.mobile.storelocator.list.StoresListFragment;

/**
 * Helper methods for store locator.
 */
public class StoreLocatorHelper {

    /**
     * Display store details.
     *
     * @param analyticsManager @{@link AnalyticsManager} Analytics manager
     * @param fragmentActivity FragmentActivity Activity
     * @param store @{@link TaltelinStore} Store
     * @param isMapView boolean Is map view
     * @param showMakeMyStore boolean
     * @param position int Position of the store in the list or map
     * @param eventInfo Analytics event info passed to the details fragment
     * @param modalityType Modality type passed to the details fragment
     */
    public static void displayStoreDetails(AnalyticsManager analyticsManager,
                                           FragmentActivity fragmentActivity,
                                           TaltelinStore store,
                                           boolean isMapView,
                                           boolean showMakeMyStore,
                                           int position,
                                           AnalyticsEventInfo eventInfo,
                                           ModalityType modalityType) {

        // The details are shown before analytics is sent. The page and component are taken from
        // StoreLocatorCache.fuelLocationsOnly at call time, not from a parameter.
        displayStoreDetailsInBottomSheet(fragmentActivity, store, showMakeMyStore, eventInfo, position, modalityType);

        // The scenario receives position + 1, so a store at position 0 is reported as 1. store
        // must be non-null here because it is dereferenced for its division and store number.
        analyticsManager.sendScenarioAnalytics(new ViewStoreDetailsScenario(StoreLocatorHelper.getPageName(StoreLocatorCache.fuelLocationsOnly), StoreLocatorHelper.getComponentName(StoreLocatorCache.fuelLocationsOnly, isMapView), position + 1, store.getDivisionAndStoreNumber()));
    }

    /**
     * Gets the page name based on Fuel or Store view.
     *
     * @param fuelLocationsOnly boolean True if Fuel is selected
     * @return {@link AnalyticsPageName.StoreLocator AnalyticsPageName.StoreLocator.FuelTab} if true,
     * {@link AnalyticsPageName.StoreLocator AnalyticsPageName.StoreLocator.StoresTab} if false.
     */
    private static AnalyticsPageName getPageName(boolean fuelLocationsOnly) {
        return fuelLocationsOnly ? AnalyticsPageName.StoreLocator.FuelTab.INSTANCE : AnalyticsPageName.StoreLocator.StoresTab.INSTANCE;
    }

    /**
     * Gets the ViewStoreDetailsComponent
     *
     * @param fuelLocationsOnly boolean True if Fuel is selected
     *
     * @param isMapView boolean True if Map is selected
     * @return ViewStoreDetailsComponent
     */
    private static ViewStoreDetailsComponent getComponentName(final boolean fuelLocationsOnly, boolean isMapView) {
        // The Fuel or Stores component wraps the same Map or List view value, so the fuel flag and
        // the map flag are chosen independently.
        return (fuelLocationsOnly)
                ? new ViewStoreDetailsComponent.Fuel(StoreLocatorHelper.getStoreSearchView(isMapView))
                : new ViewStoreDetailsComponent.Stores(StoreLocatorHelper.getStoreSearchView(isMapView));
    }

    /**
     * Gets the Store Search View.
     *
     * @param isMapView boolean True if Map is selected
     * @return {@link AnalyticsObject.StoreSearchView AnalyticsObject.StoreSearchView.Map} if true,
     * {@link AnalyticsObject.StoreSearchView AnalyticsObject.StoreSearchView.List} if false
     */
    private static AnalyticsObject.StoreSearchView getStoreSearchView(boolean isMapView) {
        return isMapView ? AnalyticsObject.StoreSearchView.Map.INSTANCE: AnalyticsObject.StoreSearchView.List.INSTANCE;
    }

    /**
     * Replaces the bottom sheet content with a new details fragment tagged "details". Nothing is
     * shown when fragmentActivity is null. The keyboard is hidden only for
     * StoreLocatorFragmentActivity.
     */
    private static void displayStoreDetailsInBottomSheet(FragmentActivity fragmentActivity,
                                                         TaltelinStore store,
                                                         boolean showMakeMyStore,
                                                         AnalyticsEventInfo eventInfo,
                                                         int storePosition,
                                                         ModalityType modalityType) {
        if (fragmentActivity instanceof StoreLocatorFragmentActivity) {
            ((StoreLocatorFragmentActivity) fragmentActivity).hideSoftKeyboard();
        }
        //If both dialog or list/details fragments are displayed,
        // there is no need to add the details fragment in the back stack
        if (fragmentActivity != null) {
            Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag("details");
            ShowStoreDetailsFragment showStoreDetailsFragment = ShowStoreDetailsFragment.buildStoreDetailsFragment(store, showMakeMyStore, eventInfo, storePosition, modalityType);
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
            // A back stack entry is added only when no "details" fragment exists or the back stack
            // is empty. Otherwise the details are replaced in place, so selecting several stores
            // in a row leaves one entry and a single back press leaves the details.
            if (fragment == null || fragmentActivity.getSupportFragmentManager().getBackStackEntryCount() < 1) {
                ft.replace(com.owensmarket.mobile.R.id.bottom_sheet_content, showStoreDetailsFragment, "details").addToBackStack("details");
            } else {
                ft.replace(com.owensmarket.mobile.R.id.bottom_sheet_content, showStoreDetailsFragment, "details");
            }
            // commit() schedules the transaction rather than applying it at once.
            ft.commit();
        }

    }

    /**
     * Displays a {@link StoresListFragment}
     *
     * @param fragment The existing StoresListFragment, or null to build a new one
     * @param manager The FragmentManager for the Activity Context
     *
     * @return A StoresListFragment
     */
    static StoresListFragment displayStoreList(StoresListFragment fragment, FragmentManager manager) {

        // The given fragment is reused when non-null. Callers should keep the returned instance to
        // pass back next time. No back stack entry is added.
        FragmentTransaction ft = manager.beginTransaction();
        if (fragment == null){
            fragment = StoresListFragment.build();
        }
        ft.replace(com.owensmarket.mobile.R.id.bottom_sheet_content, fragment, StoresListFragment.FRAGMENT_TAG);
        ft.commit();
        return fragment;
    }

    /**
     * BANNER_STORE is the only type whose icon depends on the fuel tab. BP and SHELL always get
     * their own icons, and any other type gets the store icon. A null storeType throws
     * NullPointerException at the switch.
     */
    public static Drawable getDrawableListIcon(StoreType storeType, Context mContext, boolean fuelLocationsOnly) {
        switch (storeType)
        {
            case BANNER_STORE:

                if (!fuelLocationsOnly) {
                    return mContext.getResources().getDrawable(R.drawable.ic_store_list_icon);
                } else {
                    return mContext.getResources().getDrawable(R.drawable.ic_fuel_list_icon);
                }

            case BP:

                return mContext.getResources().getDrawable(R.drawable.ic_bp_list_icon);

            case SHELL:

                return mContext.getResources().getDrawable(R.drawable.ic_shell_list_icon);

            default:

                return mContext.getResources().getDrawable(R.drawable.ic_store_list_icon);
        }
    }


    /**
     * Return true if taltelinStore has a single department with code "09"
     * and offers a service named "Pharmacy".
     *
     * @param taltelinStore
     * @return boolean
     */
    public static boolean isInPharmacy(TaltelinStore taltelinStore) {
        // A null store gives false. For a non-null store, getStoreDepartments() must not be null.
        // Exactly one department is required, so a store with "09" plus any other department gives
        // false.
        if (taltelinStore != null && taltelinStore.getStoreDepartments().size()==1) {
            // equals is called on the code, so a department with a null code throws.
            if (taltelinStore.getStoreDepartments().get(0).getCode().equals("09")) {
                // Requires a non-null entry under the key "Pharmacy". A null or empty services
                // collection gives false.
                if (taltelinStore.getServices() != null
                        && taltelinStore.getServices().size() > 0
                        && taltelinStore.getServices().get("Pharmacy") != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Interface for callback, returning selected store details
     */
    public interface StoreLocatorStoreListSelected {
        void onStoreSelectedFromList(TaltelinStore store, int position);
    }

    /**
     * Contract between the store locator map and its hosting activity.
     */
    public interface StoreLocatorMapController {

        Activity getActivity();

        TaltelinStore getSelectedStore();

        Boolean isFuelTabSelected();
    }

}
