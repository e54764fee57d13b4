/*
 * Supplies ShoppingListApi instances to the Dagger graph. get() asks its Retrofit provider for an
 * instance and passes it to the module's static provide method. The static helper checks the
 * result for null and throws with a message rather than letting a null reach an injection site.
 */
package com.taltelin.mobile.shoppinglist.single_list.dependency_injection;

import com.taltelin.mobile.shoppinglist.service.ShoppingListApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ShoppingListModule_ProvideShoppingListApiServiceFactory
    implements Factory<ShoppingListApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ShoppingListModule_ProvideShoppingListApiServiceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShoppingListApi get() {
    // There is no caching here: each call asks the provider again and returns a newly created API
    // object.
    return provideShoppingListApiService(retrofitProvider.get());
  }

  public static ShoppingListModule_ProvideShoppingListApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ShoppingListModule_ProvideShoppingListApiServiceFactory(retrofitProvider);
  }

  public static ShoppingListApi provideShoppingListApiService(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        ShoppingListModule.provideShoppingListApiService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
