package com.taltelin.mobile.commons.domains

/**
 * Why an item of a past purchase can't simply be bought again.
 */
enum class ItemMessageCode(val isUnavailable: Boolean, val isInstoreOnly: Boolean) {
    UNAVAILABLE(true, false),
    INSTORE_ONLY(false, true)
}
