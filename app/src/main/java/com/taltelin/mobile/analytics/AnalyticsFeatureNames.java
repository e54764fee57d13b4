/*
 * Lists the feature or component names under which analytics events are grouped. Each entry is a
 * public static final String with no logic around it. The values mix title-case labels such as
 * "Store Locator" with lowercase phrases such as "home". They are used verbatim, so a change in
 * spelling or case yields a different reported name.
 */
package com.taltelin.mobile.analytics;

/**
 * The names of all Analytics features that our event can take place within.
 */

@Deprecated
public final class AnalyticsFeatureNames {

    /**
     * Case varies from entry to entry, so "Store Locator" and "store locator" would count as two
     * different features; keep each value's case when matching or editing.
     */
    public static final String STORES = "Store Locator";
    public static final String HOME = "home";
    public static final String PURCHASES = "purchases";
    public static final String REGULARS = "regulars";
    public static final String REPLACEMENT_ITEMS = "replacement item suggestions";
    public static final String UNAVAILABLE_ITEMS = "unavailable items";
    public static final String REPLACEMENT_ITEMS_SEARCH = "replacement item search";
    public static final String REGULARS_ITEM_SEARCH = "regulars search";
    public static final String PRODUCT_DETAILS = "product details";
    /**
     * The constant names do not always match their values: SHOPPING_LIST holds "List" while LIST
     * holds "list details", so match on the value and not on the name.
     */
    public static final String SHOPPING_LIST = "List";
    /**
     * This holds the same text as the SCANNED_ITEMS value in AnalyticalValueConstants, so the
     * feature name and the context value read alike in reports.
     */
    public static final String SCANNED_ITEMS = "scanned items";
    public static final String LIST = "list details";
    public static final String CART = "cart";
    public static final String WEEKLY_ADS = "Weekly Ad";
    public static final String COUPONS = "Coupons";
    public static final String MY_COUPONS = "my coupons";
    public static final String CUSTOMER_SERVICE = "Customer Service";
    public static final String PROFILE = "Profile";
    public static final String REWARDS = "Rewards";
    public static final String PHARMACY = "Pharmacy";
    public static final String MY_ACCOUNT = "my account";
    public static final String ACCOUNT_SUMMARY = "account summary";
    public static final String TALTELIN_PAY_COMPONENT = "taltelin pay";
    public static final String TALTELIN_PAY_SETTINGS_COMPONENT = "taltelin pay settings";
    public static final String ACCOUNT_COMMUNICATIONS = "account communications";
    public static final String SETTINGS = "Settings";
    public static final String ABOUT  = "About";
    public static final String FAQS = "FAQS";
    public static final String CHECKOUT = "checkout";
    public static final String START_MY_CART = "start my cart";
    public static final String START_MY_LIST = "start my list";
    public static final String SUBSTITUTIONS = "substitutions";
    public static final String WEEKLY_AD_DETAILS = "Weekly Ad Details";
    public static final String SALE_ITEMS_FOR_YOU = "sale items";
    public static final String QUALIFYING_PRODUCTS_CAROUSEL = "coupon carousel";
    public static final String BANNER_TRAP = "Banner Trap";
    public static final String IN_STORE_MODE = "In Store Mode";
    public static final String APP_FEEDBACK = "App Feedback";
    public static final String STORE_LOCATOR_STORES_COMPONENT_NAME = "stores";
    public static final String GIFT_CARD = "Gift Card";
    public static final String MODIFY_ORDER = "modify order";
    public static final String MODIFY_REVIEW = "modify order";
    public static final String MY_BRAND = "My Brand";
    public static final String WALGREENS_SPLASH = "walgreens splash";
    /**
     * ADD_CARD_COMPONENT is "add card", while the wallet add-card usage value in
     * AnalyticalValueConstants is "add credit or debit card"; only the edit-card strings are equal
     * across the two classes.
     */
    public static final String ADD_CARD_COMPONENT = "add card";
    public static final String EDIT_CARD_COMPONENT = "edit card";
    public static final String ORDER_CARD = "order card";
    public static final String HOME_HERO = "home hero";
    public static final String ONBOARDING = "onboarding";
    public static final String INSTACART_ACCOUNT = "instacart account";

    public static final String ADD_LIST_ITEM_CN = "list details";
    public static final String GIFT_CARD_BALANCE_CHECK = "gift card balance";
    public static final String NURO_MODAL = "nuro modal";
}
