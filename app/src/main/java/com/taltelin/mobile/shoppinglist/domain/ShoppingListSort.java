package com.taltelin.mobile.shoppinglist.domain;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.shoppinglist.R;
import com.taltelin.mobile.util.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sort options for the shopping list.
 */
public enum ShoppingListSort {
    AISLE_ASC(R.string.list_sort_aisle_asc, "aisle ascending"),
    AISLE_DESC(R.string.list_sort_aisle_desc, "aisle descending"),
    CATEGORY_ASC(R.string.list_sort_category_asc, "category ascending"),
    CATEGORY_DESC(R.string.list_sort_category_desc, "category descending"),
    ALPHABETICAL_ASC(R.string.in_store_list_sort_alpha_asc, "alphabetic ascending"),
    /**
     * The in-store constants reuse the analytics names of the regular ones, so analyticsSortMethod
     * alone does not tell the two modes apart.
     */
    INSTORE_AISLE_ASC(R.string.in_store_list_sort_aisle_asc,
                      "aisle ascending"),
    INSTORE_AISLE_DESC(R.string.in_store_list_sort_aisle_desc,
                       "aisle descending"),
    INSTORE_CATEGORY_ASC(R.string.in_store_list_sort_category_asc,
                         "category ascending");

    /**
     * Regular and in-store selections live under separate keys, so changing one never resets the
     * other. Values are stored by constant name, so renaming a constant makes saved choices fall
     * back to the default.
     */
    private static final String PREF_SELECTED_SORT
            = "selected_sort_type";

    private static final String PREF_SELECTED_SORT_INSTORE = "selected_sort_type_instore";

    @StringRes
    private final int descriptionResource;

    /**
     * analytics sort method name
     */
    public final String analyticsSortMethod;

    /**
     * Get the selected sort from the stored preference value.
     *
     * @param taltelinContext taltelin context to get preference through
     * @return selected sort type (defaults to the default sort if not yet set)
     */
    @NonNull
    public static ShoppingListSort getSelectedSort(@NonNull final TaltelinContext taltelinContext) {
        final String savedSortString = taltelinContext.getPreferencesManager()
                .getString(PREF_SELECTED_SORT);
        if (!savedSortString.isEmpty()) {
            try {
                final ShoppingListSort sort = valueOf(savedSortString);
                // A parsable name that is not currently offered falls through to the default. This
                // covers an aisle sort after the aisle feature is turned off, or an in-store
                // constant.
                if (getEnabledOptions(taltelinContext).contains(sort)) {
                    return sort;
                }
            } catch (IllegalArgumentException e) {
                Log.w(ShoppingListSort.class.getSimpleName(),
                      savedSortString
                              + " was not a valid sort; returning the default.");
                // using default below
            }
        }
        return getDefault(taltelinContext);
    }

    /**
     * Get the selected sort in Instore from the stored preference value.
     *
     * @param taltelinContext taltelin context to get preference through
     * @return selected sort type (defaults to in-store aisle ascending if not yet set)
     */
    @NonNull
    public static ShoppingListSort getSelectedSortInStore(@NonNull final TaltelinContext taltelinContext) {
        final String savedSortString = taltelinContext.getPreferencesManager()
                .getString(PREF_SELECTED_SORT_INSTORE);
        if (!savedSortString.isEmpty()) {
            try {
                final ShoppingListSort sort = valueOf(savedSortString);
                // Only the in-store constants pass this check. The fallback below does not depend
                // on configuration.
                if (getEnabledOptionsInStore().contains(sort)) {
                    return sort;
                }
            } catch (IllegalArgumentException e) {
                Log.w(ShoppingListSort.class.getSimpleName(),
                      savedSortString
                              + " was not a valid sort; returning the default.");
                // using default below
            }
        }
        return INSTORE_AISLE_ASC;
    }



    /**
     * Gets the default sort.
     *
     * @param taltelinContext taltelin context to get preference through
     * @return default sort type.
     */
    @NonNull
    public static ShoppingListSort getDefault(@NonNull final TaltelinContext taltelinContext) {
        final ShoppingListSort defaultSort;
        // This mirrors the check in getEnabledOptions, so the default is always one of the enabled
        // regular options.
        if (ConfigurationClient.isBootstrapFeatureEnabled(taltelinContext,
                BootstrapFeatureWrapper.BootstrapFeature.AISLE_LOCATIONS_FEATURE_ID)) {
            defaultSort = AISLE_ASC;
        } else {
            defaultSort = CATEGORY_ASC;
        }
        return defaultSort;
    }

    /**
     * Save the currently selected sort.
     *
     * @param taltelinContext taltelin context to get preference through
     * @param sort          The sort method to save as selected.
     */
    public static void setSelectedSort(@NonNull final TaltelinContext taltelinContext,
                                       final ShoppingListSort sort) {
        // getSelectedSort parses this name() back, and a null sort throws NullPointerException
        // here. An in-store constant can be saved here too, but it is rejected on read.
        taltelinContext.getPreferencesManager().setString(PREF_SELECTED_SORT,
                                                        sort.name());
    }

    /**
     * Save the currently selected sort for in store mode.
     *
     * @param taltelinContext taltelin context to get preference through
     * @param sort          The sort method to save as selected.
     */
    public static void setSelectedSortInStore(@NonNull final TaltelinContext taltelinContext,
                                              final ShoppingListSort sort) {
        taltelinContext.getPreferencesManager().setString(PREF_SELECTED_SORT_INSTORE,
                                                        sort.name());
    }

    /**
     * Gets the currently enabled options for sorting (those allowed
     * based on the current bootstrap configuration).
     *
     * @param taltelinContext taltelin context to get preference through
     * @return list of enabled sort options
     */
    @NonNull
    public static List<ShoppingListSort> getEnabledOptions(@NonNull final TaltelinContext taltelinContext) {
        // Each call returns a new mutable list in declaration order. With the aisle feature on it
        // holds AISLE_ASC, AISLE_DESC, CATEGORY_ASC and CATEGORY_DESC; with it off, only the two
        // category sorts.
        List<ShoppingListSort> options = new ArrayList<ShoppingListSort>
                (Arrays.asList(ShoppingListSort.values()));
        if (!ConfigurationClient.isBootstrapFeatureEnabled(taltelinContext,
                BootstrapFeatureWrapper.BootstrapFeature.AISLE_LOCATIONS_FEATURE_ID)) {
            options.remove(AISLE_ASC);
            options.remove(AISLE_DESC);
        }
        // ALPHABETICAL_ASC and the in-store sorts are never offered outside the store. A newly
        // added constant appears here unless it is removed too.
        options.remove(ShoppingListSort.ALPHABETICAL_ASC);
        options.remove(ShoppingListSort.INSTORE_AISLE_ASC);
        options.remove(ShoppingListSort.INSTORE_AISLE_DESC);
        options.remove(ShoppingListSort.INSTORE_CATEGORY_ASC);
        return options;
    }

    /**
     * Gets the  enabled options for sorting in Instore Mode.
     *
     * @return list of enabled sort options
     */
    @NonNull
    public static List<ShoppingListSort> getEnabledOptionsInStore() {
        List<ShoppingListSort> options = new ArrayList<ShoppingListSort>
                (Arrays.asList(ShoppingListSort.values()));
        // The in-store options are ALPHABETICAL_ASC and the three INSTORE constants, whatever the
        // aisle feature says.
        options.remove(ShoppingListSort.AISLE_ASC);
        options.remove(ShoppingListSort.AISLE_DESC);
        options.remove(ShoppingListSort.CATEGORY_ASC);
        options.remove(ShoppingListSort.CATEGORY_DESC);
        return options;
    }

    ShoppingListSort(final int descriptionResource, final String analyticsSortMethod) {
        this.descriptionResource = descriptionResource;
        this.analyticsSortMethod = analyticsSortMethod;
    }

    /**
     * Gets the description resource.
     *
     * @return the description resource
     */
    @StringRes
    public int getDescriptionResource() {
        return descriptionResource;
    }
}
