/*
 * Fills the dependency fields of a WeeklyAdPrintViewFragment from five providers kept since
 * construction. injectMembers asks each provider for one value and hands it to a setter, starting
 * with the androidInjector field, which it sets through AbstractFragment_MembersInjector, and then
 * the fragment's own four fields. The static setters write each field directly, so they can also
 * be called one at a time. The fragment's fields must be reachable from this package, so they
 * cannot be private.
 */
package com.taltelin.mobile.circular.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class WeeklyAdPrintViewFragment_MembersInjector implements MembersInjector<WeeklyAdPrintViewFragment> {
  /**
   * Its value goes into a field that WeeklyAdPrintViewFragment inherits rather than declares, so
   * injectMembers sets it through AbstractFragment_MembersInjector instead of a setter in this
   * class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Only stores the providers and calls none of them, so a provider that cannot supply its object
   * fails at injectMembers time, not here.
   */
  public WeeklyAdPrintViewFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same fixed order:
   * androidInjector, configuration, modality, analytics, view-model factory.
   */
  public static MembersInjector<WeeklyAdPrintViewFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new WeeklyAdPrintViewFragment_MembersInjector(androidInjectorProvider, configurationComponentProvider, userModalityManagerProvider, analyticsManagerProvider, viewModelFactoryProvider);
  }

  /**
   * The inherited field is set first, then the four own fields in declaration order. Each
   * provider's get() runs once per call, so injecting the same fragment twice fetches values again
   * and overwrites the earlier ones. Whether those values are new objects depends on how each
   * provider is bound. No null check is made, so a null from a provider is stored as is.
   */
  @Override
  public void injectMembers(WeeklyAdPrintViewFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The annotation's string names the fully qualified field that this setter assigns, and it
   * matches the field written on the line below.
   */
  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdPrintViewFragment.configurationComponent")
  public static void injectConfigurationComponent(WeeklyAdPrintViewFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdPrintViewFragment.userModalityManager")
  public static void injectUserModalityManager(WeeklyAdPrintViewFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdPrintViewFragment.analyticsManager")
  public static void injectAnalyticsManager(WeeklyAdPrintViewFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * This is the last setter injectMembers calls. Like the other setters, it replaces any value
   * already in the field without looking at it.
   */
  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdPrintViewFragment.viewModelFactory")
  public static void injectViewModelFactory(WeeklyAdPrintViewFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
