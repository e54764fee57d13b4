/*
 * Turns analytics intents into work on a background queue. The static builders mark an Intent with
 * one of two boolean mode extras and put the event under a shared key. enqueueWork hands that
 * Intent to JobIntentService, and onHandleWork dispatches it by mode. Usage events arrive as a
 * JSON string and are inserted through the content resolver. Server events arrive as a parcelable
 * AnalyticEvent; Adobe identifiers, the advertising id and the time since launch are added to
 * their metadata, and the event is passed to the AnalyticsManager taken from the application
 * context.
 */
package com.taltelin.mobile.analyticsmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SaferJobIntentService;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Visitor;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.taltelin.bedrock.telemetry.Telemetry;
import com.taltelin.bedrock.telemetry.facets.LogEntry;
import com.taltelin.bedrock.telemetry.relays.LogLevel;
import com.taltelin.mobile.analytics.AdobeSDKAdapter;
import com.taltelin.mobile.analyticsmanager.usageanalytics.db.UsageAnalyticsContract;
import com.taltelin.mobile.analyticsmanager.usageanalytics.db.UsageAnalyticsSchema;
import com.taltelin.mobile.analyticsmanager.usageanalytics.model.UsageAnalyticsBannerEvent;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.usageanalytics.AnalyticEvent;

import dagger.android.AndroidInjection;

import java.io.IOException;

/**
 * Enqueued Service that stores usage analytics events and sends server analytics events
 * through the AnalyticsManager.
 */
public class AnalyticsManagerService extends SaferJobIntentService {

	private static final String EXTRA_IS_USAGE_ANALYTICS = "is_usage_analytics";

	private static final String EXTRA_IS_SERVER_ANALYTICS = "is_server_analytics";

	/**
	 * Both modes use this one key: a JSON string for usage events and a parcelable AnalyticEvent
	 * for server events, so the mode extra decides how the value is read back.
	 */
	private static final String EXTRA_EVENT_KEY = "events";

	/**
	 * Stores the event as its JSON string, which processIntentForUsageAnalytics later turns into
	 * ContentValues.
	 */
	public static Intent buildUsageAnalyticsIntent(@NonNull Context context, @NonNull UsageAnalyticsBannerEvent jsonEvent) {
		Intent intent = new Intent(context, AnalyticsManagerService.class);
		intent.putExtra(EXTRA_IS_USAGE_ANALYTICS, true);
		intent.putExtra(EXTRA_EVENT_KEY, jsonEvent.getJSON());
		return intent;
	}

	/**
	 * AnalyticEvent must be parcelable for putExtra to accept it here and for getParcelableExtra
	 * to read it back in onHandleWork.
	 */
	public static Intent buildServerAnalyticsIntent(@NonNull Context context, @NonNull AnalyticEvent analyticEvent) {
		Intent intent = new Intent(context, AnalyticsManagerService.class);
		intent.putExtra(EXTRA_IS_SERVER_ANALYTICS, true);
		intent.putExtra(EXTRA_EVENT_KEY, analyticEvent);

		return intent;
	}

	/**
	 * JobIntentService requires every enqueue for one service class to use the same job id, so
	 * this fixed id must stay the same across callers.
	 */
	static void enqueueWork(Context context, Intent work) {
		JobIntentService.enqueueWork(context, AnalyticsManagerService.class, 91005, work);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AndroidInjection.inject(this);
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		// Only RuntimeExceptions are caught, so a bad event is recorded to Telemetry and dropped
		// rather than ending the work item with an exception.
		try {
			// Usage mode is checked first, so an intent carrying both flags takes only the usage
			// path.
			if (isModeSet(intent, EXTRA_IS_USAGE_ANALYTICS)) {
				processIntentForUsageAnalytics(intent.getStringExtra(EXTRA_EVENT_KEY));
			} else if (isModeSet(intent, EXTRA_IS_SERVER_ANALYTICS)) {
				AnalyticEvent analyticEvent = intent.getParcelableExtra(EXTRA_EVENT_KEY);
				// If the parcel is missing or yields null, the event is skipped without any log
				// entry.
				if (analyticEvent != null) {
					processIntentForServerAnalytics(analyticEvent);
				}
			}
		} catch (RuntimeException re) {
			Telemetry.INSTANCE.record(
				new LogEntry(
					LogLevel.ERROR,
					"Could not process analytics event",
					re));

		}
	}

	/**
	 * Convenience method for determining what kind of intent we are dealing with.
	 */
	private boolean isModeSet(Intent intent, String mode) {
		// Gives true only when the extra is present and set to true; an absent extra and one set
		// to false both give false.
		return intent.hasExtra(mode) && intent.getBooleanExtra(mode, false);
	}

	/**
	 * Returns the advertising id, or an empty string if it cannot be retrieved.
	 */
	private String getAdvertisingId() {
		try {
			// getAdvertisingIdInfo blocks while it talks to Google Play services, which is
			// acceptable here because onHandleWork runs off the main thread.
			return AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Queries Google Play services on its own, separately from getAdvertisingId, and returns false
	 * after any of the caught failures, so a failed lookup lets the id path run.
	 */
	private boolean isLimitAdvertisementTrackingEnabled() {
		try {
			return AdvertisingIdClient
					.getAdvertisingIdInfo(getApplicationContext())
					.isLimitAdTrackingEnabled();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Stores the JSON payload from the intent as a usage analytics record.
	 */
	private void processIntentForUsageAnalytics(String usageAnalyticsJson) {
		getContentResolver().insert(UsageAnalyticsContract.USAGE_ANALYTICS_ROOT_URI,
				UsageAnalyticsSchema.toContentValues(usageAnalyticsJson));
	}

	private void processIntentForServerAnalytics(AnalyticEvent analyticEvent) {

		// Each put changes the event's own metadata map, so these values travel with the same
		// object handed to sendAnalyticEvent below.
		analyticEvent.getEventMetadata().put("marketingCloudVisitorID", Visitor.getMarketingCloudId());
		analyticEvent.getEventMetadata().put("adobeTrackingIdentifier", Analytics.getTrackingIdentifier());
		analyticEvent.getEventMetadata().put("adobeAudienceManagerLocationHint", AdobeSDKAdapter.getAdobeAudienceManagerLocationHint(this));
		analyticEvent.getEventMetadata().put("adobeAudienceManagerBlob", AdobeSDKAdapter.getAdobeAudienceManagerBlob(this));
		// With limit ad tracking on, deviceID is an empty string; otherwise it is the advertising
		// id, which is also empty if that lookup fails.
		analyticEvent.getEventMetadata().put("deviceID", isLimitAdvertisementTrackingEnabled() ? "" : getAdvertisingId());

		long timeSinceStart = AdobeSDKAdapter.getTimeSinceLaunch(this);
		// The key is added only for a positive value, so a reading of zero or less leaves
		// timeSinceLaunch absent.
		if (timeSinceStart > 0) {
			analyticEvent.getEventMetadata().put("timeSinceLaunch", timeSinceStart);
		}

		// The application context must implement TaltelinContextProvider, or this cast throws
		// ClassCastException.
		AnalyticsManager analyticsManager = ((TaltelinContextProvider) getApplicationContext())
				.getTaltelinContext().getComponent(AnalyticsManager.class);

		analyticsManager.sendAnalyticEvent(analyticEvent);
	}

}
