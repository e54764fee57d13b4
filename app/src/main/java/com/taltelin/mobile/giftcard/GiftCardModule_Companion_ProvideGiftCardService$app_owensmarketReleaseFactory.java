/*
 * Supplies the GiftCardService binding to Dagger: get() pulls a Retrofit from the injected
 * provider and hands it to the module's companion provider method. The static helper rejects a
 * null result, so a missing service fails at injection time instead of later.
 */
package com.taltelin.mobile.giftcard;

import com.taltelin.mobile.giftcard.balance.GiftCardService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GiftCardModule_Companion_ProvideGiftCardService$app_owensmarketReleaseFactory implements Factory<GiftCardService> {
  private final Provider<Retrofit> retrofitProvider;

  public GiftCardModule_Companion_ProvideGiftCardService$app_owensmarketReleaseFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GiftCardService get() {
    return provideGiftCardService$app_owensmarketRelease(retrofitProvider.get());
  }

  public static GiftCardModule_Companion_ProvideGiftCardService$app_owensmarketReleaseFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new GiftCardModule_Companion_ProvideGiftCardService$app_owensmarketReleaseFactory(retrofitProvider);
  }

  public static GiftCardService provideGiftCardService$app_owensmarketRelease(Retrofit retrofit) {
    // Preconditions.checkNotNull throws a NullPointerException carrying the given message if the
    // companion method returns null.
    return Preconditions.checkNotNull(GiftCardModule.Companion.provideGiftCardService$app_owensmarketRelease(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
