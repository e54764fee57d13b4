/*
 * Holds the coupons attached to one product: a full list of associated coupons, a single most
 * relevant coupon and a separately stored coupon count. The object can be sent through an Android
 * Parcel, written into ContentValues for storage, and updated in place when a coupon changes.
 * Validity depends only on the associated list, so a detail carrying just a most relevant coupon
 * is reported invalid.
 */
package com.taltelin.mobile.commons.domains;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;

import java.util.List;

public class CouponDetails extends ExtraDetail implements Parcelable {
    @Expose
    private List<Coupon> associatedCoupons;
    @Expose
    private MostRelevantCoupon mostRelevantCoupon;
    /**
     * Kept independently of associatedCoupons; getAssociatedCouponCount counts the list instead,
     * so the two numbers can differ.
     */
    @Expose
    int couponsCount;

    public CouponDetails(int productId) {
        super(productId);
    }

    public CouponDetails(int productId, List<Coupon> associatedCoupons) {
        super(productId);
        this.associatedCoupons = associatedCoupons;
    }

    public CouponDetails(int productId, MostRelevantCoupon mostRelevantCoupon) {
        super(productId);
        this.mostRelevantCoupon = mostRelevantCoupon;
    }

    public void setAssociatedCoupons(List<Coupon> associatedCoupons) {
        this.associatedCoupons = associatedCoupons;
    }

    public void setMostRelevantCoupon(MostRelevantCoupon mostRelevantCoupon) {
        this.mostRelevantCoupon = mostRelevantCoupon;
    }

    public List<Coupon> getAssociatedCoupons() {
        return associatedCoupons;
    }

    public MostRelevantCoupon getMostRelevantCoupon() {
        return mostRelevantCoupon;
    }

    public int getCouponsCount() {
        return couponsCount;
    }

    public void setCouponsCount(int couponsCount) {
        this.couponsCount = couponsCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the list, the most relevant coupon, then the count; the Parcel constructor reads in
     * this order, so both must change together. The product id is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.associatedCoupons);
        dest.writeParcelable(this.mostRelevantCoupon, flags);
        dest.writeInt(this.couponsCount);
    }

    public CouponDetails() {
        super(-1);
    }

    /**
     * The product id is not in the parcel, so an unparceled copy always carries -1.
     */
    protected CouponDetails(Parcel in) {
        super(-1);
        this.associatedCoupons = in.createTypedArrayList(Coupon.CREATOR);
        this.mostRelevantCoupon = in.readParcelable(CouponDetails.class.getClassLoader());
        this.couponsCount = in.readInt();
    }

    public static final Parcelable.Creator<CouponDetails> CREATOR = new Parcelable.Creator<CouponDetails>() {
        public CouponDetails createFromParcel(Parcel source) {
            return new CouponDetails(source);
        }

        public CouponDetails[] newArray(int size) {
            return new CouponDetails[size];
        }
    };

    public int getAssociatedCouponCount() {
        // A null list counts as 0, which keeps isValid and updateCoupon from touching a missing
        // list.
        return associatedCoupons != null ? getAssociatedCoupons().size() : 0;
    }

    @Override
    public boolean isValid() {
        return (getAssociatedCouponCount() > 0);
    }

    /**
     * Scans the list for the first coupon whose id equals the modified one and replaces it; for
     * ids [A, B, C] and a modified B, the new object lands at index 1. No match, or no list,
     * leaves everything unchanged.
     */
    public void updateCoupon(Coupon modifiedCoupon) {
        int indexOfCouponInList = -1;
        for (int i = 0; i < getAssociatedCouponCount(); i++) {
            Coupon coupon = getAssociatedCoupons().get(i);
            if (coupon.getId().equals(modifiedCoupon.getId())) {
                indexOfCouponInList = i;
                break;
            }
        }

        if (indexOfCouponInList != -1) {
            associatedCoupons.set(indexOfCouponInList, modifiedCoupon);
        }
    }

    /**
     * Fills the given ContentValues with the most relevant coupon's fields plus couponsCount and
     * returns that same object; without a most relevant coupon it returns null and adds nothing.
     */
    public ContentValues getCouponDetailsAsContentValue(ContentValues contentValues) {

        if (mostRelevantCoupon != null) {

            contentValues.put("mostRelevantCouponDescription", mostRelevantCoupon.getShortDescription());
            contentValues.put("mostRelevantCouponId", mostRelevantCoupon.getId());
            contentValues.put("mostRelevantCouponFilterTagDescription", mostRelevantCoupon.getFilterTagDescription());
            contentValues.put("mostRelevantCouponIsSpecialCoupon", mostRelevantCoupon.isSpecialCoupon());
            contentValues.put("mostRelevantCouponTitle", mostRelevantCoupon.getTitle());
            contentValues.put("mostRelevantCouponRequirementDescription", mostRelevantCoupon.getRequirementDescription());
            contentValues.put("mostRelevantCouponExpirationDateWithoutTimestamp", mostRelevantCoupon.getExpirationDateWithoutTimestamp());
            contentValues.put("couponsCount", couponsCount);
            contentValues.put("mostRelevantCouponIsClicklistCoupon", mostRelevantCoupon.isClickListCoupon());
            contentValues.put("mostRelevantCouponImageUrl", mostRelevantCoupon.getImageUrl());
            contentValues.put("mostRelevantCouponBrandName", mostRelevantCoupon.getBrandName());
            contentValues.put("mostRelevantCouponCategory", mostRelevantCoupon.getCategory());
            contentValues.put("couponsSavings", mostRelevantCoupon.getSavings());
            contentValues.put("mostRelevantCouponRequirementQuantity", mostRelevantCoupon.getRequirementQuantity());
            contentValues.put("mostRelevantRedemptionAllowed", mostRelevantCoupon.getRedemptionsAllowed());

            return contentValues;
        } else {
            return null;
        }
    }

    /**
     * Does nothing when there is no most relevant coupon; coupons in the associated list are not
     * updated.
     */
    public void setAddedToCardForMostRelevantCoupon(boolean addedToCard) {
        if (mostRelevantCoupon != null) {
            mostRelevantCoupon.setAddedToCard(addedToCard);
        }
    }
}
