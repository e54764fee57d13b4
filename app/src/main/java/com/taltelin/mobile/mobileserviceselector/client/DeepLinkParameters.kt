/*
 * Groups string constants for deep links: app authorities, in-app path patterns, web paths and
 * query parameter names. Path patterns use "#" and "*" as placeholder segments, and those two
 * symbols are also exposed as PATH_VARIABLE and ASTERISK_PATH_VARIABLE.
 */
package com.taltelin.mobile.mobileserviceselector.client

/**
 * Deep link authorities, paths and parameter names.
 */
object DeepLinkParameters {

    /**
     * Constants suffixed APP_AUTHORITY name the host part of an app deep link, while WEB_PATH
     * names a path on the website.
     */
    const val GIFTCARD_APP_AUTHORITY = "gcbalance"
    const val GIFTCARD_WEB_PATH = "checkgiftcardbalance"
    const val TALTELIN_PAY_AUTHORITY = "krogerpay"
    const val START_MY_CART_APP_AUTHORITY = "startmycart"
    const val HOME_APP_AUTHORITY = "home"
    const val MYCARD_APP_AUTHORITY = "mycard"
    const val REWARDS_APP_AUTHORITY = "rewards"
    const val CART_APP_AUTHORITY = "cart"
    const val WEEKLY_ADS_APP_AUTHORITY = "circulars"
    const val STORELOCATOR_APP_AUTHORITY = "storelocator"
    const val COUPONS_APP_AUTHORITY = "coupons"
    const val RECIPES_APP_AUTHORITY = "recipes"
    const val PHARMACY_APP_AUTHORITY = "pharmacy"
    const val SSO_AUTHORITY = "sso"
    const val YELLOWTAG_APP_AUTHORITY = "yellowtags"

    /**
     * Query parameter names carried by an SSO deep link: where to return and which app asked.
     */
    const val SSO_CALLBACK_PARAM_NAME = "returnUrl"
    const val SSO_REQUESTING_APP_PARAM_NAME = "appId"

    const val CART_APP_PATH = "cart"
    const val CATEGORY_APP_PATH = "coupon/category/*"
    const val COUPONS_APP_PATH = "coupon"
    const val COUPONS_ID_APP_PATH = "coupon/#"
    const val COUPONS_SEARCH_APP_PATH = "coupon/search/*"
    const val MY_COUPONS_APP_PATH = "mycoupon"
    const val WEEKLY_ADS_APP_PATH = "circular"
    const val WEEKLY_ADS_ITEM = "item"
    const val WEEKLY_ADS_CATEGORY = "category"
    const val WEEKLY_ADS_ID_PATH = "circular/#"
    private const val WEEKLY_ADS_PRIMARY = "primary"
    const val WEEKLY_ADS_CATEGORY_PATH = "circular/#/category/#"
    /**
     * The literal "primary" takes the place of the circular id segment used in
     * WEEKLY_ADS_CATEGORY_PATH.
     */
    const val WEEKLY_ADS_PRIMARY_PATH = "circular/primary/category/#"
    const val WEEKLY_ADS_ITEM_PATH = "circular/#/item/#"
    const val YELLOWTAG_APP_PATH = "yellowtags"
    const val SEARCH_APP_PATH = "search"
    const val SEARCH_APP_ESPOT = "espot/search"

    /**
     * Web paths are not uniform: some begin with "/" and some do not, so callers joining them to a
     * base URL must handle both forms.
     */
    const val SEARCH_WEB_PATH = "search"
    const val STORELOCATOR_WEB_PATH = "storelocator"
    const val WALGREENS_WEB_PATH = "/welcome-walgreens-customer"
    const val START_MY_CART_WEB_PATH = "/products/start-my-cart"
    const val CART_WEB_APP_PATH = "/cart"
    const val PHARMACY_WEB_PATH = "pharmacy"
    const val FUEL_POINTS_PATH = "fuelpoints"
    const val TIP_RATE_PATH = "delivery-services/order/*"
    const val MY_RECIPES_WEB_PATH = "rl/my-recipes"
    const val MY_PURCHASE_PATH = "mypurchases"
    const val MY_ACCOUNT_PATH = "myaccount"

    const val CUSTOMER_PARAM = "customerId"

    /**
     * Query parameter names read from or appended to deep link URLs.
     */
    const val CAMPAIGN_PARAM = "cid"
    const val STORE_PARAM = "storeId"
    const val SEARCH_QUERY_PARAM = "query"

    const val ASTERISK_PATH_VARIABLE = "*"
    const val PATH_VARIABLE = "#"
}
