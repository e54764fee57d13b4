/*
 * Pairs each quick option with a string resource for its label and a drawable resource for its
 * icon. InStoreQuickOption wraps one of these values.
 */
package com.taltelin.mobile.instore.model

import androidx.annotation.StringRes

import com.taltelin.mobile.R

/**
 * Types of Quick Options in the InStore Quick Options List, with their description and icon
 */
enum class InStoreQuickOptionType(
    @StringRes
    val optionDesc: Int,
    val optionIcon: Int
) {
    /**
     * Declaration order sets each constant's ordinal and its position in values().
     */
    Search(R.string.in_store_quick_option_find_items, R.drawable.kds_icons_search),
    Coupons(R.string.in_store_quick_option_clip_coupons, R.drawable.kds_icons_coupons),
    TaltelinPay(R.string.in_store_quick_option_taltelin_pay, R.drawable.kds_icons_qr_code),
    PriceCheck(R.string.in_store_quick_option_check_price, R.drawable.kds_icons_barcode),
    ShoppingList(
        R.string.in_store_quick_option_shop_by_list,
        R.drawable.kds_icons_shopping_list
    ),
    PlusCard(R.string.in_store_quick_option_plus_card, R.drawable.kds_icons_plus_card),
    FuelPoints(R.string.in_store_quick_option_fuel_points, R.drawable.kds_icons_fuel),
    YearToDateSavings(
        R.string.in_store_quick_option_year_to_date_savings,
        R.drawable.kds_icons_ytd_savings
    ),
    /**
     * Uses the same icon as Coupons, so only the label tells the two options apart.
     */
    ClippedCoupons(
        R.string.in_store_quick_option_clipped_coupons, R.drawable.kds_icons_coupons
    )
}
