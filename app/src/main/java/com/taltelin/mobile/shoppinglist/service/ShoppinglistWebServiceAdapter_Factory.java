/*
 * Builds ShoppinglistWebServiceAdapter objects for Dagger from five providers: an Android Context,
 * a TaltelinBanner, the two shopping list API types and a ConfigurationComponent. Construction and
 * create only store the providers. Each get() resolves all five in that order and hands them to
 * newInstance, which passes them unchanged to the adapter constructor. The parameter order of
 * newInstance, create and the constructor must stay aligned with the adapter's constructor so each
 * value reaches the right parameter.
 */
package com.taltelin.mobile.shoppinglist.service;

import android.content.Context;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppinglistWebServiceAdapter_Factory implements Factory<ShoppinglistWebServiceAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  /**
   * Two separate API providers are kept, and both are resolved on every get(), so the adapter
   * always receives both rather than one or the other.
   */
  private final Provider<ShoppingListApi> shoppingListApiProvider;

  private final Provider<ShoppingListApiV2> shoppingListApiV2Provider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public ShoppinglistWebServiceAdapter_Factory(Provider<Context> contextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<ShoppingListApi> shoppingListApiProvider,
      Provider<ShoppingListApiV2> shoppingListApiV2Provider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.contextProvider = contextProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.shoppingListApiProvider = shoppingListApiProvider;
    this.shoppingListApiV2Provider = shoppingListApiV2Provider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  @Override
  public ShoppinglistWebServiceAdapter get() {
    // There is no caching here: each call constructs a new adapter, and its dependencies are fresh
    // or shared according to their own bindings.
    return newInstance(contextProvider.get(), taltelinBannerProvider.get(), shoppingListApiProvider.get(), shoppingListApiV2Provider.get(), configurationComponentProvider.get());
  }

  public static ShoppinglistWebServiceAdapter_Factory create(Provider<Context> contextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<ShoppingListApi> shoppingListApiProvider,
      Provider<ShoppingListApiV2> shoppingListApiV2Provider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new ShoppinglistWebServiceAdapter_Factory(contextProvider, taltelinBannerProvider, shoppingListApiProvider, shoppingListApiV2Provider, configurationComponentProvider);
  }

  public static ShoppinglistWebServiceAdapter newInstance(Context context,
      TaltelinBanner taltelinBanner, ShoppingListApi shoppingListApi,
      ShoppingListApiV2 shoppingListApiV2, ConfigurationComponent configurationComponent) {
    return new ShoppinglistWebServiceAdapter(context, taltelinBanner, shoppingListApi, shoppingListApiV2, configurationComponent);
  }
}
