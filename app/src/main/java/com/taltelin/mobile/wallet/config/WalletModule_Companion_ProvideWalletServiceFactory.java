/*
 * Supplies WalletService to the graph by handing a Retrofit from its provider to
 * WalletModule.Companion.provideWalletService. get() performs this each time it is called, since
 * this class caches nothing.
 */
package com.taltelin.mobile.wallet.config;

import com.taltelin.mobile.checkout.payment.WalletService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WalletModule_Companion_ProvideWalletServiceFactory implements Factory<WalletService> {
  private final Provider<Retrofit> retrofitProvider;

  public WalletModule_Companion_ProvideWalletServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WalletService get() {
    // Retrofit is fetched on each call rather than at construction.
    return provideWalletService(retrofitProvider.get());
  }

  public static WalletModule_Companion_ProvideWalletServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new WalletModule_Companion_ProvideWalletServiceFactory(retrofitProvider);
  }

  /**
   * Static so it can be used without a factory instance. checkNotNull throws NullPointerException
   * with the given message when the companion method returns null.
   */
  public static WalletService provideWalletService(Retrofit retrofit) {
    return Preconditions.checkNotNull(WalletModule.Companion.provideWalletService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
