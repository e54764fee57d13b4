/*
 * Carries the context in which a coupon item was shown or acted on as a Parcelable, so it can be
 * passed through an Android Parcel. That context is the item's list position, component and page
 * names, an optional search term and type, optional product data and a set of origin flags. Each
 * static build method fixes one combination of flags and nulls, then delegates to the private
 * all-argument constructor. The Parcel constructor and writeToParcel are a pair that must read and
 * write the thirteen fields in the same order. After construction only componentName and pageName
 * can change, through their setters.
 */
package com.taltelin.mobile.digitalcoupons.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.home.search.SearchType;
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic;
import com.taltelin.mobile.util.StringUtil;

public class CouponAnalytics implements Parcelable {

    /**
     * Android looks this field up by name when unparcelling; createFromParcel hands the Parcel to
     * the protected constructor, and newArray supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<CouponAnalytics> CREATOR = new Parcelable.Creator<CouponAnalytics>() {
        @Override
        public CouponAnalytics createFromParcel(Parcel source) {
            return new CouponAnalytics(source);
        }

        @Override
        public CouponAnalytics[] newArray(int size) {
            return new CouponAnalytics[size];
        }
    };
    /**
     * Stored exactly as passed to the build methods; nothing here checks its range.
     */
    private final int itemIndex;
    /**
     * Left non-final, like pageName, so setComponentName and setPageName can overwrite the values
     * chosen at build time.
     */
    private String componentName;
    private final String searchTerm;
    private final SearchType searchType;
    private final boolean fromSearch;
    private final boolean fromProduct;
    private final boolean isClicklistFilterEnabled;
    private final boolean fromCouponsFilter;
    private final EnrichedProduct product;
    private final ProductAnalytic productAnalytic;
    private String pageName;
    private final boolean fromCouponHomePageSearch;
    private final boolean fromProductCard;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving one read without moving
     * the matching write shifts every later field and breaks decoding of the rest of the parcel.
     */
    protected CouponAnalytics(Parcel in) {
        this.itemIndex = in.readInt();
        this.componentName = in.readString();
        this.searchTerm = in.readString();
        // Nested parcelables are read with their own class loader so the stored class can be
        // resolved; a null written by writeParcelable reads back as null.
        this.searchType = in.readParcelable(SearchType.class.getClassLoader());
        // Each boolean comes back from a single byte, where any non-zero value means true.
        this.fromSearch = in.readByte() != 0;
        this.fromCouponHomePageSearch = in.readByte() != 0;
        this.fromProduct = in.readByte() != 0;
        this.isClicklistFilterEnabled = in.readByte() != 0;
        this.fromCouponsFilter = in.readByte() != 0;
        this.product = in.readParcelable(EnrichedProduct.class.getClassLoader());
        this.productAnalytic = in.readParcelable(ProductAnalytic.class.getClassLoader());
        this.fromProductCard = in.readByte() != 0;
        this.pageName = in.readString();

    }

    /**
     * Booleans are written as one byte, 1 or 0, to match the != 0 test on read. The null
     * searchType, product or productAnalytic that several build methods set are still written here
     * through writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemIndex);
        dest.writeString(this.componentName);
        dest.writeString(this.searchTerm);
        dest.writeParcelable(this.searchType, flags);
        dest.writeByte(this.fromSearch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromCouponHomePageSearch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromProduct ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClicklistFilterEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromCouponsFilter ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.product, flags);
        dest.writeParcelable(this.productAnalytic, flags);
        dest.writeByte(this.fromProductCard ? (byte) 1 : (byte) 0);
        dest.writeString(this.pageName);
    }

    /**
     * Marks the record as coming from the coupons filter and carries the click-list filter state;
     * the search, product and product-card fields stay null or false.
     */
    public static CouponAnalytics buildCouponAnalyticForFilter(int itemIndex,
            @NonNull String componentName,
            @NonNull String pageName,
            boolean isClicklistFilterEnabled) {
        return new CouponAnalytics(itemIndex,
                componentName,
                null,
                null,
                false,
                false,
                false,
                isClicklistFilterEnabled,
                true,
                null,
                null,
                false,
                pageName);
    }

    /**
     * fromSearch is always true here and isFromHomePageSearch is stored as
     * fromCouponHomePageSearch; no product data is attached.
     */
    public static CouponAnalytics buildCouponAnalyticsWithSearch(int itemIndex,
            @NonNull String componentName,
            @NonNull String searchTerm,
            @NonNull SearchType searchType,
            boolean isFromHomePageSearch,
            @NonNull String pageName) {
        return new CouponAnalytics(itemIndex,
                componentName,
                searchTerm,
                searchType,
                true,
                isFromHomePageSearch,
                false,
                false,
                false,
                null,
                null,
                false,
                pageName);
    }

    /**
     * Sets fromProduct and takes the search term and type from productAnalytic rather than from
     * arguments, so the record reflects how that product was reached.
     */
    public static CouponAnalytics buildCouponAnalyticsWithProduct(int itemIndex,
            @NonNull String componentName,
            @NonNull EnrichedProduct product,
            @NonNull ProductAnalytic productAnalytic,
            @NonNull String pageName) {
        // fromSearch is true only when StringUtil.isNullOrBlank returns false for the product's
        // search term, so a product with no term records fromSearch false.
        boolean isFromSearch = !StringUtil.isNullOrBlank(productAnalytic.getSearchTerm());

        return new CouponAnalytics(itemIndex,
                componentName,
                productAnalytic.getSearchTerm(),
                productAnalytic.getSearchType(),
                isFromSearch,
                false,
                true,
                false,
                false,
                product,
                productAnalytic,
                false,
                pageName);
    }

    /**
     * Same product data and fromProduct flag as buildCouponAnalyticsWithProduct, except that
     * searchTerm and searchType are null and fromSearch is false whatever productAnalytic holds.
     */
    public static CouponAnalytics buildCouponAnalyticsWithProductDetail(int itemIndex,
            @NonNull String componentName,
            @NonNull EnrichedProduct product,
            @NonNull ProductAnalytic productAnalytic,
            @NonNull String pageName) {
        return new CouponAnalytics(itemIndex,
                componentName,
                null,
                null,
                false,
                false,
                true,
                false,
                false,
                product,
                productAnalytic,
                false,
                pageName);
    }

    /**
     * Every flag is false and there is no search or product data; only the index, component and
     * page names are kept.
     */
    public static CouponAnalytics buildCouponAnalyticWithoutSearch(int itemIndex,
            @NonNull String componentName,
            @NonNull String pageName) {
        return new CouponAnalytics(itemIndex,
                componentName,
                null,
                null,
                false,
                false,
                false,
                false,
                false,
                null,
                null,
                false,
                pageName);
    }

    /**
     * Works like buildCouponAnalyticsWithProduct but also sets fromProductCard. It may also
     * replace the page and component names with values tied to a selected category.
     */
    public static CouponAnalytics buildCouponAnalyticsFromProductCard(int itemIndex,
            @NonNull String componentName,
            @NonNull EnrichedProduct product,
            @NonNull ProductAnalytic productAnalytic,
            @NonNull String pageName) {
        boolean isFromSearch = !StringUtil.isNullOrBlank(productAnalytic.getSearchTerm());
        // Both names switch together on the selected category. A category such as "Dairy" gives
        // component "browse products" and the page name held in productAnalytic. An empty category
        // keeps the pageName and componentName arguments.
        String newPageName =
                StringUtil.isNotEmpty(productAnalytic.getSelectedCategory()) ? productAnalytic
                        .getPageName() : pageName;
        String newComponentName =
                StringUtil.isNotEmpty(productAnalytic.getSelectedCategory()) ? "browse products"
                        : componentName;
        return new CouponAnalytics(itemIndex,
                newComponentName,
                productAnalytic.getSearchTerm(),
                productAnalytic.getSearchType(),
                isFromSearch,
                false,
                true,
                false,
                false,
                product,
                productAnalytic,
                true,
                newPageName);
    }

    /**
     * Parameters follow the same order as the Parcel layout. The build methods pass six booleans
     * positionally, so an argument placed in the wrong slot still compiles.
     */
    private CouponAnalytics(int itemIndex,
            String componentName,
            String searchTerm,
            SearchType searchType,
            boolean fromSearch,
            boolean isFromCouponHomePageSearch,
            boolean fromProduct,
            boolean isClicklistFilterEnabled,
            boolean fromCouponsFilter,
            EnrichedProduct product,
            ProductAnalytic productAnalytic,
            boolean fromProductCard,
            String pageName) {
        this.itemIndex = itemIndex;
        this.componentName = componentName;
        this.searchTerm = searchTerm;
        this.searchType = searchType;
        this.fromSearch = fromSearch;
        this.fromCouponHomePageSearch = isFromCouponHomePageSearch;
        this.fromProduct = fromProduct;
        this.isClicklistFilterEnabled = isClicklistFilterEnabled;
        this.fromCouponsFilter = fromCouponsFilter;
        this.product = product;
        this.productAnalytic = productAnalytic;
        this.fromProductCard = fromProductCard;
        this.pageName = pageName;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public boolean isFromSearch() {
        return fromSearch;
    }

    public boolean isFromCouponHomePageSearch() {
        return fromCouponHomePageSearch;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public boolean isFromProduct() {
        return fromProduct;
    }

    public boolean isClicklistFilterEnabled() {
        return isClicklistFilterEnabled;
    }

    public boolean isFromCouponsFilter() {
        return fromCouponsFilter;
    }

    public EnrichedProduct getProduct() {
        return product;
    }

    public ProductAnalytic getProductAnalytic() {
        return productAnalytic;
    }

    public boolean isFromProductCard() {
        return fromProductCard;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
