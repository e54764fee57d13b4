/*
 * Supplies ShoppingListApiV2 instances to the Dagger graph. get() asks its Retrofit provider for
 * an instance and hands it to the module's static provide method. The static helper wraps that
 * call in a not-null check, so a null from the module fails at once with an exception instead of
 * being injected.
 */
package com.taltelin.mobile.shoppinglist.single_list.dependency_injection;

import com.taltelin.mobile.shoppinglist.service.ShoppingListApiV2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ShoppingListModule_ProvideALayerShoppingListApiFactory
    implements Factory<ShoppingListApiV2> {
  private final Provider<Retrofit> retrofitProvider;

  public ShoppingListModule_ProvideALayerShoppingListApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShoppingListApiV2 get() {
    // There is no caching here: each call asks the provider again and returns a newly created API
    // object.
    return provideALayerShoppingListApi(retrofitProvider.get());
  }

  public static ShoppingListModule_ProvideALayerShoppingListApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ShoppingListModule_ProvideALayerShoppingListApiFactory(retrofitProvider);
  }

  public static ShoppingListApiV2 provideALayerShoppingListApi(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        ShoppingListModule.provideALayerShoppingListApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
