package com.taltelin.mobile.digitalcoupons.domain;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltelin.mobile.digitalcoupons.R;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.provider.util.CursorHelper;
import com.taltelin.mobile.provider.util.CursorReader;
import com.taltelin.mobile.util.app.GeneralUtil;
import com.taltelin.mobile.util.app.Normalizer;
import com.taltelin.mobile.util.log.Log;
import com.taltelin.mobile.util.time.DateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import org.apache.commons.lang3.StringUtils;

/**
 * A coupon object that is stored in our local database.
 */
public class Coupon implements BaseCoupon, Parcelable {
    /**
     * The name of this table.
     */
    public static final String TABLE = "coupon";

    /**
     * MIME type used when required for broadcast intents containing references to our
     * custom content provider for all coupons.
     */
    public static final String COUPONS_CONTENT_TYPE = "com.taltelin.mobile/Coupons";

    /**
     * MIME type used when required for broadcast intents containing references to our
     * custom content provider for IKE categories.
     */
    public static final String CATEGORY_CONTENT_TYPE = "com.taltelin.mobile/CouponCategory";

    /**
     * MIME type used when required for broadcast intents containing references to our
     * custom content provider for the user's own categories.
     */
    public static final String CATEGORY_CONTENT_AUTHENTICATED_TYPE =
            "com.taltelin.mobile/CouponCategory/my";

    /**
     * MIME type used when required for broadcast intents containing references to our
     * custom content provider for individual coupons.
     */
    public static final String COUPON_CONTENT_TYPE = "com.taltelin.mobile/Coupon";

    /**
     * Primary ID column.
     */
    public static final String COUPON_ID = "couponId";

    /**
     * Digital coupon ID column.
     */
    public static final String COUPON_TALTELIN_ID = "couponTaltelinId";

    /**
     * The title of the coupon.
     */
    public static final String COUPON_TITLE = "couponTitle";

    /**
     * A brief description of the coupon.
     */
    public static final String COUPON_DESCRIPTION = "couponDescription";

    /**
     * A detailed description of the coupon.
     */
    public static final String COUPON_LONGDESCRIPTION = "couponLongDescription";

    /**
     * The first category of the coupon.
     */
    public static final String COUPON_CATEGORY = "couponCategory";

    /**
     * Coupon category hash. This value is the hash code of the first category name.
     */
    public static final String COUPON_CATEGORY_HASH = "categoryHash";

    /**
     * Category projection name.
     */
    public static final String COUPON_CATEGORY_SELECTION = "categoryProjection";

    /**
     * The URL of the coupon's image.
     */
    public static final String COUPON_IMAGE = "couponImage";

    /**
     * Has the coupon been added to the shopper's card.
     */
    public static final String COUPON_ADDED_TO_CARD = "addedToCard";

    /**
     * MY_COUPONS_CRITERION compares the addedToCard column to this value. It must equal what a
     * true boolean is stored as, which is 1 in SQLite.
     */
    public static final int COUPON_ADDED_TO_CARD_YES = 1;

    /**
     * Can the coupon be added to the shopper's coupon card.
     */
    public static final String COUPON_CAN_BE_ADDED = "couponCanBeAdded";

    /**
     * Expiration date of the coupon.
     */
    public static final String COUPON_EXPIRATION_DATE = "couponExpirationDate";

    /**
     * Brand of the coupon.
     */
    public static final String COUPON_BRAND_NAME = "couponBrandName";

    /**
     * Popularity of the coupon.
     */
    public static final String COUPON_POPULARITY = "couponPopularity";

    /**
     * Coupon value.
     */
    public static final String COUPON_VALUE = "couponValue";

    /**
     * Start date of the coupon.
     */
    public static final String COUPON_START_DATE = "couponStartDate";

    /**
     * Can the coupon be removed from the card.
     */
    public static final String COUPON_CAN_BE_REMOVED = "couponCanBeRemoved";

    /**
     * Flag if the coupon is being processed.
     */
    public static final String COUPON_PROCESSING = "couponProcessing";

    /**
     * Relevance score for the coupon.
     */
    public static final String COUPON_RELEVANCE_SCORE = "couponRelevanceScore";

    /**
     * Relevance rank for the coupon. Used for sorting. Do NOT confuse this with the
     * position of the coupon.
     */
    public static final String COUPON_RELEVANCE_RANK = "couponRelevanceRank";

    /**
     * Search space property of coupon.
     */
    public static final String COUPON_SEARCH_SPACE = "coupon_search_space";

    /**
     * Flag if the row is loading.
     */
    public static final String COUPON_TABLE_LOADING = "couponTableLoading";

    /**
     * Flag for a clicklist coupon.
     */
    public static final String IS_CLICKLIST_COUPON = "isClicklistCoupon";

    /**
     * Savings amount.
     */
    public static final String SAVINGS = "savings";

    /**
     * Number of items required.
     */
    public static final String REQUIREMENT_QUANTITY = "requirementQuantity";

    /**
     * Max redemptions allowed limit.
     */
    public static final String REDEMPTIONS_ALLOWED = "redemptionsAllowed";

    /**
     * Coupon monetization id.
     */
    public static final String PLACEMENT_ID = "placementId";

    /**
     * UPCs associated with coupon.
     */
    public static final String UPCS = "upcs";

    /**
     * Modalities associated with coupon.
     */
    public static final String MODALITIES = "modalities";

    /**
     * The most recent time the coupon was redeemed.
     */
    public static final String LAST_REDEMPTION_DATE = "lastRedemptionDate";

    /**
     * Column for the coupon type.
     */
    public static final String TYPE = "type";

    /**
     * Column for the coupon status.
     */
    public static final String COUPON_STATUS = "couponStatus";

    /**
     * Derived column used for sorting.
     */
    public static final String DERIVED_COLUMN_SORT_PRIORITY = "sortpriority";

    /**
     * Derived view type column.
     */
    public static final String DERIVED_COUPON_VIEWTYPE = "viewtype";

    /**
     * Derived column for the total coupons.
     */
    public static final String DERIVED_COUPON_TOTAL = "total_coupons";

    /**
     * Derived column for the total loaded coupons.
     */
    public static final String DERIVED_COUPON_LOADED_TOTAL = "total_loaded_coupons";

    /*
     * JSON member names.
     */
    public static final String JSON_ADDED_TO_CARD = "addedToCard";
    public static final String JSON_BRAND_NAME = "brandName";
    public static final String JSON_CAN_BE_ADDED_TO_CARD = "canBeAddedToCard";
    public static final String JSON_CAN_BE_REMOVED = "canBeRemoved";
    public static final String JSON_CATEGORIES = "categories";
    public static final String JSON_COUPON_ID = "id";
    /**
     * The JSON "shortDescription" fills title and "requirementDescription" fills description. This
     * is not the other way round.
     */
    public static final String JSON_DESCRIPTION = "shortDescription";
    public static final String JSON_DESCRIPTION_DETAIL = "requirementDescription";
    public static final String JSON_DISPLAY_START_DATE_WITHOUT_TIMESTAMP = "displayStartDateWithoutTimestamp";
    public static final String JSON_EXPIRATION_DATE_WITHOUT_TIMESTAMP = "expirationDateWithoutTimestamp";
    public static final String JSON_FILTER_GROUPS = "filterGroups";
    public static final String JSON_FILTER_TAGS = "filterTags";
    public static final String JSON_IMAGE = "imageUrl";
    public static final String JSON_IS_CLICKLIST_COUPON = "clickListCoupon";
    public static final String JSON_TALTELIN_COUPON_ID = "taltelinCouponNumber";
    public static final String JSON_LONGDESCRIPTION = "longDescription";
    public static final String JSON_POPULARITY = "offerPriority";
    public static final String JSON_REDEMPTIONS_ALLOWED = "redemptionsAllowed";
    public static final String JSON_RELEVANCE_RANK = "relevanceRank";
    public static final String JSON_RELEVANCE_SCORE = "relevanceScore";
    public static final String JSON_REQUIREMENT_QUANTITY = "requirementQuantity";
    public static final String JSON_SAVINGS = "savings";
    public static final String JSON_VALUE = "value";

    /**
     * CursorReader for this class.
     */
    public static final CursorReader<Coupon> READER = new CursorReader<Coupon>() {

        @Override
        public Coupon readFromCursor(Cursor cursor) {
            // This builds a Coupon from one row. Columns read without a guard are expected in
            // every projection passed here.
            String id = CursorHelper.getString(cursor, COUPON_ID);
            String taltelinId = CursorHelper.getString(cursor, COUPON_TALTELIN_ID);
            String title = CursorHelper.getString(cursor, COUPON_TITLE);
            String description = CursorHelper.getString(cursor, COUPON_DESCRIPTION);
            String longDescription = CursorHelper.getString(cursor, COUPON_LONGDESCRIPTION);
            String imageUrl = CursorHelper.getString(cursor, COUPON_IMAGE);
            boolean addedToCard = CursorHelper.getBoolean(cursor, COUPON_ADDED_TO_CARD);
            boolean canBeAdded = CursorHelper.getBoolean(cursor, COUPON_CAN_BE_ADDED);
            Date expirationDate = CursorHelper.getDate(cursor, COUPON_EXPIRATION_DATE);
            String brandName = CursorHelper.getString(cursor, COUPON_BRAND_NAME);
            String popularity = CursorHelper.getString(cursor, COUPON_POPULARITY);
            double value = CursorHelper.getDouble(cursor, COUPON_VALUE);
            Date startDate = CursorHelper.getDate(cursor, COUPON_START_DATE);
            // The start date is handed to the constructor as a yyyy-MM-dd string, not as the
            // stored millis.
            String startDateString = startDate == null ? null
                    : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(startDate);
            boolean canBeRemoved = CursorHelper.getBoolean(cursor, COUPON_CAN_BE_REMOVED);
            double relevanceScore = CursorHelper.getDouble(cursor, COUPON_RELEVANCE_SCORE);
            int relevanceRank = CursorHelper.getInt(cursor, COUPON_RELEVANCE_RANK);
            double savings = CursorHelper.getDouble(cursor, SAVINGS);
            int reqQuantity = CursorHelper.getInt(cursor, REQUIREMENT_QUANTITY);
            String redemptionsAllowed = CursorHelper.getString(cursor, REDEMPTIONS_ALLOWED);

            // Placement, position, UPCs, modalities, last redemption and type are read only when
            // the cursor's projection includes them. Narrower queries can still use this reader.
            String placementId = null;
            if (cursor.getColumnIndex(PLACEMENT_ID) != -1) {
                placementId = CursorHelper.getString(cursor, PLACEMENT_ID);
            }
            Integer displayPosition = null;
            if (cursor.getColumnIndex(DISPLAY_POSITION) != -1) {
                displayPosition = CursorHelper.getInt(cursor, DISPLAY_POSITION);
            }
            String upcs = null;
            if (cursor.getColumnIndex(UPCS) != -1) {
                upcs = CursorHelper.getString(cursor, UPCS);
            }
            String modalities = null;
            if (cursor.getColumnIndex(MODALITIES) != -1) {
                modalities = CursorHelper.getString(cursor, MODALITIES);
            }
            Date lastRedemptionDate = null;
            if (cursor.getColumnIndex(LAST_REDEMPTION_DATE) != -1) {
                lastRedemptionDate = CursorHelper.getNullableDate(cursor, LAST_REDEMPTION_DATE);
            }
            CouponType couponType = CouponType.STANDARD;
            if (cursor.getColumnIndex(TYPE) != -1) {
                // CouponType.valueOf throws for any stored name that is not a constant. When the
                // column is absent from the projection, the type stays STANDARD.
                couponType = CouponType.valueOf(CursorHelper.getString(cursor, TYPE));
            }
            String couponStatus = CursorHelper.getString(cursor, COUPON_STATUS);

            // The expiration argument is null here, so the constructor first sets it to "now". The
            // next statement overwrites it with the stored date.
            Coupon coupon = new Coupon(
                    id,
                    taltelinId,
                    title,
                    description,
                    longDescription,
                    imageUrl,
                    addedToCard,
                    canBeAdded,
                    null,
                    brandName,
                    popularity,
                    value,
                    startDateString,
                    canBeRemoved,
                    relevanceScore,
                    relevanceRank,
                    savings,
                    reqQuantity,
                    redemptionsAllowed,
                    couponStatus);
            // This replaces the placeholder "now" set by the constructor with the stored
            // expiration date.
            coupon.setCouponExpirationDate(expirationDate);
            coupon.setDisplayPosition(displayPosition);

            if (placementId != null) {
                CouponMonetizationDetails details = new CouponMonetizationDetails(placementId);
                coupon.setMonetizationDetails(details);
            }
            // null UPCs stay null rather than becoming an empty list.
            coupon.setUpcs(upcs == null ? null : Arrays.asList(TextUtils.split(upcs, ",")));
            List<String> modalityStrings = modalities == null ? null : Arrays.asList(TextUtils.split(modalities, ","));
            // Each stored name must be an exact ModalityType constant. valueOf throws
            // IllegalArgumentException otherwise, and that fails the whole row.
            coupon.setModalities(modalityStrings != null ? CollectionsKt.map(modalityStrings, ModalityType::valueOf) : null);
            coupon.setLastRedemptionDate(lastRedemptionDate);
            coupon.setType(couponType);

            coupon.setProcessing(CursorHelper.getBoolean(cursor, COUPON_PROCESSING));
            coupon.setTableLoading(CursorHelper.getBoolean(cursor, COUPON_TABLE_LOADING));

            // The table keeps a single category per row, so a coupon read from a cursor has at
            // most one category.
            if (cursor.getColumnIndex(COUPON_CATEGORY) != -1) {
                List<String> categories = new ArrayList<String>();
                categories.add(CursorHelper.getString(cursor, COUPON_CATEGORY));
                coupon.setCategories(categories);
            }

            return coupon;
        }

    };

    /**
     * Column name for the coupon's position in the user-facing search results.
     */
    private static final String DISPLAY_POSITION = "displayPosition";

    /**
     * Column name for the coupon's display position.
     */
    public static final String ORDER_POSITION = "displayPosition";

    /**
     * Key for the monetization details associated with this coupon.
     */
    private static final String MONETIZATION_DETAILS = "monetizationDetails";

    /**
     * The ascending order by keyword.
     */
    public static final String SORT_ASCENDING = " asc ";

    /**
     * The descending order by keyword.
     */
    public static final String SORT_DESCENDING = " desc ";

    /**
     * The criterion to use for all the coupons.
     */
    public static final String ALL_COUPONS_CRITERION = "(1=1)";

    /**
     * The criterion to use for my coupons.
     */
    public static final String MY_COUPONS_CRITERION =
            String.format(Locale.US, "(%s=%d)", COUPON_ADDED_TO_CARD, COUPON_ADDED_TO_CARD_YES);

    /**
     * Static definition of the default sort position for sort option
     * selections.
     */
    public static final int COUPON_SORT_OPTION_DEFAULT_ENTRY = 0;

    /**
     * Labels for coupon sort options.
     */
    public static final List<String> COUPON_SORT_OPTIONS_LABEL = Collections.unmodifiableList(Arrays.asList("Relevance", "Expiration", "Popularity", "Value", "Newest"));

    /**
     * Field names required to determine the ORDER_BY arguments for the sort options.
     */
    public static final List<String> COUPON_SORT_ORDER_BY = Collections.unmodifiableList(Arrays.asList(
            // Sort option 1 is by relevance and name
            String.format(Locale.US, "%s %s, %s %s", COUPON_RELEVANCE_RANK, Coupon.SORT_ASCENDING, Coupon.COUPON_BRAND_NAME, Coupon.SORT_ASCENDING),
            // Sort option 2 is by expiration date, popularity, and name
            String.format(Locale.US, "%s %s, %s %s, %s %s", Coupon.COUPON_EXPIRATION_DATE, Coupon.SORT_ASCENDING, Coupon.COUPON_POPULARITY, Coupon.SORT_ASCENDING, Coupon.COUPON_BRAND_NAME, Coupon.SORT_ASCENDING),
            // Sort option 3 is by popularity and name
            String.format(Locale.US, "%s %s, %s %s", Coupon.COUPON_POPULARITY, Coupon.SORT_ASCENDING, Coupon.COUPON_BRAND_NAME, Coupon.SORT_ASCENDING),
            // Sort option 4 is by value, popularity, and name
            String.format(Locale.US, "%s %s,  %s %s, %s %s", Coupon.COUPON_VALUE, Coupon.SORT_DESCENDING, Coupon.COUPON_POPULARITY, Coupon.SORT_ASCENDING, Coupon.COUPON_BRAND_NAME, Coupon.SORT_ASCENDING),
            // Sort option 5 is by start date, popularity, name, expiration date, and value
            String.format(Locale.US, "%s %s,  %s %s, %s %s, %s %s, %s %s", Coupon.COUPON_START_DATE, Coupon.SORT_DESCENDING, Coupon.COUPON_POPULARITY, Coupon.SORT_ASCENDING, Coupon.COUPON_BRAND_NAME, Coupon.SORT_ASCENDING, Coupon.COUPON_EXPIRATION_DATE, Coupon.SORT_ASCENDING, Coupon.COUPON_VALUE, Coupon.SORT_DESCENDING),
            // Sort option 6 is by display position, relevance, and name
            String.format(Locale.US, "%s %s, %s %s, %s %s", DISPLAY_POSITION, Coupon.SORT_ASCENDING, COUPON_RELEVANCE_RANK, Coupon.SORT_ASCENDING, Coupon.COUPON_BRAND_NAME, Coupon.SORT_ASCENDING)
    ));

    /**
     * Marks an int that is a sort option: an index into {@link #COUPON_SORT_ORDER_BY}.
     */
    public @interface SortOption {
    }

    /**
     * Creator implementation.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {

        @Override
        public Coupon createFromParcel(Parcel parcel) {
            // This reads through the Parcel constructor, which depends on writeToParcel's field
            // order.
            return new Coupon(parcel);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }

    };

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("taltelinCouponNumber")
    private String taltelinId;

    @Expose
    @SerializedName("shortDescription")
    private String title;

    @Expose
    @SerializedName("requirementDescription")
    private String description;

    @Expose
    @SerializedName("longDescription")
    private String longDescription;

    @Expose
    @SerializedName("imageUrl")
    private String imageLocation;

    @Expose
    @SerializedName("addedToCard")
    private boolean addedToCard;

    @Expose
    @SerializedName("canBeAddedToCard")
    private boolean canBeAdded;

    private boolean isProcessing;

    /**
     * Flag if the row is loading.
     */
    private boolean isTableLoading = false;

    /**
     * Whether this is a clicklist coupon.
     */
    @Expose
    @SerializedName("clickListCoupon")
    private boolean isClicklistCoupon;

    @Expose
    @SerializedName("brandName")
    private String brandName;

    @Expose
    @SerializedName("offerPriority")
    private int popularity;

    @Expose
    @SerializedName("value")
    private double value;

    @Expose
    @SerializedName("displayStartDateWithoutTimestamp")
    private String startDate;

    @Expose
    @SerializedName("canBeRemoved")
    private boolean canBeRemoved;

    /**
     * The JSON name is "filterTags", but the list is held as programs.
     */
    @Nullable
    @Expose
    @SerializedName("filterTags")
    public List<Program> programs;

    @Expose
    @SerializedName("relevanceScore")
    private double relevanceScore;

    @Expose
    @SerializedName("relevanceRank")
    private int relevanceRank;

    /**
     * rowId is parcelled but not sent to JSON or inserted, and equals ignores it.
     */
    private long rowId;

    @Expose
    @SerializedName("expirationDateWithoutTimestamp")
    private Date couponExpirationDate;

    @Expose
    @SerializedName("savings")
    private Double savings;

    @Expose
    @SerializedName("requirementQuantity")
    private Integer requirementQuantity;

    @Expose
    @SerializedName("redemptionsAllowed")
    private String redemptionsAllowed;

    @Expose
    @SerializedName("monetizationDetails")
    private CouponMonetizationDetails monetizationDetails;

    @Expose
    @SerializedName("displayPosition")
    private Integer displayPosition;

    @Expose
    @SerializedName("upcs")
    private List<String> upcs;

    @Expose
    @SerializedName("modalities")
    private List<ModalityType> modalities;

    @Expose
    @SerializedName("lastRedemptionDate")
    private Date lastRedemptionDate;

    @Expose
    @SerializedName("type")
    @Nullable
    private CouponType type;

    @Expose
    @SerializedName("couponStatus")
    @Nullable
    private String couponStatus;

    /**
     * The categories this coupon belongs to.
     */
    @Expose
    @SerializedName("categories")
    private List<String> categories;

    @Expose
    @SerializedName("filterGroups")
    private List<String> filterGroups;

    /**
     * The default constructor.
     */
    public Coupon() {
    }

    /**
     * Constructor for the parcel parsing.
     *
     * @param parcel           the parcelled data.
     */
    protected Coupon(Parcel parcel) {
        // Every read here must follow the same order and types as writeToParcel, because a Parcel
        // has no field names. Adding, removing or reordering a field on one side only shifts every
        // later value.
        id = parcel.readString();
        taltelinId = parcel.readString();
        title = parcel.readString();
        description = parcel.readString();
        longDescription = parcel.readString();
        imageLocation = parcel.readString();
        addedToCard = parcel.readByte() != 0;
        canBeAdded = parcel.readByte() != 0;
        isProcessing = parcel.readByte() != 0;
        isTableLoading = parcel.readByte() != 0;
        brandName = parcel.readString();
        popularity = parcel.readInt();
        value = parcel.readDouble();
        startDate = parcel.readString();
        canBeRemoved = parcel.readByte() != 0;
        relevanceScore = parcel.readDouble();
        relevanceRank = parcel.readInt();
        rowId = parcel.readLong();
        // A null expiration date was written as the current time by writeToParcel. After a round
        // trip it is never null; it holds the time the coupon was parcelled.
        couponExpirationDate = new Date();
        couponExpirationDate.setTime(parcel.readLong());
        // After unparcelling, categories and programs are always non-null lists, even if they were
        // null before writing.
        categories = new ArrayList<>();
        parcel.readStringList(categories);
        programs = new ArrayList<>();
        parcel.readList(programs, Program.class.getClassLoader());
        savings = (Double) parcel.readValue(Double.class.getClassLoader());
        requirementQuantity = (Integer) parcel.readValue(Integer.class.getClassLoader());
        redemptionsAllowed = parcel.readString();
        // writeToParcel writes -1 for a missing position, so -1 is read back as null. A real
        // position of -1 would not survive the round trip.
        displayPosition = parcel.readInt();
        if (displayPosition == -1) {
            displayPosition = null;
        }
        monetizationDetails = parcel.readParcelable(CouponMonetizationDetails.class.getClassLoader());
        upcs = parcel.createStringArrayList();
        List<String> valueOfModalities = parcel.createStringArrayList();
        modalities = valueOfModalities != null ? CollectionsKt.map(valueOfModalities, ModalityType::valueOf) : null;
        // -1 is the marker for "no last redemption date", so a date of exactly -1 ms after the
        // epoch comes back as null.
        long lastRedemptionDateValue = parcel.readLong();
        if (lastRedemptionDateValue != -1) {
            lastRedemptionDate = new Date(lastRedemptionDateValue);
        }
        // The type travels as its ordinal, so the CouponType constants must keep their order
        // between writing and reading a parcel.
        type = CouponType.valueOf(parcel.readInt());
        couponStatus = parcel.readString();
    }

    /**
     * Complete constructor for this object.
     *
     * @param id the coupon id.
     * @param taltelinId the taltelin id.
     * @param title the coupon forward facing description/title.
     * @param description the short description.
     * @param longDescription long description.
     * @param imageLocation image URL.
     * @param addedToCard whether the coupon is added to the digital coupon card.
     * @param canBeAdded can be added to digital coupon card.
     * @param expirationDate coupon's expiration date as yyyy-MM-dd, or null for now.
     * @param brandName the brand name associated with this coupon.
     * @param popularity this coupon's popularity; 1000 when null or empty.
     * @param value the coupon's value.
     * @param startDate coupon start date.
     * @param canBeRemoved can the coupon be removed from the card.
     * @param relevanceScore score.
     * @param relevanceRank rank.
     * @param savings      The payout amount for this Coupon.
     * @param requirementQuantity The number of products needed for this Coupon.
     * @param redemptionsAllowed Number of redemptions allowed.
     * @param couponStatus coupon's status information.
     */
    public Coupon(
            String id,
            String taltelinId,
            String title,
            String description,
            String longDescription,
            String imageLocation,
            boolean addedToCard,
            boolean canBeAdded,
            String expirationDate,
            String brandName,
            String popularity,
            double value,
            String startDate,
            boolean canBeRemoved,
            double relevanceScore,
            int relevanceRank,
            Double savings,
            Integer requirementQuantity,
            String redemptionsAllowed,
            String couponStatus) {

        // savings and requirementQuantity may be null; toInsertContentValue stores them as SQL
        // NULL.
        this.id = id;
        this.taltelinId = taltelinId;
        this.title = title;
        this.description = description;
        this.longDescription = longDescription;
        this.imageLocation = imageLocation;
        this.addedToCard = addedToCard;
        this.canBeAdded = canBeAdded;

        // A null expiration string means "expires now", not "never expires".
        if (expirationDate != null) {
            this.couponExpirationDate =
                    DateTimeUtil.convertStringToDate(expirationDate, "yyyy-MM-dd");
        } else {
            this.couponExpirationDate = new Date();
        }

        this.brandName = brandName;

        // A null or empty popularity becomes 1000. Since popularity sorts ascending, such coupons
        // come after any coupon with a lower priority. A non-numeric string such as "high" makes
        // parseInt throw NumberFormatException.
        if (popularity == null || popularity.isEmpty()) {
            this.popularity = 1000;
        } else {
            this.popularity = Integer.parseInt(popularity);
        }
        this.value = value;
        this.startDate = startDate;
        this.canBeRemoved = canBeRemoved;
        this.relevanceScore = relevanceScore;
        this.relevanceRank = relevanceRank;
        this.savings = savings;
        this.requirementQuantity = requirementQuantity;
        this.redemptionsAllowed = redemptionsAllowed;
        this.couponStatus = couponStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(taltelinId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(longDescription);
        dest.writeString(imageLocation);
        dest.writeByte((byte) (addedToCard ? 1 : 0));
        dest.writeByte((byte) (canBeAdded ? 1 : 0));
        dest.writeByte((byte) (isProcessing ? 1 : 0));
        dest.writeByte((byte) (isTableLoading ? 1 : 0));
        dest.writeString(brandName);
        dest.writeInt(popularity);
        dest.writeDouble(value);
        dest.writeString(startDate);
        dest.writeByte((byte) (canBeRemoved ? 1 : 0));
        dest.writeDouble(relevanceScore);
        dest.writeInt(relevanceRank);
        dest.writeLong(rowId);
        // A missing expiration date is parcelled as "now", matching what the constructor and
        // toInsertContentValue do.
        if (couponExpirationDate != null) {
            dest.writeLong(couponExpirationDate.getTime());
        } else {
            dest.writeLong(new Date().getTime());
        }
        dest.writeStringList(categories);
        dest.writeList(programs);
        // writeValue keeps a null Double or Integer distinct from 0. A plain writeDouble or
        // writeInt could not.
        dest.writeValue(savings);
        dest.writeValue(requirementQuantity);
        dest.writeString(redemptionsAllowed);
        // Parcels cannot carry a null int, so -1 stands for "no display position".
        dest.writeInt(displayPosition != null ? displayPosition : -1);
        dest.writeParcelable(monetizationDetails, flags);
        dest.writeStringList(upcs);
        // Modalities are parcelled as enum names and parsed back with valueOf. A null list stays
        // null.
        dest.writeStringList(modalities == null ? null : CollectionsKt.map(modalities, Enum::name));
        // -1 marks a null lastRedemptionDate. The constructor turns it back into null.
        dest.writeLong(lastRedemptionDate != null ? lastRedemptionDate.getTime() : -1);
        // getType() falls back to STANDARD, so a null type is written as STANDARD's ordinal and
        // never throws here.
        dest.writeInt(getType().ordinal());
        dest.writeString(couponStatus);
    }

    /**
     * Converts the Coupon object into values that can be inserted into
     * a ContentProvider using ContentResolver's insert(Uri,ContentValues) method.
     *
     * @param coupon the coupon object that will be turned into ContentValues
     *                      to be inserted into CouponProvider.
     * @return the coupon ContentValues object.
     */
    public static ContentValues toInsertContentValue(Coupon coupon) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(COUPON_ID, coupon.id);
        contentValues.put(COUPON_TALTELIN_ID, coupon.taltelinId);
        contentValues.put(COUPON_TITLE, coupon.title);
        contentValues.put(COUPON_DESCRIPTION, coupon.description);
        contentValues.put(COUPON_LONGDESCRIPTION, coupon.longDescription);

        // Only the first value is used due to incompatibility of
        // a coupon with multiple categories scheme
        if (coupon.categories != null && coupon.categories.size() > 0) {
            contentValues.put(COUPON_CATEGORY, coupon.categories.get(0));
        }

        contentValues.put(COUPON_IMAGE, coupon.imageLocation);
        contentValues.put(COUPON_ADDED_TO_CARD, coupon.addedToCard);
        contentValues.put(COUPON_CAN_BE_ADDED, coupon.canBeAdded);
        if (coupon.couponExpirationDate != null) {
            // A missing expiration date is stored as the insert time, so the row counts as already
            // expiring.
            contentValues.put(COUPON_EXPIRATION_DATE, coupon.couponExpirationDate.getTime());
        } else {
            contentValues.put(COUPON_EXPIRATION_DATE, new Date().getTime());
        }
        contentValues.put(COUPON_BRAND_NAME, coupon.brandName);
        contentValues.put(COUPON_POPULARITY, coupon.popularity);
        contentValues.put(COUPON_VALUE, coupon.value);
        if (coupon.startDate != null) {
            // A stored start date is parsed as yyyy-MM-dd. A missing one becomes midnight at the
            // start of today.
            Date startDate = DateTimeUtil.convertStringToDate(coupon.startDate, "yyyy-MM-dd");
            contentValues.put(COUPON_START_DATE, startDate.getTime());
        } else {
            contentValues.put(COUPON_START_DATE, DateTimeUtil.adjustToStartOfDay(new Date()).getTime());
        }
        contentValues.put(COUPON_CAN_BE_REMOVED, coupon.canBeRemoved);

        if (coupon.categories != null && !coupon.categories.isEmpty()) {
            // This stores String.hashCode() of the first category only. The same name always
            // yields the same hash, so rows can be matched by category without comparing text.
            contentValues.put(COUPON_CATEGORY_HASH, coupon.categories.get(0).hashCode());
        }

        // Set the relevance values.
        contentValues.put(COUPON_RELEVANCE_SCORE, coupon.relevanceScore);
        contentValues.put(COUPON_RELEVANCE_RANK, coupon.relevanceRank);

        // Set the search space value
        contentValues.put(COUPON_SEARCH_SPACE, buildSearchSpace(coupon));

        // Set the clicklist coupon value
        contentValues.put(IS_CLICKLIST_COUPON, coupon.isClicklistCoupon);

        // Set the savings value.
        contentValues.put(SAVINGS, coupon.savings);

        // Set the number of items required to complete this Coupon.
        contentValues.put(REQUIREMENT_QUANTITY, coupon.requirementQuantity);

        // Set the number of redemptions allowed limit.
        contentValues.put(REDEMPTIONS_ALLOWED, coupon.redemptionsAllowed);

        // Update the displayPosition of the coupon.
        if (coupon.displayPosition != null) {
            // When there is no position, the column is left out of the values entirely rather than
            // written as null.
            contentValues.put(DISPLAY_POSITION, coupon.displayPosition);
        }

        // Set the monetization id of the coupon.
        if (coupon.getMonetizationDetails() != null &&
                coupon.getMonetizationDetails().getPlacementId() != null) {
            // Only the placement id is stored. READER rebuilds a CouponMonetizationDetails from it
            // when the column is present.
            contentValues.put(PLACEMENT_ID, coupon.monetizationDetails.getPlacementId());
        }

        if (coupon.upcs != null) {
            // READER splits this on ",", so a UPC that itself contains a comma would come back as
            // two entries. An empty list is stored as "" and reads back as an empty list.
            contentValues.put(UPCS, TextUtils.join(",", coupon.upcs));
        }

        if (coupon.modalities != null) {
            // Each modality is joined using its toString(). READER parses the stored text with
            // ModalityType.valueOf, so toString() must give the constant name. Values are comma
            // separated, e.g. two modalities are stored as "A,B".
            contentValues.put(MODALITIES, TextUtils.join(",", coupon.modalities));
        }
        if (coupon.lastRedemptionDate != null) {
            contentValues.put(LAST_REDEMPTION_DATE, coupon.lastRedemptionDate.getTime());
        }
        // getType() never returns null, so the stored name is always a valid constant that READER
        // can parse.
        contentValues.put(TYPE, coupon.getType().name());
        contentValues.put(COUPON_STATUS, coupon.couponStatus);
        return contentValues;
    }

    /**
     * Combines the coupon's title, description, long description and brand name into a single
     * searchable string.
     *
     * @param coupon The coupon object for which the search space will be built.
     * @return The queryable search space of the coupon, normalized to ASCII.
     */
    @NonNull
    private static String buildSearchSpace(Coupon coupon) {
        StringBuilder searchSpaceBuilder = new StringBuilder();

        // Empty or null parts are skipped, so no double spaces appear between fields.
        if (StringUtils.isNotEmpty(coupon.getTitle())) {
            searchSpaceBuilder.append(coupon.getTitle());
            searchSpaceBuilder.append(" ");
        }

        if (StringUtils.isNotEmpty(coupon.getDescription())) {
            searchSpaceBuilder.append(coupon.getDescription());
            searchSpaceBuilder.append(" ");
        }

        if (StringUtils.isNotEmpty(coupon.getLongDescription())) {
            searchSpaceBuilder.append(coupon.getLongDescription());
            searchSpaceBuilder.append(" ");
        }

        if (StringUtils.isNotEmpty(coupon.getBrandName())) {
            searchSpaceBuilder.append(coupon.getBrandName());
            searchSpaceBuilder.append(" ");
        }

        // get rid of last space
        if (searchSpaceBuilder.length() > 0) {
            // This removes the one trailing space left by the last non-empty part. With title
            // "Save $1" and brand "Acme", the result is "Save $1 Acme". If every part is empty,
            // the result is "".
            searchSpaceBuilder.deleteCharAt(searchSpaceBuilder.length() - 1);
        }


        // The text is normalized to ASCII so that searches can match the stored text.
        String normalizedString = Normalizer.normalizeToAscii(searchSpaceBuilder.toString());
        return normalizedString;
    }

    @Override
    @NonNull
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaltelinId() {
        return taltelinId;
    }

    public void setTaltelinId(String taltelinId) {
        this.taltelinId = taltelinId;
    }

    /**
     * Returns the coupon category.
     *
     * @return a defined category or null.
     */
    public String getCategory() {
        if (categories != null && !categories.isEmpty()) {
            return categories.get(0);
        }
        return null;
    }

    /**
     * Returns whether this is a clicklist coupon.
     *
     * @return true if this is a clicklist coupon, otherwise false
     */
    public boolean isClicklistCoupon() {
        return isClicklistCoupon;
    }

    public void setClicklistCoupon(boolean isClicklistCoupon) {
        this.isClicklistCoupon = isClicklistCoupon;
    }

    /**
     * This merges the database categories into the in-memory list first, so earlier categories
     * stay and database ones are appended.
     */
    public List<String> getCategoriesFromCache(ContentResolver contentResolver) {
        this.getCategoriesFromDb(contentResolver);
        if (categories != null && !categories.isEmpty()) {
            return this.categories;
        }
        return new ArrayList<String>();
    }

    @Override
        public List<String> getCategories() {
        // With no categories this returns a new empty list each time. Adding to it does not change
        // the coupon.
        if (categories != null && !categories.isEmpty()) {
            return this.categories;
        }
        return new ArrayList<String>();
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageLocation() {
        if (imageLocation == null
                || StringUtils.isEmpty(imageLocation.trim())) {
            // A null, empty or whitespace-only URL is returned as null, so callers need only a
            // null check.
            return null;
        }
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    public boolean isAddedToCard() {
        return addedToCard;
    }

    @Override
    public boolean getAddedToCard() {
        return isAddedToCard();
    }

    public void setAddedToCard(boolean addedToCard) {
        this.addedToCard = addedToCard;
    }

    public boolean isCanBeAdded() {
        return canBeAdded;
    }

    public void setCanBeAdded(boolean canBeAdded) {
        this.canBeAdded = canBeAdded;
    }

    @Override
    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public boolean isCanBeRemoved() {
        return canBeRemoved;
    }

    @Override
    public boolean getCanBeRemoved() {
        return isCanBeRemoved();
    }

    public void setCanBeRemoved(boolean canBeRemoved) {
        this.canBeRemoved = canBeRemoved;
    }

    @Nullable
    public List<Program> getPrograms() {
        return programs;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    public double getRelevanceScore() {
        return relevanceScore;
    }

    public void setRelevanceScore(double relevanceScore) {
        this.relevanceScore = relevanceScore;
    }

    public int getRelevanceRank() {
        return relevanceRank;
    }

    public void setRelevanceRank(int relevanceRank) {
        this.relevanceRank = relevanceRank;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public List<String> getFilterGroups() {
        if (filterGroups == null) {
            // Unlike getCategories, the empty list is stored on the coupon, so items added by the
            // caller are kept.
            this.filterGroups = new ArrayList<>();
        }
        return filterGroups;
    }

    /**
     * Determines if this coupon is a special offer (targeted) or not.
     *
     * @return true if the coupon is added to the card and can not be removed
     */
    public boolean isSpecialOfferType() {
        // Added coupons that cannot be removed are treated as special offers. Removable or unadded
        // coupons are not.
        return (isAddedToCard() && !canBeRemoved);
    }

    public Date getCouponExpirationDate() {
        return this.couponExpirationDate;
    }

    @Override
    public Date getExpirationDate() {
        return this.couponExpirationDate;
    }

    public void setCouponExpirationDate(Date expirationDate) {
        this.couponExpirationDate = expirationDate;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public boolean isExpiringSoonBy(Date date) {
        // This is true when the end of the expiration day falls before the given date. A coupon
        // with no expiration date is never expiring soon.
        return getCouponExpirationDate() != null && DateTimeUtil.adjustToEndOfDay(getCouponExpirationDate()).before(date);
    }

    public void setSavings(Double savings) {
        this.savings = savings;
    }

    @Override
    public Double getSavings() {
        return savings;
    }

    public void setRequirementQuantity(Integer requirementQuantity) {
        this.requirementQuantity = requirementQuantity;
    }

    @Override
    public Integer getRequirementQuantity() {
        return requirementQuantity;
    }

    public void setRedemptionsAllowed(String redemptionsAllowed) {
        this.redemptionsAllowed = redemptionsAllowed;
    }

    @Override
    public String getRedemptionsAllowed() {
        return redemptionsAllowed;
    }

    public CouponMonetizationDetails getMonetizationDetails() {
        return monetizationDetails;
    }

    public void setMonetizationDetails(CouponMonetizationDetails monetizationDetails) {
        this.monetizationDetails = monetizationDetails;
    }

    public void setDisplayPosition(Integer displayPosition) {
        this.displayPosition = displayPosition;
    }

    public int getDisplayPosition() {
        // This unboxes displayPosition, so it throws NullPointerException when no position is set.
        // Callers must only use it once a position exists.
        return displayPosition;
    }

    public List<String> getUpcs() {
        return upcs;
    }

    public void setUpcs(List<String> upcs) {
        this.upcs = upcs;
    }

    public List<ModalityType> getModalities() {
        return modalities;
    }

    public void setModalities(List<ModalityType> modalities) {
        this.modalities = modalities;
    }

    public Date getLastRedemptionDate() {
        return lastRedemptionDate;
    }

    public void setLastRedemptionDate(Date lastRedemptionDate) {
        this.lastRedemptionDate = lastRedemptionDate;
    }

    @Override
    @NonNull
    public CouponType getType() {
        // A coupon with no type, for example one parsed from JSON without "type", is treated as
        // STANDARD.
        return type == null ? CouponType.STANDARD : type;
    }

    public void setType(@NonNull CouponType type) {
        this.type = type;
    }

    public void setCouponStatus(@Nullable String couponStatus) {
        this.couponStatus = couponStatus;
    }

    @Nullable
    public String getCouponStatus() {
        return this.couponStatus;
    }

    @Override
    public String toString() {
        return "Coupon{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        // This hashes a subset of the fields equals compares, so equal coupons always have equal
        // hashes. categories is compared in equals but left out of the hash.
        int result = Objects.hashCode(id);
        result = 31 * result + Objects.hashCode(taltelinId);
        result = 31 * result + Objects.hashCode(brandName);
        result = 31 * result + Objects.hashCode(title);
        result = 31 * result + Objects.hashCode(description);
        result = 31 * result + Objects.hashCode(startDate);
        result = 31 * result + Objects.hashCode(couponExpirationDate);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || obj.getClass() != Coupon.class) {
            return false;
        }

        Coupon lhs = this;
        Coupon rhs = (Coupon) obj;

        // rowId is not part of the comparison.
        return ((lhs.id == null) ? rhs.id == null : lhs.id.equals(rhs.id))
                && ((lhs.taltelinId == null) ? rhs.taltelinId == null : lhs.taltelinId.equals(rhs.taltelinId))
                && ((lhs.categories == null) ? rhs.categories == null : lhs.categories.equals(rhs.categories))
                && ((lhs.brandName == null) ? rhs.brandName == null : lhs.brandName.equals(rhs.brandName))
                && ((lhs.title == null) ? rhs.title == null : lhs.title.equals(rhs.title))
                && ((lhs.description == null) ? rhs.description == null : lhs.description.equals(rhs.description))
                && ((lhs.startDate == null) ? rhs.startDate == null : lhs.startDate.equals(rhs.startDate))
                && ((lhs.couponExpirationDate == null)
                        ? rhs.couponExpirationDate == null
                        : lhs.couponExpirationDate.equals(rhs.couponExpirationDate));
    }

    /**
     * Queries the database for categories this coupon belongs to.

     * @param resolver ContentResolver for database access
     */
    private void getCategoriesFromDb(ContentResolver resolver) {
        // This ensures categories is non-null before rows are appended, so getCategoriesString can
        // iterate even when the query fails.
        if (this.categories == null) {
            this.categories = new ArrayList<String>();
        }

        final Cursor cursor = resolver.query(
                CouponCategory.CONTENT_URI_COUPON_CATEGORIES,
                new String[] {"couponCategoryCategoryName"},
                "couponCategoryCouponId = ?",
                new String[] {id},
                "couponCategoryCategoryName ASC");
        if (cursor != null) {

            try {
                // On an empty cursor, isAfterLast() is already true after moveToFirst(), so the
                // loop does not run.
                cursor.moveToFirst();
                String category;
                while (!cursor.isAfterLast()) {
                    category = cursor.getString(cursor
                            .getColumnIndex("couponCategoryCategoryName"));
                    // This skips names already present, so repeated calls do not duplicate
                    // categories.
                    if (!categories.contains(category)) {
                        categories.add(category);
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }

        } else {
            // On a null cursor, categories keep whatever they held before. The method does not
            // throw.
            Log.e(Coupon.class.getSimpleName(),
                            "Query failed to get categories Cursor for " + this);
        }
    }

    public String getCategoriesString(@NonNull final Context context) {
        getCategoriesFromDb(context.getContentResolver());
        StringBuilder cat = new StringBuilder();
        int i = 0;
        // This joins with ", " and adds no separator after the last item, e.g. ["Dairy", "Bakery"]
        // becomes "Dairy, Bakery".
        for (String category : categories) {
            cat.append(category);
            i++;
            if (i != categories.size()) {
                cat.append(", ");
            }
        }

        Resources res = context.getResources();
        // The plural form is chosen by the number of categories, and the joined names fill the
        // format argument.
        return res.getQuantityString(
                     R.plurals.coupon_categories_list, categories.size(), cat.toString());
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public void setProcessing(boolean processing) {
        isProcessing = processing;
    }

    /**
     * Category types with their values.
     */
    public enum CATEGORY_TYPES {

        /**
         * The values run 0 to 4 in declaration order, matching each constant's ordinal.
         */
        MY {
            @Override
            public int getValue() {
                return 0;
            }
        },
        ALL {
            @Override
            public int getValue() {
                return 1;
            }
        },
        EXPIRING_SOON {
            @Override
            public int getValue() {
                return 2;
            }
        },
        PROGRAMS {
            @Override
            public int getValue() {
                return 3;
            }
        },
        COUPON_CATEGORIES {
            @Override
            public int getValue() {
                return 4;
            }
        };

        public abstract int getValue();

    }

    public boolean isTableLoading() {
        return isTableLoading;
    }

    public void setTableLoading(boolean tableLoading) {
        isTableLoading = tableLoading;
    }
}
