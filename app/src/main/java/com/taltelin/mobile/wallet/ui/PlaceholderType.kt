package com.taltelin.mobile.wallet.ui

/**
 * The header rows of the payment list: the saved cards header and the other payment methods
 * header.
 */
enum class PlaceholderType {
    CARD_HEADER,
    OTHER_HEADER
}
