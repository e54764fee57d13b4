package com.taltelin.mobile.searchhistory

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.taltelin.mobile.R

/**
 * An option offered above the recent searches: scan a product, or open the favorites.
 */
enum class OptionItem(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    SCAN_OPTION(R.string.search_option_scan, R.drawable.kds_icons_barcode),
    FAVORITES_OPTION(R.string.search_option_favorites, R.drawable.kds_icons_favorite)
}
