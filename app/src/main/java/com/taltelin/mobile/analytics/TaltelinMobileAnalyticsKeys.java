/*
 * Collects the string keys, and a few fixed values, that analytics code writes into event data
 * maps. Keys are matched exactly, so changing a value changes what receivers see. Several
 * constants share one string, such as NAME and SCENARIO_NAME, or COUPON_PRODUCT_NEEDED and
 * COUPON_PRODUCTS_NEEDED, so putting both into one map keeps only the last value written.
 */
package com.taltelin.mobile.analytics;

/**
 * Keys used in analytics event data.
 */
@Deprecated
public class TaltelinMobileAnalyticsKeys {
    /**
     * Coupon events store a page or action name here: the item event puts its fromScreen argument
     * here, and the sort/filter event its myAction argument.
     */
    public static final String PAGE_NAME = "pageName";
    public static final String CHANNEL = "ch";
    public static final String MY_ACTION = "myAction";
    public static final String EVENT_NAME = "eventName";
    public static final String NUMBER_OF_ITEMS_PER_ROW = "numberOfItemsPerRow";
    /**
     * MainAnalyticsProvider writes the banner key here, lowercased with all whitespace removed.
     */
    public static final String BANNER_NAME = "bannerName";
    public static final String META_DATA = "metadata";
    // metadata keys
    public static final String USER_AGENT = "userAgent";
    public static final String TOOL_VALUE = "toolValue";
    public static final String GUID = "guid";
    public static final String TIMESTAMP = "timestamp";
    public static final String IN_STORE_MODE = "inStoreMode";
    public static final String PREFERRED_STORE = "preferredStore";
    public static final String ALLOW_LOCATION = "allowLocation";
    public static final String TIMEZONE = "timezone";
    public static final String BROWSER_HEIGHT = "browserHeight";
    public static final String BROWSER_WIDTH = "browserWidth";
    public static final String DEVICE_MODEL = "deviceModel";
    public static final String DEVICE_OS = "deviceOS";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String LOGIN_STATE = "loginState";
    public static final String DEVICE_PLATFORM = "devicePlatform";
    public static final String MOBILE_CARRIER_NAME = "mobileCarrierName";
    public static final String MOBILE = "mobile";
    public static final String SOURCE = "source";
    public static final String STORE_NUMBER = "storeNumber";
    public static final String RECEIPT_STORE_NUMBER = "receiptStoreNumber";
    public static final String CONTEXT_DATA = "contextData";
    public static final String USAGE_CONTEXT = "usageContext";
    public static final String EVENT_CATEGORY = "eventCategory";
    /**
     * Filled by MainAnalyticsProvider with "25.1" followed by the dev build suffix.
     */
    public static final String APP_VERSION = "appVersion";
    public static final String PID = "pid";
    public static final String DIVISION_ID = "divisionID";
    public static final String ERRORS = "errors";
    /**
     * Used twice in coupon events: as a boolean in each product map, true when monetization
     * details exist, and as a top-level event value set by addKPMKey.
     */
    public static final String KPM = "kpm";
    public static final String BUILD_VERSION = "buildVersion";
    /**
     * Written into a product map only when that product's monetization details are present.
     */
    public static final String IMPRESSION_ID = "impression_id";
    public static final String TAB_NAME = "tabName";
    /**
     * This and FORM_FACTOR_SMALL are values for a form factor field, not map keys.
     */
    public static final String FORM_FACTOR_LARGE = "tablet";
    public static final String FORM_FACTOR_SMALL = "phone";
    public static final String RESOLUTION = "resolution";
    /**
     * This and APP_EVENT are dotted path strings stored as single keys; nothing here splits them
     * into parts.
     */
    public static final String APP_CATEGORY = "app.event.primaryCategory";
    public static final String APP_EVENT = "app.event.eventInfo.eventName";
    public static final String CS_TAG = "clickstreamTag";
    public static final String ORDER_STATUS = "orderStatus";
    // error details
    public static final String ERROR_NAME = "errorName";
    public static final String ERROR_MESSAGE = "errorMessage";
    public static final String ERROR_SERVICE_URL = "errorServiceURL";
    public static final String NAME = "name";
    public static final String AB_TEST = "abTest";

    public static final String APP_ID = "appID";
    // Product data
    public static final String PRODUCT_DATA = "products";
    /**
     * Differs from PRODUCT_DATA by its leading "&&"; the coupon builders here use PRODUCT_DATA.
     */
    public static final String PRODUCTS = "&&products";
    public static final String PRODUCT_CATEGORY = "category";
    public static final String PRODUCT_UPC = "upc";
    public static final String SEARCH_TERM = "searchTerm";
    public static final String SEARCH_TYPE = "searchType";
    public static final String FAVORITE_PRODUCT = "favoriteProduct";
    public static final String FUFILLMENT_METHOD = "fufillmentMethod";
    public static final String RESULT_TYPE = "resultType";
    public static final String RESULT_NAME = "resultName";
    public static final String L1 = "l1";
    public static final String IS_SBG_ACTIVE = "scanBagGo";

    // Clipping coupons related keys
    public static final String COUPON_DATA = "coupons";
    public static final String COUPON_CATEGORY = "couponCategory";
    public static final String MONETIZATION_PAYLOAD = "monetization_payload";
    public static final String CLICKLIST_OFFERS = "clicklistOffers";
    public static final String COUPON_ID = "couponID";
    public static final String COUPON_DESC = "couponDesc";
    public static final String COUPON_SAVINGS = "couponSavings";
    public static final String COUPON_NUMBER_OF_USES = "couponNumberOfUses";
    public static final String COUPON_BRAND = "couponBrand";
    public static final String COUPON_PRODUCT_NEEDED = "couponProductsNeeded";
    public static final String FILTER_CHOICE = "filterChoice";
    public static final String FILTER_OPTION = "filterOption";
    public static final String FILTER_SOURCE = "filterSource";
    public static final String COUPON_PRODUCTS_NEEDED = "couponProductsNeeded";

    // Rx events
    public static final String RX_ERROR_EVENT_CATEGORY = "error";
    public static final String RX_ERROR_LOG_EVENT = "log-error";
    public static final String RX_ERROR_LOG_UC = "log error";
    public static final String FAILED_CORRELATION_ID = "failedCorrelationId";
    public static final String RX_ERROR_ADDSCRIPT = "addscript error";
    public static final String RX_ERROR_ACTION = "error";
    public static final String RX_FULFILLMENT_TYPE = "fulfillmentType";
    public static final String RX_XFER_PHARMACY = "xferPharmacy";
    public static final String RX_SECURITY_LOCKED_TYPE = "rxSecurityLockedType";
    public static final String RX_ORDER_AND_REFILL = "orderAndRefill";
    public static final String RX_NUMBER_OF_RX = "numberOfRx";
    public static final String RX_PRESCRIPTION_TYPE = "prescriptionType";

    // Coupons and Deals events
    public static final String EVENT_74 = "e74";
    public static final String Coupon_List = "couponList";

    // Coupons and Deals evar keys
    public static final String MODALITY = "modality";
    public static final String COMPONENT_NAME = "componentName";
    public static final String ITEM_INDEX = "itemIndex";

    public static final String EVENT_89 = "e89";
    public static final String EVENT_97 = "e97";

    /**
     * Differs from META_DATA only in the capital D; because map keys are case-sensitive, the two
     * are separate entries.
     */
    public static final String CLICKSTREAM_METADATA = "metaData";

    // scenarios data
    public static final String SCENARIOS_SDK_VERSION = "scenariosSdkVersion";
    public static final String SCENARIO_NAME = "name";

    public static final String MCUDL = "MCUDL";

    // search
    public static final String VIOLET_ID = "violetid";
    /**
     * Starts with a capital letter, unlike most keys here; the exact case is part of the key.
     */
    public static final String STORE_CODE = "StoreCode";
    public static final String SORT_PRODUCTS_BY = "sortProductsBy";

    // Search product Rating and Preview
    public static final String PRODUCT_SEARCH_ID = "productSearchID";
    public static final String YELLOW_TAG = "yellowTag";
}
