/*
 * Fills four fields of a NavigationDrawerFragment: the base fragment's android injector, then the
 * view model factory, the navigation analytics and the TaltelinContext. The constructor and create
 * capture the providers, which are read only inside injectMembers, one get per provider per call,
 * in that fixed order. Each static inject method writes one field by direct assignment, so those
 * fields must be reachable from this package. A null passed in is stored without any check.
 */
package com.taltelin.mobile.ui.navigation.drawer;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.ui.BaseFragment_MembersInjector;
import com.taltelin.mobile.ui.navigation.analytics.NavigationAnalytics;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class NavigationDrawerFragment_MembersInjector implements MembersInjector<NavigationDrawerFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Which NavigationAnalytics implementation arrives is decided by the Dagger binding behind this
   * provider, not here.
   */
  private final Provider<NavigationAnalytics> navigationAnalyticsProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public NavigationDrawerFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<NavigationAnalytics> navigationAnalyticsProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigationAnalyticsProvider = navigationAnalyticsProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  public static MembersInjector<NavigationDrawerFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<NavigationAnalytics> navigationAnalyticsProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new NavigationDrawerFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, navigationAnalyticsProvider, taltelinContextProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    // If a later provider throws, the fields after it stay unset and the ones already assigned
    // remain, since nothing is rolled back.
    BaseFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigationAnalytics(instance, navigationAnalyticsProvider.get());
    injectTaltelinContext(instance, taltelinContextProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.ui.navigation.drawer.NavigationDrawerFragment.viewModelFactory")
  public static void injectViewModelFactory(NavigationDrawerFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The annotation records the target field for Dagger, and the method only assigns it,
   * overwriting any earlier value.
   */
  @InjectedFieldSignature("com.taltelin.mobile.ui.navigation.drawer.NavigationDrawerFragment.navigationAnalytics")
  public static void injectNavigationAnalytics(NavigationDrawerFragment instance,
      NavigationAnalytics navigationAnalytics) {
    instance.navigationAnalytics = navigationAnalytics;
  }

  /**
   * Same pattern again: direct assignment of the given context to the named field, with no check
   * on the value.
   */
  @InjectedFieldSignature("com.taltelin.mobile.ui.navigation.drawer.NavigationDrawerFragment.taltelinContext")
  public static void injectTaltelinContext(NavigationDrawerFragment instance,
      TaltelinContext taltelinContext) {
    instance.taltelinContext = taltelinContext;
  }
}
