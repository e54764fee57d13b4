/*
 * Fills the three injected fields of AppUpdateAvailableDialogFragment from Dagger providers.
 * dataLoader is set through the base fragment's injector, and presenter and appUpdateDisplayUtil
 * are set through the static methods here. Each injectMembers call asks every provider for a
 * value, so whether two fragments share an instance depends on how those bindings are scoped.
 */
package com.taltelin.mobile.onboarding.app_update_available;

import com.taltelin.mobile.onboarding.BaseOnboardingDialogFragment_MembersInjector;
import com.taltelin.mobile.onboarding.service.OnboardingDataLoader;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AppUpdateAvailableDialogFragment_MembersInjector implements MembersInjector<AppUpdateAvailableDialogFragment> {
  private final Provider<OnboardingDataLoader> dataLoaderProvider;

  private final Provider<AppUpdateAvailableOnboardingContract.Presenter> presenterProvider;

  private final Provider<AppUpdateDisplayUtil> appUpdateDisplayUtilProvider;

  public AppUpdateAvailableDialogFragment_MembersInjector(
      Provider<OnboardingDataLoader> dataLoaderProvider,
      Provider<AppUpdateAvailableOnboardingContract.Presenter> presenterProvider,
      Provider<AppUpdateDisplayUtil> appUpdateDisplayUtilProvider) {
    this.dataLoaderProvider = dataLoaderProvider;
    this.presenterProvider = presenterProvider;
    this.appUpdateDisplayUtilProvider = appUpdateDisplayUtilProvider;
  }

  public static MembersInjector<AppUpdateAvailableDialogFragment> create(
      Provider<OnboardingDataLoader> dataLoaderProvider,
      Provider<AppUpdateAvailableOnboardingContract.Presenter> presenterProvider,
      Provider<AppUpdateDisplayUtil> appUpdateDisplayUtilProvider) {
    return new AppUpdateAvailableDialogFragment_MembersInjector(dataLoaderProvider, presenterProvider, appUpdateDisplayUtilProvider);
  }

  @Override
  public void injectMembers(AppUpdateAvailableDialogFragment instance) {
    // dataLoader is a field of BaseOnboardingDialogFragment, so it is set through that class's
    // injector rather than assigned here.
    BaseOnboardingDialogFragment_MembersInjector.injectDataLoader(instance, dataLoaderProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectAppUpdateDisplayUtil(instance, appUpdateDisplayUtilProvider.get());
  }

  /**
   * The annotation names the fully qualified field that this method writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.onboarding.app_update_available.AppUpdateAvailableDialogFragment.presenter")
  public static void injectPresenter(AppUpdateAvailableDialogFragment instance,
      AppUpdateAvailableOnboardingContract.Presenter presenter) {
    // Direct assignment works only because the field is package-private and this class is in the
    // same package; making the field private would break it.
    instance.presenter = presenter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.onboarding.app_update_available.AppUpdateAvailableDialogFragment.appUpdateDisplayUtil")
  public static void injectAppUpdateDisplayUtil(AppUpdateAvailableDialogFragment instance,
      AppUpdateDisplayUtil appUpdateDisplayUtil) {
    instance.appUpdateDisplayUtil = appUpdateDisplayUtil;
  }
}
