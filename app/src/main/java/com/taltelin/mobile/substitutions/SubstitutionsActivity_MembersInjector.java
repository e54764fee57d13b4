/*
 * Fills five injectable dependencies of SubstitutionsActivity from providers supplied at
 * construction. injectMembers takes one instance from each provider and passes it on. The android
 * injector goes to AbstractFragmentActivity_MembersInjector, and the other four go to the static
 * inject methods below, which write the activity's fields directly. The providers are kept for the
 * life of this object, so every injectMembers call asks them again, and the scope of each binding
 * decides whether the same instances come back.
 */
package com.taltelin.mobile.substitutions;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SubstitutionsActivity_MembersInjector implements MembersInjector<SubstitutionsActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerProvider;

  /**
   * Stores the five providers as given, with no null check. A null provider only fails when
   * injectMembers calls get() on it.
   */
  public SubstitutionsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<TaltelinUserManagerComponent> userManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  /**
   * Returns the interface type, so callers of create depend only on MembersInjector and not on
   * this class.
   */
  public static MembersInjector<SubstitutionsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<TaltelinUserManagerComponent> userManagerProvider) {
    return new SubstitutionsActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, configurationComponentProvider, analyticsManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(SubstitutionsActivity instance) {
    // The android injector is set first, through AbstractFragmentActivity_MembersInjector rather
    // than here. If any get() in this sequence throws, the fields written before it stay set and
    // the later ones stay unset.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  /**
   * Assigns the field directly, so SubstitutionsActivity's viewModelFactory must not be private
   * for this to compile. The value is stored unchecked, null included, and the method can be
   * called on its own to set just this field.
   */
  @InjectedFieldSignature("com.taltelin.mobile.substitutions.SubstitutionsActivity.viewModelFactory")
  public static void injectViewModelFactory(SubstitutionsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.substitutions.SubstitutionsActivity.configurationComponent")
  public static void injectConfigurationComponent(SubstitutionsActivity instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.substitutions.SubstitutionsActivity.analyticsManager")
  public static void injectAnalyticsManager(SubstitutionsActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.substitutions.SubstitutionsActivity.userManager")
  public static void injectUserManager(SubstitutionsActivity instance,
      TaltelinUserManagerComponent userManager) {
    instance.userManager = userManager;
  }
}
