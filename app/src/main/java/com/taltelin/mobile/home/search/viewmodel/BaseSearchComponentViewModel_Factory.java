/*
 * Builds BaseSearchComponentViewModel instances from nine dependency providers. The constructor
 * and the static create only store the providers, so nothing is resolved until get runs. get then
 * calls every provider's get in the constructor's parameter order and passes the results to
 * newInstance, which calls the view model constructor. Code that already holds the nine
 * dependencies can call newInstance directly. Each call to get yields a new view model; whether
 * the dependencies inside it are shared depends on how the supplied providers were built.
 */
package com.taltelin.mobile.home.search.viewmodel;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.home.search.ProductConverterInteractor;
import com.taltelin.mobile.home.search.repository.SearchRepository;
import com.taltelin.mobile.home.search.service.DeepSearchHelper;
import com.taltelin.mobile.home.search.service.SuggestSearchHelper;
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseSearchComponentViewModel_Factory implements Factory<BaseSearchComponentViewModel> {
  /**
   * Each field holds a provider, not a value, so dependencies are fetched at each get rather than
   * once when this factory is made.
   */
  private final Provider<SearchCategoryCacheManager> searchCategoryCacheManagerProvider;

  private final Provider<DeepSearchHelper> deepSearchHelperProvider;

  private final Provider<ProductConverterInteractor> productConverterInteractorProvider;

  private final Provider<EnrichedProductFetcher> enrichedProductFetcherProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<SuggestSearchHelper> suggestSearchHelperProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<ConfigurationClient> configurationClientProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  public BaseSearchComponentViewModel_Factory(
      Provider<SearchCategoryCacheManager> searchCategoryCacheManagerProvider,
      Provider<DeepSearchHelper> deepSearchHelperProvider,
      Provider<ProductConverterInteractor> productConverterInteractorProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SuggestSearchHelper> suggestSearchHelperProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    this.searchCategoryCacheManagerProvider = searchCategoryCacheManagerProvider;
    this.deepSearchHelperProvider = deepSearchHelperProvider;
    this.productConverterInteractorProvider = productConverterInteractorProvider;
    this.enrichedProductFetcherProvider = enrichedProductFetcherProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.suggestSearchHelperProvider = suggestSearchHelperProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.configurationClientProvider = configurationClientProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
  }

  @Override
  public BaseSearchComponentViewModel get() {
    // Providers are queried left to right; if one throws, no view model is built and the providers
    // after it are not called. For example, two calls to get make two view models and eighteen
    // provider calls.
    return newInstance(searchCategoryCacheManagerProvider.get(), deepSearchHelperProvider.get(), productConverterInteractorProvider.get(), enrichedProductFetcherProvider.get(), analyticsManagerProvider.get(), suggestSearchHelperProvider.get(), taltelinBannerProvider.get(), configurationClientProvider.get(), searchRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order. The argument
   * lists here, in the constructor, in get and in newInstance must stay in one order so that each
   * value reaches the matching view model parameter.
   */
  public static BaseSearchComponentViewModel_Factory create(
      Provider<SearchCategoryCacheManager> searchCategoryCacheManagerProvider,
      Provider<DeepSearchHelper> deepSearchHelperProvider,
      Provider<ProductConverterInteractor> productConverterInteractorProvider,
      Provider<EnrichedProductFetcher> enrichedProductFetcherProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SuggestSearchHelper> suggestSearchHelperProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    return new BaseSearchComponentViewModel_Factory(searchCategoryCacheManagerProvider, deepSearchHelperProvider, productConverterInteractorProvider, enrichedProductFetcherProvider, analyticsManagerProvider, suggestSearchHelperProvider, taltelinBannerProvider, configurationClientProvider, searchRepositoryProvider);
  }

  /**
   * Performs no checks of its own; any null or invalid argument goes straight to the view model
   * constructor.
   */
  public static BaseSearchComponentViewModel newInstance(
      SearchCategoryCacheManager searchCategoryCacheManager, DeepSearchHelper deepSearchHelper,
      ProductConverterInteractor productConverterInteractor,
      EnrichedProductFetcher enrichedProductFetcher, AnalyticsManager analyticsManager,
      SuggestSearchHelper suggestSearchHelper, TaltelinBanner taltelinBanner,
      ConfigurationClient configurationClient, SearchRepository searchRepository) {
    return new BaseSearchComponentViewModel(searchCategoryCacheManager, deepSearchHelper, productConverterInteractor, enrichedProductFetcher, analyticsManager, suggestSearchHelper, taltelinBanner, configurationClient, searchRepository);
  }
}
