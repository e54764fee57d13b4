/*
 * Sets the fragment's injected fields for Dagger. injectMembers takes one value from each
 * provider, passing the data loader to the base class injector and assigning mPresenter directly.
 * Each injection calls get() on both providers again, so whether fragments share a presenter
 * depends on the provider passed to create.
 */
package com.taltelin.mobile.onboarding.push;

import com.taltelin.mobile.onboarding.BaseOnboardingDialogFragment_MembersInjector;
import com.taltelin.mobile.onboarding.service.OnboardingDataLoader;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PushNotificationsOnboardingDialogFragment_MembersInjector implements MembersInjector<PushNotificationsOnboardingDialogFragment> {
  private final Provider<OnboardingDataLoader> dataLoaderProvider;

  private final Provider<PushNotificationsOnboardingContract.Presenter> mPresenterProvider;

  public PushNotificationsOnboardingDialogFragment_MembersInjector(
      Provider<OnboardingDataLoader> dataLoaderProvider,
      Provider<PushNotificationsOnboardingContract.Presenter> mPresenterProvider) {
    this.dataLoaderProvider = dataLoaderProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PushNotificationsOnboardingDialogFragment> create(
      Provider<OnboardingDataLoader> dataLoaderProvider,
      Provider<PushNotificationsOnboardingContract.Presenter> mPresenterProvider) {
    return new PushNotificationsOnboardingDialogFragment_MembersInjector(dataLoaderProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(PushNotificationsOnboardingDialogFragment instance) {
    // The base class field is set first, then this class's own field; onViewCreated needs both
    // dataLoader and mPresenter.
    BaseOnboardingDialogFragment_MembersInjector.injectDataLoader(instance, dataLoaderProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingDialogFragment.mPresenter")
  public static void injectMPresenter(PushNotificationsOnboardingDialogFragment instance,
      PushNotificationsOnboardingContract.Presenter mPresenter) {
    // Direct assignment works because mPresenter is package-private and this class is in the same
    // package.
    instance.mPresenter = mPresenter;
  }
}
