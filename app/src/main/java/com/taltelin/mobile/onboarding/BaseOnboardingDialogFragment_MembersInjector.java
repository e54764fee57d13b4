/*
 * Gives Dagger a way to fill the dataLoader field of a BaseOnboardingDialogFragment after the
 * fragment has been created. Each call to injectMembers takes one value from the provider and
 * assigns it to the instance.
 */
package com.taltelin.mobile.onboarding;

import com.taltelin.mobile.onboarding.service.OnboardingDataLoader;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BaseOnboardingDialogFragment_MembersInjector implements MembersInjector<BaseOnboardingDialogFragment> {
  private final Provider<OnboardingDataLoader> dataLoaderProvider;

  public BaseOnboardingDialogFragment_MembersInjector(Provider<OnboardingDataLoader> dataLoaderProvider) {
    this.dataLoaderProvider = dataLoaderProvider;
  }

  public static MembersInjector<BaseOnboardingDialogFragment> create(
      Provider<OnboardingDataLoader> dataLoaderProvider) {
    return new BaseOnboardingDialogFragment_MembersInjector(dataLoaderProvider);
  }

  @Override
  public void injectMembers(BaseOnboardingDialogFragment instance) {
    injectDataLoader(instance, dataLoaderProvider.get());
  }

  /**
   * Writes the field directly, so the field has to stay non-private and in this package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.onboarding.BaseOnboardingDialogFragment.dataLoader")
  public static void injectDataLoader(BaseOnboardingDialogFragment instance,
      OnboardingDataLoader dataLoader) {
    instance.dataLoader = dataLoader;
  }
}
