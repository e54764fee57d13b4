package com.taltelin.mobile.barcode.converter;

/**
 * Kinds of barcode that {@link BarcodeTypeIdentifier} tells apart. INVALID is the value before
 * any check has matched.
 */
public enum BarcodeType {
    INVALID,
    ITEM,
    MANUFACTURER_COUPON,
    GIFT_CARD,
    CHECKOUT_LANE,
    LOYALTY_CARD,
    ADVANTAGE_SCALE,
    PRODUCE_SCALE
}
