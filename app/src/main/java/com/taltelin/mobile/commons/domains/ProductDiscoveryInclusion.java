/*
 * Collects the string keys that name parts of product data, such as price, locations, coupons and
 * nutrition details. Source-only retention means the annotation itself is dropped from compiled
 * classes, and only the constants remain in use.
 */
package com.taltelin.mobile.commons.domains;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Product Discovery Inclusion annotation
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ProductDiscoveryInclusion {
    String INFO = "info";
    String PRICE = "price";
    String LOCATIONS = "locations";
    String COUPONS = "coupons";
    String ADDITIONAL_DETAIL = "additionalDetails";
    String NUTRITIONAL_DETAIL = "nutritionDetails";
    String MOST_RELEVANT_COUPON = "mostRelevantCoupon";
    String ONE_PPC_INSTORE_PRICE = "replaceInstorePriceWith1PPC";
}
