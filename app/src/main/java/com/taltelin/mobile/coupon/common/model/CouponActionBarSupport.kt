package com.taltelin.mobile.coupon.common.model

import androidx.annotation.StringRes

/**
 * Support for configuring action bars in coupons.
 */
sealed class CouponActionBarSupport {
    /**
     * Only Title overrides this, so a Search bar always has a null title.
     */
    @get:StringRes
    open val title: Int? = null
    /**
     * Only Search can set a hint, and it may still be null.
     */
    open val queryHint: String? = null
    /**
     * Title makes callers choose sign-in support explicitly, while Search defaults it to off.
     */
    abstract val supportSignIn: Boolean
    abstract val hasUpNavigation: Boolean
    abstract val hasBottomNavigation: Boolean

    /**
     * Action bar that enable/disables the up, sign in, and bottom nav.
     */
    data class Title(
        @StringRes override val title: Int,
        override val supportSignIn: Boolean,
        override val hasUpNavigation: Boolean = true,
        override val hasBottomNavigation: Boolean = true
    ) : CouponActionBarSupport()

    /**
     * Action bar that enable/disables the up, sign in, and bottom nav.
     */
    data class Search(
        override val queryHint: String? = null,
        override val supportSignIn: Boolean = false,
        override val hasUpNavigation: Boolean = true,
        override val hasBottomNavigation: Boolean = true
    ) : CouponActionBarSupport()
}
