/*
 * Fills the injectable fields of a CuratedPromotionFragment from four providers. injectMembers
 * first passes the android injector to AbstractFragment_MembersInjector, then calls three static
 * setters that each assign one field of the fragment directly. create wraps the providers in a new
 * injector, and the setters may also be used alone to set a single field.
 */
package com.taltelin.mobile.home.curatedpromotions.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CuratedPromotionFragment_MembersInjector implements MembersInjector<CuratedPromotionFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * Keeps the providers unresolved; nothing is fetched until injectMembers runs.
   */
  public CuratedPromotionFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  public static MembersInjector<CuratedPromotionFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new CuratedPromotionFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, userModalityManagerProvider, configurationComponentProvider);
  }

  @Override
  public void injectMembers(CuratedPromotionFragment instance) {
    // Providers are queried once each, in this fixed order. If a provider's get() throws, the
    // fields after it stay unset while the earlier ones keep their new values.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
  }

  /**
   * The annotation's string names the target field. The setter assigns it directly, so the field
   * must stay reachable from this package and keep this name.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.curatedpromotions.view.CuratedPromotionFragment.viewModelFactory")
  public static void injectViewModelFactory(CuratedPromotionFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Stores the argument unchanged with no null check, replacing any value the field held before.
   * Calling it again later swaps the fragment's manager.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.curatedpromotions.view.CuratedPromotionFragment.userModalityManager")
  public static void injectUserModalityManager(CuratedPromotionFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  /**
   * Written last, after the view model factory and the modality manager.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.curatedpromotions.view.CuratedPromotionFragment.configurationComponent")
  public static void injectConfigurationComponent(CuratedPromotionFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }
}
