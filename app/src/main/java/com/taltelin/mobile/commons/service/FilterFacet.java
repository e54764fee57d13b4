package com.taltelin.mobile.commons.service;

import android.os.Parcelable;

/**
 * One value of a search filter (a brand, a nutrition claim, an offer), with the number of
 * results it has.
 */
public interface FilterFacet extends Parcelable {

    String getFacetName();

    /**
     * @return the number of results as text, or null when not known
     */
    String getDisplayCount();
}
