/*
 * Populates a HomePharmacyFragment's injectable fields from four providers captured at
 * construction. injectMembers sets the base-class Android injector first, then
 * configurationCompoent, banner and viewModelFactory. Each value comes from a fresh get() on its
 * provider at that moment. The static inject methods each perform one direct field assignment, so
 * they can also be called on their own. All of them need those fields to be accessible from this
 * package.
 */
package com.taltelin.mobile.home.pharmacy.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class HomePharmacyFragment_MembersInjector implements MembersInjector<HomePharmacyFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigurationComponent> configurationCompoentProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public HomePharmacyFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configurationCompoentProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configurationCompoentProvider = configurationCompoentProvider;
    this.bannerProvider = bannerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<HomePharmacyFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configurationCompoentProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new HomePharmacyFragment_MembersInjector(androidInjectorProvider, configurationCompoentProvider, bannerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HomePharmacyFragment instance) {
    // Runs before the fragment's own fields. If androidInjectorProvider.get() throws, none of the
    // three fields below are set.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConfigurationCompoent(instance, configurationCompoentProvider.get());
    injectBanner(instance, bannerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The string must name the fragment field exactly, including its configurationCompoent spelling.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.pharmacy.view.HomePharmacyFragment.configurationCompoent")
  public static void injectConfigurationCompoent(HomePharmacyFragment instance,
      ConfigurationComponent configurationCompoent) {
    // The target field carries the same configurationCompoent spelling as this method and the
    // annotation. Renaming it on the fragment requires changing this assignment and the string
    // above together.
    instance.configurationCompoent = configurationCompoent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.pharmacy.view.HomePharmacyFragment.banner")
  public static void injectBanner(HomePharmacyFragment instance, TaltelinBanner banner) {
    // Unchecked assignment: whatever bannerProvider returned, including null, is stored unchanged.
    instance.banner = banner;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.pharmacy.view.HomePharmacyFragment.viewModelFactory")
  public static void injectViewModelFactory(HomePharmacyFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Written last, so a failure in an earlier provider leaves this field unset.
    instance.viewModelFactory = viewModelFactory;
  }
}
