/*
 * Supplies an EnrichedProductFetcher by pulling an EnrichedProductWebServiceAdapter from its
 * provider and passing it to ModifyModule.Companion.providesModifyOrderEnrichedProductFetcher.
 * Nothing is cached, so each get call resolves the adapter again and asks the module for a
 * fetcher.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.service.EnrichedProductWebServiceAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModifyModule_Companion_ProvidesModifyOrderEnrichedProductFetcherFactory implements Factory<EnrichedProductFetcher> {
  private final Provider<EnrichedProductWebServiceAdapter> adapterProvider;

  public ModifyModule_Companion_ProvidesModifyOrderEnrichedProductFetcherFactory(
      Provider<EnrichedProductWebServiceAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  @Override
  public EnrichedProductFetcher get() {
    return providesModifyOrderEnrichedProductFetcher(adapterProvider.get());
  }

  /**
   * Builds the factory from a provider; the adapter is not requested until get runs.
   */
  public static ModifyModule_Companion_ProvidesModifyOrderEnrichedProductFetcherFactory create(
      Provider<EnrichedProductWebServiceAdapter> adapterProvider) {
    return new ModifyModule_Companion_ProvidesModifyOrderEnrichedProductFetcherFactory(adapterProvider);
  }

  public static EnrichedProductFetcher providesModifyOrderEnrichedProductFetcher(
      EnrichedProductWebServiceAdapter adapter) {
    // checkNotNull turns a null from the module method into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(ModifyModule.Companion.providesModifyOrderEnrichedProductFetcher(adapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
