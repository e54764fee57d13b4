/*
 * Holds one int constant, 0, named as the no-selection id.
 */
package com.taltelin.mobile.ui.navigation;

public class NavigationItemIds {

    public final static int NO_SELECTION = 0;
}
