package com.taltelin.mobile.commons.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Image related information for a product.
 *
 */
public class ProductImage implements Parcelable {
    @Expose
    private String imageUrl;
    @Expose
    private String thumbnailUrl;
    private String mUpc;
    /**
     * Rank is 0 unless set by a constructor or setRank.
     */
    private int mRank = 0;

    /**
     * Creator
     */
    public static final Creator<ProductImage> CREATOR = new Creator<ProductImage>() {
        @Override
        public ProductImage createFromParcel(Parcel in) {
            return new ProductImage(in);
        }

        @Override
        public ProductImage[] newArray(int size) {
            return new ProductImage[size];
        }
    };

    /**
     * Parcel constructor
     *
     * @param parcel
     *            Parcel
     */
    public ProductImage(Parcel parcel) {
        // Read order is imageUrl, thumbnailUrl, UPC, rank; writeToParcel must write in exactly
        // this order.
        imageUrl = parcel.readString();
        thumbnailUrl = parcel.readString();
        mUpc = parcel.readString();
        mRank = parcel.readInt();
    }

    /**
     * Values are stored as given, with no null or range checks.
     */
    public ProductImage(String image, String thumbnail, String upc, int rank) {
        imageUrl = image;
        thumbnailUrl = thumbnail;
        mUpc = upc;
        mRank = rank;
    }

    /**
     * Image URL
     *
     * @return String
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Image URL
     *
     * @param url
     *            String
     */
    public void setImageUrl(String url) {
        imageUrl = url;
    }

    /**
     * @return the thumbnailUrl
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * @param thumbnailUrl the thumbnailUrl to set
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * UPC
     *
     * @return String
     */
    public String getUpc() {
        return mUpc;
    }

    /**
     * UPC
     *
     * @param upc String
     */
    public void setUpc(String upc) {
        mUpc = upc;
    }

    /**
     * Ranking of the image.
     *
     * @return int
     */
    public int getRank() {
        return mRank;
    }

    /**
     * Ranking of the image.
     *
     * @param rank int
     */
    public void setRank(int rank) {
        mRank = rank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; adding a field means adding it at the
        // same position in both.
        dest.writeString(imageUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(mUpc);
        dest.writeInt(mRank);
    }

}
