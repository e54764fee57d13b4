package com.taltelin.mobile.digitalcoupons.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons the coupon service returns for a customer or a banner, with the filter groups
 * (categories, brands, types) they can be filtered by.
 */
public class CouponProgram {

    @Expose
    @SerializedName("coupons")
    public List<Coupon> coupons = new ArrayList<>();

    @Expose
    @SerializedName("filterGroups")
    private List<FilterGroup> filterGroups = new ArrayList<>();

    public List<FilterGroup> getFilterGroups() {
        return filterGroups;
    }
}
