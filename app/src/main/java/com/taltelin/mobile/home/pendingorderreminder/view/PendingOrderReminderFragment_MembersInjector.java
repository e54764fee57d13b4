/*
 * Fills the injectable fields of a PendingOrderReminderFragment from four providers that are kept
 * since construction. injectMembers first passes the Android injector to the shared base-class
 * injector. It then sets config, telemeter and viewModelFactory in that order through the static
 * inject methods. Every call to injectMembers asks each provider for a value again, so how many
 * distinct objects a fragment sees depends on how each provider is bound. The static methods write
 * the fields directly, so those fields must stay reachable from this package.
 */
package com.taltelin.mobile.home.pendingorderreminder.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PendingOrderReminderFragment_MembersInjector implements MembersInjector<PendingOrderReminderFragment> {
  /**
   * The providers are stored rather than resolved, so no dependency is obtained until
   * injectMembers runs.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigurationComponent> configProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PendingOrderReminderFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configProvider, Provider<Telemeter> telemeterProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configProvider = configProvider;
    this.telemeterProvider = telemeterProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PendingOrderReminderFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configProvider, Provider<Telemeter> telemeterProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PendingOrderReminderFragment_MembersInjector(androidInjectorProvider, configProvider, telemeterProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PendingOrderReminderFragment instance) {
    // The inherited field is set before the fragment's own fields. This line compiles only while
    // the fragment is a type that AbstractFragment_MembersInjector.injectAndroidInjector accepts.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConfig(instance, configProvider.get());
    injectTelemeter(instance, telemeterProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The annotation string names the exact field this method writes, so renaming the field on the
   * fragment means updating this string as well as the assignment.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.pendingorderreminder.view.PendingOrderReminderFragment.config")
  public static void injectConfig(PendingOrderReminderFragment instance,
      ConfigurationComponent config) {
    // Plain assignment with no null check: a null from configProvider is stored as is, and a later
    // injectMembers call overwrites the field.
    instance.config = config;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.pendingorderreminder.view.PendingOrderReminderFragment.telemeter")
  public static void injectTelemeter(PendingOrderReminderFragment instance, Telemeter telemeter) {
    instance.telemeter = telemeter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.pendingorderreminder.view.PendingOrderReminderFragment.viewModelFactory")
  public static void injectViewModelFactory(PendingOrderReminderFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
