/*
 * Fills three fields of an already constructed CartActionIntentService for Dagger. Unlike the
 * factories, it never creates the service: the caller supplies the instance, and injectMembers
 * assigns the fields directly. Those fields must therefore be reachable from this package, and
 * they hold no injected value until injection runs. Each static inject method sets a single field
 * and can be used on its own.
 */
package com.taltelin.mobile.cart.service;

import com.taltelin.mobile.cart.service.endpoint.CartRetrofitEndPoint;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CartActionIntentService_MembersInjector implements MembersInjector<CartActionIntentService> {
  private final Provider<CartRetrofitEndPoint> cartRetrofitEndPointProvider;

  private final Provider<EnrichedProductFetcher> productFetcherProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  public CartActionIntentService_MembersInjector(
      Provider<CartRetrofitEndPoint> cartRetrofitEndPointProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.cartRetrofitEndPointProvider = cartRetrofitEndPointProvider;
    this.productFetcherProvider = productFetcherProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface; the three providers are stored as
   * given and none is resolved here.
   */
  public static MembersInjector<CartActionIntentService> create(
      Provider<CartRetrofitEndPoint> cartRetrofitEndPointProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new CartActionIntentService_MembersInjector(cartRetrofitEndPointProvider, productFetcherProvider, userModalityManagerProvider);
  }

  @Override
  public void injectMembers(CartActionIntentService instance) {
    // Fields are set in a fixed order: endpoint, then fetcher, then modality manager. A provider
    // that throws leaves every field after it unset.
    injectCartRetrofitEndPoint(instance, cartRetrofitEndPointProvider.get());
    injectProductFetcher(instance, productFetcherProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
  }

  /**
   * The annotation names, by its fully qualified path, the field that the assignment below writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.cart.service.CartActionIntentService.cartRetrofitEndPoint")
  public static void injectCartRetrofitEndPoint(CartActionIntentService instance,
      CartRetrofitEndPoint cartRetrofitEndPoint) {
    instance.cartRetrofitEndPoint = cartRetrofitEndPoint;
  }

  @InjectedFieldSignature("com.taltelin.mobile.cart.service.CartActionIntentService.productFetcher")
  public static void injectProductFetcher(CartActionIntentService instance,
      EnrichedProductFetcher productFetcher) {
    instance.productFetcher = productFetcher;
  }

  @InjectedFieldSignature("com.taltelin.mobile.cart.service.CartActionIntentService.userModalityManager")
  public static void injectUserModalityManager(CartActionIntentService instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }
}
