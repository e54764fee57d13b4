/*
 * Builds one process-wide list of six shortcut entries once, when the object is first used, and
 * filters it for signed-out and signed-in users. The signed-out filter keeps enabled entries not
 * marked for signed-in users. The signed-in filter first writes the shopping list entry's enabled
 * flag from the user's cart setting, then keeps enabled entries marked for signed-in users.
 * Because that flag is written into the shared list, every later read sees the value left by the
 * last signed-in lookup. Lookup by id falls back to a home entry that is built anew on each miss.
 */
package com.taltelin.mobile.appshortcuts.domain

import android.app.Activity
import com.taltelin.mobile.R
import com.taltelin.mobile.appshortcuts.launchers.AppShortcutLauncher
import com.taltelin.mobile.appshortcuts.launchers.ShortcutLaunchStrategy
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardActivity
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.rewards.ui.RewardsLandingActivity
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.shopping_list.ui.ShoppingListTabsActivity
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import java.util.ArrayList
import java.util.LinkedList

/**
 * Class responsible for supplying shortcuts to the app.
 */
object ShortcutItemFactory {

    /**
     * The getters return this same list instance rather than a copy, so every caller shares its
     * entries and their mutable enabled flags.
     */
    private val shortcutList: MutableList<ShortcutItem> = LinkedList()
    /**
     * The order of these adds is the order in which both filters and id lookup walk the entries.
     */
    init {
        shortcutList.add(ShortcutItem(
            id = "myCard",
            shortLabel = R.string.app_shortcut_mycard_shortLabel,
            longLabel = R.string.app_shortcut_mycard_longLabel,
            nonEMPDrawable = R.drawable.ic_vector_appshortcut_blue_card,
            EMPDrawable = R.drawable.ic_vector_appshortcut_red_card,
            launchClass = BannerLoyaltyCardActivity::class.java,
            launchStrategy = AppShortcutLauncher(),
            isEnabled = true,
            isShowIfAuthenticated = true)
        )
        // The true given here lasts only until the first getAuthenticatedShortcuts call, which
        // overwrites it from the cart setting.
        shortcutList.add(ShortcutItem(
            id = "shoppingList",
            shortLabel = R.string.app_shortcut_shoppingList_shortLabel,
            longLabel = R.string.app_shortcut_shoppingList_longLabel,
            nonEMPDrawable = R.drawable.ic_vector_appshortcut_blue_list,
            EMPDrawable = R.drawable.ic_vector_appshortcut_red_list,
            launchClass = ShoppingListTabsActivity::class.java,
            launchStrategy = AppShortcutLauncher(),
            isEnabled = true,
            isShowIfAuthenticated = true)
        )
        // Starts disabled, and nothing in this object enables it, so neither filter ever returns
        // it; only getAppShortcutItemById can.
        shortcutList.add(ShortcutItem(
            id = "cart",
            shortLabel = R.string.app_shortcut_cart_shortLabel,
            longLabel = R.string.app_shortcut_cart_shortLabel,
            nonEMPDrawable = R.drawable.ic_vector_appshortcut_blue_cart,
            EMPDrawable = R.drawable.ic_vector_appshortcut_red_cart,
            launchClass = CartActivity::class.java,
            launchStrategy = AppShortcutLauncher(),
            isEnabled = false,
            isShowIfAuthenticated = true)
        )
        shortcutList.add(ShortcutItem(
            id = "scanItem",
            shortLabel = R.string.app_shortcut_scanItem_shortLabel,
            longLabel = R.string.app_shortcut_scanItem_longLabel,
            nonEMPDrawable = R.drawable.ic_vector_appshortcut_blue_scan,
            EMPDrawable = R.drawable.ic_vector_appshortcut_red_scan,
            launchClass = SplitWindowCaptureActivity::class.java,
            launchStrategy = AppShortcutLauncher(),
            isEnabled = true,
            isShowIfAuthenticated = true)
        )
        shortcutList.add(ShortcutItem(
            id = "myReward",
            shortLabel = R.string.app_shortcut_myRewards_shortLabel,
            longLabel = R.string.app_shortcut_myRewards_longLabel,
            nonEMPDrawable = R.drawable.ic_vector_appshortcut_blue_rewards,
            EMPDrawable = R.drawable.ic_vector_appshortcut_red_rewards,
            launchClass = RewardsLandingActivity::class.java,
            launchStrategy = AppShortcutLauncher(),
            isEnabled = true,
            isShowIfAuthenticated = true)
        )
        // The only entry with isShowIfAuthenticated false, so it alone can reach the signed-out
        // list and never the signed-in one.
        shortcutList.add(ShortcutItem(
            id = "signIn",
            shortLabel = R.string.app_shortcut_signIn_shortLabel,
            longLabel = R.string.app_shortcut_signIn_longLabel,
            nonEMPDrawable = R.drawable.ic_vector_appshortcut_blue_signin,
            EMPDrawable = R.drawable.ic_vector_appshortcut_red_signin,
            launchClass = LoginToApplicationActivity::class.java,
            launchStrategy = AppShortcutLauncher(),
            isEnabled = true,
            isShowIfAuthenticated = false)
        )
    }

    fun getShortcutList(): List<ShortcutItem> {
        return shortcutList
    }

    /**
     * Returns the same instance as getShortcutList; the filters and the id lookup read the list
     * through this method.
     */
    fun getShortcutListList(): List<ShortcutItem> {
        return shortcutList
    }

    /**
     * Never stored in the list, so no filter returns it; a new instance is built for each unknown
     * id passed to getAppShortcutItemById.
     */
    private fun getDefaultShortcut(): ShortcutItem {
        return (ShortcutItem(
            id = "home",
            shortLabel = R.string.app_shortcut_home_shortLabel,
            longLabel = R.string.app_shortcut_home_longLabel,
            nonEMPDrawable = R.drawable.ic_vector_appshortcut_blue_card,
            EMPDrawable = R.drawable.ic_vector_appshortcut_blue_card,
            launchClass = HomeActivity::class.java,
            launchStrategy = AppShortcutLauncher(),
            isEnabled = false,
            isShowIfAuthenticated = false)
        )
    }

    /**
     * With the entries above, the result is just the sign-in entry, since every other entry is
     * either disabled or marked for signed-in users.
     */
    fun getUnAuthenticatedShortcuts(): List<ShortcutItem> {
        val unAuthenticatedShortcuts = ArrayList<ShortcutItem>()
        for (item in getShortcutListList()) {
            if (item.isEnabled && !item.isShowIfAuthenticated) {
                unAuthenticatedShortcuts.add(item)
            }
        }
        return unAuthenticatedShortcuts
    }

    /**
     * Only constructs an item; it is not added to the shared list, so lookups and filters here
     * will not see it.
     */
    fun createShortcut(
        id: String,
        shortLabelResourceId: Int,
        longLabelResourceId: Int,
        blueLogoResourceId: Int,
        redLogoResourceId: Int,
        launchClass: Class<out Activity>,
        shortcutLauncher: ShortcutLaunchStrategy,
        enabled: Boolean,
        showIfAuthenticated: Boolean
    ): ShortcutItem {
        return ShortcutItem(id, shortLabelResourceId, longLabelResourceId, blueLogoResourceId, redLogoResourceId, launchClass, shortcutLauncher, enabled, showIfAuthenticated)
    }

    /**
     * Linear scan that returns the first id match even if that entry is disabled; for example,
     * "cart" returns the cart entry and "unknown" returns the fallback home entry.
     */
    fun getAppShortcutItemById(id: String): ShortcutItem {
        for (item in getShortcutListList()) {
            if (id == item.id) {
                return item
            }
        }
        return getDefaultShortcut()
    }

    /**
     * Worked case: with the cart enabled, the shopping list is switched off and the result is
     * myCard, scanItem, myReward; with the cart disabled, shoppingList is switched on and sits
     * second among four entries.
     */
    fun getAuthenticatedShortcuts(taltelinContext: TaltelinContext): List<ShortcutItem> {
        // Needs a TaltelinContext whose component lookup can supply a UserModalityManager.
        val userModalityManager = taltelinContext.getComponent(UserModalityManager::class.java)
        val isCartEnabled = userModalityManager.isCartEnabled()

        val authenticatedShortcuts = ArrayList<ShortcutItem>()
        for (item in getShortcutListList()) {
            // The shopping list shortcut is offered only while the cart is disabled
            if (item.id == "shoppingList") {
                item.isEnabled = !isCartEnabled
            }
            // The cart entry is skipped here because its flag stays false, whatever the cart
            // setting.
            if (item.isEnabled && item.isShowIfAuthenticated) {
                authenticatedShortcuts.add(item)
            }
        }
        return authenticatedShortcuts
    }

    /**
     * Integer.toHexString yields lowercase digits with no leading zeros, so the comparison holds
     * only when the theme's primary color resolves to exactly that eight-digit ARGB form.
     */
    fun shouldUseRedResource(taltelinContext: TaltelinContext): Boolean {
        val colorPrimaryString = Integer.toHexString(
            taltelinContext.applicationContext.resources.getColor(R.color.colorPrimary, null)
        )
        return colorPrimaryString == "ffb0120a"
    }
}
