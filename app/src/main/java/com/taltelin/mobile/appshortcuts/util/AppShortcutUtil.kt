/*
 * Keeps the launcher's dynamic app shortcuts in step with the user's sign-in state and routes
 * shortcut launches back to their items. updateAuthShortcuts picks the signed-in or signed-out
 * path. Each path disables the opposite set's ids with an explanatory message, then replaces the
 * dynamic shortcuts with ones built by fromItem. Every built shortcut carries the item id as an
 * extra on its top intent, and isIntentForShortcut and launchAppShortcut read it back and match it
 * against the full list from ShortcutItemFactory. Below API 25 the update methods do nothing.
 */
package com.taltelin.mobile.appshortcuts.util

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build

import com.taltelin.mobile.R
import com.taltelin.mobile.appshortcuts.domain.ShortcutItem
import com.taltelin.mobile.appshortcuts.domain.ShortcutItemFactory
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.loading.CCPAUtil
import com.taltelin.mobile.loading.LoadingActivity
import com.taltelin.mobile.user.TaltelinUserManagerComponent

object AppShortcutUtil {
    /**
     * Written by fromItem and read by isIntentForShortcut and launchAppShortcut, so the two sides
     * must agree on this key.
     */
    private const val EXTRA_SHORTCUT_ID = "com.taltelin.mobile.appshortcuts.util.appShortcutExtra"

    /**
     * API 25 is the first level with ShortcutManager, so every call into it sits behind this
     * check.
     */
    private fun doesApiSupportShortcuts(): Boolean = Build.VERSION.SDK_INT >= 25

    @TargetApi(25)
    fun updateShortcutsOnBootStrap(taltelinContext: TaltelinContext) {
        updateAuthShortcuts(taltelinContext)
    }

    fun updateAuthShortcuts(taltelinContext: TaltelinContext) {
        val taltelinUserManagerComponent = taltelinContext.getComponent(
            TaltelinUserManagerComponent::class.java
        )
        if (taltelinUserManagerComponent.isAuthenticated()) {
            updateShortcutSignin(taltelinContext)
        } else {
            updateShortcutSignout(taltelinContext)
        }
    }

    /**
     * Disables a single shortcut id with the generic disabled-feature message, and does nothing
     * below API 25.
     */
    private fun disableShortCut(taltelinContext: TaltelinContext, disabledId: String) {
        if (doesApiSupportShortcuts()) {
            taltelinContext.applicationContext.getSystemService(ShortcutManager::class.java)
                .disableShortcuts(
                    listOf(disabledId),
                    taltelinContext.applicationContext.resources
                        .getString(R.string.app_shortcut_disabled_feature)
                )
        }
    }

    @TargetApi(25)
    fun updateShortcutSignout(taltelinContext: TaltelinContext) {
        if (!doesApiSupportShortcuts()) return

        val shortcutManager = taltelinContext.applicationContext
            .getSystemService(ShortcutManager::class.java)
        // The ids are disabled rather than just left out, so pinned copies of signed-in shortcuts
        // show the sign-in message instead of opening.
        val disabledSignInShortcuts = ShortcutItemFactory.getAuthenticatedShortcuts(taltelinContext)
            .map { it.id }
            .toList()

        shortcutManager.disableShortcuts(
            disabledSignInShortcuts,
            taltelinContext.applicationContext.resources
                .getString(R.string.app_shortcut_disabled_sign_in)
        )

        // Assigning dynamicShortcuts replaces the whole dynamic set, so only the unauthenticated
        // items remain afterwards.
        shortcutManager.dynamicShortcuts = buildShortcutList(
            taltelinContext,
            ShortcutItemFactory.getUnAuthenticatedShortcuts()
        )
    }

    @TargetApi(25)
    fun updateShortcutSignin(taltelinContext: TaltelinContext) {
        if (!doesApiSupportShortcuts()) return

        val shortcutManager = taltelinContext.applicationContext
            .getSystemService(ShortcutManager::class.java)
        val disabledSignOutShortcuts = ShortcutItemFactory.getUnAuthenticatedShortcuts()
            .map { it.id }
            .toList()

        shortcutManager.disableShortcuts(
            disabledSignOutShortcuts,
            taltelinContext.applicationContext.resources
                .getString(R.string.app_shortcut_disabled_sign_out)
        )

        // Replaces the dynamic set with the authenticated items, after the signed-out ids were
        // disabled above.
        shortcutManager.dynamicShortcuts = buildShortcutList(
            taltelinContext,
            ShortcutItemFactory.getAuthenticatedShortcuts(taltelinContext)
        )
    }

    private fun buildShortcutList(
        taltelinContext: TaltelinContext,
        shortcutItems: List<ShortcutItem>
    ): List<ShortcutInfo> {
        // shouldUseRedResource is evaluated again for each item, but every item gets the same icon
        // colour choice.
        return shortcutItems.map { fromItem(it, ShortcutItemFactory.shouldUseRedResource(taltelinContext),
            taltelinContext.applicationContext) }
    }

    @TargetApi(25)
    private fun fromItem(
        shortcutItem: ShortcutItem,
        redLogo: Boolean,
        context: Context
    ): ShortcutInfo {
        // The system starts the intents array as a back stack, so HomeActivity sits beneath
        // LoadingActivity and Back from loading lands on home.
        val bgIntentWithoutAction = HomeActivity.buildHomeActivityIntent(context)
        // ShortcutInfo rejects intents without an action, so both intents get ACTION_VIEW.
        bgIntentWithoutAction.action = Intent.ACTION_VIEW

        val loadingIntent = Intent(context, LoadingActivity::class.java)
        loadingIntent.action = Intent.ACTION_VIEW
        loadingIntent.putExtra(EXTRA_SHORTCUT_ID, shortcutItem.id)

        return ShortcutInfo.Builder(context, shortcutItem.id)
            .setShortLabel(context.getString(shortcutItem.shortLabelResourceId))
            .setLongLabel(context.getString(shortcutItem.longLabelResourceId))
            .setIcon(Icon.createWithResource(context,
                if (redLogo)
                    shortcutItem.redLogoResourceId
                else
                    shortcutItem.blueLogoResourceId))
            .setIntents(arrayOf(bgIntentWithoutAction, loadingIntent))
            .build()
    }

    fun isIntentForShortcut(launchIntent: Intent?): Boolean {
        val shortcutId = launchIntent?.getStringExtra(EXTRA_SHORTCUT_ID)
        // A null intent, a missing extra and an empty id all return false.
        if (shortcutId.isNullOrEmpty()) {
            return false
        }
        // An id that matches no current item, such as one from a stale pinned shortcut, is not
        // treated as a shortcut launch.
        val shortcutList = ShortcutItemFactory.getShortcutListList().map { it.id }
        if (!shortcutList.contains(shortcutId)) {
            return false
        }
        return true
    }

    fun launchAppShortcut(
        launchIntent: Intent?,
        taltelinContext: TaltelinContext,
        ccpaUtil: CCPAUtil
    ) {
        val shortcutId = launchIntent?.getStringExtra(EXTRA_SHORTCUT_ID)
        // Without a shortcut id, the method falls back to opening the home screen from the
        // application context.
        if (shortcutId.isNullOrEmpty()) {
            taltelinContext.applicationContext.also { context ->
                HomeActivity.buildHomeActivityIntent(context).run {
                    taltelinContext.applicationContext.startActivity(this)
                }
            }
        } else {
            // If no item matches, or the matched item has no shortcutLauncher, nothing is started;
            // this@apply passes the found item to its launcher.
            ShortcutItemFactory.getShortcutListList().find {
                it.id == shortcutId
            }.apply {
                this?.shortcutLauncher?.run {
                    launch(taltelinContext, this@apply, ccpaUtil)
                }
            }
        }
    }
}
