/*
 * Lists the remote bootstrap feature flags the app knows about and carries the state of one flag
 * between JSON, Parcel and plain Java code. The nested enum pairs each constant with the key
 * string used in the configuration and with a type saying whether the feature is a plain on/off
 * flag or also carries a value. getAllPossibleBootstrapConfigurationFeatures turns that enum into
 * a list of disabled defaults. Instances of the outer class hold a feature id, an enabled flag and
 * an optional value. They are filled by Gson through the annotated field names, by the public
 * constructors, or by the Parcel constructor, which must read fields in the order writeToParcel
 * writes them.
 */
package com.taltelin.mobile.bootstrap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature;
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature.FeatureType;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class for bootstrap features.
 */

public class BootstrapFeatureWrapper implements Parcelable {
    /**
     * The JSON property names shared by the SerializedName annotations below, so a renamed server
     * field needs a change here only.
     */
    private static final String JSON_FEATURE_ID = "featureId";
    private static final String JSON_ENABLED = "enabled";
    private static final String JSON_VALUE = "value";

    /**
     * Each constant's string argument is the configuration key it answers to; the enum name itself
     * is never sent, so constants can be renamed freely but key strings cannot.
     */
    public enum BootstrapFeature implements ConfigurationComponent.BootstrapKey {
        LITTLE_CLINIC_FEATURE_ID("TLC"),
        PUSH_NOTIFICATIONS_FEATURE_ID("PushNotifications"),
        PHARMACY_FEATURE_ID("Pharmacy"),
        /**
         * Constants built with a second argument override the BOOLEAN default; VALUE features get
         * an empty string value in the default list built below.
         */
        AB_TEST_PUSH_ENROLLMENT("AbTestPushEnrollment", FeatureType.VALUE),
        PSC_COUPONS_FEATURE_ID("PSC_Coupons"),
        YELLOW_TAG_FEATURE_ID("YellowTag"),
        DASHBOARD_FEATURE_ID("Scoreboard"),
        AISLE_LOCATIONS_FEATURE_ID("AisleLocations"),
        SCAN_BAG_GO_FEATURE_ID("sbglink"),
        WEEKLYAD_UPC_ID("WeeklyAdToUPC"),
        EMAIL_CAPTURE_MODAL("EmailCaptureModal"),
        DELI_BAKERY_FEATURE_ID("DeliBakery"),
        RECEIPT_SURVEY_FEATURE_ID("ReceiptSurvey"),
        PAST_ORDER_REFUND("PastOrderRefund"),
        WIRELESS_AIRTIME_FEATURE_ID("WirelessAirtime", FeatureType.VALUE),
        DELIVERY("HomeDelivery"),
        PICKUP("Pickup"),
        USAGE_ANALYTICS("usageAnalytics"),
        MONEY_SERVICES("MoneyServices"),
        DEFAULT_MODALITY_STORE("defaultStoreByBanner", FeatureType.VALUE),
        PHARMACY_RX_TRACKER_V2("PharmacyRxTrackerV2"),
        FLORAL("FloralLinkEnabled"),
        OPT_UP_MENU_LINK("OptUpMenuLink"),
        FINGERPRINT_SIGN_IN("FingerprintSignIn"),
        NUDGE_UPDATE("NudgeUpdate"),
        APP_FEEDBACK("AppFeedback"),
        COVID_19_FAQ("Covid19FAQ", FeatureType.VALUE),
        LATEST_PROD_APP_VERSION("LatestProdAppVersion", FeatureType.VALUE),
        DUMP_LOG("SupportLogs"),
        ELVETRO_SDK("elvetroSDK"),
        NURO_DELIVERY("NuroDelivery", FeatureType.VALUE),
        SHOP_AT_WALGREENS_V2("ShopAtWalgreensV2", FeatureType.VALUE),
        DIRECT("Direct"),
        SERVER_ANALYTICS("ServerAnalytics"),
        SUBSTITUTIONS("SubstitutionsAllBanners"),
        TALTELIN_PAY("TaltelinPay"),
        HOME_ALERT_MESSAGE_V2("alertMessageHomeV2", FeatureType.VALUE),
        SCANBAGGO_SINGLESIGNON("singleSignOnEnabled", FeatureType.VALUE),
        BANNER_GIFT_CARD_LINK("bannerGiftCardsLink", FeatureType.VALUE),
        CHECKOUT_ALERT("checkoutAlertV2", FeatureType.VALUE),
        COUPONS_ON_IN_STORE_LIST("couponsOnInStoreList"),
        SAVINGS_CENTER("savingsCenter"),
        COUPONS_CASH_BACK("CouponsCashBackV2", FeatureType.VALUE),
        BANNER_CREDIT_CARD_LINK("bannerCreditCardLink", FeatureType.VALUE),
        LDAP_CREATE_ACCOUNT_FLOW("UseNewLDAPCreateAccountFlowV3"),
        LDAP_FORGOT_PASSWORD("UseNewLDAPForgotPassword"),
        MODALITY_PRICES("modalityPrices", FeatureType.VALUE),
        GOOGLE_VOICE_LINK("googleVoiceLink"),
        SHIP_TO_HOME_CURATED_LIST("shipToHomeCuratedList", FeatureType.VALUE),
        HERO_TEXT_BOX("promoHeroV2"),
        MODIFICATION_FALLOUT("ModificationFallout"),
        INSTORE_POLYGON_GEOFENCE_ENTRANCE("InStoreModeEntryWithPolygonalGeofence", FeatureType.VALUE),
        GOOGLE_SIGN_IN_V2("GoogleSignInForAndroid"),
        LEGACY_FIREBASE_PROJECT("LegacyFirebaseProject"),
        COUPON_MONETIZATION("couponMonetization"),
        NEW_COMMUNITY_REWARDS("NewCommunityRewards"),
        CCPA("CCPA"),
        FREE_PICKUP("FreePickup", FeatureType.VALUE),
        FIREBASE_ANALYTICS("FirebaseAnalytics"),
        TALTELIN_DEBIT_REWARDS_CARD("taltelinDebitRewardsCard", FeatureType.VALUE),
        COUPON_ESPOTS("couponEspots"),
        SBG_ON_BOARDING_VIDEO_URL("ScanBagGoOnBoardingVideoUrl2", FeatureType.VALUE),
        COUPONS_BROWSE("couponsBrowse"),
        CHECKOUT_EBT("CheckoutEBT"),
        BEST_CUSTOMER_CONNECT("BestCustomerConnect"),
        SCAN_BAG_GO_AUDIT("ScanBagGoCheckoutAudit"),
        SCAN_BAG_GO_QR_VERIFICATION("ScanBagGoPaymentVerficationUseQRCode"),
        SCAN_BAG_GO_MOBILE_PAY("ScanBagGoPayByPhone"),
        SCAN_BAG_GO_VALIDATE_QTY_SCAN("ScanBagGoValidateQtyOnScan"),
        SCAN_BAG_GO_PRIMARY_NAV("ScanBagGoAvailableOnPrimaryTabs"),
        THREAT_METRIX("ThreatMetrix"),
        INAUTH_TIMEOUT_MILLIS_TALTELIN_PAY("InAuthTimeoutMillisTaltelinPay", FeatureType.VALUE),
        ORDER_COMPLETE_WARNING("OrderCompleteWarning", FeatureType.VALUE),
        CONTACTLESS_DELIVERY("ContactlessDelivery"),
        ITEM_FALLOUT_ALERT_MSG("ItemFalloutAlertMsg", FeatureType.VALUE),
        INSTORE_ALERT_MESSAGE("InStoreAlertMessage", FeatureType.VALUE),
        CUSTOMER_SERVICE_SUCCESS_MSG("CustomerServiceSuccessMessage", FeatureType.VALUE),
        PREDICTIVE_SEARCH_TIME_DELAY("PredictiveSearchDelayMilliseconds", FeatureType.VALUE),
        SEARCH_PRODUCT_ADAPTER_LOADING_REFACTOR("SearchProductAdapterLoadingRefactor"),
        /**
         * Passing BOOLEAN explicitly gives the same result as the one-argument constructor, since
         * BOOLEAN is already the field default.
         */
        EMPATHY_PREDICTIVE_SEARCH("EmpathyPredictiveSearch", FeatureType.BOOLEAN),
        EMPATHY_PREDICTIVE_SEARCH_TIME_DELAY("EmpathyPredictiveSearchTimeDelay", FeatureType.VALUE),
        PRODUCT_STOCK_AVAILABILITY("ProductStockAvailability", FeatureType.BOOLEAN),
        MODIFY_SALES_ITEM("ModifyOrderSalesItem"),
        IN_STORE_HOME_ESPOT("inStoreHomeTopEspot"),
        TIME_SLOT_MESSAGE("timeSlotMessage", FeatureType.VALUE),
        ABACUS_HTTP_HEADER("AbacusHttpHeader_Android_V2", FeatureType.BOOLEAN),
        PUSH_NOTIFICATION_ENROLL_HOME_CARD("PushNotificationEnrollHomeCard", FeatureType.BOOLEAN),
        SAVINGS_CENTER_EDUCATION("SavingsCenterEducation"),
        SAVINGS_CASH_OUT("SavingsCashOut"),
        IN_STORE_RESERVATIONS("InStoreReservations"),
        SEARCH_REWRITE("SearchMVVMRewriteV2", FeatureType.BOOLEAN),
        PDP_RATINGS_REVIEWS("PDPRatingsAndReviews", FeatureType.BOOLEAN),
        FORGETTING_SOMETHING("cartDidYouForget", FeatureType.BOOLEAN),
        TALTELIN_PAY_MESSAGE("TaltelinPayMessage", FeatureType.VALUE),
        COUPONS_FILTER_EXPIRED("SavingsFilterExpiredCoupons"),
        ABTest_Regulars_Home_Screen("ABTestRegularsHomeScreen",FeatureType.VALUE),
        InStore_Entry_Abc_Variant("InStoreEntryABCVariant",FeatureType.VALUE),
        InStore_Eggplant_Android("InStoreEggplant-Android",FeatureType.BOOLEAN),
        OWENS_SELF_DESTRUCT("OwensBannerSunset", FeatureType.VALUE),
        TALTELIN_PAY_SHOW_VOICE_DIALOG("TaltelinPayShowVoiceDialog"),
        SEARCH_SORT_AND_FILTER_REVAMP("SearchSortAndFilterRevamp", FeatureType.BOOLEAN),
        DEPARTMENT_FILTERS_AB_TEST("DepartmentFiltersABTest", FeatureType.VALUE);

        private String mKey;
        /**
         * Defaults to BOOLEAN and is only replaced by the two-argument constructor.
         */
        private ConfigurationFeature.FeatureType mType = ConfigurationFeature.FeatureType.BOOLEAN;

        /**
         * Used by constants that are plain on/off flags; mType keeps its BOOLEAN default.
         */
        BootstrapFeature(String key) {
            mKey = key;
        }

        /**
         * Used by constants whose type is given explicitly, whether VALUE or BOOLEAN.
         */
        BootstrapFeature(String key, ConfigurationFeature.FeatureType type) {
            mKey = key;
            mType = type;
        }

        /**
         * Returns the raw configuration key, such as the string passed when the constant was
         * declared, not the constant's name().
         */
        @Override
        public String getBootstrapKey() {
            return mKey;
        }

        /**
         * Decides which default the static factory below creates for this key.
         */
        public ConfigurationFeature.FeatureType getBootstrapType() {
            return mType;
        }

    }

    /**
     * Final and set only by the constructors when built in code; Gson fills it by reflection from
     * the featureId property.
     */
    @SerializedName(value = JSON_FEATURE_ID)
    @Expose
    private final String featureId;

    @SerializedName(value = JSON_ENABLED)
    @Expose
    private final boolean enabled;

    /**
     * Not final and left null by the two-argument constructor, so callers must allow a null value
     * for plain flags.
     */
    @SerializedName(value = JSON_VALUE)
    @Expose
    private String value;

    /**
     * Get the feature id.
     *
     * @return the feature id.
     */
    public String getFeatureId() {
        return featureId;
    }

    /**
     * Get if enabled.
     *
     * @return enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns null when the instance was built without a value, or when the JSON or Parcel held
     * none.
     */
    public String getValue() {
        return value;
    }

    /**
     * Builds a flag with no value; value stays null, which equals and hashCode treat as a distinct
     * state from an empty string.
     */
    public BootstrapFeatureWrapper(final String featureId,
                                   final boolean enabled) {
        this.featureId = featureId;
        this.enabled = enabled;
    }

    /**
     * Builds a flag that also carries a value string, which may itself be null.
     */
    public BootstrapFeatureWrapper(final String featureId,
                                   final boolean enabled, String value) {
        this.featureId = featureId;
        this.enabled = enabled;
        this.value = value;
    }

    @NonNull
    public static List<ConfigurationFeature> getAllPossibleBootstrapConfigurationFeatures() {
        // A new list is built on each call, in enum declaration order, so callers may change it
        // without touching shared state.
        List<ConfigurationFeature> possibles = new ArrayList<>();
        for (BootstrapFeature f : BootstrapFeature.values()) {
            // Only BOOLEAN and VALUE produce an entry; any other FeatureType falls to default and
            // is left out of the list.
            switch (f.getBootstrapType()) {
                case BOOLEAN:
                    possibles.add(new ConfigurationFeature(f.getBootstrapKey(), false));
                    break;
                case VALUE:
                    // VALUE features start disabled with an empty string rather than null, unlike
                    // the two-argument wrapper constructor.
                    possibles.add(new ConfigurationFeature(f.getBootstrapKey(), false, ""));
                    break;
                default:
                    break;
            }
        }

        return possibles;
    }

    /**
     * Compares with object and returns true if object is an instance of BootstrapFeatureWrapper with the
     * same values for featureId, enabled and value
     */
    @Override
    public boolean equals(final Object o) {
        // Identity check first avoids the field comparisons when an instance is compared with
        // itself.
        if (this == o) {
            return true;
        }

        // Exact class comparison rather than instanceof means a subclass instance is never equal
        // to a base instance, which keeps equals symmetric.
        if (o == null ||
                (BootstrapFeatureWrapper.class != o.getClass())) {
            return false;
        }

        BootstrapFeatureWrapper testData = (BootstrapFeatureWrapper) o;
        if (enabled != testData.enabled) {
            return false;
        }
        // Two null ids match; a null id never matches a non-null one.
        if (featureId != null ? !featureId.equals(testData.featureId) : testData.featureId != null) {
            return false;
        }
        // Same null rule as featureId: null equals only null, so a null value and an empty string
        // are unequal.
        return value != null ? value.equals(testData.value) : testData.value == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields equals compares, so equal objects always hash alike. For
        // example, a null id, enabled true and a null value give 0, then 31*0+1=1, then 31*1+0=31.
        int result = featureId != null ? featureId.hashCode() : 0;
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is a contract with the Parcel constructor: id string, enabled byte,
        // value string. Adding or reordering fields must change both together.
        dest.writeString(featureId);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(value);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; a mismatch would assign the wrong bytes
     * to each field.
     */
    protected BootstrapFeatureWrapper(Parcel in) {
        featureId = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written for the enabled flag.
        enabled = in.readByte() != 0;
        value = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this public static CREATOR field to rebuild
     * instances, so it must keep this name and modifiers.
     */
    public static final Creator<BootstrapFeatureWrapper> CREATOR = new Creator<BootstrapFeatureWrapper>() {
        @Override
        public BootstrapFeatureWrapper createFromParcel(Parcel in) {
            return new BootstrapFeatureWrapper(in);
        }

        @Override
        public BootstrapFeatureWrapper[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new BootstrapFeatureWrapper[size];
        }
    };
}
