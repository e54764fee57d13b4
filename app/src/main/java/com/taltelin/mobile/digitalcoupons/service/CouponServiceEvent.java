/*
 * Event that reports the result of a coupon operation, combining the base response type with which
 * kind of operation ran and, optionally, the coupon involved. The two-argument constructor leaves
 * the coupon null.
 */
package com.taltelin.mobile.digitalcoupons.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.service.ServiceEvent;
import com.taltelin.mobile.util.app.Optional;

public class CouponServiceEvent extends ServiceEvent {

    /**
     * None, Clear, Modify or Refresh tells a listener which operation this event belongs to.
     */
    public enum CouponServiceType {
        None,
        Clear,
        Modify,
        Refresh
    }

    private CouponServiceType mCouponServiceType;
    @Nullable
    private Coupon mCoupon;

    public CouponServiceEvent(@NonNull ServiceResponseType serviceResponseType, 
                              @NonNull CouponServiceType couponServiceType) {
        // Delegates with a null coupon for events that concern no single coupon.
        this(serviceResponseType, couponServiceType, null);
    }

    public CouponServiceEvent(@NonNull ServiceResponseType serviceResponseType, 
                              @NonNull CouponServiceType couponServiceType, 
                              @Nullable Coupon coupon) {
        super(serviceResponseType);
        mCouponServiceType = couponServiceType;
        mCoupon = coupon;
    }

    public CouponServiceType getCouponServiceType() {
        return mCouponServiceType;
    }
    
    @NonNull
    public Optional<Coupon> getCoupon() {
        // Wraps the possibly null field in the app's own Optional type.
        return Optional.of(mCoupon);
    }

}
