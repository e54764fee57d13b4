/*
 * Dagger factory for YellowTagItemsWebServiceAdapter. get() pulls a YellowTagApi from the held
 * Provider on every call and passes it to newInstance, so each get() builds a new adapter.
 * create() wraps a provider, and newInstance builds the adapter directly from an API instance.
 */
package com.taltelin.mobile.yellowtag.service.ws;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YellowTagItemsWebServiceAdapter_Factory implements Factory<YellowTagItemsWebServiceAdapter> {
  private final Provider<YellowTagApi> yellowTagApiProvider;

  public YellowTagItemsWebServiceAdapter_Factory(Provider<YellowTagApi> yellowTagApiProvider) {
    this.yellowTagApiProvider = yellowTagApiProvider;
  }

  @Override
  public YellowTagItemsWebServiceAdapter get() {
    return newInstance(yellowTagApiProvider.get());
  }

  public static YellowTagItemsWebServiceAdapter_Factory create(
      Provider<YellowTagApi> yellowTagApiProvider) {
    return new YellowTagItemsWebServiceAdapter_Factory(yellowTagApiProvider);
  }

  public static YellowTagItemsWebServiceAdapter newInstance(YellowTagApi yellowTagApi) {
    return new YellowTagItemsWebServiceAdapter(yellowTagApi);
  }
}
