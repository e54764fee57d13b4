/*
 * Fills the injected members of RegistrationLocationFragment in a fixed order: the base fragment's
 * android injector, then viewModelFactory, userManager and analyticsManager. Each value is taken
 * from its provider at the moment injectMembers runs, so whether instances are shared depends on
 * the providers passed to create, not on this class. Each static inject method writes a single
 * field, so a caller holding a ready value can set that field without resolving the other three.
 */
package com.taltelin.mobile.registration.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class RegistrationLocationFragment_MembersInjector implements MembersInjector<RegistrationLocationFragment> {
  /**
   * Feeds only the inherited android injector, which is set through
   * AbstractFragment_MembersInjector rather than by a method here.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Yields the TaltelinUserManagerComponent that injectUserManager stores in the fragment without
   * conversion.
   */
  private final Provider<TaltelinUserManagerComponent> userManagerProvider;

  /**
   * Resolved like the others, once per injectMembers call, with no caching in this class.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RegistrationLocationFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TaltelinUserManagerComponent> userManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.userManagerProvider = userManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<RegistrationLocationFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<TaltelinUserManagerComponent> userManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RegistrationLocationFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, userManagerProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationLocationFragment instance) {
    // The inherited member is filled first. The three subclass fields follow in declaration order,
    // each from one provider get().
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * A direct field write, so viewModelFactory must not be private in the fragment.
   */
  @InjectedFieldSignature("com.taltelin.mobile.registration.ui.RegistrationLocationFragment.viewModelFactory")
  public static void injectViewModelFactory(RegistrationLocationFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The field is written directly with a TaltelinUserManagerComponent. The fragment's userManager
   * must accept that type and stay non-private.
   */
  @InjectedFieldSignature("com.taltelin.mobile.registration.ui.RegistrationLocationFragment.userManager")
  public static void injectUserManager(RegistrationLocationFragment instance,
      TaltelinUserManagerComponent userManager) {
    instance.userManager = userManager;
  }

  /**
   * Also a direct write, so analyticsManager must stay reachable from this package for the
   * assignment to compile.
   */
  @InjectedFieldSignature("com.taltelin.mobile.registration.ui.RegistrationLocationFragment.analyticsManager")
  public static void injectAnalyticsManager(RegistrationLocationFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
