/*
 * Fills the injectable fields of a WeeklyAdsCarouselFragment from six providers. injectMembers
 * pulls one value from each provider. It passes the android injector to the
 * AbstractFragment_MembersInjector helper, and passes the rest to five static setters for this
 * fragment's own fields, each of which writes one field directly. The static setters can also be
 * called on their own. create builds an injector that holds the providers until injectMembers
 * runs.
 */
package com.taltelin.mobile.home.carousels.weeklyads;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.circular.service.WeeklyAdShipUtil;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class WeeklyAdsCarouselFragment_MembersInjector implements MembersInjector<WeeklyAdsCarouselFragment> {
  /**
   * Feeds the android injector that goes to the shared fragment base injector, kept apart from
   * this class's own field setters.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<ProductManager> productManagerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<WeeklyAdShipUtil> weeklyAdShipUtilProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until a fragment is
   * injected.
   */
  public WeeklyAdsCarouselFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<WeeklyAdShipUtil> weeklyAdShipUtilProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productManagerProvider = productManagerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.weeklyAdShipUtilProvider = weeklyAdShipUtilProvider;
  }

  public static MembersInjector<WeeklyAdsCarouselFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<WeeklyAdShipUtil> weeklyAdShipUtilProvider) {
    return new WeeklyAdsCarouselFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, configurationComponentProvider, productManagerProvider, userModalityManagerProvider, weeklyAdShipUtilProvider);
  }

  @Override
  public void injectMembers(WeeklyAdsCarouselFragment instance) {
    // The inherited field is set first, then the fragment's own fields in declaration order. Each
    // provider is asked exactly once per call, so a provider that makes fresh objects gives this
    // fragment its own copies.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectProductManager(instance, productManagerProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectWeeklyAdShipUtil(instance, weeklyAdShipUtilProvider.get());
  }

  /**
   * The string names the target field. The direct assignment below means viewModelFactory must be
   * visible from this package, so making it private or renaming it breaks this setter.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.carousels.weeklyads.WeeklyAdsCarouselFragment.viewModelFactory")
  public static void injectViewModelFactory(WeeklyAdsCarouselFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.carousels.weeklyads.WeeklyAdsCarouselFragment.configurationComponent")
  public static void injectConfigurationComponent(WeeklyAdsCarouselFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  /**
   * Like the other setters, this writes the value as given with no null check, so a null argument
   * is stored unchanged in the field.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.carousels.weeklyads.WeeklyAdsCarouselFragment.productManager")
  public static void injectProductManager(WeeklyAdsCarouselFragment instance,
      ProductManager productManager) {
    instance.productManager = productManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.carousels.weeklyads.WeeklyAdsCarouselFragment.userModalityManager")
  public static void injectUserModalityManager(WeeklyAdsCarouselFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  /**
   * Written last by injectMembers, so code that runs before injection finishes would still see
   * this field unset.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.carousels.weeklyads.WeeklyAdsCarouselFragment.weeklyAdShipUtil")
  public static void injectWeeklyAdShipUtil(WeeklyAdsCarouselFragment instance,
      WeeklyAdShipUtil weeklyAdShipUtil) {
    instance.weeklyAdShipUtil = weeklyAdShipUtil;
  }
}
