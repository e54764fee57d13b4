/*
 * Dagger factory for ProductFilterUtil: get() asks the TaltelinContext and ConfigurationComponent
 * providers each time and passes both to a new ProductFilterUtil, with no field injection.
 */
package com.taltelin.mobile.productcatalog.util;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductFilterUtil_Factory implements Factory<ProductFilterUtil> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public ProductFilterUtil_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  @Override
  public ProductFilterUtil get() {
    return newInstance(taltelinContextProvider.get(), configurationComponentProvider.get());
  }

  /**
   * create only wraps the two providers; nothing is built until get() is called.
   */
  public static ProductFilterUtil_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new ProductFilterUtil_Factory(taltelinContextProvider, configurationComponentProvider);
  }

  public static ProductFilterUtil newInstance(TaltelinContext taltelinContext,
      ConfigurationComponent configurationComponent) {
    // Builds the object directly from ready values, without going through any provider.
    return new ProductFilterUtil(taltelinContext, configurationComponent);
  }
}
