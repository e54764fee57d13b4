/*
 * Wires CartManager for Dagger from seven dependencies, each held behind its own provider and
 * stored once by the constructor. get() resolves every provider in parameter order and hands the
 * results to newInstance, which calls the CartManager constructor, so each get() yields a new
 * CartManager. Building the factory resolves nothing; only get() touches the providers.
 */
package com.taltelin.mobile.cart.repository;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.util.syncmanager.SyncTimerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartManager_Factory implements Factory<CartManager> {
  /**
   * Any Provider of CartDBManager fits here, including CartDBManager_Factory, which is itself a
   * Dagger Factory and so a Provider, and which builds a CartDBManager from a Context.
   */
  private final Provider<CartDBManager> cartDBManagerProvider;

  private final Provider<EnrichedProductFetcher> productFetcherProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<SyncTimerManager> syncTimerManagerProvider;

  public CartManager_Factory(Provider<CartDBManager> cartDBManagerProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<SyncTimerManager> syncTimerManagerProvider) {
    this.cartDBManagerProvider = cartDBManagerProvider;
    this.productFetcherProvider = productFetcherProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.syncTimerManagerProvider = syncTimerManagerProvider;
  }

  @Override
  public CartManager get() {
    // Providers are asked left to right, cartDBManagerProvider first and syncTimerManagerProvider
    // last. If one throws, the ones after it are never asked and no CartManager is built.
    return newInstance(cartDBManagerProvider.get(), productFetcherProvider.get(), taltelinContextProvider.get(), userModalityManagerProvider.get(), configurationComponentProvider.get(), taltelinBannerProvider.get(), syncTimerManagerProvider.get());
  }

  /**
   * Equivalent to calling the constructor. The seven providers are stored by position, so they
   * must be passed in exactly this order.
   */
  public static CartManager_Factory create(
      Provider<CartDBManager> cartDBManagerProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<SyncTimerManager> syncTimerManagerProvider) {
    return new CartManager_Factory(cartDBManagerProvider, productFetcherProvider, taltelinContextProvider, userModalityManagerProvider, configurationComponentProvider, taltelinBannerProvider, syncTimerManagerProvider);
  }

  /**
   * Static path for building a CartManager from dependencies that are already resolved. get() goes
   * through it too, so a change to the CartManager constructor needs only this call updated.
   */
  public static CartManager newInstance(CartDBManager cartDBManager,
      EnrichedProductFetcher productFetcher, TaltelinContext taltelinContext,
      UserModalityManager userModalityManager, ConfigurationComponent configurationComponent,
      TaltelinBanner taltelinBanner, SyncTimerManager syncTimerManager) {
    return new CartManager(cartDBManager, productFetcher, taltelinContext, userModalityManager, configurationComponent, taltelinBanner, syncTimerManager);
  }
}
