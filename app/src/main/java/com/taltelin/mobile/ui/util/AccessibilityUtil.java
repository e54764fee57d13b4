package com.taltelin.mobile.ui.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Announcements and focus for screen readers, and whether one is on.
 */
public final class AccessibilityUtil {

    private AccessibilityUtil() {
    }

    /**
     * True when an accessibility service is on.
     */
    public static boolean isAccessibilityModeEnabled(Context context) {
        AccessibilityManager manager = manager(context);
        return manager != null && manager.isEnabled();
    }

    /**
     * True when a service that speaks (a screen reader) is on.
     */
    public static boolean isSpokenFeedbackAccessibilityModeEnabled(Context context) {
        AccessibilityManager manager = manager(context);
        return manager != null && manager.isEnabled()
                && !manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty();
    }

    /**
     * Queues the text to be read after what the screen reader is saying.
     */
    public static void announcement(View view, CharSequence text) {
        if (view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }

    /**
     * Has the text read at once, while accessibility is on.
     */
    public static void announcementNow(Context context, CharSequence text) {
        AccessibilityManager manager = manager(context);
        if (manager == null || !manager.isEnabled() || text == null) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.getText().add(text);
        manager.interrupt();
        manager.sendAccessibilityEvent(event);
    }

    public static void announcementNow(Context context, View view, CharSequence text) {
        if (context == null && view != null) {
            context = view.getContext();
        }
        announcementNow(context, text);
    }

    /**
     * Moves the screen reader's focus to the view.
     */
    public static void setAdaFocus(Context context, View view) {
        if (view != null && isAccessibilityModeEnabled(context != null ? context : view.getContext())) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            view.performAccessibilityAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        }
    }

    private static AccessibilityManager manager(Context context) {
        return context == null ? null
                : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }
}
