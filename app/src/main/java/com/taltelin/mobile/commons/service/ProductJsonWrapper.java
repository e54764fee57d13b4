/*
 * Gson target for the multi-product response. The items, espots, quickFilters and metadata keys
 * map onto the public fields through @SerializedName, and when Gson is set to honour @Expose only
 * annotated fields take part. The nested Facets, QuickFilter and MetaData types are Parcelable, so
 * parts of a response can be passed between Android components. Each of them writes its fields in
 * a fixed order that its Parcel constructor reads back in the same order.
 */
package com.taltelin.mobile.commons.service;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.espot.Espot;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple container for parsing JSON objects from the multi product REST API
 */
public class ProductJsonWrapper {

    /**
     * List of json product objects to be parsed
     */
    @Nullable
    @Expose
    @SerializedName("items")
    public List<EnrichedProduct> productList;

    /**
     * List of {@link Espot} items and their associated products/categories IDs.
     */
    @Nullable
    @Expose
    @SerializedName("espots")
    public List<Espot> eSpots;


    /**
     * Null when the response omits the quickFilters key.
     */
    @Nullable
    @Expose
    @SerializedName("quickFilters")
    public List<QuickFilter> quickFilters;


    /**
     * Not marked nullable, but Gson leaves it null when the metadata key is absent, so callers
     * still need a null check.
     */
    @Expose
    @SerializedName("metadata")
    public MetaData metaData;

    /**
     *  Constructor
     *  @param p the list of products
     */
    public ProductJsonWrapper(List<EnrichedProduct> p) {
        // Only productList is set here; the espots, quick filters and metadata stay null.
        productList = p;
    }

    /**
     * Getter method for the list of products
     * @return the list of EnrichedProduct objects from field productList;
     */
    public List<EnrichedProduct> getProductList() {
        return productList;
    }

    /**
     * A null list means that facet kind was absent. The has methods test for null, not for
     * emptiness, so an empty list still counts: departments = [] makes both hasDept and hasAny
     * true.
     */
    public static class Facets implements Parcelable {

        @Expose
        public ArrayList<Department> departments;

        @Expose
        public ArrayList<Brand> brands;

        @Expose
        @SerializedName("nutrition")
        public ArrayList<Nutrition> nutritions;

        /**
         * Reads in the order departments, brands, nutritions, matching writeToParcel. A null list
         * written by writeTypedList comes back as null, so absence survives a round trip.
         */
        protected Facets(Parcel in) {
            departments = in.createTypedArrayList(Department.CREATOR);
            brands = in.createTypedArrayList(Brand.CREATOR);
            nutritions = in.createTypedArrayList(Nutrition.CREATOR);
        }

        public Facets() {
        }

        public boolean hasDept() {
            return departments != null;
        }

        public boolean hasBrand() {
            return brands != null;
        }

        public boolean hasNutrition() {
            return nutritions != null;
        }

        public boolean hasAny() {
            return hasDept() || hasBrand() || hasNutrition();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the Parcel constructor, so changing one means changing the
            // other.
            dest.writeTypedList(departments);
            dest.writeTypedList(brands);
            dest.writeTypedList(nutritions);
        }

        public static final Creator<Facets> CREATOR = new Creator<Facets>() {
            @Override
            public Facets createFromParcel(Parcel in) {
                return new Facets(in);
            }

            @Override
            public Facets[] newArray(int size) {
                return new Facets[size];
            }
        };
    }

    /**
     * Quick filter parsed from the response; its selected flag can be changed after parsing
     * through setSelected.
     */
    public static class QuickFilter implements Parcelable {

        public static final String ALL = "all";

        /**
        * The String representation of the quick filter.
        * */
        @Expose
        public String ordinal;

        @Expose
        public String title;

        @Expose
        public String subtitle;

        @Expose
        public String accessibilityText;

        @Nullable
        @SerializedName("action")
        @Expose
        public QuickFilterAction quickFilterAction;

        /**
         * The icon associated with the given state.
         * */
        @Expose
        public String iconSelected;

        @Expose
        public String iconDeselected;

        @Expose
        public boolean selected;

        @Nullable
        @Expose
        public Icons icons;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public QuickFilter(@NonNull String ordinal, @NonNull String title, @NonNull String subtitle, @NonNull String accessibilityText,
                           @Nullable QuickFilterAction quickFilterAction, @NonNull String iconSelected, @NonNull String iconDeselected, boolean selected, @Nullable Icons icons) {
            this.ordinal = ordinal;
            this.title = title;
            this.subtitle = subtitle;
            this.accessibilityText = accessibilityText;
            this.quickFilterAction = quickFilterAction;
            this.iconSelected = iconSelected;
            this.iconDeselected = iconDeselected;
            this.selected = selected;
            this.icons = icons;
        }

        /**
         * No-argument constructor that leaves every field null or false until Gson or the caller
         * fills it.
         */
        public QuickFilter() {
        }

        /**
         * Reads the nine fields in exactly the order writeToParcel writes them. The nested
         * Parcelables use their own class loaders so their classes can be resolved.
         */
        protected QuickFilter(Parcel in) {
            ordinal = in.readString();
            title = in.readString();
            subtitle = in.readString();
            accessibilityText = in.readString();
            quickFilterAction = in.readParcelable(QuickFilterAction.class.getClassLoader());
            iconSelected = in.readString();
            iconDeselected = in.readString();
            selected = in.readByte() != 0;
            icons = in.readParcelable(Icons.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ordinal);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(accessibilityText);
            dest.writeParcelable(quickFilterAction, flags);
            dest.writeString(iconSelected);
            dest.writeString(iconDeselected);
            // The boolean travels as a single byte, 1 for true and 0 for false, and the
            // constructor reads any non-zero byte as true.
            dest.writeByte((byte) (selected ? 1 : 0));
            dest.writeParcelable(icons, flags);
        }

        public static final Creator<QuickFilter> CREATOR = new Creator<QuickFilter>() {
            @Override
            public QuickFilter createFromParcel(Parcel in) {
                return new QuickFilter(in);
            }

            @Override
            public QuickFilter[] newArray(int size) {
                return new QuickFilter[size];
            }
        };
    }

    /**
     * Response metadata: the total count, an optional Facets block, an id, a broader-search flag
     * and the search result messages.
     */
    public static class MetaData implements Parcelable {

        @Expose
        public int totalCount;

        @Expose
        public Facets facets;

        @Expose
        public String id;

        @Expose
        public boolean isBroaderCategorySearch;

        @Expose
        public List<SearchResultsMessage> searchResultsMessages;

        /**
         * The boolean is read back as an int to match writeToParcel. searchResultsMessages always
         * comes back as a list, never null, because writeToParcel replaces null with an empty
         * list.
         */
        protected MetaData(Parcel in) {
            totalCount = in.readInt();
            facets = in.readParcelable(Facets.class.getClassLoader());
            id = in.readString();
            isBroaderCategorySearch = in.readInt() != 0;
            searchResultsMessages = in.createTypedArrayList(SearchResultsMessage.CREATOR);
        }

        public MetaData() {
        }

        /**
         * True only when facets exist and at least one of its lists is non-null.
         */
        public boolean hasFacets(){
            return facets != null && facets.hasAny();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(totalCount);
            dest.writeParcelable(facets, flags);
            dest.writeString(id);
            // The flag is written as an int here, unlike the byte used by QuickFilter, so the
            // reader must keep using readInt.
            if (isBroaderCategorySearch){
                dest.writeInt(1);
            }
            else{
                dest.writeInt(0);
            }

            // A null list is written as an empty one, so after a round trip null becomes []. The
            // Facets lists, in contrast, keep their null.
            if (searchResultsMessages != null) {
                dest.writeTypedList(searchResultsMessages);
            } else {
                dest.writeTypedList(new ArrayList<SearchResultsMessage>());
            }
        }

        public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
            @Override
            public MetaData createFromParcel(Parcel in) {
                return new MetaData(in);
            }

            @Override
            public MetaData[] newArray(int size) {
                return new MetaData[size];
            }
        };
    }
}
