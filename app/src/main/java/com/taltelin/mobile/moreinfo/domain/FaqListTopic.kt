package com.taltelin.mobile.moreinfo.domain

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.taltelin.mobile.fragments.common.menu.MenuItemVisibilityPolicy

/**
 * One FAQ topic of the list: its title and icon, the policy that can hide it, and the web page
 * it opens instead of questions (when [url] is set).
 */
data class FaqListTopic(
    @StringRes val title: Int,
    @DrawableRes val leftDrawable: Int,
    val visibilityPolicy: MenuItemVisibilityPolicy? = null,
    val url: String? = null
)
