/*
 * Holds compile-time constants for the local product cache: SQLite table and column names, column
 * prefixes, default and sort values, a cache lifetime and feature keys.
 */
package com.taltelin.mobile.commons.data

object ProductDatabaseConstants {
    const val EMPTY = ""
    const val PRODUCT_IMAGE_DEFAULT_RANK = 0
    const val COLUMN_RANK = "rank_order"
    /**
     * Uppercase sort key that orders after most uppercase alphabetic values in an ascending string
     * sort.
     */
    const val SORT_STRING_LAST = "ZZZZ"
    const val IS_ADDED_TO_CARD = false

    const val TABLE_BASIC_DETAIL = "basic_product_detail"
    const val TABLE_STORE_ATTRIBIUTES = "product_store_attributes"
    const val TABLE_LOCATION = "product_location"
    const val TABLE_IMAGE = "product_image"
    const val TABLE_MONETIZATION = "product_monetization"
    const val TABLE_FULFILLMENT_DETAIL = "product_fulfillment_detail"
    const val TABLE_FULFILLMENT_OPTION = "product_fulfillment_option"
    const val TABLE_DIVSTORE = "product_divstore"
    const val TABLE_COUPON = "product_coupon"
    const val TABLE_FAVORITE = "favorite_product"
    const val TABLE_YELLOW_TAG = "yellow_tag"
    const val TABLE_AVAILABILITY_MESSAGE = "product_availability_message"
    const val COLUMN_PRODUCT_UPC = "product_upc"
    const val COLUMN_PRODUCT_DIVSTORE_ID = "product_divstore_id"
    const val COLUMN_COUPON_ID = "coupon_id"
    const val COLUMN_UPC = "upc"
    const val COLUMN_DIV_STORE = "div_store"
    const val PREFIX_PROMO = "promo_"
    const val PREFIX_SELLER_INFO = "seller_info_"
    const val PREFIX_REGULAR = "regular_"
    /**
     * SQLite expression for the current Unix time in milliseconds, because strftime('%s') yields
     * whole seconds.
     */
    const val SQLITE_CURRENT_TIME = "strftime('%s','now') * 1000"
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    internal const val CACHE_DURATION = 60L * 60L * 1000L

    const val FEATURE_FAVORITES = "START_MY_CART"
    const val FEATURE_YELLOW_TAG = "YELLOW_TAG"
}
