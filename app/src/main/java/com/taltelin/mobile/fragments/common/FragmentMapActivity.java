package com.taltelin.mobile.fragments.common;

import com.taltelin.mobile.storelocator.StoreLocatorCacheResults;

/**
 * An activity that shows store search results both on a map and in a list, and is told when new
 * results are cached.
 */
public interface FragmentMapActivity {

    /**
     * @param refreshContents whether the map should be redrawn rather than only moved
     * @param cachedData the results to show
     * @param hideMarkers whether the store markers are hidden
     */
    void updateMapDisplay(boolean refreshContents, StoreLocatorCacheResults cachedData, boolean hideMarkers);

    void updateListDisplay(boolean refreshContents, StoreLocatorCacheResults cachedData, boolean hideMarkers);

    /**
     * Tells the user that the search failed.
     */
    void showErrorMessage();
}
