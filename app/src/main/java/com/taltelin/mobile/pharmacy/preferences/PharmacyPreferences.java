package com.taltelin.mobile.pharmacy.preferences;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.pharmacy.domain.easyfill.EasyFillRequest;
import com.taltelin.mobile.util.json.JsonHelper;

/**
 * This class stores values into PharmacyPreferences
 */
public class PharmacyPreferences {

	/**
	 * These strings are the keys under which values are stored on the device. Renaming one orphans
	 * whatever was saved under the old key, and the getter then falls back to its default.
	 */
	private final static String PREFERENCE_PHARMACY_SESSION_FROM_HOME = "pharmacySessionIntentFromHome";

	private final static String PREFERENCE_PHARMACY_FILTER_FILLLOCATION_TEXT = "pharmacyFilterFilllocationText";
	private final static String PREFERENCE_PHARMACY_FILTER_FILLLOCATION_POSITION = "pharmacyFilterFilllocationPosition";

	private final static String PREFERENCE_PHARMACY_FILTER_PRESCRIPTION_TEXT = "pharmacyFilterPrescriptionText";
	private final static String PREFERENCE_PHARMACY_FILTER_PRESCRIPTION_POSITION = "pharmacyFilterPrescriptionPosition";

	private final static String PREFERENCE_PHARMACY_FILTER_PRESCRIBER_TEXT = "pharmacyFilterPrescriberText";
	private final static String PREFERENCE_PHARMACY_FILTER_PRESCRIBER_POSITION = "pharmacyFilterPrescriberPosition";

	/**
	 * The easy fill request is stored as a single JSON string under this key, not as separate
	 * fields.
	 */
	private final static String PREFERENCE_PHARMACY_EASYFILL = "pharmacyEasyFill";

	private final static String PREFERENCE_PHARMACY_PATIENT_SELECTED = "pharmacyPatientSelected";
	private final static String PREFERENCE_PHARMACY_PATIENT_ORDER_TYPE_SELECTED = "pharmacyPatientOrderTypeSelected";

	private final static String PREFERNCE_PHARMACY_SHIPPING_ADDRESS_CHECKED = "pharmacyShippingAddressChecked";

	private final static String PREFERNCE_PHARMACY_BILLING_OPTION_CHECKED = "pharmacyBillingOptionChecked";

	private final static String PREFERNCE_PHARMACY_HIDDEN_CHECKED = "pharmacyHiddenChecked";

	private final static String PREFERNCE_PHARMACY_IS_GUEST_PATIENT = "pharmacyIsGuestPatient";
	private final static String PREFERNCE_PHARMACY_IS_CALENDAR_OPEN = "pharmacyIsCalendarOpen";

	private final static String PREFERNCE_PHARMACY_IS_EASY_OPEN_CHECKED = "pharmacyIsEasyOpenChecked";

	private final static String PREFERNCE_PHARMACY_IS_STATE_SELECTED = "pharmacyIsStateSelected";

	/**
	 * Order type positions. getPharmacyPatientOrderTypeSelected returns 0 when nothing was stored,
	 * and 0 matches neither constant.
	 */
	public static final int PREFERENCE_PHARMACY_RETAIL_ORDER_POS = 1;

	public static final int PREFERENCE_PHARMACY_MAIL_ORDER_POS = 2;

	/**
	 * Gets the pharmacy retail easy fill data.
	 *
	 * @param context
	 *            the context
	 * @return the pharmacy retail easy fill data
	 */

	public static EasyFillRequest getEasyFillRequestData(
			final TaltelinContext context) {
		// This call passes no default value, so what comes back for a missing key depends on the
		// preferences manager.
		String jsonData = context.getPreferencesManager().getString(
				PREFERENCE_PHARMACY_EASYFILL);
		// The stored JSON is turned back into an EasyFillRequest on every call, so each call
		// builds a new object.
		return JsonHelper.parse(jsonData, EasyFillRequest.class);
	}

	/**
	 * Sets the pharmacy retail easy fill data.
	 *
	 * @param context
	 *            the context
	 * @param data
	 *            the data
	 */

	public static void setEasyFillRequestData(final TaltelinContext context,
			final EasyFillRequest data) {
		// The request is encoded when this runs. Later changes to data are not stored until this
		// method is called again.
		String jsonValue = JsonHelper.encode(data);
		context.getPreferencesManager().setString(PREFERENCE_PHARMACY_EASYFILL,
				jsonValue);
	}

	/**
	 * Clears easyfill request from the preferences
	 * 
	 * @param context
	 *            the context
	 */

	public static void clearEasyFillRequestData(final TaltelinContext context) {
		// Removes the key so the next getEasyFillRequestData finds nothing stored.
		context.getPreferencesManager().remove(PREFERENCE_PHARMACY_EASYFILL);
	}

	/**
	 * Gets the pharmacy special sessionintent from hub page boolean preference.
	 * 
	 * @param context
	 *            the context
	 * @return the pharmacy special sessionintent from hub page
	 */
	public static boolean getPharmacyIsSessionFromAppHome(
			final TaltelinContext context) {
		// Reads false until setPharmacyIsSessionFromAppHome has stored a value.
		return context.getPreferencesManager().getBoolean(
				PREFERENCE_PHARMACY_SESSION_FROM_HOME, false);
	}

	/**
	 * Sets the pharmacy special sessionintent from hub page boolean
	 * preference.
	 * 
	 * @param context
	 *            the context
	 * @param sessionfrom
	 *            the sessionfrom
	 */
	public static void setPharmacyIsSessionFromAppHome(
			final TaltelinContext context, final boolean sessionfrom) {
		context.getPreferencesManager().setBoolean(
				PREFERENCE_PHARMACY_SESSION_FROM_HOME, sessionfrom);
	}

	/**
	 * Gets the fill location text preference.
	 *
	 * @param context
	 *            the context
	 * @return the fill location text preference
	 */

	public static String getPharmacyFilterFilllocationTextPreference(
			final TaltelinContext context) {
		// The default " All" has a leading space. Any caller comparing against the default must
		// keep that space. The three filter text getters share this default.
		return context.getPreferencesManager().getString(
				PREFERENCE_PHARMACY_FILTER_FILLLOCATION_TEXT, " All");
	}

	/**
	 * Sets the fill location text preference.
	 *
	 * @param context
	 *            the context
	 * @param value
	 *            the value
	 */

	public static void setPharmacyFilterFilllocationTextPreference(
			final TaltelinContext context, final String value) {

		context.getPreferencesManager().setString(
				PREFERENCE_PHARMACY_FILTER_FILLLOCATION_TEXT, value);
	}

	/**
	 * Gets the fill location position preference.
	 *
	 * @param context
	 *            the context
	 * @return the fill location position preference
	 */
	public static int getPharmacyFilterFilllocationPositionPreference(
			final TaltelinContext context) {
		// Default 0 goes with the " All" text default. Together they describe the filter state
		// right after clearPharmacyFilterSharedPreferences.
		return context.getPreferencesManager().getInteger(
				PREFERENCE_PHARMACY_FILTER_FILLLOCATION_POSITION, 0);
	}

	/**
	 * Sets the fill location position preference.
	 *
	 * @param context
	 *            the context
	 * @param value
	 *            the value
	 */

	public static void setPharmacyFilterFilllocationPositionPreference(
			final TaltelinContext context, final int value) {
		context.getPreferencesManager().setInteger(
				PREFERENCE_PHARMACY_FILTER_FILLLOCATION_POSITION, value);
	}

	/**
	 * Gets the prescription text preference.
	 *
	 * @param context
	 *            the context
	 * @return the prescription text preference
	 */
	public static String getPharmacyFilterPrescriptionTextPreference(
			final TaltelinContext context) {
		// Same " All" default, with its leading space, as the fill location text.
		return context.getPreferencesManager()
				.getString(PREFERENCE_PHARMACY_FILTER_PRESCRIPTION_TEXT, " All");
	}

	/**
	 * Sets the prescription text preference.
	 *
	 * @param context
	 *            the context
	 * @param value
	 *            the value
	 */
	public static void setPharmacyFilterPrescriptionTextPreference(
			final TaltelinContext context, final String value) {

		context.getPreferencesManager().setString(
				PREFERENCE_PHARMACY_FILTER_PRESCRIPTION_TEXT, value);
	}

	/**
	 * Gets the prescription position preference.
	 *
	 * @param context
	 *            the context
	 * @return the prescription position preference
	 */

	public static int getPharmacyFilterPrescriptionPositionPreference(
			final TaltelinContext context) {
		// Default 0, matching the fill location position default.
		return context.getPreferencesManager().getInteger(
				PREFERENCE_PHARMACY_FILTER_PRESCRIPTION_POSITION, 0);
	}

	/**
	 * Sets the prescription position preference.
	 *
	 * @param context
	 *            the context
	 * @param value
	 *            the value
	 */
	public static void setPharmacyFilterPrescriptionPositionPreference(
			final TaltelinContext context, final int value) {
		context.getPreferencesManager().setInteger(
				PREFERENCE_PHARMACY_FILTER_PRESCRIPTION_POSITION, value);
	}

	/**
	 * Gets the prescriber text preference.
	 *
	 * @param context
	 *            the context
	 * @return the prescriber text preference
	 */
	public static String getPharmacyFilterPrescriberTextPreference(
			final TaltelinContext context) {
		// Same " All" default, with its leading space, as the other filter text getters.
		return context.getPreferencesManager().getString(
				PREFERENCE_PHARMACY_FILTER_PRESCRIBER_TEXT, " All");
	}

	/**
	 * Sets the prescriber text preference.
	 *
	 * @param context
	 *            the context
	 * @param value
	 *            the value
	 */
	public static void setPharmacyFilterPrescriberTextPreference(
			final TaltelinContext context, final String value) {
		context.getPreferencesManager().setString(
				PREFERENCE_PHARMACY_FILTER_PRESCRIBER_TEXT, value);
	}

	/**
	 * Gets the prescriber position preference.
	 *
	 * @param context
	 *            the context
	 * @return the prescriber position preference
	 */
	public static int getPharmacyFilterPrescriberPositionPreference(
			final TaltelinContext context) {
		// Default 0, matching the other filter position defaults.
		return context.getPreferencesManager().getInteger(
				PREFERENCE_PHARMACY_FILTER_PRESCRIBER_POSITION, 0);
	}

	/**
	 * Sets the prescriber position preference.
	 *
	 * @param context
	 *            the context
	 * @param value
	 *            the value
	 */
	public static void setPharmacyFilterPrescriberPositionPreference(
			final TaltelinContext context, final int value) {
		context.getPreferencesManager().setInteger(
				PREFERENCE_PHARMACY_FILTER_PRESCRIBER_POSITION, value);
	}

	/**
	 * Gets the pharmacy hidden checked.
	 * 
	 * @param context
	 *            the context
	 * @return the pharmacy hidden checked
	 */
	public static boolean getPharmacyHiddenChecked(final TaltelinContext context) {
		// Reads false when unset, including right after
		// clearPharmacyHiddenCheckedSharedPreference.
		return context.getPreferencesManager().getBoolean(
				PREFERNCE_PHARMACY_HIDDEN_CHECKED, false);
	}

	/**
	 * Sets the pharmacy hidden checked.
	 * 
	 * @param context
	 *            the context
	 * @param checked
	 *            the checked
	 */
	public static void setPharmacyHiddenChecked(final TaltelinContext context,
			final boolean checked) {
		context.getPreferencesManager().setBoolean(
				PREFERNCE_PHARMACY_HIDDEN_CHECKED, checked);
	}

	/**
	 * Clear pharmacy hidden checked shared preference.
	 * 
	 * @param context
	 *            the context
	 */

	public static void clearPharmacyHiddenCheckedSharedPreference(
			final TaltelinContext context) {
		// After this, getPharmacyHiddenChecked returns false again.
		context.getPreferencesManager().remove(
				PREFERNCE_PHARMACY_HIDDEN_CHECKED);
	}

	/**
	 * Gets the pharmacy patient is guest.
	 * 
	 * @param context
	 *            the context
	 * @return the pharmacy patient is guest
	 */
	public static boolean getPharmacyIsGuestPatient(
			final TaltelinContext context) {
		// Reads false when unset or after clearPharmacyIsGuestPatientDetails.
		return context.getPreferencesManager().getBoolean(
				PREFERNCE_PHARMACY_IS_GUEST_PATIENT, false);
	}

	/**
	 * Sets the pharmacy patient is guest.
	 * 
	 * @param context
	 *            the context
	 * @param isGuestPatient
	 *            the is guest patient
	 */
	public static void setPharmacyIsGuestPatient(
			final TaltelinContext context, final boolean isGuestPatient) {
		context.getPreferencesManager().setBoolean(
				PREFERNCE_PHARMACY_IS_GUEST_PATIENT, isGuestPatient);
	}

	/**
	 * Gets the pharmacy is dob calender open.
	 * 
	 * @param context
	 *            the context
	 * @return the pharmacy is dob calender open
	 */
	public static boolean getPharmacyIsCalendarOpen(
			final TaltelinContext context) {
		// Reads false when unset or after clearPharmacyIsGuestPatientDetails.
		return context.getPreferencesManager().getBoolean(
				PREFERNCE_PHARMACY_IS_CALENDAR_OPEN, false);
	}

	/**
	 * Sets the pharmacy is dob calender open.
	 *
	 * @param context
	 * 				  the context
	 * @param isCalenderOpen
	 * 				  whether DOB calendar is visible or not
	 */
	public static void setPharmacyIsCalendarOpen(
			final TaltelinContext context, final boolean isCalenderOpen) {
		context.getPreferencesManager().setBoolean(PREFERNCE_PHARMACY_IS_CALENDAR_OPEN, isCalenderOpen);
	}

	/**
	 *  Gets the Pharmacy is easy loader open
	 *
	 * @param context
	 * 				  the context
	 *
	 * @return Pharmacy is easy loader open or not.
	 */
	public static boolean getPharmacyIsEasyOpenChecked(
			final TaltelinContext context) {
		// Reads false when unset. clearPharmacyIsGuestPatientDetails does not remove this key, so
		// the value outlives that clear.
		return context.getPreferencesManager().getBoolean(
				PREFERNCE_PHARMACY_IS_EASY_OPEN_CHECKED, false);
	}

	/**
	 * Sets the Pharmacy is easy open boolean,for easy loader views.
	 *
	 * @param context
	 * 				  the context
	 * @param isEasyLoaderOpen
	 * 				  whether easy loader is visible or not
	 *
	 */
	public static void setPharmacyIsEasyOpenChecked(
			final TaltelinContext context, final boolean isEasyLoaderOpen) {
		context.getPreferencesManager().setBoolean(
				PREFERNCE_PHARMACY_IS_EASY_OPEN_CHECKED, isEasyLoaderOpen);
	}

	/**
	 * Gets the pharmacy is state selected.
	 *
	 * @param context
	 * 				  the context
	 * @return the pharmacy is state selected
	 */
	public static boolean getPharmacyIsStateSelectedFirst(
			final TaltelinContext context) {
		// Reads false when unset or after clearPharmacyIsGuestPatientDetails.
		return context.getPreferencesManager().getBoolean(
				PREFERNCE_PHARMACY_IS_STATE_SELECTED, false);
	}

	/**
	 * Sets the pharmacy is state selected.
	 *
	 * @param context
	 * 				  the context
	 * @param isStateSelected
	 * 				  whether state is selected or not
	 */
	public static void setPharmacyIsStateSelectedFirst(
			final TaltelinContext context, final boolean isStateSelected) {
		context.getPreferencesManager().setBoolean(
				PREFERNCE_PHARMACY_IS_STATE_SELECTED, isStateSelected);
	}

	/**
	 * Gets the pharmacy patient selected.
	 * 
	 * @param context
	 *            the context
	 * @return the pharmacy patient selected
	 */
	public static int getPharmacyPatientSelected(final TaltelinContext context) {
		// Default 0 when no patient position has been stored.
		return context.getPreferencesManager().getInteger(
				PREFERENCE_PHARMACY_PATIENT_SELECTED, 0);
	}

	/**
	 * Sets the pharmacy patient selected.
	 * 
	 * @param context
	 *            the context
	 * @param position
	 *            the position
	 */
	public static void setPharmacyPatientSelected(
			final TaltelinContext context, final int position) {
		context.getPreferencesManager().setInteger(
				PREFERENCE_PHARMACY_PATIENT_SELECTED, position);
	}

	/**
	 * Gets the pharmacy patient order type selected.
	 * 
	 * @param context
	 *            the context
	 * @return the pharmacy patient order type selected
	 */
	public static int getPharmacyPatientOrderTypeSelected(
			final TaltelinContext context) {
		// Default 0, which is neither PREFERENCE_PHARMACY_RETAIL_ORDER_POS (1) nor
		// PREFERENCE_PHARMACY_MAIL_ORDER_POS (2). Callers can tell "never chosen" apart from
		// either order type.
		return context.getPreferencesManager().getInteger(
				PREFERENCE_PHARMACY_PATIENT_ORDER_TYPE_SELECTED, 0);
	}

	/**
	 * Sets the pharmacy patient order type selected.
	 * 
	 * @param context
	 *            the context
	 * @param position
	 *            the position
	 */
	public static void setPharmacyPatientOrderTypeSelected(
			final TaltelinContext context, final int position) {
		context.getPreferencesManager().setInteger(
				PREFERENCE_PHARMACY_PATIENT_ORDER_TYPE_SELECTED, position);
	}

	/**
	 * Gets the pharmacy patient shipping address selected.
	 * 
	 * @param context
	 *            the context
	 * @return the pharmacy patient shipping address selected
	 */
	public static int getPharmacyPatientShippingAddressSelected(
			final TaltelinContext context) {
		// Default -1, unlike the 0 used by the other position getters, so "never set" cannot be
		// mistaken for the entry at position 0.
		return context.getPreferencesManager().getInteger(
				PREFERNCE_PHARMACY_SHIPPING_ADDRESS_CHECKED, -1);
	}

	/**
	 * Sets the the pharmacy patient shipping address selected.
	 * 
	 * @param context
	 *            the context
	 * @param position
	 *            the position
	 */
	public static void setPharmacyPatientShippingAddressSelected(
			final TaltelinContext context, final int position) {

		context.getPreferencesManager().setInteger(
				PREFERNCE_PHARMACY_SHIPPING_ADDRESS_CHECKED, position);
	}

	/**
	 * Gets the the pharmacy patient billing option selected.
	 * 
	 * @param context
	 *            the context
	 * @return the the pharmacy patient billing option selected
	 */
	public static int getPharmacyPatientBillingOptionSelected(
			final TaltelinContext context) {
		// Default -1, as for the shipping address, so an unset value is distinct from position 0.
		return context.getPreferencesManager().getInteger(
				PREFERNCE_PHARMACY_BILLING_OPTION_CHECKED, -1);
	}

	/**
	 * Sets the the pharmacy patient billing option selected.
	 * 
	 * @param context
	 *            the context
	 * @param position
	 *            the position
	 */
	public static void setPharmacyPatientBillingOptionSelected(
			final TaltelinContext context, final int position) {
		context.getPreferencesManager().setInteger(
				PREFERNCE_PHARMACY_BILLING_OPTION_CHECKED, position);
	}

	/**
	 * Clear the patients payment and shipping selected values
	 * 
	 * @param context
	 *            the context
	 * 
	 */
	public static void clearPatientBillingAndShippingDetails(
			final TaltelinContext context) {
		// After both removals, the billing and shipping getters each return -1 again.
		context.getPreferencesManager().remove(
				PREFERNCE_PHARMACY_BILLING_OPTION_CHECKED);
		context.getPreferencesManager().remove(
				PREFERNCE_PHARMACY_SHIPPING_ADDRESS_CHECKED);

	}

	/**
	 * Clears values indicating whether Pharmacy Patient or not.
	 * 
	 * @param context
	 *            the context
	 * 
	 */
	public static void clearPharmacyIsGuestPatientDetails(
			final TaltelinContext context) {
		// Removes the guest flag together with the calendar and state flags, so all three read
		// false afterwards. The easy-open flag is not touched here.
		context.getPreferencesManager().remove(
				PREFERNCE_PHARMACY_IS_GUEST_PATIENT);

		context.getPreferencesManager().remove(
				PREFERNCE_PHARMACY_IS_CALENDAR_OPEN);
		context.getPreferencesManager().remove(
				PREFERNCE_PHARMACY_IS_STATE_SELECTED);

	}



	/**
	 * Clear pharmacy filter shared preferences.
	 * 
	 * @param context
	 *            the context
	 */
	public static void clearPharmacyFilterSharedPreferences(
			final TaltelinContext context) {

		// Removes all six filter keys. Afterwards each text getter returns " All" and each
		// position getter returns 0.
		context.getPreferencesManager().remove(
				PREFERENCE_PHARMACY_FILTER_FILLLOCATION_TEXT);
		context.getPreferencesManager().remove(
				PREFERENCE_PHARMACY_FILTER_FILLLOCATION_POSITION);
		context.getPreferencesManager().remove(
				PREFERENCE_PHARMACY_FILTER_PRESCRIPTION_TEXT);
		context.getPreferencesManager().remove(
				PREFERENCE_PHARMACY_FILTER_PRESCRIPTION_POSITION);
		context.getPreferencesManager().remove(
				PREFERENCE_PHARMACY_FILTER_PRESCRIBER_TEXT);
		context.getPreferencesManager().remove(
				PREFERENCE_PHARMACY_FILTER_PRESCRIBER_POSITION);

	}

}
