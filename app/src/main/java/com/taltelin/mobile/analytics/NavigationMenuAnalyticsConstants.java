/*
 * Holds the usage context strings that the navigation menu sends for external and internal
 * destinations; they are sent exactly as written.
 */
package com.taltelin.mobile.analytics;

/**
 * Constants needed by the navigation menu to track its various components.
 */
public class NavigationMenuAnalyticsConstants {
    public static final String MENU_NAV_EXTERNAL_USAGE_CONTEXT_LITTLE_CLINIC = "little clinic";
    public static final String MENU_NAV_EXTERNAL_USAGE_CONTEXT_DIRECT = "fred meyer direct";
    public static final String MENU_NAV_EXTERNAL_USAGE_CONTEXT_FLORAL = "floral";
    public static final String MENU_NAV_INTERNAL_USAGE_CONTEXT_PLUS_CARD = "plus card";
    public static final String MENU_NAV_INTERNAL_USAGE_CONTEXT_BEST_CUSTOMRE_CONNECT = "more_best customer connect";
}
