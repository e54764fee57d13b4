/*
 * Product record that adds a division number, a store number and a rank order to the fields
 * inherited from EnrichedProduct, each marked @Expose for Gson. It can be built empty, from an
 * existing EnrichedProduct, or from one plus the three extra values. As a Parcelable, it writes
 * its extra fields after the parent's in a fixed order. Equality and hashing add only rankOrder to
 * the parent's comparison.
 */
package com.taltelin.mobile.yellowtag.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.core.product.domain.ProductCatalogItem;

/**
 * Object represents a {@link YellowTag} item.
 * The {@link YellowTag} item is an {@link EnrichedProduct} object
 * with division, store and rank order.
 */
public class YellowTag extends EnrichedProduct implements ProductCatalogItem,Parcelable {

    @Expose
    private String divisionNumber;

    @Expose
    private String storeNumber;

    @Expose
    private int rankOrder;

    public YellowTag() {
    }

    /**
     * Division and store stay null and rankOrder stays 0. The three extra fields are not taken
     * from the argument, even when it is itself a YellowTag.
     */
    public YellowTag(EnrichedProduct enrichedProduct) {
        super(enrichedProduct);
    }

    public YellowTag(EnrichedProduct enrichedProduct,String divisionNumber,
            String storeNumber,int rankOrder) {
        super(enrichedProduct);
        this.divisionNumber = divisionNumber;
        this.storeNumber = storeNumber;
        this.rankOrder = rankOrder;
    }

    /**
     * Reads in the same order that writeToParcel writes: parent fields first, then division, store
     * and rank. Changing one side without the other misreads every later field.
     */
    protected YellowTag(Parcel in) {
        super(in);
        divisionNumber = in.readString();
        storeNumber = in.readString();
        rankOrder = in.readInt();
    }

    public static final Creator<YellowTag> CREATOR = new Creator<YellowTag>() {
        @Override
        public YellowTag createFromParcel(Parcel in) {
            return new YellowTag(in);
        }

        @Override
        public YellowTag[] newArray(int size) {
            return new YellowTag[size];
        }
    };

    public String getDivisionNumber() {
        return divisionNumber;
    }

    public void setDivisionNumber(String mDivisionNumber) {
        this.divisionNumber = mDivisionNumber;
    }

    public String getStoreNumber() {
        return storeNumber;
    }

    public void setStoreNumber(String mStoreId) {
        this.storeNumber = mStoreId;
    }

    public int getRankOrder() {
        return rankOrder;
    }

    public void setRankOrder(int rankOrder) {
        this.rankOrder = rankOrder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.divisionNumber);
        dest.writeString(this.storeNumber);
        dest.writeInt(this.rankOrder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two tags with equal parent state and the same rank still compare equal when their
        // division or store numbers differ, because only rankOrder is compared below.
        if (!super.equals(o)) return false;

        YellowTag that = (YellowTag) o;

        return rankOrder == that.rankOrder;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds rankOrder in with the multiplier 31, matching equals so that equal objects hash
        // alike.
        result = 31 * result + rankOrder;
        return result;
    }
}
