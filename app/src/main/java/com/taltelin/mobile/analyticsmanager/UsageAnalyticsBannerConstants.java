/*
 * Holds the string values that usage analytics events record. Event names are mostly hyphenated,
 * while component names, usage contexts, actions and categories are mostly lowercase words
 * separated by spaces. Page names are colon-separated paths. The class has no behavior. Several
 * constants hold equal strings, so comparing values cannot tell which constant a caller used.
 */
package com.taltelin.mobile.analyticsmanager;

public class UsageAnalyticsBannerConstants {
    /**
     * Event names use hyphens where the matching context or action uses spaces, for example
     * "update-preferences" against "update preferences" below.
     */
    public static final String EXIT_IN_STORE_EVENT = "exit-in-store";
    public static final String IN_STORE_HEADER_VIEW_DETAIL_EVENT = "view-details";
    /**
     * Same value as REGISTRATION_CREATE_ACCOUNT_COMPONENT_NAME, so the two produce identical
     * output.
     */
    public static final String REGISTRATION_COMPONENT_NAME = "create account";
    public static final String REGISTRATION_CREATE_ACCOUNT_COMPONENT_NAME = "create account";
    public static final String REGISTRATION_SIGN_IN_COMPONENT_NAME = "signin";
    public static final String REGISTRATION_FORGOT_PASSWORD_COMPONENT_NAME = "forgot password";
    public static final String REGISTRATION_ZIP_CODE_USAGE_CONTEXT = "zip code";
    /**
     * Error names join a component and a step or field with a hyphen, as in "create account-step
     * 4".
     */
    public static final String REGISTRATION_LOCATION_ERROR = "create account-find address";
    public static final String REGISTRATION_STEP_4_ERROR = "create account-step 4";
    public static final String EMAIL_ADDRESS_USAGE_CONTEXT = "email address";
    public static final String NAME_USAGE_CONTEXT = "name";
    public static final String PLUS_CARD_USAGE_CONTEXT = "plus card";
    /**
     * ERROR_EVENT, ERROR_CATEGORY_VALUE, ERROR_USAGE_CONTEXT and ERROR_ACTION form one set for
     * logged errors; the category and the action share the value "error".
     */
    public static final String ERROR_EVENT = "log-error";
    public static final String ERROR_CATEGORY_VALUE = "error";
    public static final String ERROR_USAGE_CONTEXT = "log error";
    public static final String ERROR_ACTION = "error";
    public static final String USER_CONSTRAINT_ERROR_EVENT = "user-constraint-error";
    public static final String USER_CONSTRAINT_ERROR = "user constraint error";
    public static final String START_NAVIGATE_SCENARIO = "start-navigate";
    public static final String RX_ADDSCRIPT_CONTINUE_EVENT = "addascript-continue";
    public static final String RX_ADDSCRIPT_SUBMIT_EVENT = "addascript-submit";

    /**
     * Checkout component values all begin with "rx", except the notifications one, which reads "rx
     * order confirmation".
     */
    public static final String RX_CHECKOUT_STEP2_COMPONENT = "rx checkout step 2";
    public static final String RX_CHECKOUT_STEP3_COMPONENT = "rx checkout step 3";
    public static final String RX_CHECKOUT_NOTIFICATIONS_COMPONENT = "rx order confirmation";
    public static final String RX_CHECKOUT_START_COMPONENT = "rx cart";
    public static final String RX_CHECKOUT_STEP2_VIEW_PAY_METHOD_USAGE = "view payment method";
    public static final String SEARCH_CONTEXT = "search";
    //store locator analytics
    public static final String STORE_LOCATOR_STORES_PAGENAME = "app:storelocator:stores";
    public static final String STORE_LOCATOR_FUEL_PAGENAME = "app:storelocator:fuel";
    public static final String STORE_LOCATOR_DETAIL_PAGENAME = "app:stores:detail";
    public static final String STORE_LOCATOR_CLEAR_FILTERS_CATEGORY = "tool";
    public static final String STORE_LOCATOR_CLEAR_FILTERS_EVENT = "clear-all";
    public static final String STORE_LOCATOR_CLEAR_FILTERS_ACTION = "clear all";
    public static final String STORE_LOCATOR_CURRENT_LOCATION_SEARCH = "geolocation";
    public static final String STORE_LOCATOR_SEARCH_AREA = "search this area";
    public static final String STORE_LOCATOR_DIRECTIONS_BUTTON_NAME = "directions";
    public static final String STORE_LOCATOR_WEEKLYAD_BUTTON_NAME = "weekly ad";
    public static final String STORE_LOCATOR_SALEITEMS_BUTTON_NAME = "sale items";
    public static final String STORE_LOCATOR_FUEL_COMPONENT_NAME = "fuel";
    public static final String STORE_LOCATOR_STORE_DETAILS_COMPONENT_NAME = "store details";
    //usage analytics categories
    public static final String CHECKOUT = "checkout";
    public static final String ACCOUNT_CATEGORY = "account";
    public static final String COUPONS_CATEGORY_VALUE = "coupons";
    /**
     * Same string as ADDRESS_BOOK_ACCOUNT_SECTION.
     */
    public static final String ADDRESS_BOOK_USAGE_CONTEXT = "address book";
    public static final String PRODUCT_DETAILS = "product details";
    public static final String PHONE_NUMBER_USAGE_CONTEXT = "phone number";
    public static final String CHANGE_PASSWORD_USAGE_CONTEXT = "change password";
    public static final String COMMUNICATION_TEXT_PREFERENCE_USAGE_CONTEXT = "text preferences";
    public static final String COMMUNICATION_EMAIL_PREFERENCE_USAGE_CONTEXT = "email preferences";
    public static final String PUSH_NOTIFICATION_PREFERENCES_USAGE_CONTEXT = "push notification preferences";
    public static final String BIOMETRIC_SIGN_IN_USAGE_CONTEXT = "biometric sign in";
    public static final String COMMUNICATION_ADVERTISING_PREFERENCE_USAGE_CONTEXT =
            "purchase-based advertising preferences";
    public static final String PAYMENT_CATEGORY = "payment";
    public static final String GIFT_CARD_USAGE_CONTEXT = "check balance";
    public static final String GIFT_CARD_SCAN_CARD = "scan card";
    public static final String GIFT_CARD_ENTER_CARD_INFO = "enter card info";
    public static final String GIFT_CARD_ANOTHER_CARD = "check another card";
    public static final String MY_ACCOUNT_COMPONENT_NAME = "my account";
    public static final String ACCOUNT_UPDATE_EVENT_NAME = "update-preferences";
    public static final String ACCOUNT_UPDATE_USAGE_CONTEXT = "update preferences";
    public static final String ACCOUNT_UPDATE_CATEGORY_VALUE = "communications";
    public static final String CATEGORY_NAVIGATION = "navigation";
    public static final String INTERNAL_SEARCH_COMPONENT = "internal search";
    /**
     * Follows the same component-hyphen-field form as the registration errors: "account summary"
     * joined to the field name.
     */
    public static final String ACCOUNT_UPDATE_ERROR_NAME_EMAIL = "account summary-email address";
    public static final String ACCOUNT_UPDATE_ERROR_NAME_PASSWORD = "account summary-change password";
    public static final String SELECT_PAYMENT_COMPONENT = "select payment";
    public static final String DISMISS = "dismiss";
    public static final String CREATE_CARD = "create card";
    public static final String MENUBAR_COMPONENT_NAME = "menubar";
    public static final String REGEISTER_CARD = "register card";
    /**
     * Unlike the other values, this one is camel case with no spaces.
     */
    public static final String ORDER_DATA = "orderData";
    public static final String VIEW_MORE_ITEMS_CONTEXT = "view more items";
    public static final String ADDRESS_BOOK_ACCOUNT_SECTION = "address book";
    /**
     * Uses the same colon-separated page-name form as the store locator pages, with three levels
     * under "app".
     */
    public static final String SELECT_CARD_PAGE = "app:checkout:clicklist:select-payment";
}
