/*
 * Builds a SchedulingViewModel for Dagger from ten providers, one for each constructor argument.
 * The factory stores the providers at construction and calls them only inside get(), so each get()
 * resolves all ten dependencies anew and passes them to newInstance in one fixed order. create()
 * is the static entry point for wiring the factory, while newInstance can also be called directly
 * with objects that are already resolved. Whether two view models share an object, such as a
 * SchedulingLiveData, depends on how that binding is scoped, not on this class.
 */
package com.taltelin.mobile.checkout.ui.schedule;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.controller.CheckoutHost;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.checkout.interactors.InstacartManager;
import com.taltelin.mobile.checkout.interactors.SchedulingManager;
import com.taltelin.mobile.checkout.ui.schedule.analytics.SchedulingAnalyticsManager;
import com.taltelin.mobile.checkout.utils.CheckoutPreferences;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.home.clicklist.ClickListManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchedulingViewModel_Factory implements Factory<SchedulingViewModel> {
  /**
   * The ten provider fields match the SchedulingViewModel constructor parameters one for one and
   * in the same order. Adding a constructor argument needs a matching field, constructor
   * parameter, create parameter and newInstance parameter.
   */
  private final Provider<SchedulingLiveData> schedulingLiveDataProvider;

  private final Provider<InstacartManager> instacartManagerProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<CheckoutPreferences> checkoutPreferencesProvider;

  private final Provider<SchedulingManager> schedulingManagerProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<SchedulingAnalyticsManager> schedulingAnalyticsManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<CheckoutHost> checkoutHostProvider;

  private final Provider<ClickListManager> clickListManagerProvider;

  /**
   * This only stores the providers and calls none of them, so building the factory constructs no
   * dependency. A provider that fails does so only later, inside get().
   */
  public SchedulingViewModel_Factory(Provider<SchedulingLiveData> schedulingLiveDataProvider,
      Provider<InstacartManager> instacartManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CheckoutPreferences> checkoutPreferencesProvider,
      Provider<SchedulingManager> schedulingManagerProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<SchedulingAnalyticsManager> schedulingAnalyticsManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<CheckoutHost> checkoutHostProvider,
      Provider<ClickListManager> clickListManagerProvider) {
    this.schedulingLiveDataProvider = schedulingLiveDataProvider;
    this.instacartManagerProvider = instacartManagerProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.checkoutPreferencesProvider = checkoutPreferencesProvider;
    this.schedulingManagerProvider = schedulingManagerProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.schedulingAnalyticsManagerProvider = schedulingAnalyticsManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.checkoutHostProvider = checkoutHostProvider;
    this.clickListManagerProvider = clickListManagerProvider;
  }

  @Override
  public SchedulingViewModel get() {
    // Java evaluates these arguments left to right, so the providers run in constructor order and
    // any side effects of resolving them happen in that order. If one provider throws, the
    // providers after it are never called and no view model is built.
    return newInstance(schedulingLiveDataProvider.get(), instacartManagerProvider.get(), clickListCheckoutProvider.get(), checkoutPreferencesProvider.get(), schedulingManagerProvider.get(), cartHelperProvider.get(), schedulingAnalyticsManagerProvider.get(), configurationComponentProvider.get(), checkoutHostProvider.get(), clickListManagerProvider.get());
  }

  public static SchedulingViewModel_Factory create(
      Provider<SchedulingLiveData> schedulingLiveDataProvider,
      Provider<InstacartManager> instacartManagerProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CheckoutPreferences> checkoutPreferencesProvider,
      Provider<SchedulingManager> schedulingManagerProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<SchedulingAnalyticsManager> schedulingAnalyticsManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<CheckoutHost> checkoutHostProvider,
      Provider<ClickListManager> clickListManagerProvider) {
    // Each call returns a new factory object, unlike the dependency-free
    // SchedulingLiveData_Factory, which hands out one shared instance.
    return new SchedulingViewModel_Factory(schedulingLiveDataProvider, instacartManagerProvider, clickListCheckoutProvider, checkoutPreferencesProvider, schedulingManagerProvider, cartHelperProvider, schedulingAnalyticsManagerProvider, configurationComponentProvider, checkoutHostProvider, clickListManagerProvider);
  }

  public static SchedulingViewModel newInstance(SchedulingLiveData schedulingLiveData,
      InstacartManager instacartManager, ClickListCheckout clickListCheckout,
      CheckoutPreferences checkoutPreferences, SchedulingManager schedulingManager,
      CartHelper cartHelper, SchedulingAnalyticsManager schedulingAnalyticsManager,
      ConfigurationComponent configurationComponent, CheckoutHost checkoutHost,
      ClickListManager clickListManager) {
    // Passes the ten objects straight through in constructor order. No null checks are made here,
    // so a null from a provider reaches the SchedulingViewModel constructor unchanged.
    return new SchedulingViewModel(schedulingLiveData, instacartManager, clickListCheckout, checkoutPreferences, schedulingManager, cartHelper, schedulingAnalyticsManager, configurationComponent, checkoutHost, clickListManager);
  }
}
