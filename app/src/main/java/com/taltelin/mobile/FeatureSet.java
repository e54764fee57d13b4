/*
 * Declares the app's feature toggles as an enum and provides static helpers to list, look up and
 * describe them. Each toggle carries a human-readable key string and a
 * ConfigurationFeature.FeatureType, and every helper works with that key string rather than the
 * enum constant name. getEnabledFeatures and getSelectedEnvironment delegate to a
 * FeatureSetComponent obtained from the given TaltelinContext. The list helpers walk
 * FeatureToggle.values(), so their order follows the declaration order of the constants. byName
 * turns a key string back into its toggle by case-insensitive comparison.
 */
package com.taltelin.mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature;
import com.taltelin.mobile.mobileserviceselector.client.dto.Environment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class defines the app feature toggles and contains the logic to access them. Feature set is
 * not bound to android resources.
 */
public final class FeatureSet {
    /**
     * The returned list comes entirely from the FeatureSetComponent registered on the context;
     * this method adds no filtering of its own.
     */
    @NonNull
    public static List<String> getEnabledFeatures(TaltelinContext taltelinContext) {
        return taltelinContext.getComponent(FeatureSetComponent.class).getEnabledFeatures();
    }

    /**
     * Like getEnabledFeatures, this asks the context's FeatureSetComponent and passes its
     * Environment straight through.
     */
    @NonNull
    public static Environment getSelectedEnvironment(TaltelinContext taltelinContext) {
        return taltelinContext.getComponent(FeatureSetComponent.class).getSelectedEnvironment();
    }

    /**
     * Package-private; builds a new, modifiable list of every toggle's key in declaration order on
     * each call.
     */
    @NonNull
    static List<String> getFeatureNames() {
        List<String> features = new ArrayList<>();
        for (FeatureToggle t : FeatureToggle.values()) {
            features.add(t.getFeatureToggleKey());
        }
        return features;
    }

    /**
     * Keys of the features that are turned on by default.
     */
    @NonNull
    public static List<String> getDefaultTurnedOnToggles() {
        // Arrays.asList returns a fixed-size list, so callers can replace elements but cannot add
        // or remove entries; it holds the logging key and the Google Pay test-environment key.
        return Arrays.asList(
                FeatureToggle.FEATURE_TOGGLE_ENABLE_LOGGING.getFeatureToggleKey(),
                FeatureToggle.FEATURE_TOGGLE_GOOGLE_PAY_ENV_TEST.getFeatureToggleKey()
        );
    }

    /**
     * Pairs each toggle's key with its FeatureType, in declaration order, so a configuration layer
     * can learn both the name and the kind of every toggle.
     */
    @NonNull
    public static List<ConfigurationFeature> getFeatureSetConfigurationFeatures() {
        List<ConfigurationFeature> configurationFeatureList = new ArrayList<>();
        for (FeatureToggle t : FeatureToggle.values()) {
            configurationFeatureList.add(new ConfigurationFeature(t.getFeatureToggleKey(), t.getFeatureType()));
        }
        return configurationFeatureList;
    }

    /**
     * Lookup is by display key, not by enum constant name: "google pay" matches
     * FEATURE_TOGGLE_GOOGLE_PAY, while "FEATURE_TOGGLE_GOOGLE_PAY" matches nothing and returns
     * null.
     */
    @Nullable
    public static FeatureSet.FeatureToggle byName(@NonNull String featureName) {
        for (FeatureSet.FeatureToggle t : FeatureSet.FeatureToggle.values()) {
            // equalsIgnoreCase compares the whole string, so "Google Pay" does not match "Show
            // Google Pay"; if two toggles shared a key, the earlier declared one would always win.
            if (t.getFeatureToggleKey().equalsIgnoreCase(featureName)) {
                return t;
            }
        }
        return null;
    }

    /**
     * The enum's string argument is the key that every helper of FeatureSet uses, so changing that
     * text changes how the toggle is listed and found by byName.
     */
    public enum FeatureToggle implements ConfigurationComponent.FeatureToggleKey {

        // Debug #
        FEATURE_TOGGLE_ENABLE_LOGGING("Development Logging", ConfigurationFeature.FeatureType.BOOLEAN),

        // Aggregated Purchases #
        FEATURE_TOGGLE_AGGREGATED_PURCHASES_RECENT_ITEMS("Aggregated Purchases Recent Items", ConfigurationFeature.FeatureType.BOOLEAN),

        // Logging and Analytics #
        FEATURE_TOGGLE_ENABLE_PUSH_ECHO_IMMEDIATELY("Push Echo Analytics Immediately", ConfigurationFeature.FeatureType.BOOLEAN),

        // General #
        FEATURE_TOGGLE_ENABLE_PHARMACY_DEVELOPMENT_MODE("Pharmacy Development Mode", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_ENABLE_UNSUPPORTED_VERISON("Unsupported Version", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_DISABLE_SECURE_FLAG("Disable Secure Flag", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_WEEKLY_AD_UPC_MOCKS("WeeklyAd UPC Mocks", ConfigurationFeature.FeatureType.BOOLEAN),

        // Mocks #
        FEATURE_TOGGLE_ORDER_CANNED_RESPONSE("Generate Canned Response", ConfigurationFeature.FeatureType.VALUE),

        /**
         * These four BOOLEAN toggles sit under the mocks group and are keyed by the text in their
         * constructor argument.
         */
        FEATURE_TOGGLE_CREATE_ACCOUNT_FAILURE("Create Account Fail", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_PROGRAMMATIC_SIGN_IN_FAILURE("Programmatic Sign In Fail", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_UPDATE_LOYALTY_FAILURE("Update Loyalty Fail", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_UPDATE_ADDRESS_FAILURE("Update Address Fail", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_PRODUCT_FULFILLMENT_TIME("Product Fulfillment Time", ConfigurationFeature.FeatureType.BOOLEAN),

        // PAYMENTS
        FEATURE_TOGGLE_GOOGLE_PAY("Google Pay", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_SHOW_GOOGLE_PAY("Show Google Pay", ConfigurationFeature.FeatureType.BOOLEAN),
        /**
         * This key is also returned by getDefaultTurnedOnToggles, together with the key of
         * FEATURE_TOGGLE_ENABLE_LOGGING.
         */
        FEATURE_TOGGLE_GOOGLE_PAY_ENV_TEST("Google Pay Test Environment", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_TALTELIN_SERVER_ANALYTICS_ADOBE_TRACE_LOGGING("Taltelin Server Analytics - Adobe Trace Logging", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_ALLOW_SUBSTITUTIONS_FOR_CART("Allow Substitutions for cart", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_VIRTUAL_SERVICES("Virtual Services", ConfigurationFeature.FeatureType.BOOLEAN),

        //Deeplink
        FEATURE_TOGGLE_DEEP_LINK_TEST_URL("Deep Link Test Url", ConfigurationFeature.FeatureType.BOOLEAN),

        //StoreModeV3
        FEATURE_TOGGLE_STORE_MODE_V3("Store Mode V3", ConfigurationFeature.FeatureType.BOOLEAN),
        /**
         * Declared with FeatureType.VALUE rather than BOOLEAN, a type that
         * getFeatureSetConfigurationFeatures passes along in its ConfigurationFeature.
         */
        FEATURE_TOGGLE_IN_STORE_REENTER_MINUTES("In Store Mode Re-Enter Minutes", ConfigurationFeature.FeatureType.VALUE),
        FEATURE_TOGGLE_IN_STORE_FT_MITCHELL_MOCK_LOCATION("InStore Mock Location (Fort Mitchell)", ConfigurationFeature.FeatureType.BOOLEAN),
        /**
         * This toggle and FEATURE_TOGGLE_IN_STORE_FT_MITCHELL_MOCK_LOCATION have different keys,
         * so byName tells them apart even though the display texts are similar.
         */
        FEATURE_TOGGLE_IN_STORE_MOCK_LOCATION("InStore Mock Location", ConfigurationFeature.FeatureType.VALUE),
        FEATURE_TOGGLE_IN_STORE_ALLOW_MOCK_LOCATION("InStore Allow Mock Locations", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_ACCEPT_INSTACART_CODE("Valid Instacart code", ConfigurationFeature.FeatureType.VALUE),

        //WEEKLY_AD
        FEATURE_TOGGLE_WEEKLY_ADS_QUALIFYING_PRODUCTS("Weekly Ads Qualifying Products", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_FORCE_ENHANCED_SCAN_BAG_GO("Force Enhanced Scan Bag Go", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_ENHANCED_SCAN_BAG_GO_SHOW_SESSION_ID("Enhanced Scan Bag Go Session ID", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_WARNING_ON_PROP65("Prop65 Warning On Pdp", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_MOCK_SERVICE_CALLS("Mock Service Calls", ConfigurationFeature.FeatureType.BOOLEAN),
        /**
         * A VALUE toggle placed next to the BOOLEAN FEATURE_TOGGLE_MOCK_SERVICE_CALLS; each is
         * looked up independently by its own key.
         */
        FEATURE_TOGGLE_MOCK_ALTERNATE_RESPONSE_CODE("Mock Alternative Response Code", ConfigurationFeature.FeatureType.VALUE),

        // KP Feedback
        FEATURE_TOGGLE_KP_FEEDBACK_EXPIRATION_INTERACTION_MINUTES("KP Feedback Hidden Minutes With Interaction", ConfigurationFeature.FeatureType.VALUE),
        /**
         * Both KP feedback toggles above are VALUE types and are distinguished only by their
         * "With" and "Without Interaction" key suffixes.
         */
        FEATURE_TOGGLE_KP_FEEDBACK_EXPIRATION_NO_INTERACTION_MINUTES("KP Feedback Hidden Minutes Without Interaction", ConfigurationFeature.FeatureType.VALUE),

        //ESBG
        FEATURE_TOGGLE_ESBG_OV_FORCED("Force an ESBG OV flag", ConfigurationFeature.FeatureType.VALUE),

      /**
       * Another VALUE-type toggle; its key text is what byName and getFeatureNames see.
       */
      FEATURE_TOGGLE_KP_AUTO_HIDE_FEEDBACK_MINUTES("KP Auto Hide Feedback Minutes", ConfigurationFeature.FeatureType.VALUE),

        FEATURE_TOGGLE_KP_ALLOW_SCREENSHOTS("Taltelin Pay Allow Screenshots (for Testing only)", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION("Room Migration For Product DB", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_REFUND_REDESIGN("Refund Redesign", ConfigurationFeature.FeatureType.BOOLEAN),

        //A-Layer
        FEATURE_TOGGLE_A_LAYER_SHOPPING_LIST_API("A Layer Shopping List Api", ConfigurationFeature.FeatureType.BOOLEAN),

        //Vendor Inbox
        FEATURE_TOGGLE_VENDOR_INBOX("Vendor Inbox Marketplace Messaging", ConfigurationFeature.FeatureType.BOOLEAN),

        //InstacartTipRate
        FEATURE_TOGGLE_INSTACART_TIP_RATE("InstacartTipRate", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_NEW_PROMISING("Use new promising service", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_ON_MY_WAY("OnMyWay", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_SEARCH_SORT_AND_FILTER_REVAMP("SearchSortAndFilterRevamp", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_SHIP_VENDOR_SECTION("Show ship vendor sections", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_CATEGORY_SORT_AND_FILTER("Category Sort and Filter", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_EMPATHY_SEARCH_SHOPPING_LIST("Shopping List Empathy Search", ConfigurationFeature.FeatureType.BOOLEAN),
        FEATURE_TOGGLE_PRODUCT_AVAILABILITY_INVENTORY_MESSAGE("Product Availability Inventory Message", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_SNAP_EBT("SNAP EBT Eligible", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_MARKET_PLACE("MarketPlace", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_REDEEMED_COUPONS("Retrieve Redeemed Coupons", ConfigurationFeature.FeatureType.BOOLEAN),

        FEATURE_TOGGLE_PRODUCT_UNAVAILABILITY_MESSAGE_CHANGES("Product Unavailability Message changes", ConfigurationFeature.FeatureType.BOOLEAN),
        /**
         * The lone semicolon ends the constant list, which lets every constant above, including
         * the last, keep a trailing comma.
         */
        ;

        /**
         * Both fields are assigned only in the constructor and never changed afterwards in the
         * code shown.
         */
        private String mKey;
        private ConfigurationFeature.FeatureType mFeatureType;

        /**
         * prettyName is stored unchanged as the key, with no trimming or case change; byName's
         * case-insensitive match is the only place case is ignored.
         */
        FeatureToggle(String prettyName, ConfigurationFeature.FeatureType featureType) {
            mKey = prettyName;
            mFeatureType = featureType;
        }

        /**
         * Implements ConfigurationComponent.FeatureToggleKey, so any toggle can be handed to code
         * that accepts that interface and reads its key.
         */
        @Override
        public String getFeatureToggleKey() {
            return mKey;
        }

        /**
         * Returns the type given in the constructor; getFeatureSetConfigurationFeatures copies it
         * into each ConfigurationFeature.
         */
        public ConfigurationFeature.FeatureType getFeatureType() {
            return mFeatureType;
        }
    }
}
