/*
 * Builds EmailCaptureDialogViewModel instances for the injection graph. create wraps the two
 * dependency Providers, and get resolves both on each call and passes them to newInstance, which
 * only calls the view model's constructor. Because newInstance is static, a caller that already
 * holds both dependencies can build the view model without a factory object.
 */
package com.taltelin.mobile.home.emaildialog;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailCaptureDialogViewModel_Factory implements Factory<EmailCaptureDialogViewModel> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  public EmailCaptureDialogViewModel_Factory(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public EmailCaptureDialogViewModel get() {
    // Arguments are resolved in constructor order, analytics manager first and then preferences
    // manager, and a new view model is constructed on every get call.
    return newInstance(analyticsManagerProvider.get(), preferencesManagerProvider.get());
  }

  public static EmailCaptureDialogViewModel_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    return new EmailCaptureDialogViewModel_Factory(analyticsManagerProvider, preferencesManagerProvider);
  }

  public static EmailCaptureDialogViewModel newInstance(AnalyticsManager analyticsManager,
      TaltelinPreferencesManager preferencesManager) {
    return new EmailCaptureDialogViewModel(analyticsManager, preferencesManager);
  }
}
