/*
 * Sets two fields on an existing GetCartIntentService for Dagger: the cart Retrofit endpoint and
 * the sync timer manager. injectMembers resolves both providers and calls one static setter per
 * field. The setters can also be called on their own, outside injectMembers.
 */
package com.taltelin.mobile.cart.service;

import com.taltelin.mobile.cart.service.endpoint.CartRetrofitEndPoint;
import com.taltelin.mobile.util.syncmanager.SyncTimerManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class GetCartIntentService_MembersInjector implements MembersInjector<GetCartIntentService> {
  private final Provider<CartRetrofitEndPoint> cartRetrofitEndPointProvider;

  private final Provider<SyncTimerManager> syncTimerManagerProvider;

  public GetCartIntentService_MembersInjector(
      Provider<CartRetrofitEndPoint> cartRetrofitEndPointProvider,
      Provider<SyncTimerManager> syncTimerManagerProvider) {
    this.cartRetrofitEndPointProvider = cartRetrofitEndPointProvider;
    this.syncTimerManagerProvider = syncTimerManagerProvider;
  }

  /**
   * Only stores the providers; the endpoint and timer manager are resolved later, when
   * injectMembers runs.
   */
  public static MembersInjector<GetCartIntentService> create(
      Provider<CartRetrofitEndPoint> cartRetrofitEndPointProvider,
      Provider<SyncTimerManager> syncTimerManagerProvider) {
    return new GetCartIntentService_MembersInjector(cartRetrofitEndPointProvider, syncTimerManagerProvider);
  }

  @Override
  public void injectMembers(GetCartIntentService instance) {
    // The endpoint is assigned before the sync timer manager. If the endpoint provider throws,
    // syncTimerManager stays unset.
    injectCartRetrofitEndPoint(instance, cartRetrofitEndPointProvider.get());
    injectSyncTimerManager(instance, syncTimerManagerProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.cart.service.GetCartIntentService.cartRetrofitEndPoint")
  public static void injectCartRetrofitEndPoint(GetCartIntentService instance,
      CartRetrofitEndPoint cartRetrofitEndPoint) {
    instance.cartRetrofitEndPoint = cartRetrofitEndPoint;
  }

  /**
   * Assigns the field directly, overwriting any value the instance already held.
   */
  @InjectedFieldSignature("com.taltelin.mobile.cart.service.GetCartIntentService.syncTimerManager")
  public static void injectSyncTimerManager(GetCartIntentService instance,
      SyncTimerManager syncTimerManager) {
    instance.syncTimerManager = syncTimerManager;
  }
}
