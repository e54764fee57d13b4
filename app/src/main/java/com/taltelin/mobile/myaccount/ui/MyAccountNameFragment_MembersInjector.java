/*
 * Fills a MyAccountNameFragment's base Android injector plus its viewModelFactory and
 * analyticsManager fields, following Dagger's MembersInjector contract. The three providers are
 * saved at construction. injectMembers reads them in order, delegates the inherited field to
 * AbstractFragment_MembersInjector, then uses the two static setters here.
 */
package com.taltelin.mobile.myaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MyAccountNameFragment_MembersInjector implements MembersInjector<MyAccountNameFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public MyAccountNameFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Same as the constructor, offered as a static entry point that returns the MembersInjector
   * interface type.
   */
  public static MembersInjector<MyAccountNameFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new MyAccountNameFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(MyAccountNameFragment instance) {
    // analyticsManager is fetched last, after the base field and the view model factory, so a
    // failure in an earlier get leaves it unset.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountNameFragment.viewModelFactory")
  public static void injectViewModelFactory(MyAccountNameFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Writes the fragment's analyticsManager directly, with no null check. Callers holding an
   * AnalyticsManager can set the field through this static method without building the injector.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountNameFragment.analyticsManager")
  public static void injectAnalyticsManager(MyAccountNameFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
