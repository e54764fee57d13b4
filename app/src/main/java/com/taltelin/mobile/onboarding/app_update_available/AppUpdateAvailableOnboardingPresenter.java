/*
 * Turns the two button choices on the update screen into view calls and one analytics event. Both
 * paths first set the activity result to OK. They then send an UpdateAppScenario for the
 * onboarding page, whose flag is true for update now and false for later, and finally either open
 * the store or close the screen.
 */
package com.taltelin.mobile.onboarding.app_update_available;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdateAppScenario;

import javax.inject.Inject;

public class AppUpdateAvailableOnboardingPresenter extends AppUpdateAvailableOnboardingContract.Presenter {

    private AnalyticsManager analyticsManager;

    @Inject
    public AppUpdateAvailableOnboardingPresenter(
        AnalyticsManager analyticsManager
    ) {
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void updateAppNowClicked() {
        // The result is set before the view finishes the activity, since a result set after finish
        // would not reach the caller.
        getViewOrThrow().setResultOkForResumeOnboarding();
        analyticsManager.sendScenarioAnalytics(new UpdateAppScenario(AnalyticsPageName.Onboarding.OnboardingPage.INSTANCE, true));
        getViewOrThrow().takeUserToPlayStoreToUpdateApp();
    }

    @Override
    public void updateAppLaterClicked() {
        getViewOrThrow().setResultOkForResumeOnboarding();
        analyticsManager.sendScenarioAnalytics(new UpdateAppScenario(AnalyticsPageName.Onboarding.OnboardingPage.INSTANCE, false));
        getViewOrThrow().dismissAppUpdateScreen();
    }
}
