/*
 * Holds one product as read from JSON and derives display strings, prices, order limits and coupon
 * data from it. Gson fills the fields marked @Expose, and some fields are renamed through
 * @SerializedName. Most price and offer lookups first resolve the requested modality against
 * fulfillmentOptions and soldInStore, then take the first FulfillmentDetail of that modality.
 * Quantity limits, subcom text and seller info match the modality as given. Lookups fall back to
 * fixed texts ("Aisle may vary", "Price may vary", "Other") or zero when lists are null or empty.
 * Parcel writing and reading must keep one field order, and equality rests on the UPC alone.
 */
package com.taltelin.mobile.commons.domains;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltelin.mobile.commons.viewmodel.ProductViewModel;
import com.taltelin.mobile.commons.viewmodel.ProductViewModelProvider;
import com.taltelin.mobile.modality.ModalityType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * This class defines an enriched product.
 *
 */
@SuppressWarnings({
    "PMD.GodClass",
    "PMD.TooManyMethods",
    "PMD.ExcessivePublicCount"
})
public class EnrichedProduct implements Parcelable, ProductViewModelProvider {

	// Sole identity of a product: equals and hashCode compare and hash only this value.
	@Expose
	private String upc;

	// Filled from the JSON key "description"; it is the base text of getTitleWithSize and
	// getDisplayTitle.
	@Expose
	@SerializedName("description")
	private String title;

	// Order matters: the first entry is treated as the primary category by getPrimaryCategoryName
	// and getPrimaryCategoryId.
	@Expose
    @SerializedName("categories")
	private List<Category> categoryList;

	// Only the first entry feeds getPrimaryImageUrl and getPrimaryThumbnailUrl.
	@Expose
    @SerializedName("images")
	private List<ProductImage> imageList;

	// Appended after " - " to the title when it is non-empty.
	@Expose
    @SerializedName("customerFacingSize")
	private String displaySize;

	@Expose
    @SerializedName("itemSizeUom")
	private String unitSize;

	// The first entry is the primary location; the whole list feeds the joined and unique aisle
	// views.
	@Expose
    @SerializedName("locations")
	private List<ProductLocation> locationList;

	// Read from the JSON key "webSellable".
	@Expose
    @SerializedName("webSellable")
	private boolean sellOnClickList;

	@Expose
	private String countryOfOrigin;

	@Expose
	private boolean availableOnClickList;

    // Starts as UNKNOWN, so an instance built through the no-arg constructor reports UNKNOWN until
    // JSON, a parcel or setSoldBy supplies a method.
    @Expose
    private PricingMethod soldBy = PricingMethod.UNKNOWN;

    @Expose
    private boolean belowMinimumAdvertisedPrice;

    @Expose
    private boolean ageRestricted;

    // Backs isAlcohol(); the separate isAlcohol field further down does not feed that getter.
    @Expose
    private boolean alcoholFlag;

    // Holds modality value strings that are compared with ModalityType.getValue(), for example in
    // isShipOnly and modality resolution.
    @Expose
    private List<String> fulfillmentOptions;

    // Steers modality resolution toward IN_STORE, both for direct in-store requests and when no
    // fulfillment options are known.
    @Expose
    private boolean soldInStore;

    // Per-modality pricing and limits; lookups scan it in list order and stop at the first entry
    // whose isOfModality matches.
    @Expose
    private List<FulfillmentDetail> fulfillmentDetails;

    // Starts as an empty immutable list so the getter returns non-null by default; the setter and
    // the parcel constructor can replace it, including with null.
    @Expose
    private List<AvailabilityMessage> availabilityMessages = Collections.emptyList();

    @Expose
    private boolean requiresUnitSizing;

    @Expose
    private String taxGroupCode;
    @Expose
    private String createdDate;

    @Expose
    private boolean prop65;

    @Expose
    private String prop65Warning;

    @Expose
    private boolean ebtFlag;

    @Expose
    private CouponDetails couponDetails;

    @Expose
    private MonetizationDetails monetizationDetails;

    @Expose
    @SerializedName("onePpcStoreRestrictions")
    private OnePPCExceptions onePPCExceptions;

    @Expose
    @SerializedName("pznTag")
    private String pznTag;

    // Has no @Expose, unlike most fields; it is set by its setter, updateNutritionalInformation or
    // the copy constructor, and is not written to a parcel.
    private NutritionalInfo nutritionalInformation;

    // Set only through setPriceChanged and carried by the copy constructor; it is not parceled, so
    // it reads false after unparceling.
    @SuppressWarnings("PMD.SingularField")
    private boolean isPriceChanged;

    @Expose
    private AdditionalDetails additionalDetails;

    // Separate from alcoholFlag: isAlcohol() returns alcoholFlag, and this field is only carried
    // over by the copy constructor.
    @Expose
    private boolean isAlcohol;

    @Expose
    private MonetizationPlacementDetails monetizationPlacementDetails;

    // Cache for the wrapped nutrition data; getV2OrV3NutritionalInfo fills it from
    // nutritionalInformation on demand.
    private NutritionalInfoV3Wrapper nutritionalInfoV3;

    @Expose
    private String averageWeightPerUnit;

    @Expose
    private String hazardous;

    @Expose
    private boolean heatSensitive;

    @Expose
    private String packageHeight;

    @Expose
    private String packageWidth;

    @Expose
    private String packageLength;

    // Fallback texts shown when location data is absent.
    public static final String AISLE_BAY_DEFAULT = "Bay may vary";
    public static final String AISLE_DEFAULT = "Aisle may vary";
    public static final String AISLE_SIDE_DEFAULT = "Side may vary";
    // Also serves as a marker: hasRegularPrice treats a regular display price equal to this text
    // as "no price".
    public static final String PRICE_DEFAULT = "Price may vary";
	
	public String getUpc() {
		return upc;
	}

	public void setUpc(String upc) {
		this.upc = upc;
	}

	public String getTitle() { return title; }

	public void setSoldInStore(boolean soldInStore) {
        this.soldInStore = soldInStore;
    }

    public boolean isSoldInStore() {
        return soldInStore;
    }

    public boolean isAvailableOnClickList() {
        return availableOnClickList;
    }

    public void setAvailableOnClickList(boolean availableOnClickList) {
        this.availableOnClickList = availableOnClickList;
    }

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getFulfillmentOptions() {
        return fulfillmentOptions;
    }

    public void setFulfillmentOptions(List<String> fulfillmentOptions) {
        this.fulfillmentOptions = fulfillmentOptions;
    }

    public AdditionalDetails getAdditionalDetails() {
        return additionalDetails;
    }

    public void setAdditionalDetails(AdditionalDetails additionalDetails) {
        this.additionalDetails = additionalDetails;
    }

    // Prefers a valid V3 wrapper. Otherwise it wraps a valid V2 record and stores the wrapper, so
    // later calls return it through the first branch. When neither is valid it returns the field
    // as it stands, which can be null or an invalid wrapper.
    public NutritionalInfoV3Wrapper getV2OrV3NutritionalInfo() {
        if (nutritionalInfoV3 != null && nutritionalInfoV3.isValid()) {
            return nutritionalInfoV3;
        } else if (nutritionalInformation != null && nutritionalInformation.isValid()) {
            nutritionalInfoV3 = new NutritionalInfoV3Wrapper(nutritionalInformation);
        }

        return nutritionalInfoV3;
    }

    public void setNutritionalInfoV3(NutritionalInfoV3Wrapper nutritionalInfoV3) {
        this.nutritionalInfoV3 = nutritionalInfoV3;
    }


    public NutritionalInfo getNutritionalInformation() {
        return nutritionalInformation;
    }

    public void setNutritionalInformation(NutritionalInfo nutritionalInformation) {
        this.nutritionalInformation = nutritionalInformation;
    }

    public String getTaxGroupCode() {
        return taxGroupCode;
    }

    public void setTaxGroupCode(String taxGroupCode) {
        this.taxGroupCode = taxGroupCode;
    }

    @Nullable
    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(@Nullable List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    // Never returns null: a missing list yields an empty immutable list, and a set list is
    // returned as the same object.
    @NonNull
	public List<ProductImage> getImageList() {
        return (imageList == null) ? Collections.<ProductImage>emptyList() : imageList;
	}

	public void setImageList(List<ProductImage> imageList) {
		this.imageList = imageList;
	}

    public List<ProductLocation> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<ProductLocation> locationList) {
        this.locationList = locationList;
    }

    public boolean isSellOnClickList() {
        return sellOnClickList;
    }

    public void setSellOnClickList(boolean sellOnClickList) {
        this.sellOnClickList = sellOnClickList;
    }

    public String getUnitSize() {
        return unitSize;
    }

    public void setUnitSize(String unitSize) {
        this.unitSize = unitSize;
    }

    public String getDisplaySize() {
        return displaySize;
    }

    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    public String getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public void setCountryOfOrigin(String countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

	public boolean isPriceChanged() {
		return isPriceChanged;
	}

	public void setPriceChanged(boolean priceChanged) {
		isPriceChanged = priceChanged;
	}

    // Returns the field as is; it is non-null unless a setter, JSON or parcel stored null.
    @NonNull
    public PricingMethod getSoldByMethod() {
        return soldBy;
    }

    public void setSoldBy(@NonNull PricingMethod pricingMethod) {
        this.soldBy = pricingMethod;
    }

    public void setRequiresUnitSizing(boolean requiresUnitSizing) {
        this.requiresUnitSizing = requiresUnitSizing;
    }

    public boolean requiresUnitSizing() {
        return requiresUnitSizing;
    }

    public boolean isBelowMinimumAdvertisedPrice() {
        return belowMinimumAdvertisedPrice;
    }

    public void setBelowMinimumAdvertisedPrice(boolean belowMinimumAdvertisedPrice) {
        this.belowMinimumAdvertisedPrice = belowMinimumAdvertisedPrice;
    }

    public boolean isAgeRestricted() {
        return ageRestricted;
    }

    public void setAgeRestricted(boolean ageRestricted) {
        this.ageRestricted = ageRestricted;
    }

    // Reads alcoholFlag, not the field named isAlcohol.
    public boolean isAlcohol() {
        return alcoholFlag;
    }

    public void setAlcoholFlag(boolean alcoholFlag) {
        this.alcoholFlag = alcoholFlag;
    }

    // Null-safe for callers, but the private matching methods read the field directly and handle
    // null themselves.
    public List<FulfillmentDetail> getFulfillmentDetails() {
        return (fulfillmentDetails == null)
                ? Collections.<FulfillmentDetail>emptyList() : fulfillmentDetails;
    }

    public void setFulfillmentDetails(List<FulfillmentDetail> fulfillmentDetails) {
        this.fulfillmentDetails = fulfillmentDetails;
    }

    // May return null if null was set or read from a parcel, despite the empty default.
    public List<AvailabilityMessage> getAvailabilityMessages() {
        return availabilityMessages;
    }

    public void setAvailabilityMessages(List<AvailabilityMessage> availabilityMessages){
        this.availabilityMessages = availabilityMessages;
    }


    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public boolean isProp65() {
        return prop65;
    }

    public void setProp65Flag(boolean prop65) {
        this.prop65 = prop65;
    }

    public String getProp65Warning() {
        return prop65Warning;
    }

    public boolean isEbtItem() {
        return ebtFlag;
    }

    public void setEbtFlag(boolean ebtFlag) {
        this.ebtFlag = ebtFlag;
    }

    public String getPznTag() {
        return pznTag;
    }

    // Creates and stores an empty instance on first access when none is set, so callers never get
    // null and later changes to the returned object persist on this product.
    public OnePPCExceptions getOnePPCExceptions() {
        if (onePPCExceptions == null) {
            onePPCExceptions = new OnePPCExceptions();
        }

        return onePPCExceptions;
    }

    public void setOnePPCExceptions(OnePPCExceptions onePPCExceptions) {
        this.onePPCExceptions = onePPCExceptions;
    }

    public CouponDetails getCouponDetails() {
        return couponDetails;
    }

    public void setCouponDetails(CouponDetails couponDetails) {
        this.couponDetails = couponDetails;
    }

    /**
     * Returns monetization details
     * @return MonetizationDetails
     */
    public MonetizationDetails getMonetizationDetails() {
        return monetizationDetails;
    }

    /**
     * Returns true if product has monetization details else returns false
     * @return boolean
     */
    public boolean hasMonetizationDetails() {
        return monetizationDetails != null;
    }

    /**
     * Setter for Monetization details
     * @param monetizationDetails
     */
    public void setMonetizationDetails(MonetizationDetails monetizationDetails) {
        this.monetizationDetails = monetizationDetails;
    }

    /**
     * Returns monetization placement details
     * @return MonetizationPlacementDetails
     */
    public MonetizationPlacementDetails getMonetizationPlacementDetails() {
        return monetizationPlacementDetails;
    }

    /**
     * Sets monetization placement details to the product model
     * @param monetizationPlacementDetails
     */
    public void setMonetizationPlacementDetails(MonetizationPlacementDetails monetizationPlacementDetails) {
        this.monetizationPlacementDetails = monetizationPlacementDetails;
    }

    /**
     * Returns true if product is monetized else false
     * @return The monetized state of the product
     */
    public Boolean isMonetized() {
        // Reports only whether placement details are present; the boxed result is never null.
        return monetizationPlacementDetails != null;
    }

    // Uses the shared ExtraDetail view: with no details yet, a new one is created carrying the
    // status; otherwise only the status of the existing object changes.
    public void updateAdditionalDetails(int status){
        ExtraDetail extraDetail = additionalDetails;
        if(extraDetail == null){
            additionalDetails = new AdditionalDetails(status);
            return;
        }

        extraDetail.setStatus(status);
    }

    // Same create-or-update pattern as updateAdditionalDetails, applied to the V2 nutrition
    // record; the cached V3 wrapper is left as it is.
    public void updateNutritionalInformation(int status){
        ExtraDetail extraDetail = nutritionalInformation;
        if(extraDetail == null){
            nutritionalInformation = new NutritionalInfo(status);
            return;
        }

      extraDetail.setStatus(status);
    }

    // Same create-or-update pattern, applied to the coupon details.
    public void updateCouponDetails(int status){
        ExtraDetail extraDetail = couponDetails;
        if(extraDetail == null){
            couponDetails = new CouponDetails(status);
            return;
        }
      extraDetail.setStatus(status);
    }

    // "Other" when there are no categories; otherwise the first category's name, which is passed
    // through even if null.
    public String getPrimaryCategoryName() {
        String categoryName = "Other";
        if(categoryList != null && !categoryList.isEmpty()) {
            categoryName = categoryList.get(0).getCategoryName();
        }

        return categoryName;
    }

    // "0" when there are no categories; otherwise the first category's id turned into text.
    public String getPrimaryCategoryId() {
        String categoryId = "0";
        if(categoryList != null && !categoryList.isEmpty()) {
            categoryId = String.valueOf(categoryList.get(0).getCategoryId());
        }

        return categoryId;
    }

    // With no categories this returns the immutable list ["Other"], which callers cannot add to;
    // otherwise a new list of every name in category order, duplicates kept.
    public List<String> getCategoryNames() {
        List<String> categoryNames = Collections.singletonList("Other");
        if(categoryList != null && !categoryList.isEmpty()) {
            categoryNames = new ArrayList<>();
            for (Category category : categoryList) {
                categoryNames.add(category.getCategoryName());
            }
        }

        return categoryNames;
    }

    // Mirrors getCategoryNames: an immutable [0] when empty, else a new list of ids in category
    // order.
    public List<Integer> getCategoryIds() {
        List<Integer> categoryIds = Collections.singletonList(0);
        if(categoryList != null && !categoryList.isEmpty()) {
            categoryIds = new ArrayList<>();
            for (Category category : categoryList) {
                categoryIds.add(category.getCategoryId());
            }
        }

        return categoryIds;
    }

	// Returns null when there are no images, whereas the thumbnail lookup below returns an empty
	// string.
	public String getPrimaryImageUrl() {
        String image = null;
        if (imageList != null && !imageList.isEmpty()) {
            image = imageList.get(0).getImageUrl();
        }

        return image;
    }

    // Falls back to "" both when there are no images and when the first image has no thumbnail.
    public String getPrimaryThumbnailUrl() {
        String thumb = "";
        if(imageList != null && !imageList.isEmpty() && imageList.get(0).getThumbnailUrl() != null)
        {
            thumb = imageList.get(0).getThumbnailUrl();
        }

        return thumb;
    }

    // Looks only at the first location; a null or empty description there also falls back to the
    // default text.
    @NonNull
    public String getPrimaryAisleDescription() {
        String aisleDescription = AISLE_DEFAULT;
        if(locationList != null && !locationList.isEmpty()) {
            aisleDescription = locationList.get(0).getAisleDescription();
            if (aisleDescription == null || aisleDescription.isEmpty()) {
                aisleDescription = AISLE_DEFAULT;
            }
        }
        return aisleDescription;
    }

    // Needs aisle number, side and bay all non-empty on the first location. For aisle "12", side
    // "L" and bay "3" the result is "12-L3". Otherwise it returns AISLE_DEFAULT, not the side or
    // bay defaults.
    @NonNull
    public String getPrimaryAisleSideBay() {
        String aisleSideBay = AISLE_DEFAULT;
        if(locationList != null && !locationList.isEmpty()) {
            ProductLocation productLocation = locationList.get(0);
            if(productLocation.getAisleNumber() != null && !productLocation.getAisleNumber().isEmpty() &&
                    productLocation.getSide() != null && !productLocation.getSide().isEmpty() &&
                    productLocation.getBayInAisle() != null && !productLocation.getBayInAisle().isEmpty()) {
                aisleSideBay = productLocation.getAisleNumber() + "-" + productLocation.getSide() + productLocation.getBayInAisle();
            }
        }

        return aisleSideBay;
    }

    // Collects the distinct non-null descriptions of all locations into a HashSet, so repeats
    // collapse and the joined order does not follow list order. For "Aisle 5", "Aisle 5", "Aisle
    // 7" the result holds both aisles once each. No non-null descriptions joins to "", which falls
    // back to the default.
    public String getJoinedAisleDescription() {
        String locationDescription = AISLE_DEFAULT;
        if (locationList != null && !locationList.isEmpty()) {
            Set<String> distinctAisles = new HashSet<>();
            for(ProductLocation pl : locationList) {
                if(pl.getAisleDescription() != null) {
                    distinctAisles.add(pl.getAisleDescription());
                }
            }

            String aisleDescription = StringUtils.join(distinctAisles, ", ");
            if(!StringUtils.isEmpty(aisleDescription)) {
                locationDescription = aisleDescription;
            }
        }

        return locationDescription;
    }

    // Keeps the first location for each distinct description in list order. Locations with a null
    // or empty description, or with the "Aisle may vary" text, are dropped. For descriptions
    // "Aisle 5", null, "Aisle 5", "Aisle may vary", "Aisle 7" the result is the first "Aisle 5"
    // and "Aisle 7". Kept entries all have non-null descriptions, so the equals call in the inner
    // loop cannot hit null. A null list yields a new empty list.
    @NonNull
    public ArrayList<ProductLocation> getUniqueLocations(){
        if (locationList == null) {
            return new ArrayList<>();
        }

        ArrayList<ProductLocation> uniqueLocations = new ArrayList<>();
        for (ProductLocation productLocation : locationList) {
            if (productLocation.getAisleDescription() == null) {
                continue;
            }
            boolean isDuplicate = false;
            for (ProductLocation uniqueLocation : uniqueLocations) {
                if (uniqueLocation.getAisleDescription().equals(productLocation.getAisleDescription())) {
                    isDuplicate = true;
                }
            }

            if (!isDuplicate
                    && !productLocation.getAisleDescription().equals(AISLE_DEFAULT)
                    && !StringUtils.isEmpty(productLocation.getAisleDescription())) {
                uniqueLocations.add(productLocation);
            }
        }

        return uniqueLocations;
    }
    // With no location or category data this gives "Aisle may vary - Other".
    public String getAisleAndCategory(){
        return StringUtils.join(new String[] { getPrimaryAisleDescription(), getPrimaryCategoryName() }, " - ");
    }

    // True only when the options hold exactly one entry and it equals SHIP's value; a null list
    // gives false.
    public boolean isShipOnly() {
        return fulfillmentOptions != null &&
                fulfillmentOptions.size() == 1 && fulfillmentOptions.contains(ModalityType.SHIP.getValue());
    }


    public String getTitleWithSize(){
        if(displaySize != null && !displaySize.isEmpty()){
            return title + " - " + displaySize;
        }else{
            return title;
        }
    }

    // Products sized per unit show the bare title; otherwise this behaves like getTitleWithSize.
    public String getDisplayTitle(){
        if(requiresUnitSizing()){
            return  title;
        }
        if(displaySize != null && !displaySize.isEmpty()){
            return title + " - " + displaySize;
        }else{
            return title;
        }
    }


    // Only title and UPC are required; every other field may be missing.
    public boolean productIsValid(){
        return title != null && upc != null;
    }

    // Exact, case-sensitive match against the option strings; a null option list or an empty
    // argument returns false.
    public boolean isProductAvailableForFulfillment(String fulfillment) {
        if(fulfillmentOptions != null && !StringUtils.isEmpty(fulfillment)) {
            for(String option : fulfillmentOptions) {
                if (fulfillment.equals(option)) {
                    return true;
                }
            }
        }
        return false;
    }

    // A missing detail, a null price or the literal "$0.00" all become PRICE_DEFAULT, which
    // hasRegularPrice relies on to spot a missing price.
    public String getRegularDisplayPrice(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        String price = fulfillmentDetail != null ? fulfillmentDetail.getRegularDisplayPrice() : null;
        if(price == null || price.equals("$0.00")) {
            price = PRICE_DEFAULT;
        }
        return price;
    }

    // Null when no detail matches the resolved modality.
    @Nullable
    public String getPromoOrRegularDisplayPrice(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        return fulfillmentDetail != null ? fulfillmentDetail.getPromoOrRegularDisplayPrice() : null;
    }

    @Nullable
    public String getPromoOrRegularPricePerUnitString(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        return fulfillmentDetail != null ? fulfillmentDetail.getPromoOrRegularPricePerUnitString() : null;
    }

    // Returns null for a null detail list or a null modality, which also keeps the resolver from
    // being called with null. Otherwise it resolves the modality, then returns the first detail of
    // that modality.
    private FulfillmentDetail getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(ModalityType modalityType) {
        if (fulfillmentDetails == null || modalityType == null) {
            return null;
        }

        modalityType = getModalityBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        for (FulfillmentDetail fulfillmentDetail : fulfillmentDetails) {
            if (fulfillmentDetail.isOfModality(modalityType)) {
                return fulfillmentDetail;
            }
        }

        return null;
    }

    // Matches the modality exactly as passed, without resolution by options or store flag, and
    // returns null when the list is null or empty.
    private FulfillmentDetail getMatchingFulfillmentDetail(ModalityType modalityType) {
        if (fulfillmentDetails == null || fulfillmentDetails.isEmpty()) {
            return null;
        }

        for (FulfillmentDetail fulfillmentDetail : fulfillmentDetails) {
            if (fulfillmentDetail.isOfModality(modalityType)) {
                return fulfillmentDetail;
            }
        }

        return null;
    }

    // The rules are checked in order. An IN_STORE request on a product sold in store stays
    // IN_STORE. With no options, a product sold in store resolves to IN_STORE and any other
    // product keeps the request. A SHIP request whose value is missing from the options becomes
    // IN_STORE. Options holding only SHIP force SHIP, so an IN_STORE request on a product not sold
    // in store resolves to SHIP. Any other request is kept. A null modality throws at the first
    // equals call.
    public ModalityType getModalityBasedOnFulfillmentOptionsAndStoreFlag(ModalityType modalityType) {
        if (modalityType.equals(ModalityType.IN_STORE) && soldInStore) {
            return ModalityType.IN_STORE;
        } else if (fulfillmentOptions == null || fulfillmentOptions.isEmpty()) {
            modalityType = soldInStore ? ModalityType.IN_STORE : modalityType;
            return modalityType;
        }

        if (modalityType.equals(ModalityType.SHIP) && !fulfillmentOptions.contains(modalityType.getValue())) {
            return ModalityType.IN_STORE;
        }

        if (fulfillmentOptions.size() == 1 && fulfillmentOptions.contains(ModalityType.SHIP.getValue())) {
            return ModalityType.SHIP;
        }

        return modalityType;
    }

    /**
     * Returns SubCom Limit text from FulfillmentDetail Object
     * @param modalityType The modality to match
     * @return The subcom limit text or null if it doesn't exist
     */
    public String getSubComLimitText(ModalityType modalityType){
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetail(modalityType);
        return fulfillmentDetail != null ? fulfillmentDetail.getSubcomLimitText() : null;
    }


    /**
     * Returns Offer Text from FulfillmentDetail Object
     * @param modalityType The modality to match
     * @return The offer text or null if it doesn't exist
     */
    public String getOfferText(ModalityType modalityType){
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        return fulfillmentDetail != null ? fulfillmentDetail.getOfferText() : null;
    }

    /**
     * Returns Display Templates Text from FulfillmentDetail Object
     * @param modalityType The modality to match
     * @return The display template text or null if it doesn't exist
     */
    public String getDisplayTemplate(ModalityType modalityType){
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        return fulfillmentDetail != null ? fulfillmentDetail.getDisplayTemplateText() : null;
    }

    // PRICE_DEFAULT only when no detail matches; a matching detail's own value is passed through,
    // even if null.
    public String getPromoDisplayPrice(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        return fulfillmentDetail != null ? fulfillmentDetail.getPromoDisplayPrice() : PRICE_DEFAULT;
    }

    // False when no detail matches.
    public boolean isPromoPriceAvailable(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        return fulfillmentDetail != null && fulfillmentDetail.isPromoPriceAvailable();
    }

    // A missing detail yields 0.0, which getPriceValue turns into 0.00.
    public BigDecimal getRegularUnitPriceValue(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        return getPriceValue(fulfillmentDetail != null ? fulfillmentDetail.getRegularUnitPrice():0.0);
    }

    public BigDecimal getPromoUnitPriceValue(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        return getPriceValue(fulfillmentDetail != null ? fulfillmentDetail.getPromoUnitPrice():0.0);
    }

    // True unless getRegularDisplayPrice fell back to PRICE_DEFAULT.
    public boolean hasRegularPrice(ModalityType modalityType){
        return !getRegularDisplayPrice(modalityType).equals(PRICE_DEFAULT);
    }

    // new BigDecimal(double) keeps the exact binary value before rounding. So 2.675, stored as
    // 2.67499999…, rounds HALF_EVEN to 2.67, and 0.0 becomes 0.00. NaN or infinite input throws
    // NumberFormatException.
    protected BigDecimal getPriceValue(double price) {
        BigDecimal priceValue = new BigDecimal(price);
        return priceValue.setScale(2, RoundingMode.HALF_EVEN);
    }

    // Falls back to 0.00 when no detail matches the resolved modality.
    public BigDecimal getPromoUnitPriceOrRegularUnitPrice(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        double price = fulfillmentDetail != null ? fulfillmentDetail.getPromoOrRegularUnitPrice() : 0.0;
        return getPriceValue(price);
    }

    // Regular total price rather than unit price, rounded to two places, with 0.00 when nothing
    // matches.
    public BigDecimal getRegularPriceValue(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        return getPriceValue(fulfillmentDetail != null ? fulfillmentDetail.getRegularPrice():0.0);
    }

    // Promo total price, rounded to two places, with 0.00 when nothing matches.
    public BigDecimal getPromoPriceValue(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        return getPriceValue(fulfillmentDetail != null ? fulfillmentDetail.getPromoPriceValue():0.0);
    }

    // The detail picks between promo and regular; a missing detail yields 0.00.
    public BigDecimal getPromoPriceOrRegularPrice(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetailBasedOnFulfillmentOptionsAndStoreFlag(modalityType);
        return getPriceValue(fulfillmentDetail != null ? fulfillmentDetail.getPromoOrRegularPrice():0.0);
    }

    // Uses exact modality matching and defaults to 1 when no detail matches.
    public Integer getMinimumOrderQuantity(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetail(modalityType);
        return fulfillmentDetail != null ? fulfillmentDetail.getMinOrderQty():1;
    }

    // Uses exact modality matching and defaults to 999 when no detail matches.
    public Integer getMaximumOrderQuantity(ModalityType modalityType) {
        FulfillmentDetail fulfillmentDetail = getMatchingFulfillmentDetail(modalityType);
        return fulfillmentDetail != null ? fulfillmentDetail.getMaxOrderQty():999;
    }

    // Goes through getOnePPCExceptions, so a product with no exception data gets an empty one
    // stored and the flags are read from it.
    public boolean isProductRestrictedAtStoreLevel() {
        return getOnePPCExceptions().getRestrictedSaleFlag() || getOnePPCExceptions().getEasFlag();
    }

    /******************* Parcelable Stuff Below this Line **************************/

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes fields in a fixed order that the Parcel constructor reads back one for one, and
    // booleans travel as 1 or 0 ints. Nutrition data, the nutrition wrapper, additional details,
    // both monetization fields, pznTag, isAlcohol and isPriceChanged are not written, so they come
    // back null or false.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        //Member variables that can be written directly to the parcel
        parcel.writeString(upc);
        parcel.writeString(title);
        // A null list is written as a marker that createTypedArrayList turns back into null, so
        // null and empty lists stay distinct.
        parcel.writeTypedList(categoryList);
        parcel.writeTypedList(imageList);
        parcel.writeString(displaySize);
        parcel.writeString(unitSize);
        parcel.writeTypedList(locationList);
        parcel.writeInt(sellOnClickList ? 1 : 0);
        parcel.writeString(countryOfOrigin);
        parcel.writeInt(isAvailableOnClickList() ? 1 : 0);
        // Written as a Serializable, so the reader casts the result back to PricingMethod.
        parcel.writeSerializable(soldBy);
        parcel.writeInt(isBelowMinimumAdvertisedPrice() ? 1 : 0);
        parcel.writeInt(isAgeRestricted() ? 1 : 0);
        parcel.writeInt(isAlcohol() ? 1 : 0);
        // Read back by createStringArrayList, which also restores null for a null list.
        parcel.writeStringList(fulfillmentOptions);
        parcel.writeInt(isSoldInStore() ? 1 : 0);
        parcel.writeTypedList(fulfillmentDetails);
        parcel.writeTypedList(availabilityMessages);
        parcel.writeInt(requiresUnitSizing() ? 1 : 0);
        parcel.writeString(taxGroupCode);
        parcel.writeString(createdDate);
        parcel.writeInt(isProp65() ? 1 : 0);
        parcel.writeString(prop65Warning);
        parcel.writeInt(isEbtItem() ? 1 : 0);

        //(Non-primitive) Objects that need to do their own read/write
        parcel.writeParcelable(couponDetails, i);
        // Writes the raw field, not the lazy getter, so a missing object stays null in the parcel.
        parcel.writeParcelable(onePPCExceptions, i);

        // These fields come after the two parcelables and must keep this exact order in the reader
        // too.
        parcel.writeString(averageWeightPerUnit);
        parcel.writeString(hazardous);
        parcel.writeInt(heatSensitive ? 1 : 0);
        parcel.writeString(packageHeight);
        parcel.writeString(packageWidth);
        parcel.writeString(packageLength);
    }

    // Android looks up this public static field by name to rebuild instances from a parcel.
    public static final Parcelable.Creator<EnrichedProduct> CREATOR = new Parcelable.Creator<EnrichedProduct>() {

        @Override
        public EnrichedProduct createFromParcel(Parcel source) {
            return new EnrichedProduct(source);
        }

        @Override
        public EnrichedProduct[] newArray(int size) {
            return new EnrichedProduct[size];
        }
    };

    /**
     * Basic constructor
     */
    public EnrichedProduct() {}

    // Reads in exactly the order writeToParcel writes; any mismatch shifts every later field and
    // corrupts or breaks the read.
    protected EnrichedProduct(Parcel source) {
        this();
        //Member variables that can be read directly from the parcel
        upc = source.readString();
        title = source.readString();
        categoryList = source.createTypedArrayList(Category.CREATOR);
        imageList = source.createTypedArrayList(ProductImage.CREATOR);
        displaySize = source.readString();
        unitSize = source.readString();
        locationList = source.createTypedArrayList(ProductLocation.CREATOR);
        // Any stored value other than 1 reads as false.
        sellOnClickList = source.readInt() == 1;
        countryOfOrigin = source.readString();
        availableOnClickList = source.readInt() == 1;
        soldBy = (PricingMethod) source.readSerializable();
        belowMinimumAdvertisedPrice = source.readInt() == 1;
        ageRestricted = source.readInt() == 1;
        alcoholFlag = source.readInt() == 1;
        fulfillmentOptions = source.createStringArrayList();
        soldInStore = source.readInt() == 1;
        fulfillmentDetails = source.createTypedArrayList(FulfillmentDetail.CREATOR);
        // Replaces the empty default with the parceled list, which is null if null was written.
        availabilityMessages = source.createTypedArrayList(AvailabilityMessage.CREATOR);
        requiresUnitSizing = source.readInt() == 1;
        taxGroupCode = source.readString();
        createdDate = source.readString();
        prop65 = source.readInt() == 1;
        prop65Warning = source.readString();
        ebtFlag = source.readInt() == 1;

        //(Non-primitive) Objects that need to do their own read/write on the parcel
        couponDetails = source.readParcelable(CouponDetails.class.getClassLoader());
        // Each class loader lets Android find the concrete Parcelable type when recreating the
        // object.
        onePPCExceptions = source.readParcelable(OnePPCExceptions.class.getClassLoader());

        // Fields must be read in the same order that they are written.
        averageWeightPerUnit = source.readString();
        hazardous = source.readString();
        heatSensitive = source.readInt() == 1;
        packageHeight = source.readString();
        packageWidth = source.readString();
        packageLength = source.readString();
    }

    /**
     * Copy constructor
     * Creates an Enriched Product from the passed in one by copying each field
     * @param enrichedProduct The Enriched Product to copy into the new one
     */
    public EnrichedProduct(EnrichedProduct enrichedProduct) {
        // Shallow copy: lists, coupon, nutrition and detail objects are shared with the source, so
        // changing one of them on either product shows on both.
        this();
        this.upc = enrichedProduct.upc;
        this.title = enrichedProduct.title;
        this.categoryList = enrichedProduct.categoryList;
        this.imageList = enrichedProduct.imageList;
        this.displaySize = enrichedProduct.displaySize;
        this.unitSize = enrichedProduct.unitSize;
        this.locationList = enrichedProduct.locationList;
        this.sellOnClickList = enrichedProduct.sellOnClickList;
        this.countryOfOrigin = enrichedProduct.countryOfOrigin;
        this.availableOnClickList = enrichedProduct.isAvailableOnClickList();
        this.soldBy = enrichedProduct.soldBy;
        this.belowMinimumAdvertisedPrice = enrichedProduct.isBelowMinimumAdvertisedPrice();
        this.ageRestricted = enrichedProduct.isAgeRestricted();
        this.alcoholFlag = enrichedProduct.isAlcohol();
        this.fulfillmentOptions = enrichedProduct.fulfillmentOptions;
        this.soldInStore = enrichedProduct.soldInStore;
        this.createdDate = enrichedProduct.createdDate;
        this.nutritionalInformation = enrichedProduct.nutritionalInformation;
        this.isPriceChanged = enrichedProduct.isPriceChanged;
        this.additionalDetails = enrichedProduct.additionalDetails;
        this.fulfillmentDetails = enrichedProduct.fulfillmentDetails;
        this.availabilityMessages = enrichedProduct.availabilityMessages;
        this.requiresUnitSizing = enrichedProduct.requiresUnitSizing;
        this.taxGroupCode = enrichedProduct.taxGroupCode;
        this.isAlcohol = enrichedProduct.isAlcohol;
        this.prop65 = enrichedProduct.isProp65();
        this.prop65Warning = enrichedProduct.prop65Warning;
        this.ebtFlag = enrichedProduct.isEbtItem();
        this.couponDetails = enrichedProduct.getCouponDetails();
        this.monetizationDetails = enrichedProduct.getMonetizationDetails();
        this.monetizationPlacementDetails = enrichedProduct.getMonetizationPlacementDetails();
        this.nutritionalInfoV3 = enrichedProduct.nutritionalInfoV3;
        // Calls the lazy getter, which creates and stores an empty object on the source when none
        // exists, so both products then share that one instance.
        this.onePPCExceptions = enrichedProduct.getOnePPCExceptions();
        this.pznTag = enrichedProduct.pznTag;
        this.averageWeightPerUnit = enrichedProduct.averageWeightPerUnit;
        this.hazardous = enrichedProduct.hazardous;
        this.heatSensitive = enrichedProduct.heatSensitive;
        this.packageHeight = enrichedProduct.packageHeight;
        this.packageWidth = enrichedProduct.packageWidth;
        this.packageLength = enrichedProduct.packageLength;
    }

    /**
     * Get Coupon Details and its respective coupons formatted as ContentValue Object
     * @return ContentValue
     */
    public ContentValues getCouponDetailsAsContentValue(){
        // Returns null unless a most relevant coupon exists. It seeds "upc" and lets CouponDetails
        // add its own values, keeping whichever object that call returns.
        ContentValues contentValues = null;
        if(couponDetails != null && couponDetails.getMostRelevantCoupon() != null){
            contentValues = new ContentValues();
            contentValues.put("upc", getUpc());
            contentValues =  couponDetails.getCouponDetailsAsContentValue(contentValues);
        }
        return contentValues;
    }

    /**
     * Sets Coupon Added To Card flag for most relevant coupon
     * @param status
     */
    public void setAddedToCardForMostRelevantCoupon(boolean status) {
        // Does nothing when the product has no coupon details.
        if ( couponDetails != null ) {
            couponDetails.setAddedToCardForMostRelevantCoupon(status);
        }
    }

    public boolean isMostRelevantCouponAdded(){
        // False when there are no coupon details or no most relevant coupon.
        return couponDetails != null
                && couponDetails.getMostRelevantCoupon() != null
                && couponDetails.getMostRelevantCoupon().isAddedToCard();
    }

    public boolean isMostRelevantCouponAvailable(){
        return couponDetails != null && couponDetails.getMostRelevantCoupon() != null;
    }

    public String getMostRelevantCouponId() {
        // Reads the coupon's id field directly, guarded by the availability check.
        return isMostRelevantCouponAvailable() ? this.couponDetails.getMostRelevantCoupon().id : null;
    }

    public int getCouponsCount(){
        // 0 when there are no coupon details.
        return couponDetails != null ? couponDetails.getCouponsCount() : 0;
    }

    /**
     * Returns the boolean to check if it's a gift card.
     * @return the Boolean gift card value
     */
    public Boolean isGiftCard(){
        // Exact, case-sensitive match on a category name; a product without categories has the
        // single name "Other" and so is never a gift card.
        return getCategoryNames().contains("Gift Cards");
    }

    /**
     * Retrieves the SellerInfo for the product.  This may be <code>null</code> if the
     * product does not have a seller.
     *
     * @return The SellerInfo for the product, or <code>null</code> if the product does not have a
     * seller.
     */
    public SellerInfo getSellerInfo(){
        // Always looks at the SHIP detail by exact match, whatever modality is shown elsewhere,
        // and returns null when that detail or its seller is absent.
        FulfillmentDetail shipFulfillmentDetail = getMatchingFulfillmentDetail(ModalityType.SHIP);
        return (shipFulfillmentDetail != null && shipFulfillmentDetail.getSellerInfo() != null)
                ? shipFulfillmentDetail.getSellerInfo() : null;
    }

    @Override
    public ProductViewModel getProductViewModel(@Nullable ModalityType modalityType) {
        // The modality may be null; it is handed to the builder as is.
        return new ProductViewModel.Builder(this, modalityType).build();
    }

    /**
     * Two products are equal when they share the same UPC
     */
    @Override
    public boolean equals(Object obj) {
        // Any instance, including a subclass, counts as equal when both UPCs are equal or both are
        // null, whatever the other fields hold.
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof EnrichedProduct)) {
            return false;
        }

        EnrichedProduct other = (EnrichedProduct) obj;
        return (this.upc != null) ? this.upc.equals(other.upc) : other.upc == null;
    }

    @Override
    public int hashCode() {
        // Hashes only the UPC, with 0 for null, so it stays consistent with equals.
        return (this.upc != null) ? this.upc.hashCode() : 0;
    }

    public String getAverageWeightPerUnit() {
        return averageWeightPerUnit;
    }

    public String getHazardous() {
        return hazardous;
    }

    // Boxes the primitive field, so the result is never null.
    public Boolean isHeatSensitive() {
        return heatSensitive;
    }

    public String getPackageHeight() {
        return packageHeight;
    }

    public String getPackageWidth() {
        return packageWidth;
    }

    public String getPackageLength() {
        return packageLength;
    }

    public void setAverageWeightPerUnit(String averageWeightPerUnit) {
        this.averageWeightPerUnit = averageWeightPerUnit;
    }

    public void setHazardous(String hazardous) {
        this.hazardous = hazardous;
    }

    // The Boolean argument is unboxed into a primitive field, so passing null throws
    // NullPointerException.
    public void setHeatSensitive(Boolean heatSensitive) {
        this.heatSensitive = heatSensitive;
    }

    public void setPackageHeight(String packageHeight) {
        this.packageHeight = packageHeight;
    }

    public void setPackageWidth(String packageWidth) {
        this.packageWidth = packageWidth;
    }

    public void setPackageLength(String packageLength) {
        this.packageLength = packageLength;
    }
}
