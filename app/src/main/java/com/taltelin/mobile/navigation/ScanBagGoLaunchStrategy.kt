package com.taltelin.mobile.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltelin.mobile.esbg.ui.view.ScanBagGoActivity
import com.taltelin.mobile.instore.utils.InStoreSwitcher
import com.taltelin.mobile.ui.navigation.LaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import javax.inject.Inject

/**
 * Scan, Bag & Go: switches the app to in-store mode and opens the Scan, Bag & Go screen, where the
 * session starts.
 */
class ScanBagGoLaunchStrategy @Inject constructor(
    private val context: Context,
    private val inStoreSwitcher: InStoreSwitcher
) : LaunchStrategy {

    override fun launch(navItem: NavItem, arguments: Bundle?) {
        inStoreSwitcher.startInStoreMode()
        context.startActivity(
            ScanBagGoActivity(context)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }
}
