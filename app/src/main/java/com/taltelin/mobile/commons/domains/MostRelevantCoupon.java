/*
 * Represents the coupon chosen as most relevant for a product, with description texts, card state,
 * brand, categories, savings and redemption details. It implements BaseCoupon by mapping those
 * fields onto the interface's methods, and Parcelable by writing and reading every field in one
 * fixed order. Both public constructors take a single category and wrap it in a one-element list,
 * while the Parcel constructor and setCategories can install any list. isLoading is the only field
 * without @Expose and is set only by setLoading, the first constructor or a parcel.
 */
package com.taltelin.mobile.commons.domains;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon;
import com.taltelin.mobile.digitalcoupons.domain.CouponType;
import com.taltelin.mobile.util.time.DateTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MostRelevantCoupon implements BaseCoupon, Parcelable {

    @NonNull
    @Expose
    String id;
    @Expose
    String shortDescription;
    @Expose
    String requirementDescription;
    @Expose
    boolean addedToCard;
    @Expose
    boolean isSpecialCoupon;
    @Expose
    String filterTagDescription;
    @Expose
    String title;
    @Expose
    String expirationDateWithoutTimestamp;

    /**
     * Not exposed to Gson, unlike the other fields, but still written to and read from the parcel.
     */
    boolean isLoading;

    @Expose
    boolean isClickListCoupon;
    @Expose
    String imageUrl;
    @Expose
    String brandName;
    /**
     * From either public constructor this is Collections.singletonList, which is immutable and
     * holds null if the category was null; setCategories and the parcel constructor replace it
     * with another list.
     */
    @Expose
    List<String> categories;
    @Expose
    Integer requirementQuantity;
    @Expose
    Double savings;
    @Expose
    String redemptionsAllowed;

    /**
     * Sets isClickListCoupon to false and imageUrl to null, since this variant takes neither, and
     * resets isLoading to false.
     */
    public MostRelevantCoupon(@NonNull String id, String shortDescription, boolean addedToCard,
                              boolean isSpecialCoupon, String filterTagDescription,
                              String title, String requirementDescription,
                              String expirationDateWithoutTimestamp, String brandName,
                              String category, Double savings, Integer requirementQuantity,
                              String redemptionsAllowed) {
        this.id = id;
        this.shortDescription = shortDescription;
        this.addedToCard = addedToCard;
        this.isSpecialCoupon = isSpecialCoupon;
        this.filterTagDescription = filterTagDescription;
        this.title = title;
        this.requirementDescription = requirementDescription;
        this.expirationDateWithoutTimestamp = expirationDateWithoutTimestamp;
        this.isLoading = false;
        this.imageUrl = null;
        this.isClickListCoupon = false;
        this.brandName = brandName;
        this.categories = Collections.singletonList(category);
        this.savings = savings;
        this.requirementQuantity = requirementQuantity;
        this.redemptionsAllowed = redemptionsAllowed;

    }

    /**
     * Same as the other constructor but also takes the click-list flag and image URL; isLoading
     * keeps its default of false.
     */
    public MostRelevantCoupon(@NonNull String id, String shortDescription, boolean addedToCard,
                              boolean isSpecialCoupon, String filterTagDescription,
                              String title, String requirementDescription,
                              String expirationDateWithoutTimestamp,
                              boolean isClickListCoupon, String imageUrl, String brandName,
                              String category, Double savings, Integer requirementQuantity,
                              String redemptionsAllowed) {
        this.id = id;
        this.shortDescription = shortDescription;
        this.addedToCard = addedToCard;
        this.isSpecialCoupon = isSpecialCoupon;
        this.filterTagDescription = filterTagDescription;
        this.title = title;
        this.requirementDescription = requirementDescription;
        this.expirationDateWithoutTimestamp = expirationDateWithoutTimestamp;
        this.isClickListCoupon = isClickListCoupon;
        this.imageUrl = imageUrl;
        this.brandName = brandName;
        this.categories = Collections.singletonList(category);
        this.requirementQuantity = requirementQuantity;
        this.savings = savings;
        this.redemptionsAllowed = redemptionsAllowed;
    }

    @Override
    @NonNull
    public String getId() {
        return id;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getRequirementDescription() {
        return requirementDescription;
    }

    public String getExpirationDateWithoutTimestamp() {
        return expirationDateWithoutTimestamp;
    }

    public boolean isAddedToCard() {
        return addedToCard;
    }

    public boolean isSpecialCoupon() {
        return isSpecialCoupon;
    }

    public String getFilterTagDescription() {
        return filterTagDescription;
    }

    /**
     * Called by CouponDetails.setAddedToCardForMostRelevantCoupon; it changes only this flag, and
     * getCanBeRemoved follows it.
     */
    public void setAddedToCard(boolean addedToCard) {
        this.addedToCard = addedToCard;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * The only setter for isLoading; no other method here reads the flag.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    @Override
    public Integer getRequirementQuantity() {
        return requirementQuantity;
    }

    public void setRequirementQuantity(Integer requirementQuantity) {
        this.requirementQuantity = requirementQuantity;
    }

    @Override
    public Double getSavings() {
        return savings;
    }

    public void setSavings(Double savings) {
        this.savings = savings;
    }

    @Override
    public String getRedemptionsAllowed() {
        return redemptionsAllowed;
    }

    public void setRedemptionsAllowed(String redemptionsAllowed) {
        this.redemptionsAllowed = redemptionsAllowed;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isClickListCoupon() {
        return isClickListCoupon;
    }

    public void setClickListCoupon(boolean clickListCoupon) {
        isClickListCoupon = clickListCoupon;
    }

    /**
     * Appends each category followed by a space, so [Dairy, Snacks] gives "Dairy Snacks " with a
     * trailing space and an empty list gives ""; a null list throws NullPointerException.
     * CouponDetails stores this text in its content values.
     */
    public String getCategory() {
        String result = "";
        for (String category : categories) {
            result += category + " ";
        }
        return result;
    }

    // BaseCoupon implementation
    @Override
    @Nullable
    public String getDescription() {
        // BaseCoupon's description is the short description.
        return getShortDescription();
    }

    @Override
    @Nullable
    public Date getExpirationDate() {
        // Parses the stored text with the yyyy-MM-dd pattern through DateTimeUtil; the result is
        // declared nullable.
        return DateTimeUtil.convertStringToDate(getExpirationDateWithoutTimestamp(),
                "yyyy-MM-dd");
    }

    @Override
    public boolean getAddedToCard() {
        return isAddedToCard();
    }

    @Override
    public boolean getCanBeRemoved() {
        // Removable only when on the card and not special; a card coupon with isSpecialCoupon true
        // gives false.
        return isAddedToCard() &&
                !isSpecialCoupon();
    }

    @NonNull
    @Override
    public CouponType getType() {
        // Always reports STANDARD, whatever the field values.
        return CouponType.STANDARD;
    }
    // BaseCoupon implementation ends

    // Parcelable implementation
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly; title and the expiration
     * text come last, not in declaration order. Booleans go out as bytes 1 or 0 and are read back
     * as not zero.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.shortDescription);
        dest.writeByte(this.addedToCard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSpecialCoupon ? (byte) 1 : (byte) 0);
        dest.writeString(this.filterTagDescription);
        dest.writeString(this.requirementDescription);
        dest.writeByte(this.isLoading ? (byte) 1 : (byte) 0);
        dest.writeString(this.imageUrl);
        dest.writeByte(this.isClickListCoupon ? (byte) 1 : (byte) 0);
        dest.writeString(this.brandName);
        dest.writeStringList(this.categories);
        // writeValue records a type tag, so a null savings or quantity is restored as null rather
        // than 0.
        dest.writeValue(this.savings);
        dest.writeValue(this.requirementQuantity);
        dest.writeString(this.redemptionsAllowed);
        dest.writeString(this.title);
        dest.writeString(this.expirationDateWithoutTimestamp);
    }

    protected MostRelevantCoupon(Parcel in) {
        this.id = in.readString();
        this.shortDescription = in.readString();
        this.addedToCard = in.readByte() != 0;
        this.isSpecialCoupon = in.readByte() != 0;
        this.filterTagDescription = in.readString();
        this.requirementDescription = in.readString();
        this.isLoading = in.readByte() != 0;
        this.imageUrl = in.readString();
        this.isClickListCoupon = in.readByte() != 0;
        this.brandName = in.readString();
        // readStringList fills an existing list, so a fresh ArrayList is created first.
        this.categories = new ArrayList<String>();
        in.readStringList(categories);
        // Casts the boxed values back; they must be read in the order written, savings before
        // quantity.
        this.savings = (Double) in.readValue(Double.class.getClassLoader());
        this.requirementQuantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.redemptionsAllowed = in.readString();
        this.title = in.readString();
        this.expirationDateWithoutTimestamp = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<MostRelevantCoupon> CREATOR = new Creator<MostRelevantCoupon>() {
        public MostRelevantCoupon createFromParcel(Parcel source) {
            return new MostRelevantCoupon(source);
        }

        public MostRelevantCoupon[] newArray(int size) {
            return new MostRelevantCoupon[size];
        }
    };
    // Parcelable implementation ends
}
