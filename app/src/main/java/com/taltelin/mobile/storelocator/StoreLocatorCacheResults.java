package com.taltelin.mobile.storelocator;

import com.taltelin.mobile.store.model.Location;
import com.taltelin.mobile.store.model.TaltelinStore;

import java.util.List;

/**
 * The stores found by the last search, and where the search was made from.
 */
public class StoreLocatorCacheResults {

    private final List<TaltelinStore> stores;

    private final Location searchLocation;

    public StoreLocatorCacheResults(List<TaltelinStore> stores, Location searchLocation) {
        this.stores = stores;
        this.searchLocation = searchLocation;
    }

    public List<TaltelinStore> getStores() {
        return stores;
    }

    public Location getSearchLocation() {
        return searchLocation;
    }
}
