/*
 * Fixed int identifiers, one per name, numbered from 0 upward in alphabetical order of the names,
 * with _all first.
 */
package com.taltelin.mobile.core;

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
