package com.taltelin.mobile.navigation

import android.content.Context
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.ui.navigation.CustomTabLaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import javax.inject.Inject

/**
 * Handles the addition of banner url arguments for external urls.
 */
class BannerizedCustomTabLaunchStrategy @Inject constructor(
    context: Context,
    private val kontext: TaltelinContext
) :
    CustomTabLaunchStrategy(context) {
    /**
     * The base URL from CustomTabLaunchStrategy is built first, and banner arguments from the
     * current TaltelinContext are then added to it.
     */
    override fun buildUrl(it: NavItem): String {
        return BannerizeHelper.bannerize(super.buildUrl(it), kontext)
    }
}
