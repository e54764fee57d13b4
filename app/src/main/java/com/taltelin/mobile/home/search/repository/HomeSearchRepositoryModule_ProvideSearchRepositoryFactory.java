/*
 * Adapts HomeSearchRepositoryModule's SearchRepository method to Dagger's Factory interface. The
 * factory holds the module instance and one Provider for each dependency. Each get() asks every
 * provider for a value and passes them in order to the static provideSearchRepository, which calls
 * the module method and rejects a null result. This class keeps no instance itself: each get()
 * reaches the module method, which builds a new SearchRepositoryImpl.
 */
package com.taltelin.mobile.home.search.repository;

import com.taltelin.mobile.commons.service.SearchClient;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.home.search.ProductConverterCoInteractor;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.search.PredictiveTextItemsFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeSearchRepositoryModule_ProvideSearchRepositoryFactory implements Factory<SearchRepository> {
  /**
   * Held because provideSearchRepository on the module is an instance method, so the factory needs
   * the object to call it on.
   */
  private final HomeSearchRepositoryModule module;

  private final Provider<SearchClient> searchClientProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ProductConverterCoInteractor> productConverterCoInteractorProvider;

  /**
   * Supplies the PredictiveTextItemsFilter; get() reads it fifth, matching the module method's
   * fifth parameter.
   */
  private final Provider<PredictiveTextItemsFilter> filterProvider;

  private final Provider<ProductManager> productManagerProvider;

  public HomeSearchRepositoryModule_ProvideSearchRepositoryFactory(HomeSearchRepositoryModule module,
      Provider<SearchClient> searchClientProvider, Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ProductConverterCoInteractor> productConverterCoInteractorProvider,
      Provider<PredictiveTextItemsFilter> filterProvider, Provider<ProductManager> productManagerProvider) {
    this.module = module;
    this.searchClientProvider = searchClientProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.productConverterCoInteractorProvider = productConverterCoInteractorProvider;
    this.filterProvider = filterProvider;
    this.productManagerProvider = productManagerProvider;
  }

  @Override
  public SearchRepository get() {
    // Providers are read on each call rather than at construction, so dependencies are resolved
    // lazily. An exception from any provider propagates and no repository is built.
    return provideSearchRepository(module, searchClientProvider.get(), taltelinBannerProvider.get(), userModalityManagerProvider.get(), productConverterCoInteractorProvider.get(), filterProvider.get(), productManagerProvider.get());
  }

  /**
   * Same wiring as the constructor. The dependency parameters all have distinct types, so a call
   * that passes them out of order does not compile.
   */
  public static HomeSearchRepositoryModule_ProvideSearchRepositoryFactory create(
      HomeSearchRepositoryModule module, Provider<SearchClient> searchClientProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ProductConverterCoInteractor> productConverterCoInteractorProvider,
      Provider<PredictiveTextItemsFilter> filterProvider, Provider<ProductManager> productManagerProvider) {
    return new HomeSearchRepositoryModule_ProvideSearchRepositoryFactory(module, searchClientProvider, taltelinBannerProvider, userModalityManagerProvider, productConverterCoInteractorProvider, filterProvider, productManagerProvider);
  }

  /**
   * Usable without a factory when the caller already holds every dependency.
   * Preconditions.checkNotNull throws a NullPointerException with the message below if the module
   * method returns null, so null never reaches the graph.
   */
  public static SearchRepository provideSearchRepository(HomeSearchRepositoryModule instance,
      SearchClient searchClient, TaltelinBanner taltelinBanner,
      UserModalityManager userModalityManager,
      ProductConverterCoInteractor productConverterCoInteractor,
      PredictiveTextItemsFilter predictiveTextItemsFilter,
      ProductManager productManager) {
    return Preconditions.checkNotNull(instance.provideSearchRepository(searchClient, taltelinBanner, userModalityManager, productConverterCoInteractor, predictiveTextItemsFilter, productManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
