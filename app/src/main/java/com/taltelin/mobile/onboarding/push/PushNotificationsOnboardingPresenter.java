/*
 * Decides what the onboarding prompt's buttons do, using the display count kept by
 * PushNotificationsOnboardingHelper. Opting in asks the view to fetch the mapped GUID. Opting out
 * records analytics, and the view then closes and writes preferences: not now until the prompt has
 * been shown three times, never from then on. Every view callback checks mView first, so they are
 * ignored while no view is attached. updatePrefsForNotNowOrNeverSelection touches only
 * preferences.
 */
package com.taltelin.mobile.onboarding.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.bedrock.telemetry.Telemetry;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesScenario;
import com.taltelin.mobile.context.TaltelinContext;

import javax.inject.Inject;

/**
 * Presenter for the PushNotificationsOnboarding
 */

public class PushNotificationsOnboardingPresenter implements PushNotificationsOnboardingContract.Presenter {
	/**
	 * Null until attachView and again after detachView.
	 */
	@Nullable
	PushNotificationsOnboardingContract.View mView;

	private TaltelinContext taltelinContext;

	/**
	 * Constructor
	 */
	@Inject
	public PushNotificationsOnboardingPresenter(TaltelinContext taltelinContext) {
		this.taltelinContext = taltelinContext;
	}

	@Override
	public void attachView(@NonNull PushNotificationsOnboardingContract.View view) {
		mView = view;
	}

	@Override
	public void handleSecondaryButtonText() {
		// With a stored count of 3 the secondary button reads never again; with 2 it keeps the
		// model's text.
		if (mView != null && PushNotificationsOnboardingHelper.isPushOnboardingShownAtLeastThreeTimes(taltelinContext)) {
			mView.updateTextToNever();
		}
	}

	@Override
	public void detachView() {
		mView = null;
	}

	@Override
	public void updatePrefsForNotNowOrNeverSelection() {
		// Below three, the prompt is scheduled again and the count incremented; at three or more,
		// the count is incremented and the prompt turned off. A count of 2 takes the not now path
		// and becomes 3, so the next showing offers never again.
		if (!PushNotificationsOnboardingHelper.isPushOnboardingShownAtLeastThreeTimes(taltelinContext)) {
			PushNotificationsOnboardingHelper.setPreferencesForNotNowSelection(taltelinContext);
		}
		else {
			PushNotificationsOnboardingHelper.setPreferencesForNeverSelection(taltelinContext);
		}
	}

	@Override
	public void registerForPush(boolean optIn) {
		if (mView != null) {
			if (optIn) {
				//get mappedGUID and set preferences
				mView.getMappedGUID();
				// Opt-in analytics are posted right after the GUID request starts, before its
				// result is known.
				postAnalyticsForOptIn();
			}
			else {
				// The count is read before the view updates preferences, so this choice matches
				// the branch later taken in updatePrefsForNotNowOrNeverSelection.
				if (!PushNotificationsOnboardingHelper.isPushOnboardingShownAtLeastThreeTimes(taltelinContext)) {
					postAnalyticsForOptOut();
				}
				else {
					postAnalyticsForNeverAgain();
				}
				mView.updatePrefsForNotNowOrNeverSelection();
			}
		}
	}

	private void postAnalyticsForOptOut() {
		postAnalytics(false);
	}

	private void postAnalyticsForOptIn() {
		postAnalytics(true);
	}

	private void postAnalyticsForNeverAgain() {
		postAnalytics(false);
	}

	private void postAnalytics(boolean isOptIn) {
		// Records one preferences update event whose only varying part is the opt-in flag; opt out
		// and never again both send false.
		Telemetry.INSTANCE.record(new UpdatePreferencesScenario(
			AnalyticsPageName.Account.PushNotificationPreferences.INSTANCE,
			UpdatePreferencesComponent.PushNotificationModal.INSTANCE,
			new AnalyticsObject.AccountSection.PushPreferences(isOptIn)
		));
	}

}
