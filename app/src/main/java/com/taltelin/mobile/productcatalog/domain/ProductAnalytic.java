/*
 * Holds a product's analytics attributes, such as list position, search term and type, feature,
 * basket, order, page, coupon, monetization and filter details, as an immutable value that Android
 * components can pass through a Parcel. Instances come either from Builder, which starts from
 * defaults, collects values through chained with* calls, and has build() hand them positionally to
 * the private constructor, or from CREATOR, which rebuilds one from a Parcel. writeToParcel and
 * the Parcel constructor must handle the 23 fields in the same order and with the same encoding.
 * equals and hashCode both cover all 23 fields, so two instances match only when every field
 * matches.
 */
package com.taltelin.mobile.productcatalog.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.taltelin.mobile.analytics.events.purchasehistory.ReceiptInfo;
import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.commons.domains.MonetizationDetails;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.home.search.FilterDataResult;
import com.taltelin.mobile.home.search.SearchType;

import java.util.Objects;

/** ProductAnalytic contains information related to Product Analytics. */
public class ProductAnalytic implements Parcelable {

    /**
     * Defaults to -1 when built without withItemPosition, so -1 means no position was set.
     */
    private final int mItemPositionInList;
    /**
     * Defaults to an empty string from Builder; isFromSearch treats null and empty alike as no
     * search.
     */
    private final String mSearchTerm;
    private final String mFeatureName;
    private final String mBasketId;
    private final String mItemSource;
    private final SearchType mSearchType;
    private final String mOrderId;
    private final String itemUpcBeingReplaced;
    private final BasketType basketType;
    private final String mWeeklyAdView;
    private final boolean fromHomePage;
    private final MonetizationDetails monetizationDetails;
    private final ReceiptInfo receiptInfo;
    private final boolean isAutoLaunchedFromScan;
    private final String pageName;
    private final String selectedCategory;
    private final boolean isInStore;
    private final String itemFalloutStatus;
    private final String itemFalloutRefrenceUPC;
    private final Coupon coupon;
    private final boolean fromCouponSection;
    private final String productSearchId;
    private final FilterDataResult filterDataResult;

    /** The position of this item in the list. */
    public int getAdapterPosition() {
        return mItemPositionInList;
    }

    /** The search term that was used to return the product. */
    public String getSearchTerm() {
        return mSearchTerm;
    }

    /** The type of search performed when the product was found. */
    public SearchType getSearchType() {
        return mSearchType;
    }

    /** The feature which presented the product. */
    public String getFeatureName() {
        return mFeatureName;
    }

    /** The name of the page the user is coming from. */
    public String getPageName() {
        return pageName;
    }

    /** The category that we are on from the verticals page. */
    public String getSelectedCategory() {
        return selectedCategory;
    }

    /** The id of the basket in which item is being added along with the defining details. */
    public String getBasketId() {
        return mBasketId;
    }

    /** The source which contains the item. */
    public String getItemSource() {
        return mItemSource;
    }

    /** The order id attached to the item. */
    public String getOrderId() {
        return mOrderId;
    }

    /** The upc value for the item link to the item being replaced. */
    public String getItemUpcBeingReplaced() {
        return itemUpcBeingReplaced;
    }

    /** The type of the basket to which item is being added. */
    public BasketType getBasketType() {
        return basketType;
    }

    /** The weekly ad view being used. */
    public String getWeeklyAdView() {
        return mWeeklyAdView;
    }

    /** whether product is from home page like hero banner, vertical sections, etc. */
    public boolean isFromHomePage() {
        return fromHomePage;
    }

    public MonetizationDetails getMonetizationDetails() {
        return monetizationDetails;
    }

    public ReceiptInfo getReceiptInfo() {
        return receiptInfo;
    }

    /**
     * a boolean indicating the item add was prompted from a barcode scan(instead of from the PDP)
     */
    public boolean isAutoLaunchedFromScan() {
        return isAutoLaunchedFromScan;
    }

    /**
     * Reads the isInStore field, which Builder sets through withIsInStoreMode; false unless that
     * setter was called with true.
     */
    public boolean isInStoreMode() {
        return isInStore;
    }

    /**
     * May be null, because Builder leaves it unset by default.
     */
    public String getItemFalloutStatus() {
        return itemFalloutStatus;
    }

    public String getItemFalloutRefrenceUPC() {
        return itemFalloutRefrenceUPC;
    }

    /**
     * May be null; Builder sets a coupon only through withCoupon.
     */
    public Coupon getCoupon() {
        return coupon;
    }

    public boolean isFromCouponSection() {
        return fromCouponSection;
    }

    public String getProductSearchId() {
        return productSearchId;
    }

    public FilterDataResult getFilterDataResult() {
        return filterDataResult;
    }

    /**
     * @return true if the product analytic is from search.
     */
    public boolean isFromSearch() {
        // Only a non-null, non-empty term counts: null or "" gives false, while "milk" and even a
        // single space " " give true, because isEmpty does not trim.
        return mSearchTerm != null && !mSearchTerm.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means an instance of a subclass never equals a ProductAnalytic,
        // even when every field matches.
        if (o == null || ProductAnalytic.class != o.getClass()) {
            return false;
        }
        ProductAnalytic that = (ProductAnalytic) o;
        // Primitives, mSearchType and basketType are compared with ==, and the rest go through
        // Objects.equals, so two null values count as equal; adding a field means adding it here
        // and in hashCode.
        return mItemPositionInList == that.mItemPositionInList
                && fromHomePage == that.fromHomePage
                && isAutoLaunchedFromScan == that.isAutoLaunchedFromScan
                && isInStore == that.isInStore
                && fromCouponSection == that.fromCouponSection
                && Objects.equals(mSearchTerm, that.mSearchTerm)
                && Objects.equals(mFeatureName, that.mFeatureName)
                && Objects.equals(mBasketId, that.mBasketId)
                && Objects.equals(mItemSource, that.mItemSource)
                && mSearchType == that.mSearchType
                && Objects.equals(mOrderId, that.mOrderId)
                && Objects.equals(itemUpcBeingReplaced, that.itemUpcBeingReplaced)
                && basketType == that.basketType
                && Objects.equals(mWeeklyAdView, that.mWeeklyAdView)
                && Objects.equals(monetizationDetails, that.monetizationDetails)
                && Objects.equals(receiptInfo, that.receiptInfo)
                && Objects.equals(pageName, that.pageName)
                && Objects.equals(selectedCategory, that.selectedCategory)
                && Objects.equals(itemFalloutRefrenceUPC, that.itemFalloutRefrenceUPC)
                && Objects.equals(itemFalloutStatus, that.itemFalloutStatus)
                && Objects.equals(coupon, that.coupon)
                && Objects.equals(productSearchId, that.productSearchId)
                && Objects.equals(filterDataResult, that.filterDataResult);
    }

    @Override
    public int hashCode() {
        // Hashes the same 23 fields that equals compares, which keeps equal instances on equal
        // hash codes; both lists must stay in step when a field is added.
        return Objects.hash(
                mItemPositionInList,
                mSearchTerm,
                mFeatureName,
                mBasketId,
                mItemSource,
                mSearchType,
                mOrderId,
                itemUpcBeingReplaced,
                basketType,
                mWeeklyAdView,
                fromHomePage,
                monetizationDetails,
                receiptInfo,
                isAutoLaunchedFromScan,
                pageName,
                selectedCategory,
                isInStore,
                itemFalloutRefrenceUPC,
                itemFalloutStatus,
                fromCouponSection,
                coupon,
                productSearchId,
                filterDataResult);
    }

    /**
     * Private, so instances come only from Builder.build() or the Parcel constructor; it stores
     * every argument as given, with no validation or defaults.
     */
    private ProductAnalytic(
            final int productPosition,
            final String searchTerm,
            final String featureName,
            final String basketId,
            final String itemSource,
            final SearchType searchType,
            final String orderId,
            final String itemUpcBeingReplaced,
            final BasketType basketType,
            final String weeklyAdView,
            final boolean fromHomePage,
            final MonetizationDetails monetizationDetails,
            final ReceiptInfo receiptInfo,
            final boolean isAutoLaunchedFromScan,
            final String pageName,
            final String selectedCategory,
            final boolean isInStore,
            @Nullable final String itemFalloutStatus,
            @Nullable final String itemFalloutRefrenceUPC,
            @Nullable final Coupon coupon,
            final boolean fromCouponSection,
            final String productSearchId,
            final FilterDataResult filterDataResult) {
        mItemPositionInList = productPosition;
        mSearchTerm = searchTerm;
        mFeatureName = featureName;
        mBasketId = basketId;
        mItemSource = itemSource;
        mSearchType = searchType;
        mOrderId = orderId;
        this.itemUpcBeingReplaced = itemUpcBeingReplaced;
        this.basketType = basketType;
        mWeeklyAdView = weeklyAdView;
        this.fromHomePage = fromHomePage;
        this.monetizationDetails = monetizationDetails;
        this.receiptInfo = receiptInfo;
        this.isAutoLaunchedFromScan = isAutoLaunchedFromScan;
        this.pageName = pageName;
        this.selectedCategory = selectedCategory;
        this.isInStore = isInStore;
        this.itemFalloutStatus = itemFalloutStatus;
        this.itemFalloutRefrenceUPC = itemFalloutRefrenceUPC;
        this.coupon = coupon;
        this.fromCouponSection = fromCouponSection;
        this.productSearchId = productSearchId;
        this.filterDataResult = filterDataResult;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * any mismatch in order or type shifts every later read into the wrong field.
     */
    protected ProductAnalytic(final Parcel in) {
        this(
                in.readInt(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readParcelable(SearchType.class.getClassLoader()),
                in.readString(),
                in.readString(),
                (BasketType) in.readSerializable(),
                in.readString(),
                in.readByte() != 0,
                in.readParcelable(MonetizationDetails.class.getClassLoader()),
                in.readParcelable(ReceiptInfo.class.getClassLoader()),
                in.readByte() != 0,
                in.readString(),
                in.readString(),
                in.readByte() != 0,
                in.readString(),
                in.readString(),
                in.readParcelable(Coupon.class.getClassLoader()),
                in.readByte() != 0,
                in.readString(),
                in.readParcelable(FilterDataResult.class.getClassLoader()));
    }

    /**
     * The write order here is the read order of the Parcel constructor; reordering either side
     * without the other corrupts every field after the change.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mItemPositionInList);
        dest.writeString(mSearchTerm);
        dest.writeString(mFeatureName);
        dest.writeString(mBasketId);
        dest.writeString(mItemSource);
        dest.writeParcelable(mSearchType, flags);
        dest.writeString(mOrderId);
        dest.writeString(itemUpcBeingReplaced);
        // BasketType is written as a Serializable, matching the readSerializable call and cast on
        // the read side.
        dest.writeSerializable(basketType);
        dest.writeString(mWeeklyAdView);
        // Booleans are written as 1 or 0 in a single byte, which the reader turns back into true
        // when the byte is nonzero.
        dest.writeByte((byte) (fromHomePage ? 1 : 0));
        dest.writeParcelable(monetizationDetails, flags);
        dest.writeParcelable(receiptInfo, flags);
        dest.writeByte((byte) (isAutoLaunchedFromScan ? 1 : 0));
        dest.writeString(pageName);
        dest.writeString(selectedCategory);
        dest.writeByte((byte) (isInStore ? 1 : 0));
        dest.writeString(itemFalloutStatus);
        dest.writeString(itemFalloutRefrenceUPC);
        dest.writeParcelable(coupon, flags);
        dest.writeByte((byte) (fromCouponSection ? 1 : 0));
        dest.writeString(productSearchId);
        dest.writeParcelable(filterDataResult, flags);
    }

    /**
     * Returns 0 because none of the written values is flagged as carrying a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds a Parcelable's rebuilder through this public static field named CREATOR;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<ProductAnalytic> CREATOR =
            new Creator<ProductAnalytic>() {
                @Override
                public ProductAnalytic createFromParcel(final Parcel in) {
                    return new ProductAnalytic(in);
                }

                @Override
                public ProductAnalytic[] newArray(final int size) {
                    // Only allocates an array of nulls of the requested size; the entries are
                    // filled by the caller.
                    return new ProductAnalytic[size];
                }
            };

    /**
     * Mutable builder with defaults: position -1, four empty strings for search term, feature
     * name, basket id and item source, and null or false for everything else. For example, new
     * Builder().build() gives getAdapterPosition() -1, getSearchTerm() "" and isFromSearch()
     * false. Setters accept any value, including null, and a later call to the same setter
     * overwrites the earlier one.
     */
    public static class Builder {
        /**
         * The -1 sentinel stored when no position is given.
         */
        private static final int NOT_USED_FOR_ANALYTICS = -1;
        private int mItemPositionInList = NOT_USED_FOR_ANALYTICS;
        private String mSearchTerm = "";
        private String mFeatureName = "";
        private String mBasketId = "";
        private String mItemSource = "";
        private SearchType mSearchType;
        private String mOrderId;
        private String itemUpcBeingReplaced;
        private BasketType basketType;
        private String mWeeklyAdView;
        private boolean fromHomePage;
        private MonetizationDetails monetizationDetails;
        private ReceiptInfo receiptInfo;
        private boolean isAutoLaunchedFromScan;
        private String pageName;
        private String selectedCategory;
        private boolean isInStore;
        private String itemFalloutStatus;
        private String itemFalloutRefrenceUPC;
        private Coupon coupon;
        private boolean fromCouponSection;
        private String productSearchId;
        private FilterDataResult filterDataResult;

        public Builder withIsAutoLaunchedFromScan(final boolean isAutoLaunchedFromScan) {
            this.isAutoLaunchedFromScan = isAutoLaunchedFromScan;
            return this;
        }

        /**
         * Any int is accepted unchecked, including negatives; passing -1 is indistinguishable from
         * never calling this.
         */
        public Builder withItemPosition(final int productPosition) {
            mItemPositionInList = productPosition;
            return this;
        }

        /**
         * Sets itemUpcBeingReplaced, read back through getItemUpcBeingReplaced.
         */
        public Builder withReferenceUpc(final String itemUpcBeingReplaced) {
            this.itemUpcBeingReplaced = itemUpcBeingReplaced;
            return this;
        }

        /**
         * Passing null replaces the empty-string default, and isFromSearch still returns false for
         * it.
         */
        public Builder withSearchTerm(final String searchTerm) {
            mSearchTerm = searchTerm;
            return this;
        }

        public Builder withFeatureName(final String featureName) {
            mFeatureName = featureName;
            return this;
        }

        public Builder withBasketId(final String basketId) {
            mBasketId = basketId;
            return this;
        }

        public Builder withSearchType(final SearchType searchType) {
            mSearchType = searchType;
            return this;
        }

        public Builder withOrderId(final String orderId) {
            mOrderId = orderId;
            return this;
        }

        public Builder withBasketType(final BasketType basketType) {
            this.basketType = basketType;
            return this;
        }

        public Builder withItemSource(final String itemSource) {
            mItemSource = itemSource;
            return this;
        }

        public Builder withWeeklyAdView(final String weeklyAdView) {
            mWeeklyAdView = weeklyAdView;
            return this;
        }

        public Builder withFromHomePage(final boolean fromHomePage) {
            this.fromHomePage = fromHomePage;
            return this;
        }

        public Builder withMonetizationDetails(final MonetizationDetails monetizationDetails) {
            this.monetizationDetails = monetizationDetails;
            return this;
        }

        public Builder withReceiptInfo(final ReceiptInfo receiptInfo) {
            this.receiptInfo = receiptInfo;
            return this;
        }

        public Builder withPageName(final String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder withSelectedCategory(final String selectedCategory) {
            this.selectedCategory = selectedCategory;
            return this;
        }

        /**
         * Stored as isInStore and read back through isInStoreMode.
         */
        public Builder withIsInStoreMode(final boolean isInStore) {
            this.isInStore = isInStore;
            return this;
        }

        public Builder withItemFalloutStatus(final String itemFalloutStatus) {
            this.itemFalloutStatus = itemFalloutStatus;
            return this;
        }

        public Builder withItemFalloutRefrenceUPC(final String itemFalloutRefrenceUPC) {
            this.itemFalloutRefrenceUPC = itemFalloutRefrenceUPC;
            return this;
        }

        public Builder withCoupon(final Coupon coupon) {
            this.coupon = coupon;
            return this;
        }

        public Builder withFromCouponSection(final boolean fromCouponSection) {
            this.fromCouponSection = fromCouponSection;
            return this;
        }

        public Builder withProductSearchId(final String productSearchId) {
            this.productSearchId = productSearchId;
            return this;
        }

        public Builder withFilterDataResult(final FilterDataResult filterDataResult) {
            this.filterDataResult = filterDataResult;
            return this;
        }

        /**
         * Each call creates a new instance from the current values, so one builder can produce
         * several objects, and later setter calls do not affect ones already built. The arguments
         * are positional, and many are Strings, so swapping two of them still compiles; the order
         * must track the constructor's parameter list.
         */
        public ProductAnalytic build() {
            return new ProductAnalytic(
                    mItemPositionInList,
                    mSearchTerm,
                    mFeatureName,
                    mBasketId,
                    mItemSource,
                    mSearchType,
                    mOrderId,
                    itemUpcBeingReplaced,
                    basketType,
                    mWeeklyAdView,
                    fromHomePage,
                    monetizationDetails,
                    receiptInfo,
                    isAutoLaunchedFromScan,
                    pageName,
                    selectedCategory,
                    isInStore,
                    itemFalloutStatus,
                    itemFalloutRefrenceUPC,
                    coupon,
                    fromCouponSection,
                    productSearchId,
                    filterDataResult);
        }
    }
}
