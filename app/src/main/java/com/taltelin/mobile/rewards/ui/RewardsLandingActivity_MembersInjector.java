/*
 * Fills in a RewardsLandingActivity's injected fields: the Android injector kept on the
 * fragment-activity base, and the activity's view-model factory. Both providers are captured once,
 * through the constructor or create. injectMembers asks each provider for a value on every call
 * and writes them in that order.
 */
package com.taltelin.mobile.rewards.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RewardsLandingActivity_MembersInjector implements MembersInjector<RewardsLandingActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RewardsLandingActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RewardsLandingActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RewardsLandingActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RewardsLandingActivity instance) {
    // The inherited injector field belongs to the fragment-activity base, so that base's setter is
    // reused here.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The annotation ties this setter to the activity's view-model factory field. The value is
   * assigned as given, with no check.
   */
  @InjectedFieldSignature("com.taltelin.mobile.rewards.ui.RewardsLandingActivity.viewModelFactory")
  public static void injectViewModelFactory(RewardsLandingActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
