/*
 * Holds fixed lowercase phrases used as values for custom analytics context data, such as event
 * sources, categories and usage contexts. The class has only public static final String constants
 * and no behaviour, so callers read the values directly.
 */
package com.taltelin.mobile.analytics;

/**
 * The analytic values that this app supports for custom context extras.
 */
@Deprecated
public class AnalyticalValueConstants {

    public static final String EVENT_INIT_APP = "init-app";
    public static final String OTHER = "other";
    public static final String SEARCH = "search";
    public static final String FOREGROUND = "foreground";
    public static final String BLOCKED = "blocked";
    public static final String BROWSE_PRODUCTS = "browse products";
    public static final String PREDICTIVE_SEARCH = "predictive search";
    public static final String INTERNAL_SEARCH = "internal search";
    public static final String SCANNED_ITEMS = "scanned items";
    public static final String SEARCH_TERM_SCAN = "user scanned item";
    public static final String PAGE_VIEW_CATEGORY = "page view";
    /**
     * These wallet usage-context values are plain phrases with spaces, not coded identifiers, and
     * are sent exactly as written.
     */
    public static final String MY_ACCOUNT_WALLET_USAGE_CONTEXT_EDIT_CARD = "edit card";
    public static final String MY_ACCOUNT_WALLET_USAGE_CONTEXT_ADD_CARD = "add credit or debit card";
    public static final String SEE_MORE_RESULTS_EVENT_SOURCE = "see more results";
    public static final String HOME = "home";
    /**
     * This is the four-letter text "null", not a Java null reference, so a map entry set to it
     * still holds a non-null String.
     */
    public static final String NULL = "null";
    public static final String NOT_AVAILABLE = "not available";
    public static final String SIGN_IN_ERROR_CATEGORY = "account";
    public static final String SEARCH_EVENT_SOURCE = "search";
    public static final String FORGOT_PASSWORD_USAGE = "forgot password";
    public static final String PHARMACY_EVENT_COMPONENT_MY_PRESCRIPTION = "my prescription";

}
