/*
 * Exposes EnrichedProductApiModule.providesEmpathySearchApi to the injection graph. get() takes
 * the current Retrofit from its provider and lets the module build an EmpathySearchApi from it.
 */
package com.taltelin.mobile.productcatalog.dagger;

import com.taltelin.mobile.commons.service.EmpathySearchApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EnrichedProductApiModule_ProvidesEmpathySearchApiFactory implements Factory<EmpathySearchApi> {
  private final EnrichedProductApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public EnrichedProductApiModule_ProvidesEmpathySearchApiFactory(EnrichedProductApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EmpathySearchApi get() {
    // Nothing is cached here; each call fetches Retrofit and builds the API through the module
    // again.
    return providesEmpathySearchApi(module, retrofitProvider.get());
  }

  public static EnrichedProductApiModule_ProvidesEmpathySearchApiFactory create(
      EnrichedProductApiModule module, Provider<Retrofit> retrofitProvider) {
    return new EnrichedProductApiModule_ProvidesEmpathySearchApiFactory(module, retrofitProvider);
  }

  /**
   * If the module method returns null, checkNotNull throws a NullPointerException with the message
   * below.
   */
  public static EmpathySearchApi providesEmpathySearchApi(EnrichedProductApiModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesEmpathySearchApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
