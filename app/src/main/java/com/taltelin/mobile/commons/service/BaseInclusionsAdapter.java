/*
 * Builds the list of inclusion names sent with product requests, always starting from a fresh
 * default list of three entries.
 */
package com.taltelin.mobile.commons.service;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class BaseInclusionsAdapter {

    @Inject
    public BaseInclusionsAdapter() {
    }

    /**
     * Appends the given names after the defaults in their order, without removing duplicates; null
     * appends nothing, so passing ["price", "nutrition"] yields five entries with "price" twice,
     * in a new mutable list.
     */
    public List<String> getAppendedInclusions(List<String> inclusionsToAppend) {
        List<String> inclusions = getDefaultInclusions();
        if (inclusionsToAppend != null) {
            inclusions.addAll(inclusionsToAppend);
        }
        return inclusions;
    }

    @NonNull
    public List<String> getDefaultInclusions() {
        return new ArrayList<>(Arrays.asList("info", "price", "locations"));
    }
}
