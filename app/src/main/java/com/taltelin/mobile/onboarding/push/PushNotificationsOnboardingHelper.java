package com.taltelin.mobile.onboarding.push;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil;
import com.taltelin.mobile.push.impl.PushManager;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.time.DateTimeUtil;

import java.util.Date;

/**
 * Class responsible for managing push notification preference data
 */
public class PushNotificationsOnboardingHelper {

	/**
	 * preference keys for push notifications onboarding
	 */
	public static final String SHOW_PUSH_ONBOARD = "show_push_onboard",
		PUSH_ONBOARD_DATE = "push_onboard_date", MAPPED_GUID = "push_mapped_guid",
		PUSH_ONBOARD_COUNT = "push_onboard_count";

	/**
	 * Determines whether the push onboarding dialog should be displayed.
	 */
	public static boolean shouldShowPushOnboarding(TaltelinContext taltelinContext) {
		//return false if Feature switch OFF
		return isPushNotificationsFeatureEnabled(taltelinContext)
			&& isAuthorized(taltelinContext)
			&& isLoyaltyCustomer(taltelinContext)
			&& shouldPushNotificationDisplayOnboarding(taltelinContext)
			&& System.currentTimeMillis() >= getPushNotificationOnboardingDisplayAgainDate(
			taltelinContext);
	}

	/**
	 * Should only show three times (Maybe Later)
	 */
	static boolean isPushOnboardingShownAtLeastThreeTimes(TaltelinContext taltelinContext) {
		// The count defaults to 0 when unset. Three "not now" choices (0 → 3) reach the threshold.
		return taltelinContext.getPreferencesManager()
			.getInteger(PUSH_ONBOARD_COUNT, 0) >= 3;
	}

	/**
	 * Determines if a customer is already registered for push notifications.
	 */
	public static boolean isRegisteredForPush(TaltelinContext taltelinContext) {
		// Registration is inferred only from a stored mapped GUID, which clear() resets to null.
		return taltelinContext.getPreferencesManager()
			.getString(MAPPED_GUID, null) != null;
	}

	public static String getMappedGuid(TaltelinContext taltelinContext) {
		return taltelinContext.getPreferencesManager()
			.getString(MAPPED_GUID, null);
	}

	/**
	 * Determines if the customer is authenticated.
	 */
	public static boolean isAuthorized(TaltelinContext taltelinContext) {
		return taltelinContext.getComponent(TaltelinUserManagerComponent.class).isAuthenticated();
	}

	/**
	 * Saves preferences for display again in one week
	 */
	static void setPreferencesForNotNowSelection(TaltelinContext taltelinContext) {
		// Postpones by a week, keeps onboarding enabled and adds one to the showing count.
		setPushNotificationOnboardingDisplayAgainDate(taltelinContext);
		setPushNotificationDisplayOnboarding(taltelinContext, true);
		incrementDisplayOnboardingCount(taltelinContext);
	}

	/**
	 * Turns off display onboarding if user chooses “Maybe Later” more than 3 times.
	 */
	static void setPreferencesForNeverSelection(TaltelinContext taltelinContext) {
		// The count still grows here. Setting the flag to false stops onboarding until clear()
		// runs.
		incrementDisplayOnboardingCount(taltelinContext);
		taltelinContext.getPreferencesManager()
			.setBoolean(SHOW_PUSH_ONBOARD, false);
	}

	private static void incrementDisplayOnboardingCount(TaltelinContext taltelinContext) {
		// Example: a stored 2 becomes 3, which makes isPushOnboardingShownAtLeastThreeTimes true.
		final int pushOnboardCount = taltelinContext.getPreferencesManager()
			.getInteger(PUSH_ONBOARD_COUNT, 0);
		taltelinContext.getPreferencesManager()
			.setInteger(PUSH_ONBOARD_COUNT, pushOnboardCount + 1);
	}

	/**
	 * Resets every onboarding key. A date of 0 is never after the current time, so the dialog is
	 * eligible again at once.
	 */
	public static void clear(TaltelinContext taltelinContext) {
		setPushNotificationDisplayOnboarding(taltelinContext, true);
		taltelinContext.getPreferencesManager()
			.setString(MAPPED_GUID, null);
		taltelinContext.getPreferencesManager()
			.setLong(PUSH_ONBOARD_DATE, 0L);
		taltelinContext.getPreferencesManager()
			.setInteger(PUSH_ONBOARD_COUNT, 0);
	}

	/**
	 * Sets preferences when mapped guid can be pulled from the back end
	 */
	public static void onMappedGUIDReceived(TaltelinContext taltelinContext,
		@NonNull String mappedGuid, @NonNull String email) {
		// Success turns onboarding off, but the stored date and count are left as they were.
		taltelinContext.getPreferencesManager()
			.setBoolean(SHOW_PUSH_ONBOARD, false);
		taltelinContext.getPreferencesManager()
			.setString(MAPPED_GUID, mappedGuid);
		PushManager.getControllerInstance()
			.init((Application) taltelinContext.getApplicationContext());
	}

	/**
	 * Sets preferences when mapped guid could not be pulled from the back end
	 */
	public static void onMappedGUIDError(TaltelinContext taltelinContext) {
		setPreferencesForNotNowSelection(taltelinContext);
	}

	/**
	 * Sets next display date for push notification opt in.
	 */
	private static void setPushNotificationOnboardingDisplayAgainDate(
		TaltelinContext taltelinContext) {
		// Stores now plus 7 days in epoch milliseconds; shouldShowPushOnboarding compares it with
		// System.currentTimeMillis().
		taltelinContext.getPreferencesManager()
			.setLong(PUSH_ONBOARD_DATE, DateTimeUtil.getDateWithDaysOffset(new Date(), 7)
				.getTime());
	}

	/**
	 * Controls whether push notification onboarding is displayed.
	 */
	private static void setPushNotificationDisplayOnboarding(TaltelinContext taltelinContext,
		boolean showOnboarding) {
		taltelinContext.getPreferencesManager()
			.setBoolean(SHOW_PUSH_ONBOARD, showOnboarding);
	}

	/**
	 * Determines if the customer is a Taltelin loyalty customer.
	 */
	private static boolean isLoyaltyCustomer(TaltelinContext taltelinContext) {
		return CustomerProfileUtil.isAuthenticatedWithShopperCard(taltelinContext);
	}

	/**
	 * Return PushNotificationsFeatureSwitch
	 */
	public static boolean isPushNotificationsFeatureEnabled(
		TaltelinContext taltelinContext) {
		return ConfigurationClient
			.isBootstrapFeatureEnabled(taltelinContext, BootstrapFeatureWrapper.BootstrapFeature.PUSH_NOTIFICATIONS_FEATURE_ID);
	}

	/**
	 * Returns whether the push notification enrollment home card feature is enabled.
	 */
	public static boolean isPushNotificationEnrollmentBootstrapFeatureEnabled(TaltelinContext taltelinContext) {
		return ConfigurationClient.isBootstrapFeatureEnabled(taltelinContext,
			BootstrapFeatureWrapper.BootstrapFeature.PUSH_NOTIFICATION_ENROLL_HOME_CARD);
	}

	/**
	 * Returns the date and time the push notification opt in should be displayed again.
	 */
	private static long getPushNotificationOnboardingDisplayAgainDate(TaltelinContext taltelinContext) {
		// The default 0 means "not postponed".
		return taltelinContext.getPreferencesManager()
			.getLong(PUSH_ONBOARD_DATE, 0L);
	}

	/**
	 * Determines if push notification opt in should be displayed.
	 */
	private static boolean shouldPushNotificationDisplayOnboarding(TaltelinContext taltelinContext) {
		// The default true shows onboarding when the flag has never been written.
		return taltelinContext.getPreferencesManager()
			.getBoolean(SHOW_PUSH_ONBOARD, true);
	}

}
