/*
 * Fills the dependency fields of a WeeklyAdCircularsActivity from five javax.inject Providers. The
 * constructor and create only store the providers, and nothing is resolved until injectMembers
 * runs. injectMembers calls each provider once, hands the Android injector to the parent-class
 * injector, then writes four results straight into the activity. The static inject methods each
 * set one field from a value the caller already has. These fields are assigned directly from this
 * package, so making any of them private would stop this class from compiling.
 */
package com.taltelin.mobile.circular.view;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects dependencies into {@link WeeklyAdCircularsActivity}
 *
 */
public final class WeeklyAdCircularsActivity_MembersInjector implements MembersInjector<WeeklyAdCircularsActivity> {
  /**
   * The activity never receives this value from this class directly; it is only passed on to
   * AbstractFragmentActivity_MembersInjector.injectAndroidInjector, and no static setter for it
   * exists here.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  public WeeklyAdCircularsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
  }

  public static MembersInjector<WeeklyAdCircularsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider) {
    // Arguments go to the constructor in the same order: Android injector, configuration, user
    // manager, modality manager, in-store utilities.
    return new WeeklyAdCircularsActivity_MembersInjector(androidInjectorProvider, configurationComponentProvider, userManagerComponentProvider, userModalityManagerProvider, inStoreComponentUtilsProvider);
  }

  @Override
  public void injectMembers(WeeklyAdCircularsActivity instance) {
    // The parent-class field is set first, then the activity's own four. Calling injectMembers
    // again repeats every lookup and overwrites all five fields.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // There is no null check, so whatever a provider returns, null included, is stored as is.
    instance.configurationComponent = configurationComponentProvider.get();
    instance.userManagerComponent = userManagerComponentProvider.get();
    instance.userModalityManager = userModalityManagerProvider.get();
    instance.inStoreComponentUtils = inStoreComponentUtilsProvider.get();
  }

  /**
   * The annotation holds the fully qualified name of the field the body assigns, so a rename of
   * that field has to change both the string and the assignment.
   */
  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity.configurationComponent")
  public static void injectConfigurationComponent(WeeklyAdCircularsActivity instance, ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity.userManagerComponent")
  public static void injectUserManagerComponent(WeeklyAdCircularsActivity instance, TaltelinUserManagerComponent userManagerComponent) {
    instance.userManagerComponent = userManagerComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity.userModalityManager")
  public static void injectUserModalityManager(WeeklyAdCircularsActivity instance, UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity.inStoreComponentUtils")
  public static void injectInStoreComponentUtils(WeeklyAdCircularsActivity instance, InStoreComponentUtils inStoreComponentUtils) {
    instance.inStoreComponentUtils = inStoreComponentUtils;
  }
}
