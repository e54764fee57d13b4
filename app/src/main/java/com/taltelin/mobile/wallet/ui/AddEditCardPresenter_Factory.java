/*
 * Builds AddEditCardPresenter objects for Dagger. get() pulls a TaltelinContext, a
 * CheckoutUrlHelper and a WebUrlJsHolder from the three stored providers and passes them to the
 * static newInstance, which calls the presenter constructor. newInstance also works without
 * providers when the three objects are already at hand.
 */
package com.taltelin.mobile.wallet.ui;

import com.taltelin.mobile.checkout.utils.CheckoutUrlHelper;
import com.taltelin.mobile.checkout.utils.WebUrlJsHolder;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddEditCardPresenter_Factory implements Factory<AddEditCardPresenter> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CheckoutUrlHelper> checkoutUrlHelperProvider;

  private final Provider<WebUrlJsHolder> webUrlJsHolderProvider;

  public AddEditCardPresenter_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CheckoutUrlHelper> checkoutUrlHelperProvider,
      Provider<WebUrlJsHolder> webUrlJsHolderProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.checkoutUrlHelperProvider = checkoutUrlHelperProvider;
    this.webUrlJsHolderProvider = webUrlJsHolderProvider;
  }

  /**
   * The providers are read in constructor-argument order on each call, so each call yields a new
   * presenter, while its collaborators may be shared, depending on their providers.
   */
  @Override
  public AddEditCardPresenter get() {
    return newInstance(taltelinContextProvider.get(), checkoutUrlHelperProvider.get(), webUrlJsHolderProvider.get());
  }

  public static AddEditCardPresenter_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CheckoutUrlHelper> checkoutUrlHelperProvider,
      Provider<WebUrlJsHolder> webUrlJsHolderProvider) {
    return new AddEditCardPresenter_Factory(taltelinContextProvider, checkoutUrlHelperProvider, webUrlJsHolderProvider);
  }

  public static AddEditCardPresenter newInstance(TaltelinContext taltelinContext,
      CheckoutUrlHelper checkoutUrlHelper, WebUrlJsHolder webUrlJsHolder) {
    return new AddEditCardPresenter(taltelinContext, checkoutUrlHelper, webUrlJsHolder);
  }
}
