package com.taltelin.design.util

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityRecord
import androidx.annotation.StringRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Every helper here returns without acting when the context or view it needs is null, so callers
 * can pass nullable values straight in.
 */
internal object AccessibilityUtil {

    /**
     * Make an announcement automatically for the accessibility
     * @param view View that is currently on screen
     * @param text CharSequence that needs to be announced
     */
    fun announcement(view: View?, text: CharSequence?) {
        // A null text makes no announcement, and a null view silently skips it.
        text?.let {
            view?.announceForAccessibility(it)
        }
    }

    /**
     * This method provides an instant announcement feedback for accessibility
     * @param context Activity Context required to get the accessibility service
     * @param view View that is currently on screen
     * @param announceStr String that needs to be announced
     */
    fun announcementNow(context: Context, view: View?, announceStr: String) {
        // Nothing is sent unless an accessibility service is enabled and a view was given.
        if (isAccessibilityModeEnabled(context) && view != null) {
            val manager: AccessibilityManager =
                context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            val event: AccessibilityEvent =
                AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(announceStr)
            event.isEnabled = true
            event.className = context.javaClass.name
            event.packageName = context.packageName
            val record = AccessibilityRecord.obtain()
            record.setSource(view)
            event.appendRecord(record)
            manager.sendAccessibilityEvent(event)
        }
    }

    /**
     * Unlike the overload above, this needs no view. A null context, or a service that is not an
     * AccessibilityManager, returns without sending.
     */
    fun announcementNow(context: Context?, announceStr: String) {
        if (context == null) return
        val manager: AccessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
                ?: return
        // Checked first because AccessibilityManager.sendAccessibilityEvent throws when
        // accessibility is off.
        if (manager.isEnabled) {
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(announceStr)
            event.isEnabled = true
            event.className = context.javaClass.name
            event.packageName = context.packageName
            manager.sendAccessibilityEvent(event)
        }
    }

    /**
     * Check whether the TalkBack or any accessibility mode is enabled in the device settings
     * @param context Activity Context required to get the accessibility service
     * @return [Boolean]
     */
    fun isAccessibilityModeEnabled(context: Context?): Boolean {
        // Returns false for a null context or when the system service is not an
        // AccessibilityManager.
        if (context == null) return false
        val manager: AccessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
                ?: return false
        return manager.isEnabled
    }

    /**
     * This method add the custom description for the view
     * @param description the required description that needs to be shown
     * @return AccessibilityDelegateCompat
     */
    fun customizeAccessibilityDelegate(description: String): AccessibilityDelegateCompat {
        // Reuses ACTION_CLICK with a label, so services read the description as the hint for the
        // existing click action rather than as a new action.
        return object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View?,
                info: AccessibilityNodeInfoCompat?
            ) {
                // super runs first so the default node info is filled in before the labelled
                // action is added.
                super.onInitializeAccessibilityNodeInfo(host, info)
                val accessibilityAction = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    description
                )
                info?.addAction(accessibilityAction)
            }
        }
    }

    /**
     * This method add the custom description for the view by its resource id
     * @param descriptionId string resource id to show description of view
     * @return AccessibilityDelegateCompat
     */
    fun customizeAccessibilityDelegate(@StringRes descriptionId: Int): AccessibilityDelegateCompat {
        return object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View?,
                info: AccessibilityNodeInfoCompat?
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Resolved on every node-info request from the host's resources, so it follows the
                // current configuration. With no host the label is null.
                val description = host?.resources?.getString(descriptionId)
                val accessibilityAction = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    description
                )
                info?.addAction(accessibilityAction)
            }
        }
    }
}
