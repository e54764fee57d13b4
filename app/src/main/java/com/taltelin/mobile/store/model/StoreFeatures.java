/*
 * Lists store features, each pairing a display label with a service code and a flag for whether it
 * is offered as a search filter. getStoreFeatureByDisplayName maps a label back to its constant.
 */
package com.taltelin.mobile.store.model;

/**
 * Enum to track/fetch store features
 */
public enum StoreFeatures {

  /**
   * Codes are not unique: Pickup and HomeShop both use "94", so a code alone does not identify one
   * constant. HomeShop is the only entry with showAsFilter false.
   */
  Pharmacy("Pharmacy", "09", true),
  Pickup("Pickup", "94", true),
  Delivery("Delivery", "0E", true),
  Bank("Bank", "11", true),
  Diesel("Diesel", "95", true),
  E85("E85", "96", true),
  GasStation("Gas Station", "10", true),
  GrowlerFill("Growler Fill", "68", true),
  LittleClinic("Little Clinic / Medical Center", "56", true),
  Marketplace("Marketplace", "-2", true),
  Organics("Natural and Organics", "32", true),
  OneHourPhoto("One Hour Photo", "20", true),
  DeliBakery("Online Deli/Bakery Ordering", "69", true),
  ScanBagGo("Scan, Bag, Go", "0C", true),
  UrgentCare("Urgent Care", "62", true),
  HomeShop("ClickList", "94", false);

  private String displayText;
  private String code;
  private boolean showAsFilter;

  /**
   * Matches the label exactly and case-sensitively across all constants. An unknown label, or a
   * null one, returns null.
   */
  public static StoreFeatures getStoreFeatureByDisplayName(String displayName) {
    for (StoreFeatures feature : StoreFeatures.values()) {
      if (feature.getDisplayText().equals(displayName)) {
        return feature;
      }
    }
    return null;
  }

  StoreFeatures(String displayText, String code, boolean showAsFilter) {
    this.displayText = displayText;
    this.code = code;
    this.showAsFilter = showAsFilter;
  }

  public String getDisplayText() {
    return displayText;
  }

  public String getCode() {
    return code;
  }

  public boolean isShowAsFilter() {
    return showAsFilter;
  }

}
