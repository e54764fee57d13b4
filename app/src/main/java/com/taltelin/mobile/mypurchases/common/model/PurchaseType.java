/*
 * Maps each fulfillment kind that the order history service sends to its labels and to the related
 * enums used by checkout, receipts and analytics. Each constant carries an English display text,
 * which toString returns, plus a label resource and a fee label resource. Instacart shares
 * Delivery's text and resources and counts as a delivery, but keeps its own receipt type.
 */
package com.taltelin.mobile.mypurchases.common.model;

import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewOrderDetailsFulfillment;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.mypurchases.R;

/**
 * How a purchase was fulfilled, as the order history service names it.
 */
public enum PurchaseType {
    /**
     * Gson reads the upper-case name given in SerializedName, not the constant's own name.
     */
    @SerializedName("PICKUP") Pickup("Pickup", R.string.purchase_type_pickup, R.string.my_purchases_pickup_fee),
    @SerializedName("DELIVERY") Delivery("Delivery", R.string.purchase_type_delivery, R.string.my_purchases_delivery_fee),
    @SerializedName("SHIP") Ship("Ship", R.string.purchase_type_ship, R.string.my_purchases_shipping_fee),
    @SerializedName("IN_STORE") InStore("In-Store", R.string.purchase_type_in_store, R.string.my_purchases_service_fee),
    @SerializedName("FUEL") Fuel("Fuel", R.string.purchase_type_fuel, R.string.my_purchases_service_fee),
    @SerializedName("INSTACART") Instacart("Delivery", R.string.purchase_type_delivery, R.string.my_purchases_delivery_fee);

    private final String displayText;

    @StringRes
    private final int displayTextRes;

    @StringRes
    private final int feeTextRes;

    PurchaseType(String displayText, @StringRes int displayTextRes, @StringRes int feeTextRes) {
        this.displayText = displayText;
        this.displayTextRes = displayTextRes;
        this.feeTextRes = feeTextRes;
    }

    public String getDisplayText() {
        return displayText;
    }

    @StringRes
    public int getDisplayTextRes() {
        return displayTextRes;
    }

    @StringRes
    public int getFeeTextRes() {
        return feeTextRes;
    }

    public boolean isPickup() {
        return this == Pickup;
    }

    /**
     * Instacart orders are delivered too.
     */
    public boolean isDelivery() {
        return this == Delivery || this == Instacart;
    }

    public boolean isInstacart() {
        return this == Instacart;
    }

    public boolean isShip() {
        return this == Ship;
    }

    public boolean isInStore() {
        return this == InStore;
    }

    public boolean isFuel() {
        return this == Fuel;
    }

    /**
     * Delivery and Instacart give HOME_DELIVERY and Ship gives SHIP; Pickup, InStore and Fuel all
     * fall through to ELVETRO.
     */
    public FulfillmentType toFulfillmentType() {
        if (isDelivery()) {
            return FulfillmentType.HOME_DELIVERY;
        } else if (isShip()) {
            return FulfillmentType.SHIP;
        }
        return FulfillmentType.ELVETRO;
    }

    /**
     * Pickup and Delivery both take the default CLICKLIST, so converting back with
     * ReceiptsPurchaseType.toPurchaseType gives Pickup for either one.
     */
    public ReceiptsPurchaseType toReceiptPurchaseType() {
        switch (this) {
            case Instacart:
                return ReceiptsPurchaseType.INSTACART;
            case InStore:
                return ReceiptsPurchaseType.IN_STORE;
            case Fuel:
                return ReceiptsPurchaseType.FUEL;
            case Ship:
                return ReceiptsPurchaseType.SHIP;
            default:
                return ReceiptsPurchaseType.CLICKLIST;
        }
    }

    /**
     * @param shipments how many shipments the purchase has, reported for ship orders
     */
    public ViewOrderDetailsFulfillment getAnalyticsValue(int shipments) {
        // Only Ship builds a new value, which carries the count; Delivery and Instacart both reach
        // the default Delivery singleton.
        switch (this) {
            case Ship:
                return new ViewOrderDetailsFulfillment.Ship(shipments);
            case InStore:
                return ViewOrderDetailsFulfillment.InStore.INSTANCE;
            case Fuel:
                return ViewOrderDetailsFulfillment.FuelCenter.INSTANCE;
            case Pickup:
                return ViewOrderDetailsFulfillment.Pickup.INSTANCE;
            default:
                return ViewOrderDetailsFulfillment.Delivery.INSTANCE;
        }
    }

    /**
     * Returning displayText means Instacart prints as "Delivery", the same as Delivery.
     */
    @Override
    public String toString() {
        return displayText;
    }
}
