/*
 * Injects the five fields a HomeScreenHeroFragment expects: the Android injector inherited from
 * its base class, a ViewModelProvider.Factory, a ConfigurationComponent, a HeroHandler and a
 * FakeHandler. The constructor keeps one Provider per field. injectMembers resolves each provider
 * and passes the value to a matching static inject method, starting with the base-class field
 * through AbstractFragment_MembersInjector. Each static method sets exactly one field and can be
 * called on its own.
 */
package com.taltelin.mobile.home.hero;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.promotion.HeroHandler;
import com.taltelin.mobile.service.FakeHandler;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class HomeScreenHeroFragment_MembersInjector implements MembersInjector<HomeScreenHeroFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<HeroHandler> heroHandlerProvider;

  private final Provider<FakeHandler> fakeHandlerProvider;

  /**
   * Parameter order must match create. All five providers are stored without checks, so a null
   * provider only fails when injectMembers calls get on it.
   */
  public HomeScreenHeroFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<HeroHandler> heroHandlerProvider, Provider<FakeHandler> fakeHandlerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.heroHandlerProvider = heroHandlerProvider;
    this.fakeHandlerProvider = fakeHandlerProvider;
  }

  public static MembersInjector<HomeScreenHeroFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<HeroHandler> heroHandlerProvider, Provider<FakeHandler> fakeHandlerProvider) {
    return new HomeScreenHeroFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, configurationComponentProvider, heroHandlerProvider, fakeHandlerProvider);
  }

  @Override
  public void injectMembers(HomeScreenHeroFragment instance) {
    // The base-class field comes first, then the four fields declared on HomeScreenHeroFragment.
    // Each get is called just before its assignment, so a provider that throws leaves the earlier
    // fields set and the later ones unset.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectHeroHandler(instance, heroHandlerProvider.get());
    injectFakeHandler(instance, fakeHandlerProvider.get());
  }

  /**
   * The annotation records which field this method writes. The body is a direct assignment, which
   * needs the field to be non-private and reachable from this package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.hero.HomeScreenHeroFragment.viewModelFactory")
  public static void injectViewModelFactory(HomeScreenHeroFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.hero.HomeScreenHeroFragment.configurationComponent")
  public static void injectConfigurationComponent(HomeScreenHeroFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.hero.HomeScreenHeroFragment.heroHandler")
  public static void injectHeroHandler(HomeScreenHeroFragment instance, HeroHandler heroHandler) {
    instance.heroHandler = heroHandler;
  }

  /**
   * Follows the same pattern for the fake handler, and the value is assigned as given with no null
   * check.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.hero.HomeScreenHeroFragment.fakeHandler")
  public static void injectFakeHandler(HomeScreenHeroFragment instance, FakeHandler fakeHandler) {
    instance.fakeHandler = fakeHandler;
  }
}
