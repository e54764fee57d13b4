/*
 * Dagger factory that builds ProductModalityViewModel in two steps. First, the six constructor
 * dependencies are pulled from their providers and passed to the constructor; then the
 * AnalyticsManager is set on the finished object through ProductModalityViewModel_MembersInjector.
 * Providers are held rather than their values, so each get() asks every provider again, and
 * whether that yields fresh or shared objects depends on how each provider is bound. create wraps
 * the seven providers, while newInstance builds a view model from ready values without field
 * injection.
 */
package com.taltelin.mobile.productcatalog.productdetails.viewmodel;

import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.viewmodel.TimeSlotHelper;
import com.taltelin.mobile.productcatalog.productdetails.components.ProductModalityInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Field order matches the parameter order of the constructor and of create. The analytics manager
 * comes last because it is injected into a field, not passed to the constructor.
 */
public final class ProductModalityViewModel_Factory implements Factory<ProductModalityViewModel> {
  private final Provider<TimeSlotHelper> timeSlotHelperProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ProductModalityInteractor> productModalityInteractorProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<EngageModalityDrawerAnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ProductModalityViewModel_Factory(Provider<TimeSlotHelper> timeSlotHelperProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ProductModalityInteractor> productModalityInteractorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> analyticsWrapperProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.timeSlotHelperProvider = timeSlotHelperProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.productModalityInteractorProvider = productModalityInteractorProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public ProductModalityViewModel get() {
    // Providers are called in constructor-argument order, so the view model exists before its
    // analyticsManager field is filled.
    ProductModalityViewModel instance = newInstance(timeSlotHelperProvider.get(), cartHelperProvider.get(), productModalityInteractorProvider.get(), configurationComponentProvider.get(), analyticsWrapperProvider.get(), taltelinContextProvider.get());
    // Field injection runs after construction, so analyticsManager is still unset while the
    // constructor runs and the constructor cannot use it.
    ProductModalityViewModel_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public static ProductModalityViewModel_Factory create(
      Provider<TimeSlotHelper> timeSlotHelperProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ProductModalityInteractor> productModalityInteractorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> analyticsWrapperProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ProductModalityViewModel_Factory(timeSlotHelperProvider, cartHelperProvider, productModalityInteractorProvider, configurationComponentProvider, analyticsWrapperProvider, taltelinContextProvider, analyticsManagerProvider);
  }

  /**
   * Skips field injection: a caller using this directly must set analyticsManager itself, for
   * example with ProductModalityViewModel_MembersInjector.injectAnalyticsManager.
   */
  public static ProductModalityViewModel newInstance(TimeSlotHelper timeSlotHelper,
      CartHelper cartHelper, ProductModalityInteractor productModalityInteractor,
      ConfigurationComponent configurationComponent,
      EngageModalityDrawerAnalyticsWrapper analyticsWrapper, TaltelinContext taltelinContext) {
    return new ProductModalityViewModel(timeSlotHelper, cartHelper, productModalityInteractor, configurationComponent, analyticsWrapper, taltelinContext);
  }
}
