/*
 * Maps data-binding property names to integer ids, with _all as 0 and the others 1 to 13
 * alphabetically. Every name and value matches the app module's BR, so an id stands for the same
 * property in both modules.
 */
package com.taltelin.design;

public class BR {
    public static final int _all = 0;
    public static final int fulfillmentSummary = 1;
    public static final int header = 2;
    public static final int onCLick = 3;
    public static final int subheader = 4;
    public static final int subtotal = 5;
    public static final int subtotalTitle = 6;
    public static final int tax = 7;
    public static final int taxTitle = 8;
    public static final int tipRateData = 9;
    public static final int total = 10;
    public static final int totalTitle = 11;
    public static final int vendorInboxData = 12;
    public static final int viewModel = 13;
}
