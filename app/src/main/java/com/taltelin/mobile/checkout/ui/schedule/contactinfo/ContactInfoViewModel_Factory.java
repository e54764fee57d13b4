/*
 * Builds ContactInfoViewModel objects for Dagger from five providers: the context, the scheduling
 * live data, the checkout preferences, the click-list checkout and the communications service.
 * get() resolves all five and passes them to newInstance, which calls the constructor in the same
 * order. It depends on the same SchedulingLiveData and ClickListCheckout types as
 * SchedulingViewModel_Factory. Whether both view models get the same objects depends on how those
 * bindings are scoped.
 */
package com.taltelin.mobile.checkout.ui.schedule.contactinfo;

import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.checkout.ui.schedule.SchedulingLiveData;
import com.taltelin.mobile.checkout.utils.CheckoutPreferences;
import com.taltelin.mobile.communications.service.MobileCommunicationsService;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactInfoViewModel_Factory implements Factory<ContactInfoViewModel> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<SchedulingLiveData> schedulingLiveDataProvider;

  private final Provider<CheckoutPreferences> checkoutPreferencesProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<MobileCommunicationsService> mobileCommunicationsServiceProvider;

  /**
   * This only stores the providers, and nothing is resolved until get().
   */
  public ContactInfoViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<SchedulingLiveData> schedulingLiveDataProvider,
      Provider<CheckoutPreferences> checkoutPreferencesProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<MobileCommunicationsService> mobileCommunicationsServiceProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.schedulingLiveDataProvider = schedulingLiveDataProvider;
    this.checkoutPreferencesProvider = checkoutPreferencesProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.mobileCommunicationsServiceProvider = mobileCommunicationsServiceProvider;
  }

  @Override
  public ContactInfoViewModel get() {
    // The providers run left to right, and a failing provider stops the call before the later ones
    // run. Each successful call returns a new view model.
    return newInstance(taltelinContextProvider.get(), schedulingLiveDataProvider.get(), checkoutPreferencesProvider.get(), clickListCheckoutProvider.get(), mobileCommunicationsServiceProvider.get());
  }

  public static ContactInfoViewModel_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<SchedulingLiveData> schedulingLiveDataProvider,
      Provider<CheckoutPreferences> checkoutPreferencesProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<MobileCommunicationsService> mobileCommunicationsServiceProvider) {
    return new ContactInfoViewModel_Factory(taltelinContextProvider, schedulingLiveDataProvider, checkoutPreferencesProvider, clickListCheckoutProvider, mobileCommunicationsServiceProvider);
  }

  public static ContactInfoViewModel newInstance(TaltelinContext taltelinContext,
      SchedulingLiveData schedulingLiveData, CheckoutPreferences checkoutPreferences,
      ClickListCheckout clickListCheckout,
      MobileCommunicationsService mobileCommunicationsService) {
    // The parameter order must match the ContactInfoViewModel constructor. No null checks are
    // made, so a null from a provider is passed on as it is.
    return new ContactInfoViewModel(taltelinContext, schedulingLiveData, checkoutPreferences, clickListCheckout, mobileCommunicationsService);
  }
}
