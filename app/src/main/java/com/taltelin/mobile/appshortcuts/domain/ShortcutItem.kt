package com.taltelin.mobile.appshortcuts.domain

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.taltelin.mobile.appshortcuts.launchers.ShortcutLaunchStrategy

/**
 * A launcher shortcut of the app: its labels and icons (blue, or red for red-branded banners),
 * the activity it opens and when it is offered.
 */
class ShortcutItem(
    val id: String,
    @StringRes shortLabel: Int,
    @StringRes longLabel: Int,
    @DrawableRes nonEMPDrawable: Int,
    @DrawableRes EMPDrawable: Int,
    val launchClass: Class<out Activity>,
    val launchStrategy: ShortcutLaunchStrategy,
    var isEnabled: Boolean,
    val isShowIfAuthenticated: Boolean
) {
    @StringRes
    val shortLabelResourceId: Int = shortLabel

    @StringRes
    val longLabelResourceId: Int = longLabel

    @DrawableRes
    val blueLogoResourceId: Int = nonEMPDrawable

    @DrawableRes
    val redLogoResourceId: Int = EMPDrawable

    val shortcutLauncher: ShortcutLaunchStrategy
        get() = launchStrategy
}
