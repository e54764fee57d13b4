/*
 * Each implementation opens one shortcut's target, given the app context, the ShortcutItem being
 * launched and a CCPAUtil.
 */
package com.taltelin.mobile.appshortcuts.launchers

import com.taltelin.mobile.appshortcuts.domain.ShortcutItem
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.loading.CCPAUtil

/**
 * Opens what a launcher shortcut stands for.
 */
interface ShortcutLaunchStrategy {
    fun launch(taltelinContext: TaltelinContext, shortcutItem: ShortcutItem, ccpaUtil: CCPAUtil)
}
