/*
 * Fixed page-name strings for pharmacy screens, grouped by flow: home and sign-in, prescription
 * history and details, account lock and security, new prescription, transfer, refills, locator,
 * auto refill and easyfill steps.
 */
package com.taltelin.mobile.analytics.pharmacy;

/**
 * This class holds the pages names to be used when tracking pharmacy related pages.
 */
public final class PharmacyAnalyticsPageNames {
    /**
     * These are compile-time String constants, so Java copies their values into every class that
     * reads them. After changing one, recompile all of those classes, or they keep the old text.
     */
    public static final String PHARMACY_HOME = "pharmacy home";
    public static final String PHARMACY_SIGN_IN = "pharmacy sign in";
    public static final String PHARMACY_HISTORY = "prescription history";
    public static final String PHARMACY_PRESCRIPTION_DETAILS = "prescription details";
    public static final String PHARMACY_HISTORY_FILTERS = "prescription filters";
    public static final String PHARMACY_PRESCRIPTION_TRANS_DETAILS = "transaction details";
    public static final String PHARMACY_ACCOUNT_LOCKED = "account locked screen";
    public static final String PHARMACY_SECURITY_QUESTIONS = "security question";
    public static final String PHARMACY_PATIENT_PROFILE = "patient profile";
    public static final String PHARMACY_NEW_REVIEW_REQUEST = "new prescription review request";
    public static final String PHARMACY_NEW_PRESCRIBER = "new prescription prescriber information";
    public static final String PHARMACY_NEW_PATIENT = "new prescription patient details";
    public static final String PHARMACY_NEW_PHARMACY = "new prescription store selection";
    public static final String PHARMACY_NEW_CONFIRMATION = "new prescription confirmation";
    /**
     * The review and add-prescriptions steps contain the words "transfer prescriptions pharmacy",
     * while the other transfer steps do not.
     */
    public static final String PHARMACY_TRANSFER_REVIEW = "transfer prescriptions pharmacy review transfer";
    public static final String PHARMACY_TRANSFER_PRESCRIPTIONS = "transfer prescriptions pharmacy add prescriptions";
    public static final String PHARMACY_TRANSFER_PHARMACY = "transfer prescriptions store selection";
    public static final String PHARMACY_TRANSFER_PATIENT = "transfer prescriptions patient details";
    public static final String PHARMACY_TRANSFER_PHARMACY_INFO = "transfer prescriptions pharmacy information";
    public static final String PHARMACY_TRANSFER_CONFIRMATION = "transfer prescriptions confirmation";
    public static final String PHARMACY_REFILLS_SUBMIT = "refills submit";
    public static final String PHARMACY_REFILLS_TIMEOUT = "refills timeout";
    public static final String PHARMACY_LOCATOR = "pharmacy locator";
    public static final String PHARMACY_AUTO_REFILL = "auto refill selection";
    public static final String PHARMACY_EASYFILL_ADD = "easyfill add";
    /**
     * The constant name ends in PHARMACY, but its text says "store locator". Check the string
     * value, not the name, when matching reports.
     */
    public static final String PHARMACY_EASYFILL_PHARMACY = "easyfill store locator";
    public static final String PHARMACY_EASYFILL_SUBMIT = "easyfill submit";
    public static final String PHARMACY_EASYFILL_CONFIRMATION = "easyfill confirmation";

    /**
     * Unlike the lowercase values above, these two are capitalized. Any exact string match has to
     * keep this case.
     */
    public static final String PHARMACY_OLD_EASYFILL_ENTRY = "Rx Home";
    public static final String PHARMACY_OLD_EASYFILL_SUMMARY = "Rx Pickup Time";
}
