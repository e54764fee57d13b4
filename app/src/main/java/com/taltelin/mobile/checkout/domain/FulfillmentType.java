package com.taltelin.mobile.checkout.domain;

/**
 * Fulfillment of a cart line or an order. toString() gives value, the same text as the matching
 * ModalityType's value, so ModalityType.byValue(fulfillmentType.toString()) meets. displayOrder
 * places it in the lists shown to the customer (pickup, delivery, ship).
 */
public enum FulfillmentType {
    ELVETRO("PICKUP", "PICKUP", "Pickup", 1),
    HOME_DELIVERY("DELIVERY", "DELIVERY", "Delivery", 2),
    SHIP_TO_HOME("SHIP", "SHIP", "Ship", 3),
    SHIP("SHIP", "SHIP", "Ship", 3);

    private final String value;
    private final String basketSyncItemType;
    private final String displayString;
    private final int displayOrder;

    FulfillmentType(String value, String basketSyncItemType, String displayString, int displayOrder) {
        this.value = value;
        this.basketSyncItemType = basketSyncItemType;
        this.displayString = displayString;
        this.displayOrder = displayOrder;
    }

    public String getValue() {
        return value;
    }

    public String getBasketSyncItemType() {
        return basketSyncItemType;
    }

    public String getDisplayString() {
        return displayString;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * By value or constant name, ignoring case; null for any other name, such as the in-store
     * modality's, which no fulfillment serves (the product card drops those, its callers check).
     */
    public static FulfillmentType byName(String name) {
        for (FulfillmentType type : values()) {
            if (type.value.equalsIgnoreCase(name) || type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
