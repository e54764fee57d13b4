/*
 * Fills the seven injected dependencies of a WeeklyAdItemDetailsFragment. Providers are stored at
 * construction and only resolved inside injectMembers, with one lookup each per call. The Android
 * injector goes to AbstractFragment_MembersInjector, and the other six values go straight into
 * fragment fields, which therefore must stay visible to this package. The static inject methods
 * each write a single field from a given value, and none of them covers the Android injector.
 */
package com.taltelin.mobile.circular.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.circular.service.WeeklyAdShipUtil;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects dependencies into {@link WeeklyAdItemDetailsFragment}
 *
 */
public final class WeeklyAdItemDetailsFragment_MembersInjector implements MembersInjector<WeeklyAdItemDetailsFragment> {
  /**
   * Its value is passed on to the parent-class injector rather than assigned in this class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * The provider and the fragment field are both named viewModelProvider, although the value is a
   * ViewModelProvider.Factory; the circulars fragment calls the same kind of value
   * viewModelFactory.
   */
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<WeeklyAdShipUtil> weeklyAdShipUtilProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public WeeklyAdItemDetailsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<WeeklyAdShipUtil> weeklyAdShipUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.weeklyAdShipUtilProvider = weeklyAdShipUtilProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<WeeklyAdItemDetailsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<WeeklyAdShipUtil> weeklyAdShipUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // The seven providers go in constructor order, with AnalyticsManager last, after
    // WeeklyAdShipUtil.
    return new WeeklyAdItemDetailsFragment_MembersInjector(androidInjectorProvider, viewModelProvider, userModalityManagerProvider, configurationComponentProvider, userManagerComponentProvider, weeklyAdShipUtilProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(WeeklyAdItemDetailsFragment instance) {
    // This runs before the fragment's own assignments, so the parent-class field is set first;
    // none of the later lines read it.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    instance.viewModelProvider = viewModelProvider.get();
    // Nothing here checks for null; each provider result is stored as it comes.
    instance.userModalityManager = userModalityManagerProvider.get();
    instance.configurationComponent = configurationComponentProvider.get();
    // Here the user manager field is named userManagerComponent, unlike the
    // taltelinUserManagerComponent field on the circulars fragment.
    instance.userManagerComponent = userManagerComponentProvider.get();
    instance.weeklyAdShipUtil = weeklyAdShipUtilProvider.get();
    // A second injectMembers call repeats all seven lookups and overwrites every field, including
    // the one set through the parent injector.
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdItemDetailsFragment.viewModelProvider")
  public static void injectViewModelProvider(WeeklyAdItemDetailsFragment instance, ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdItemDetailsFragment.userModalityManager")
  public static void injectUserModalityManager(WeeklyAdItemDetailsFragment instance, UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdItemDetailsFragment.configurationComponent")
  public static void injectConfigurationComponent(WeeklyAdItemDetailsFragment instance, ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  /**
   * Sets only this one field; the other fields keep their current values.
   */
  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdItemDetailsFragment.userManagerComponent")
  public static void injectUserManagerComponent(WeeklyAdItemDetailsFragment instance, TaltelinUserManagerComponent userManagerComponent) {
    instance.userManagerComponent = userManagerComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdItemDetailsFragment.weeklyAdShipUtil")
  public static void injectWeeklyAdShipUtil(WeeklyAdItemDetailsFragment instance, WeeklyAdShipUtil weeklyAdShipUtil) {
    instance.weeklyAdShipUtil = weeklyAdShipUtil;
  }

  /**
   * This is the last of six single-field setters; together they cover every field injectMembers
   * writes except the Android injector.
   */
  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdItemDetailsFragment.analyticsManager")
  public static void injectAnalyticsManager(WeeklyAdItemDetailsFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
