/*
 * Supplies a ProductValidationApi to Dagger. Each get() call takes a Retrofit from the injected
 * provider and hands it, with the module, to the static providesProductValidationApi. That method
 * delegates to the module's own provides method and rejects a null result.
 */
package commons.dagger;

import com.taltelin.mobile.commons.validation.ProductValidationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProductValidationApiModule_ProvidesProductValidationApiFactory implements Factory<ProductValidationApi> {
  private final ProductValidationApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProductValidationApiModule_ProvidesProductValidationApiFactory(
      ProductValidationApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProductValidationApi get() {
    // The Retrofit is looked up on every get() and nothing is cached here, so whether instances
    // are shared depends on the provider and the module.
    return providesProductValidationApi(module, retrofitProvider.get());
  }

  public static ProductValidationApiModule_ProvidesProductValidationApiFactory create(
      ProductValidationApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ProductValidationApiModule_ProvidesProductValidationApiFactory(module, retrofitProvider);
  }

  public static ProductValidationApi providesProductValidationApi(
      ProductValidationApiModule module, Retrofit retrofit) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null.
    return Preconditions.checkNotNull(module.providesProductValidationApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
