package com.taltelin.mobile.storelocator;

import com.taltelin.mobile.store.model.TaltelinStore;

import java.util.ArrayList;
import java.util.List;

/**
 * What the store locator screens share while they are open: the last search results, the tab
 * (fuel or all stores), the department filters (also set from deep links), the store whose details
 * are shown and the height of the bottom sheet's peek.
 */
public final class StoreLocatorCache {

    public static boolean fuelLocationsOnly = false;

    public static boolean includeCstores = false;

    public static StoreLocatorCacheResults lastResults = null;

    public static TaltelinStore storeCurrentlyBeingProcessed = null;

    /**
     * Department codes the store search is filtered by.
     */
    public static List<String> storeFilterCriteria = new ArrayList<>();

    private static int peekHeight = 0;

    private StoreLocatorCache() {
    }

    /**
     * Forgets the results, the filters and the store being shown.
     */
    public static void clearStoreCache() {
        lastResults = null;
        storeCurrentlyBeingProcessed = null;
        storeFilterCriteria = new ArrayList<>();
    }

    public static String[] getDepartmentFilterCodes() {
        return storeFilterCriteria == null ? new String[0] : storeFilterCriteria.toArray(new String[0]);
    }

    public static int getPeekHeight() {
        return peekHeight;
    }

    public static void setPeekHeight(int value) {
        peekHeight = value;
    }
}
