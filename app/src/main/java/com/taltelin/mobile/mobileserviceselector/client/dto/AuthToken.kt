/*
 * Maps each auth token constant to the string key that names that token in an environment; callers
 * read the string through key(). The keys match the string constants in AuthTokenKey.
 */
package com.taltelin.mobile.mobileserviceselector.client.dto

/**
 * This class represents the auth tokens that are available at a particular environment.
 */
enum class AuthToken(private val key: String) {

    BOOTSTRAP("Bootstrap"),

    BOOTSTRAP_V2("BootstrapV2"),

    CART("MobileCart"),

    CHECKOUT("MobileCheckout"),

    CIRCULAR("Circular"),

    CLICKLIST("ClickList"),

    COMMUNITY_REWARDS("CommunityRewards"),

    COUPON_UPC("CouponUPC"),

    CUSTOMER("Customer"),

    CUSTOMER_SERVICE("CustomerService"),

    FULFILLMENT("MobileFulfillment"),

    GIFT_CARD("GiftCard"),

    ITEM_RESOLUTION("MobileItemResolution"),

    LOCATION("Location"),

    MOBILE_COMMUNICATIONS("MobileCommunications"),

    MOBILE_COUPONS("MobileCoupons"),

    /**
     * MOBILE_FULFILLMENT and FULFILLMENT both use the key "MobileFulfillment", so the string
     * returned by key() cannot tell these two entries apart.
     */
    MOBILE_FULFILLMENT("MobileFulfillment"),

    MOBILE_INSTACART("MobileInstacart"),

    MOBILE_ORDER_HISTORY("MobileOrderHistory"),

    MOBILE_PHARMACY("MobilePharmacy"),

    MOBILE_PROFILE("MobileProfile"),

    OAUTH("OAuth"),

    OAUTHSECRET("OAuthSecret"),

    PHARMACY("Pharmacy"),

    PRODUCT_CATALOG("ProductCatalog"),

    RECIPES("MobileRecipes"),

    REWARDS("Rewards"),

    SHOPPING_LIST("ShoppingList"),

    STORE_LOCATOR("MobileStoreLocator"),

    SUBSTITUTIONS("Substitutions"),

    UPC_SERVICES("UpcServices"),

    USAGE_ANALYTICS("UsageAnalytics"),

    /**
     * This key is all lowercase, unlike the others, and matches AuthTokenKey.ATLAS exactly.
     */
    ATLAS("mobileatlas");

    /**
     * @return the key for the token.
     */
    fun key() = key
}
