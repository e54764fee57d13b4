/*
 * Lets Dagger build the onboarding presenter. create wraps a TaltelinContext provider, and
 * newInstance calls the injected constructor directly for callers that already hold a context.
 */
package com.taltelin.mobile.onboarding.push;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies presenters built from the TaltelinContext provider; get() constructs a new presenter on
 * each call.
 */
public final class PushNotificationsOnboardingPresenter_Factory implements Factory<PushNotificationsOnboardingPresenter> {
  /**
   * Read once per get(), so each presenter receives whatever context the provider returns at that
   * moment.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  public PushNotificationsOnboardingPresenter_Factory(
      Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public PushNotificationsOnboardingPresenter get() {
    // Delegates to newInstance so both paths construct the presenter the same way.
    return newInstance(taltelinContextProvider.get());
  }

  public static PushNotificationsOnboardingPresenter_Factory create(
      Provider<TaltelinContext> taltelinContextProvider) {
    return new PushNotificationsOnboardingPresenter_Factory(taltelinContextProvider);
  }

  public static PushNotificationsOnboardingPresenter newInstance(TaltelinContext taltelinContext) {
    return new PushNotificationsOnboardingPresenter(taltelinContext);
  }
}
