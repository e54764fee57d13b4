/*
 * Populates a MyPurchasesActivity with five injected values: the Android injector, configuration,
 * user manager component, purchase analytics and a view-model factory. The constructor or create
 * stores one provider per value without calling any of them. injectMembers later asks each
 * provider once and writes the results in order. The Android injector goes first, through
 * AbstractFragmentActivity_MembersInjector, then the activity's four own fields through the static
 * inject methods. Those methods can also be called individually to set a single field.
 */
package com.taltelin.mobile.mypurchases;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalytics;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MyPurchasesActivity_MembersInjector implements MembersInjector<MyPurchasesActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigurationComponent> configProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<MyPurchasesAnalytics> analyticsProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Only stores references. A null provider is not detected here and surfaces as a
   * NullPointerException when injectMembers calls it.
   */
  public MyPurchasesActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<MyPurchasesAnalytics> analyticsProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configProvider = configProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.analyticsProvider = analyticsProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MyPurchasesActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<MyPurchasesAnalytics> analyticsProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MyPurchasesActivity_MembersInjector(androidInjectorProvider, configProvider, userManagerComponentProvider, analyticsProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyPurchasesActivity instance) {
    // Set before the activity's own fields so the base-class part is ready first. If any provider
    // throws, every field after it in this sequence stays unset.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConfig(instance, configProvider.get());
    injectUserManagerComponent(instance, userManagerComponentProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Plain assignments with no checks, so a null argument is stored as null and a repeat call
   * overwrites the earlier value.
   */
  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.MyPurchasesActivity.config")
  public static void injectConfig(MyPurchasesActivity instance, ConfigurationComponent config) {
    instance.config = config;
  }

  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.MyPurchasesActivity.userManagerComponent")
  public static void injectUserManagerComponent(MyPurchasesActivity instance,
      TaltelinUserManagerComponent userManagerComponent) {
    instance.userManagerComponent = userManagerComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.MyPurchasesActivity.analytics")
  public static void injectAnalytics(MyPurchasesActivity instance,
      MyPurchasesAnalytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * Writes the ViewModelProvider.Factory the activity holds for creating its view models. The
   * annotation records which field this method targets.
   */
  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.MyPurchasesActivity.viewModelFactory")
  public static void injectViewModelFactory(MyPurchasesActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
