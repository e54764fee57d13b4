/*
 * Carries the outcome of a product search to listeners: the response type held by ServiceEvent,
 * plus the search term, a search-type code and an optional result payload of type T. The
 * SearchType IntDef restricts the code to the listed constants for lint only; at runtime any int
 * is accepted. The three-argument constructor leaves results null.
 */
package com.taltelin.mobile.commons.service;

import androidx.annotation.IntDef;

import com.taltelin.mobile.service.ServiceEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Event that holds a request product's result.
 */
public class ProductSearchEvent<T> extends ServiceEvent {

    private final String searchTerm;
    private final int searchType;
    /**
     * Package-visible and not final, so code in this package can replace the results after
     * construction.
     */
    T results;

    /**
     * The values skip 4. A new search type must be added both here and to the IntDef list below
     * for lint to accept it.
     */
    public static final int DEEP_SEARCH = 1;
    public static final int PREVIOUS_SEARCH = 2;
    public static final int FILTER_SEARCH = 3;
    public static final int PREDICTIVE_SEARCH = 5;
    public static final int COUPON_SEARCH = 6;
    public static final int SCAN_SEARCH = 7;
    public static final int CATEGORY_SEARCH = 8;
    public static final int ESPOT_SEARCH = 9;

    @IntDef({DEEP_SEARCH, PREVIOUS_SEARCH, FILTER_SEARCH, PREDICTIVE_SEARCH,
            COUPON_SEARCH, SCAN_SEARCH, CATEGORY_SEARCH, ESPOT_SEARCH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType {
    }


    public ProductSearchEvent(ServiceResponseType response,
                              String searchTerm,
                              @SearchType int searchType) {
        this(response, searchTerm, searchType, null);
    }

    public ProductSearchEvent(ServiceResponseType response,
                              String searchTerm, @SearchType int searchType,
                              T results) {
        super(response);
        this.searchTerm = searchTerm;
        this.searchType = searchType;
        this.results = results;
    }

    public T getSearchResults() {
        return results;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    @SearchType
    public int getSearchType() {
        return searchType;
    }
}
