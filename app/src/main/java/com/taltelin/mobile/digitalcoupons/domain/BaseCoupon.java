package com.taltelin.mobile.digitalcoupons.domain;

import java.util.Date;
import java.util.List;

/**
 * What every coupon shown in the app has, whether it comes from the coupon database ({@link Coupon}) or
 * with a product ({@link com.taltelin.mobile.commons.domains.MostRelevantCoupon}).
 * Declared with getters only, so Kotlin sees an implementation's own setters as writable properties.
 */
public interface BaseCoupon {
    String getId();

    String getTitle();

    String getDescription();

    String getBrandName();

    List<String> getCategories();

    Date getExpirationDate();

    Double getSavings();

    Integer getRequirementQuantity();

    String getRedemptionsAllowed();

    boolean getAddedToCard();

    boolean getCanBeRemoved();

    CouponType getType();
}
