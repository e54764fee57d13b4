/*
 * Supplies the module's monetization flag as a Boolean, calling providesMonetizationFlag again on
 * every get().
 */
package com.taltelin.mobile.productcatalog.dagger;

import dagger.internal.Factory;

public final class EnrichedProductCatalogModule_ProvidesMonetizationFlagFactory implements Factory<Boolean> {
  private final EnrichedProductCatalogModule module;

  public EnrichedProductCatalogModule_ProvidesMonetizationFlagFactory(
      EnrichedProductCatalogModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return providesMonetizationFlag(module);
  }

  public static EnrichedProductCatalogModule_ProvidesMonetizationFlagFactory create(
      EnrichedProductCatalogModule module) {
    return new EnrichedProductCatalogModule_ProvidesMonetizationFlagFactory(module);
  }

  /**
   * The helper returns a primitive boolean, which get() boxes into a Boolean, so there is no null
   * check here, unlike the sibling factories.
   */
  public static boolean providesMonetizationFlag(EnrichedProductCatalogModule instance) {
    return instance.providesMonetizationFlag();
  }
}
