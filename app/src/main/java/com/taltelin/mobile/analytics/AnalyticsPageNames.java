/*
 * Defines the page names that screens report when a page view is tracked. Most values are
 * colon-separated paths that start with "app:" and narrow from section to sub-page. A smaller set
 * are plain title-case labels with no prefix. The class holds only public static final String
 * constants, so a page's reported identity is exactly the string stored here.
 */
package com.taltelin.mobile.analytics;

/**
 * The page names that this app sends for omniture analytics reporting.
 */

@Deprecated
public final class AnalyticsPageNames {
    /**
     * The path form narrows one step at a time: "app:account:my-wallet:add-card" goes from
     * account, to wallet, to the add-card page.
     */
    public static final String HOME = "app:home";
    public static final String MY_ACCOUNT = "app:account";
    public static final String ACCOUNT_SIGN_IN = "app:signin";
    /**
     * ACCOUNT_BRAND and the store-locator, about, FAQ and feedback names below are plain titles
     * with no "app:" path, so code that selects pages by that prefix will not match them.
     */
    public static final String ACCOUNT_BRAND = "My Brand";

    public static final String PHARMACY = "app:pharmacy";
    public static final String PRODUCT_DETAILS = "app:products:detail";
    public static final String START_MY_LIST = "app:products:start-my-list";
    public static final String START_MY_CART = "app:products:start-my-cart";
    public static final String CART = "app:shopping:cart";
    public static final String LIST = "app:shopping:list";
    public static final String MORE_STORE_LIST = "Store Locator Stores";
    public static final String MORE_FUEL_CENTERS_LIST = "Store Locator Fuel";
    public static final String MORE_STORE_DETAIL = "app:stores:detail";
    public static final String MORE_ABOUT = "About";
    public static final String MORE_CUSTOMER_SERVICE = "Customer Service";
    public static final String MORE_FAQS = "FAQs";
    /**
     * The trailing space keeps any text appended after "FAQ" separated, for example "FAQ "
     * followed by a topic name.
     */
    public static final String MORE_FAQ_PREFIX = "FAQ ";
    public static final String MORE_FEEDBACK = "Feedback";

    public static final String REWARDS = "app:pointssummary";
    public static final String REWARDS_WELCOME_PAGE = "app:rewards:welcome";

    public static final String MY_WALLET_ADD_CARD = "app:account:my-wallet:add-card";

    public static final String MY_WALLET_EDIT_CARD = "app:account:my-wallet:edit-card";


    public static final String SETTINGS = "app:settings";
    public static final String SETTINGS_SUPPORT_LOG = "app:settings:supportlog";
    public static final String WEEKLY_ADS = "app:weeklyads";

    public static final String WEEKLY_AD_DETAILS = "app:weeklyads:detail";
    public static final String WEEKLY_AD_PRINT_VIEW = "app:weeklyads:weeklyad-printview";

    public static final String NEW_FEATURE_ONBOARDING = "New Feature Onboarding";
    public static final String CUSTOMER_SERVICE = "app:customercomments";
    public static final String APP_FEEDBACK = "app:opinionlab";

    public static final String GIFT_CARD_PAGE_NAME = "app:giftcardmall";

    public static final String WALGREENS_WELCOME_PAGE_NAME = "app:welcome-walgreens-customer";


    /**
     * The substitution pages share the "app:subs:" root, and each of the expired,
     * review-preferences, accept-or-reject and complete steps adds one segment.
     */
    public static final String SUBS_EXPIRED_PAGE_NAME = "app:subs:link-expired";

    public static final String SUBS_CONFIRMATION_PAGE_NAME = "app:subs:review-preferences";

    public static final String SUBS_SUBSTITUTED_PAGE_NAME = "app:subs:accept-or-reject";

    public static final String SUBS_COMPLETE_PAGE_NAME = "app:subs:complete";

    /**
     * The pay pages below share one path root; sign-in, pin, qr-code, payment-info and settings
     * each add one segment to it.
     */
    public static final String TALTELIN_PAY = "app:krogerpay";

    public static final String TALTELIN_PAY_SIGNIN = "app:krogerpay:signin";

    public static final String TALTELIN_PAY_PIN = "app:krogerpay:pin";

    public static final String TALTELIN_PAY_QR = "app:krogerpay:qr-code";

    public static final String TALTELIN_PAY_PAYMENT_INFO = "app:krogerpay:payment-info";

    public static final String TALTELIN_PAY_SETTINGS = "app:krogerpay:settings";

    /**
     * MODIFY_ORDER is a plain phrase, while MODIFY_REVIEW below is a full "app:" path, so the two
     * report in different forms.
     */
    public static final String MODIFY_ORDER = "modify order";

    public static final String MODIFY_REVIEW = "app:modifyorder:review";

    public static final String PRODUCT_SEARCH = "app:search:products";
    /**
     * Unlike the complete names around it, this value ends with a colon, which leaves room for one
     * more segment to be joined on.
     */
    public static final String SEARCH_CATEGORY_PRODUCTS = "app:products:list:";
    public static final String COUPON_SEARCH = "app:search:coupons";
    public static final String SCANNED_ITEMS = "app:search:scan";

    /**
     * The FEATURES_ names are title-case screen labels, not "app:" paths.
     */
    public static final String FEATURES_REWARDS_IWIRELESS = "i-wireless Rewards";
    public static final String FEATURES_REWARDS_FUEL = "Fuel Points Transactions";
    public static final String FEATURES_REWARDS_HOME = "Rewards Home";
    public static final String FEATURES_REWARDS_COFFEE = "Coffee Club";
    public static final String FEATURES_LIST_AISLE_FEEDBACK = "Aisle Location Feedback";
    public static final String FEATURES_LIST_ADD_LANDING = "List Add Landing";
    public static final String FEATURES_LIST_SCAN = "List Scanner";

    public static final String CHECKOUT_CART2 = "app:checkout:clicklist:cartii";
    public static final String CHECKOUT_FULFILLMENT = "app:checkout:clicklist:fulfillment";
    public static final String CHECKOUT_ITEM_REVIEW = "app:checkout:clicklist:review";
    public static final String CHECKOUT_REVIEW = "app:checkout:clicklist:review";

    /**
     * The account and address-book pages sit under "app:account:", except forgot-password and
     * advertising-preferences, which use "app:" and "app:settings:" roots.
     */
    public static final String APP_ACCOUNT_ADDRESSES = "app:account:addresses";
    public static final String ADDRESS_BOOK_ADD_ADDRESS = "app:account:addresses:add";
    public static final String ADDRESS_BOOK_EDIT_ADDRESS = "app:account:addresses:edit";
    public static final String APP_ACCOUNT_CREATE_STEP_1 = "app:account:create:step1";
    public static final String APP_ACCOUNT_NAME = "app:account:name";
    public static final String APP_ACCOUNT_PREFERRED_STORE = "app:account:preferred-store";
    public static final String ACCOUNT_FORGOT_PASSWORD = "app:forgot-password";
    public static final String ACCOUNT_UPDATE_EMAIL_ADDRESS = "app:account:email-address";
    public static final String ACCOUNT_UPDATE_PASSWORD = "app:account:change-password";
    public static final String ACCOUNT_UPDATE_PLUS_CARD = "app:account:plus-card";
    public static final String ACCOUNT_ADVERTISING_PREFERENCES = "app:settings:advertising-preferences";

    public static final String ACCOUNT_CREATE_CARD = "app:account:create-card";
    public static final String ACCOUNT_CREATE_CARD_SUCCESS = "app:account:plus-card:success";
    public static final String INSTACART_CREATE_ACCOUNT = "app:checkout:clicklist:instacart";

    /**
     * Both coupon list pages share "app:coupon:list:" and differ only in the last segment.
     */
    public static final String MY_COUPONS_PAGE = "app:coupon:list:mycoupons";
    public static final String ALL_COUPONS_PAGE = "app:coupon:list:coupons";
}
