package com.taltelin.mobile.store.model;

/**
 * A place that matches a free-form address search, offered to the user to choose from when the
 * search is ambiguous.
 */
public interface SimilarAddress {

    /**
     * @return the name shown to the user, e.g. "Cincinnati, OH"
     */
    String getName();

    /**
     * @return where the place is
     */
    Location getLocation();
}
