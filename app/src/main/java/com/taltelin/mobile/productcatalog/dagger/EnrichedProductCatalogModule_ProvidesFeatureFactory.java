/*
 * Supplies the String returned by the module's providesFeature method, calling the module again on
 * every get() and rejecting a null result.
 */
package com.taltelin.mobile.productcatalog.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnrichedProductCatalogModule_ProvidesFeatureFactory implements Factory<String> {
  private final EnrichedProductCatalogModule module;

  public EnrichedProductCatalogModule_ProvidesFeatureFactory(EnrichedProductCatalogModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return providesFeature(module);
  }

  public static EnrichedProductCatalogModule_ProvidesFeatureFactory create(
      EnrichedProductCatalogModule module) {
    return new EnrichedProductCatalogModule_ProvidesFeatureFactory(module);
  }

  public static String providesFeature(EnrichedProductCatalogModule instance) {
    // A null from the module becomes a NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(instance.providesFeature(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
