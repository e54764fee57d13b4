/*
 * Bundles the product data a screen shows into one Android Parcelable value. A Builder gathers the
 * values. They are either copied from an EnrichedProduct for one ModalityType or set one by one
 * through its with... methods. build() hands the Builder to the private constructor, which copies
 * each field across. The quantity getters delegate to the shared ProductInventoryQuantity, and the
 * fulfillment and coupon checks read the fulfillmentOptions list. writeToParcel and the Parcel
 * constructor must write and read fields in the same order, because a Parcel carries no field
 * names.
 */
package com.taltelin.mobile.commons.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.commons.domains.AvailabilityMessage;
import com.taltelin.mobile.commons.domains.Category;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.ItemMessageCode;
import com.taltelin.mobile.commons.domains.SellerInfo;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.util.StringUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProductViewModel implements Parcelable {

    /**
     * Android finds this static field by name when rebuilding instances. createFromParcel
     * delegates to the protected Parcel constructor, and newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<ProductViewModel> CREATOR = new Creator<ProductViewModel>() {
        @Override
        public ProductViewModel createFromParcel(Parcel in) {
            return new ProductViewModel(in);
        }

        @Override
        public ProductViewModel[] newArray(int size) {
            return new ProductViewModel[size];
        }
    };

    /**
     * Fields without final are still assigned only in the two constructors, because this class has
     * no setters.
     */
    private final String upc;
    private final String displayTitle;
    private String primaryThumbnailUrl;
    private final String defaultCategoryName;
    private final String primaryAisleDescription;
    private final List<String> fulfillmentOptions;
    private final boolean isSoldInStore;
    private final boolean isPriceChanged;
    private final String readOnlyQuantity;
    private final boolean isAddedFromCircular;
    private boolean isFuel;
    private boolean showSpecialMessage;
    private boolean isWeeklyCollectionView;
    private String sellableUpc;
    private String detailUpc;
    private boolean showAddToList;
    private boolean subsAllowed;
    private String specialInstructions;
    private ModalityType modalityType;
    private ProductInventoryQuantity productInventoryQuantity;
    private String subcomLimitText;
    private String offerText;
    private String displayTemplate;
    private PriceModel priceModel;
    private boolean isFeaturedProduct;
    private boolean isMostRelevantCouponAvailable;
    private ItemMessageCode messageCode;
    private SellerInfo sellerInfo;
    private List<AvailabilityMessage> availabilityMessages;
    private String sellerName;
    /**
     * Reachable only through Builder.build(). References are copied, so the fulfillmentOptions and
     * availabilityMessages lists are the same objects the Builder holds. Note that
     * Builder.addedFromCirculars feeds isAddedFromCircular.
     */
    private ProductViewModel(Builder builder) {
        this.upc = builder.upc;
        this.displayTitle = builder.displayTitle;
        this.primaryThumbnailUrl = builder.primaryThumbnailUrl;
        this.defaultCategoryName = builder.defaultCategoryName;
        this.primaryAisleDescription = builder.primaryAisleDescription;
        this.fulfillmentOptions = builder.fulfillmentOptions;
        this.isSoldInStore = builder.isSoldInStore;
        this.isPriceChanged = builder.isPriceChanged;
        this.readOnlyQuantity = builder.readOnlyQuantity;
        this.isAddedFromCircular = builder.addedFromCirculars;
        this.isFuel = builder.isFuel;
        this.showSpecialMessage = builder.showSpecialMessage;
        this.isWeeklyCollectionView = builder.isWeeklyCollectionView;
        this.sellableUpc = builder.sellableUpc;
        this.detailUpc = builder.detailUpc;
        this.messageCode = builder.messageCode;
        this.showAddToList = builder.showAddToList;
        this.subsAllowed = builder.subsAllowed;
        this.specialInstructions = builder.specialInstructions;
        this.modalityType = builder.modalityType;
        this.productInventoryQuantity = builder.productInventoryQuantity;
        this.subcomLimitText = builder.subcomLimitText;
        this.offerText = builder.offerText;
        this.displayTemplate = builder.displayTemplate;
        this.priceModel = builder.priceModel;
        this.isFeaturedProduct = builder.isFeaturedProduct;
        this.isMostRelevantCouponAvailable = builder.isMostRelevantCouponAvailable;
        this.sellerInfo = builder.sellerInfo;
        this.availabilityMessages = builder.availabilityMessages;
        this.sellerName = builder.sellerName;

    }

    public String getUpc() {
        return upc;
    }

    public SellerInfo getSellerInfo() {
        return sellerInfo;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getPrimaryThumbnailUrl() {
        return primaryThumbnailUrl;
    }

    public boolean isFuel() {
        return isFuel;
    }

    public String getPrimaryAisleDescription() {
        return primaryAisleDescription;
    }

    public List<String> getFulfillmentOptions() {
        return fulfillmentOptions;
    }

    public boolean isSoldInStore() {
        return isSoldInStore;
    }

    public boolean isPriceChanged() {
        return isPriceChanged;
    }

    public boolean hasFeaturedLabel() {
        return isFeaturedProduct;
    }

    /**
     * Falls back to the caller's text when the stored name is null or empty. For example, a
     * product with no categories gets "" from the EnrichedProduct Builder constructor, and this
     * method then returns unknownCategoryString.
     */
    public String getPrimaryCategoryName(String unknownCategoryString) {
        return !StringUtils.isEmpty(this.defaultCategoryName) ? this.defaultCategoryName : unknownCategoryString;
    }

    /**
     * The quantity getters delegate to productInventoryQuantity. They throw NullPointerException
     * if the Builder was given a null quantity object.
     */
    public int getListQuantity() {
        return this.productInventoryQuantity.getListQuantity();
    }

    /**
     * Passes this model's modalityType, whereas getTotalCartQuantity below calls
     * totalCartQuantities() with no modality.
     */
    public int getCartQuantity() {
        return this.productInventoryQuantity.getCartQuantity(modalityType);
    }

    public int getTotalCartQuantity() {
        return this.productInventoryQuantity.totalCartQuantities();
    }

    public boolean isAddedFromCircular() {
        return isAddedFromCircular;
    }

    /**
     * readOnlyQuantity is set only by withReadOnlyQty, so a model built straight from an
     * EnrichedProduct reports false unless that method was called.
     */
    public boolean hasReadOnlyQuantity() {
        return StringUtil.isNotEmpty(readOnlyQuantity);
    }

    public String getReadOnlyQuantity() {
        return readOnlyQuantity;
    }

    public String getSellableUpc() {
        return sellableUpc;
    }

    public boolean isShowAddToList() {
        return showAddToList;
    }

    public ItemMessageCode getMessageCode() {
        return messageCode;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    /**
     * Null and empty both count as missing; a whitespace-only upc counts as present.
     */
    public boolean hasUpc() {
        return this.upc != null && !this.upc.isEmpty();
    }

    /**
     * Reads the same count as getListQuantity, so this is true once that count is 1 or more.
     */
    public boolean isAddedToList() {
        return productInventoryQuantity.getListQuantity() > 0;
    }

    /**
     * Uses List.contains, so the match is an exact, case-sensitive equals against the stored
     * strings.
     */
    public boolean isFulfillmentAvailable(String fulfillmentType) {
        return fulfillmentOptions.contains(fulfillmentType);
    }

    /**
     * True only when the list holds SHIP_TO_HOME and nothing else. [SHIP_TO_HOME] gives true, and
     * [SHIP_TO_HOME, X] or [] give false. A duplicate [SHIP_TO_HOME, SHIP_TO_HOME] has size 2 and
     * also gives false.
     */
    public boolean isShipOnlyFulfilment() {
        return this.containsShipFulfillment() && fulfillmentOptions.size() == 1;
    }

    /**
     * Compares against the enum's toString() text, so the options list must contain exactly that
     * string.
     */
    public boolean containsShipFulfillment() {
        return fulfillmentOptions.contains(FulfillmentType.SHIP_TO_HOME.toString());
    }

    public ModalityType getModalityType() {
        return modalityType;
    }

    public ProductInventoryQuantity getProductInventoryQuantity() {
        return productInventoryQuantity;
    }

    public String getSubcomLimitText() {
        return subcomLimitText;
    }

    /**
     * Every condition must hold: a non-empty upc, not a private brand, the feature flag on, at
     * least one fulfillment option or in-store sale, a modality other than SHIP, not ship-only,
     * and a coupon flagged as available on the product. For example, options [SHIP_TO_HOME] with
     * an in-store modality still fail, because isShipOnlyFulfilment is true. The && chain
     * short-circuits left to right, so the null check on upc runs before isEmpty.
     */
    public boolean shouldShowMostRelevantCoupon(boolean isPrivateBrand, boolean isMostRelevantCouponEnabled) {
        return this.upc != null && !this.upc.isEmpty()
                && !isPrivateBrand && isMostRelevantCouponEnabled
                && (!this.fulfillmentOptions.isEmpty() || this.isSoldInStore)
                && modalityType != ModalityType.SHIP && !isShipOnlyFulfilment() && isMostRelevantCouponAvailable;
    }

    public PriceModel getPriceModel() {
        return priceModel;
    }


    public String getOfferText() {
        return offerText;
    }


    public String getDisplayTemplate() {
        return displayTemplate;
    }

    /**
     * Never returns null. When the Builder copied a null list from the product, an immutable empty
     * list is returned instead.
     */
    public List<AvailabilityMessage> getAvailabilityMessages() {
        return this.availabilityMessages != null ? this.availabilityMessages : Collections.emptyList();
    }

    /**
     * Takes the name from sellerInfo, not from the sellerName field, and returns null when no
     * SellerInfo was set.
     */
    public String getSellerName() {
        return this.sellerInfo != null ? this.sellerInfo.getName():null;
    }

    /**
     * Field defaults apply when no constructor or with... call sets a value. fulfillmentOptions
     * starts as an immutable empty list, showSpecialMessage starts true, and the other flags start
     * false.
     */
    public static final class Builder {
        private String upc;
        private String displayTitle;
        private String primaryThumbnailUrl;
        private String defaultCategoryName;
        private String primaryAisleDescription;
        private List<String> fulfillmentOptions = Collections.emptyList();
        private boolean isSoldInStore;
        private boolean isPriceChanged;
        private String readOnlyQuantity;
        private boolean addedFromCirculars;
        private boolean isFuel = false;
        private boolean showSpecialMessage = true;
        private boolean isWeeklyCollectionView = false;
        private String sellableUpc;
        private String detailUpc;
        private boolean showAddToList;
        private boolean subsAllowed;
        private String specialInstructions;
        private ModalityType modalityType;
        private ProductInventoryQuantity productInventoryQuantity;
        private String subcomLimitText;
        private String offerText;
        private String displayTemplate;
        private PriceModel priceModel;
        private boolean isFeaturedProduct;
        private boolean isMostRelevantCouponAvailable;
        private List<AvailabilityMessage> availabilityMessages;
        public String sellerName;
        public SellerInfo sellerInfo;
        ItemMessageCode messageCode;


        /**
         * Minimal constructor that sets only the two required values. Everything else keeps its
         * default, and priceModel stays null unless withPriceModel is called.
         */
        public Builder(@NonNull ModalityType modalityType, @NonNull ProductInventoryQuantity productInventoryQuantity) {
            this.modalityType = modalityType;
            this.productInventoryQuantity = productInventoryQuantity;
        }

        /**
         * Builds a fresh ProductInventoryQuantity from the product's minimum and maximum order
         * quantity for this modality, then delegates to the three-argument constructor.
         */
        public Builder(EnrichedProduct enrichedProduct, ModalityType modalityType) {
            this(
                    enrichedProduct,
                    new ProductInventoryQuantity(
                            enrichedProduct.getMinimumOrderQuantity(modalityType),
                            enrichedProduct.getMaximumOrderQuantity(modalityType)),
                    modalityType);

        }

        /**
         * Copies the product's display fields and resolves every modality-dependent value (limit
         * text, offer text, template, price model) once, for the modality given here.
         */
        public Builder(EnrichedProduct enrichedProduct,
                       ProductInventoryQuantity productInventoryQuantity,
                       @NonNull ModalityType modalityType) {
            upc = enrichedProduct.getUpc();
            displayTitle = enrichedProduct.getDisplayTitle();
            primaryThumbnailUrl = enrichedProduct.getPrimaryThumbnailUrl();
            List<Category> categoryList = enrichedProduct.getCategoryList();
            // Only the first category's name is kept. A null or empty list yields "", which
            // getPrimaryCategoryName then treats as unknown.
            defaultCategoryName = categoryList != null && !categoryList.isEmpty() ? categoryList.get(0).getCategoryName() : "";
            primaryAisleDescription = enrichedProduct.getPrimaryAisleDescription();
            // A null list from the product becomes an empty list, so the model's contains and size
            // checks have a list to work on.
            fulfillmentOptions = enrichedProduct.getFulfillmentOptions() != null ? enrichedProduct.getFulfillmentOptions() : Collections.emptyList();
            isSoldInStore = enrichedProduct.isSoldInStore();
            isPriceChanged = enrichedProduct.isPriceChanged();
            this.modalityType = modalityType;
            this.productInventoryQuantity = productInventoryQuantity;
            this.subcomLimitText = enrichedProduct.getSubComLimitText(modalityType);
            this.offerText = enrichedProduct.getOfferText(modalityType);
            this.displayTemplate = enrichedProduct.getDisplayTemplate(modalityType);
            // The price model is built here for this modality. A later withPriceModel call
            // replaces it.
            this.priceModel = new ProductPriceModel(enrichedProduct, modalityType, true);
            // hasFeaturedLabel reports this flag, so any product with monetization details is
            // shown as featured.
            this.isFeaturedProduct = enrichedProduct.hasMonetizationDetails();
            this.isMostRelevantCouponAvailable = enrichedProduct.isMostRelevantCouponAvailable();
            this.availabilityMessages = enrichedProduct.getAvailabilityMessages();
            this.sellerInfo = enrichedProduct.getSellerInfo();
        }
        /**
         * Runs the three-argument constructor first and then adds the substitution flag and
         * special instructions on top of it.
         */
        public Builder(EnrichedProduct enrichedProduct,
                       ProductInventoryQuantity productInventoryQuantity,
                       boolean subsAllowed,
                       @Nullable String specialInstructions,
                       @NonNull ModalityType modalityType) {
            this(enrichedProduct, productInventoryQuantity, modalityType);
            this.subsAllowed = subsAllowed;
            this.specialInstructions = specialInstructions;
        }

        /**
         * Each with... method overwrites whatever a constructor copied from the product and
         * returns the same Builder for chaining. When the same value is set twice, the last call
         * wins.
         */
        public Builder withUpc(String upc) {
            this.upc = upc;
            return this;
        }

        public Builder withReadOnlyQty(String readOnlyQty) {
            this.readOnlyQuantity = readOnlyQty;
            return this;
        }

        public Builder withDisplayTitle(String displayTitle) {
            this.displayTitle = displayTitle;
            return this;
        }

        public Builder withPrimaryThumbnailUrl(String primaryThumbnailUrl) {
            this.primaryThumbnailUrl = primaryThumbnailUrl;
            return this;
        }

        public Builder withDefaultCategoryName(String defaultCategoryName) {
            this.defaultCategoryName = defaultCategoryName;
            return this;
        }

        public Builder withPrimaryAisleDescription(String primaryAisleDescription) {
            this.primaryAisleDescription = primaryAisleDescription;
            return this;
        }

        /**
         * Stored as given. Unlike the product constructor, this does not replace null with an
         * empty list, and the model's fulfillment checks call methods on this list.
         */
        public Builder withFulfillmentOptions(List<String> fulfillmentOptions) {
            this.fulfillmentOptions = fulfillmentOptions;
            return this;
        }

        public Builder withIsSoldInStore(boolean isSoldInStore) {
            this.isSoldInStore = isSoldInStore;
            return this;
        }

        public Builder withIsAddedFromCirculars(boolean addedFromCirculars) {
            this.addedFromCirculars = addedFromCirculars;
            return this;
        }

        public Builder withIsFuelItem(boolean isFuelItem) {
            this.isFuel = isFuelItem;
            return this;
        }

        public Builder withShowSpecialMessage(boolean showSpecialMessage) {
            this.showSpecialMessage = showSpecialMessage;
            return this;
        }

        public Builder withSellableUpc(String sellableUpc) {
            this.sellableUpc = sellableUpc;
            return this;
        }

        public Builder withDetailUpc(String detailUpc) {
            this.detailUpc = detailUpc;
            return this;
        }

        public Builder withShowAddToList(boolean showAddToList) {
            this.showAddToList = showAddToList;
            return this;
        }

        public Builder withMessageCode(ItemMessageCode messageCode) {
            this.messageCode = messageCode;
            return this;
        }

        /**
         * Behaves like the with... methods despite its name. It overrides the value passed to the
         * five-argument constructor.
         */
        public Builder specialInstructions(@Nullable String specialInstructions) {
            this.specialInstructions = specialInstructions;
            return this;
        }

        public Builder withPriceModel(PriceModel priceModel) {
            this.priceModel = priceModel;
            return this;
        }

        /**
         * Each call creates a new model from the Builder's current values. Models built from the
         * same Builder share its list objects.
         */
        public ProductViewModel build() {
            return new ProductViewModel(this);
        }

    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Each boolean is written as one byte, 1 or 0, and read back as != 0. The order here is the
     * wire format, so a new field has to be added at the same position here and in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upc);
        dest.writeString(displayTitle);
        dest.writeString(primaryThumbnailUrl);
        dest.writeString(defaultCategoryName);
        dest.writeString(primaryAisleDescription);
        dest.writeStringList(fulfillmentOptions);
        dest.writeByte((byte) (isSoldInStore ? 1 : 0));
        dest.writeByte((byte) (isPriceChanged ? 1 : 0));
        dest.writeString(readOnlyQuantity);
        dest.writeByte((byte) (isAddedFromCircular ? 1 : 0));
        dest.writeByte((byte) (isFuel ? 1 : 0));
        dest.writeByte((byte) (showSpecialMessage ? 1 : 0));
        dest.writeByte((byte) (isWeeklyCollectionView ? 1 : 0));
        dest.writeString(sellableUpc);
        dest.writeString(detailUpc);
        dest.writeByte((byte) (showAddToList ? 1 : 0));
        dest.writeByte((byte) (subsAllowed ? 1 : 0));
        dest.writeString(specialInstructions);
        // modalityType goes through Java serialization. The quantity object and priceModel go
        // through writeValue, which records each value's type so readValue can rebuild it.
        dest.writeSerializable(this.modalityType);
        dest.writeValue(this.productInventoryQuantity);
        dest.writeString(subcomLimitText);
        dest.writeString(offerText);
        dest.writeString(displayTemplate);
        dest.writeValue(priceModel);
        dest.writeByte((byte) (isFeaturedProduct ? 1 : 0));
        dest.writeByte((byte) (isMostRelevantCouponAvailable ? 1 : 0));
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The fields declared final are
     * assigned once here, just as in the Builder constructor.
     */
    protected ProductViewModel(Parcel in) {
        upc = in.readString();
        displayTitle = in.readString();
        primaryThumbnailUrl = in.readString();
        defaultCategoryName = in.readString();
        primaryAisleDescription = in.readString();
        // createStringArrayList returns null when a null list was written, so a null list comes
        // back as null rather than as an empty list.
        fulfillmentOptions = in.createStringArrayList();
        isSoldInStore = in.readByte() != 0;
        isPriceChanged = in.readByte() != 0;
        readOnlyQuantity = in.readString();
        isAddedFromCircular = in.readByte() != 0;
        isFuel = in.readByte() != 0;
        showSpecialMessage = in.readByte() != 0;
        isWeeklyCollectionView = in.readByte() != 0;
        sellableUpc = in.readString();
        detailUpc = in.readString();
        showAddToList = in.readByte() != 0;
        subsAllowed = in.readByte() != 0;
        specialInstructions = in.readString();
        modalityType = (ModalityType) in.readSerializable();
        // The class loader of the declared type is passed so readValue can load the stored class.
        // The cast throws ClassCastException if the stored value has a different type.
        productInventoryQuantity = (ProductInventoryQuantity) in.readValue(ProductInventoryQuantity.class.getClassLoader());
        subcomLimitText = in.readString();
        offerText = in.readString();
        displayTemplate = in.readString();
        priceModel = (PriceModel) in.readValue(PriceModel.class.getClassLoader());
        isFeaturedProduct = in.readByte() != 0;
        isMostRelevantCouponAvailable = in.readByte() != 0;
    }

}
