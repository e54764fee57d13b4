/*
 * Fills the seven injected dependencies of a WeeklyAdCircularsFragment from Providers held since
 * construction. injectMembers resolves each provider once per call, routes the Android injector
 * through AbstractFragment_MembersInjector, then writes six fields of the fragment, among them a
 * WeeklyAdShipUtil and a TaltelinBanner. Nothing is looked up in the constructor or in create, so
 * a provider that cannot supply a value yet only fails when injectMembers runs. The static inject
 * methods each set a single field from a value that is already built.
 */
package com.taltelin.mobile.circular.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.circular.service.WeeklyAdShipUtil;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects dependencies into {@link WeeklyAdCircularsFragment}
 *
 */
public final class WeeklyAdCircularsFragment_MembersInjector implements MembersInjector<WeeklyAdCircularsFragment> {
  /**
   * Unlike the other six, this provider's value is not stored by any method of this class; it only
   * goes to AbstractFragment_MembersInjector.injectAndroidInjector.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider;

  /**
   * Holds an AndroidX ViewModelProvider.Factory, which this class only passes through to the
   * fragment's viewModelFactory field.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<WeeklyAdShipUtil> weeklyAdShipUtilProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  public WeeklyAdCircularsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<WeeklyAdShipUtil> weeklyAdShipUtilProvider,
      Provider<TaltelinBanner> taltelinBannerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.taltelinUserManagerComponentProvider = taltelinUserManagerComponentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.weeklyAdShipUtilProvider = weeklyAdShipUtilProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
  }

  public static MembersInjector<WeeklyAdCircularsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<WeeklyAdShipUtil> weeklyAdShipUtilProvider,
      Provider<TaltelinBanner> taltelinBannerProvider) {
    // Arguments mirror the constructor's order; viewModelFactoryProvider sits third, between the
    // user manager and configuration providers.
    return new WeeklyAdCircularsFragment_MembersInjector(androidInjectorProvider, taltelinUserManagerComponentProvider, viewModelFactoryProvider, configurationComponentProvider, userModalityManagerProvider, weeklyAdShipUtilProvider, taltelinBannerProvider);
  }

  @Override
  public void injectMembers(WeeklyAdCircularsFragment instance) {
    // The inherited Android injector is set before the fragment's own fields, and each line after
    // it does one provider lookup.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    instance.taltelinUserManagerComponent = taltelinUserManagerComponentProvider.get();
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.configurationComponent = configurationComponentProvider.get();
    instance.userModalityManager = userModalityManagerProvider.get();
    // Whatever the provider returns, null included, is stored without checks. A second
    // injectMembers call repeats every lookup and overwrites all seven fields.
    instance.weeklyAdShipUtil = weeklyAdShipUtilProvider.get();
    instance.taltelinBanner = taltelinBannerProvider.get();
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdCircularsFragment.taltelinUserManagerComponent")
  public static void injectTaltelinUserManagerComponent(WeeklyAdCircularsFragment instance, TaltelinUserManagerComponent taltelinUserManagerComponent) {
    instance.taltelinUserManagerComponent = taltelinUserManagerComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdCircularsFragment.viewModelFactory")
  public static void injectViewModelFactory(WeeklyAdCircularsFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdCircularsFragment.configurationComponent")
  public static void injectConfigurationComponent(WeeklyAdCircularsFragment instance, ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdCircularsFragment.userModalityManager")
  public static void injectUserModalityManager(WeeklyAdCircularsFragment instance, UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdCircularsFragment.weeklyAdShipUtil")
  public static void injectWeeklyAdShipUtil(WeeklyAdCircularsFragment instance, WeeklyAdShipUtil weeklyAdShipUtil) {
    instance.weeklyAdShipUtil = weeklyAdShipUtil;
  }

  /**
   * Sets only taltelinBanner; the other fields keep whatever they already held.
   */
  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdCircularsFragment.taltelinBanner")
  public static void injectTaltelinBanner(WeeklyAdCircularsFragment instance, TaltelinBanner taltelinBanner) {
    instance.taltelinBanner = taltelinBanner;
  }
}
