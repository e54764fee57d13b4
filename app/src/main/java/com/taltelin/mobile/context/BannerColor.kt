package com.taltelin.mobile.context

/**
 * The main colour of a banner's branding.
 */
enum class BannerColor {
    RED,
    BLUE
}
