package com.taltelin.mobile.store.contract;

import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;

/**
 * The answer of the store locator's searchNearLocation call: the stores near a point, nearest
 * first.
 */
public class StoreResultsContract {

    @Expose
    private List<StoreContract> stores;

    public StoreResultsContract(List<StoreContract> stores) {
        this.stores = stores;
    }

    /**
     * @return the stores found, never null
     */
    public List<StoreContract> getStores() {
        return stores != null ? stores : Collections.<StoreContract>emptyList();
    }
}
