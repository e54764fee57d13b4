package com.taltelin.mobile.mobileserviceselector.client.dto

/**
 * This class represents the auth tokens that are available at a particular environment.
 */
object AuthTokenKey {

    /**
     * An identifier for the cart API.
     */
    const val CART = "MobileCart"

    /**
     * An identifier for the recipes API.
     */
    const val RECIPES = "MobileRecipes"

    /**
     * An identifier for description of the Bootstrap V2 API.
     */
    const val BOOTSTRAP_V2 = "BootstrapV2"
    /**
     * An identifier for the shopping list API.
     */
    const val SHOPPING_LIST = "ShoppingList"

    /**
     * An identifier for the circular service.
     */
    const val CIRCULAR = "Circular"
    /**
     * An identifier for the customer service API.
     */
    const val CUSTOMER_SERVICE = "CustomerService"

    /**
     * An identifier for the mobile communications API.
     */
    const val MOBILE_COMMUNICATIONS = "MobileCommunications"

    /**
     * An identifier for the coupons API.
     */
    const val COUPONS = "MobileCoupons"

    /**
     * An identifier for the checkout API.
     */
    const val CHECKOUT = "MobileCheckout"

    /**
     * An identifier for the order history API.
     */
    const val ORDER_HISTORY = "MobileOrderHistory"

    /**
     * An identifier for the mobile instacart API.
     */
    const val MOBILE_INSTACART = "MobileInstacart"

    /**
     * An identifier for the mobile fulfillment API.
     */
    const val MOBILE_FULFILLMENT = "MobileFulfillment"

    /**
     * An identifier for the Pharmacy API.
     */
    const val MOBILE_PHARMACY = "MobilePharmacy"

    /**
     * An identifier for the usage analytics API.
     */
    const val USAGE_ANALYTICS = "UsageAnalytics"

    /**
     * An identifier for the store locator service.
     */
    const val STORE_LOCATOR = "MobileStoreLocator"

    /**
     * An identifier for the profile API.
     */
    const val MOBILE_PROFILE = "MobileProfile"

    /**
     * An identifier for the OAuth API.
     */
    const val OAUTH = "OAuth"

    /**
     * An identifier for the Product Catalog API.
     */
    const val PRODUCT_CATALOG = "ProductCatalog"

    /**
     * An identifier for the substitutions API.
     */
    const val SUBSTITUTIONS = "Substitutions"

    /**
     * An identifier for the community rewards API
     */
    const val COMMUNITY_REWARDS = "CommunityRewards"

    /**
     * An identifier for the rewards API
     */
    const val REWARDS = "Rewards"

    /**
     * An identifier for the gift card API
     */
    const val GIFTCARD = "GiftCard"

    /**
     * An identifier for the atlas API
     */
    const val ATLAS = "mobileatlas"
}
