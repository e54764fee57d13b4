/*
 * Builds ShippingQuotesViewModel instances for dependency injection. It uses the same five
 * checkout dependencies as the shipping options factory plus three more: the app context, a
 * configuration component and a banner value. The eight providers are held unresolved. get
 * resolves them all in declaration order and hands them to newInstance, which calls the view model
 * constructor. create mirrors the constructor, and newInstance lets a caller supply ready-made
 * dependencies without going through the providers.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingquotes;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.checkout.interactors.ShippingServiceManager;
import com.taltelin.mobile.checkout.ui.schedule.SchedulingLiveData;
import com.taltelin.mobile.checkout.ui.schedule.analytics.SchedulingAnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShippingQuotesViewModel_Factory implements Factory<ShippingQuotesViewModel> {
  private final Provider<ShippingServiceManager> shippingServiceManagerProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<SchedulingLiveData> schedulingLiveDataProvider;

  private final Provider<SchedulingAnalyticsManager> schedulingAnalyticsManagerProvider;

  /**
   * These last three providers are what set this factory apart from
   * ShippingOptionsViewModel_Factory. They come after the shared five, so the constructor, create
   * and newInstance all keep the shared five in the same leading order.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  public ShippingQuotesViewModel_Factory(
      Provider<ShippingServiceManager> shippingServiceManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<SchedulingLiveData> schedulingLiveDataProvider,
      Provider<SchedulingAnalyticsManager> schedulingAnalyticsManagerProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinBanner> taltelinBannerProvider) {
    this.shippingServiceManagerProvider = shippingServiceManagerProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.schedulingLiveDataProvider = schedulingLiveDataProvider;
    this.schedulingAnalyticsManagerProvider = schedulingAnalyticsManagerProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
  }

  @Override
  public ShippingQuotesViewModel get() {
    // Each get calls all eight providers afresh and constructs a new view model. Java evaluates
    // the arguments left to right, so if one provider throws, the ones after it are never called
    // and nothing is returned.
    return newInstance(shippingServiceManagerProvider.get(), clickListCheckoutProvider.get(), cartHelperProvider.get(), schedulingLiveDataProvider.get(), schedulingAnalyticsManagerProvider.get(), taltelinContextProvider.get(), configurationComponentProvider.get(), taltelinBannerProvider.get());
  }

  public static ShippingQuotesViewModel_Factory create(
      Provider<ShippingServiceManager> shippingServiceManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<SchedulingLiveData> schedulingLiveDataProvider,
      Provider<SchedulingAnalyticsManager> schedulingAnalyticsManagerProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinBanner> taltelinBannerProvider) {
    // This takes exactly the constructor's eight providers, in the same order. A caller adding a
    // dependency has to extend the constructor, create, get and newInstance together.
    return new ShippingQuotesViewModel_Factory(shippingServiceManagerProvider, clickListCheckoutProvider, cartHelperProvider, schedulingLiveDataProvider, schedulingAnalyticsManagerProvider, taltelinContextProvider, configurationComponentProvider, taltelinBannerProvider);
  }

  public static ShippingQuotesViewModel newInstance(
      ShippingServiceManager shippingServiceManager, ClickListCheckout clickListCheckout,
      CartHelper cartHelper, SchedulingLiveData schedulingLiveData,
      SchedulingAnalyticsManager schedulingAnalyticsManager, TaltelinContext taltelinContext,
      ConfigurationComponent configurationComponent, TaltelinBanner taltelinBanner) {
    // All eight parameter types differ, so a reordered argument list here would not compile. The
    // order must still match the ShippingQuotesViewModel constructor.
    return new ShippingQuotesViewModel(shippingServiceManager, clickListCheckout, cartHelper, schedulingLiveData, schedulingAnalyticsManager, taltelinContext, configurationComponent, taltelinBanner);
  }
}
