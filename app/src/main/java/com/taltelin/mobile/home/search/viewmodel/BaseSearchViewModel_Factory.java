/*
 * Produces BaseSearchViewModel instances, which take an Android Context along with search,
 * history, configuration, analytics, use-case, category cache and network monitoring dependencies.
 * The constructor and create only keep the nine providers. get resolves them in parameter order
 * and forwards them to newInstance, which simply invokes the view model constructor. Because
 * resolution happens inside get, every call asks the providers again and returns a separate view
 * model.
 */
package com.taltelin.mobile.home.search.viewmodel;

import android.content.Context;

import com.taltelin.mobile.components.network_notification.NetworkMonitor;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.home.search.analytics.SearchAnalyticsWrapper;
import com.taltelin.mobile.home.search.repository.ProductSearchHistoryRepository;
import com.taltelin.mobile.home.search.repository.SearchRepository;
import com.taltelin.mobile.home.search.viewmodel.usecase.UseCaseSearchAnalytics;
import com.taltelin.mobile.home.search.viewmodel.usecase.UseCaseUpdateSearchResults;
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseSearchViewModel_Factory implements Factory<BaseSearchViewModel> {
  /**
   * Nothing here picks or narrows which kind of Context is supplied; that is fixed by the binding
   * behind this provider.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<ProductSearchHistoryRepository> productSearchHistoryRepositoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<SearchAnalyticsWrapper> searchAnalyticsWrapperProvider;

  /**
   * The two use-case dependencies are passed on as objects, so the view model receives them
   * already built rather than the providers themselves.
   */
  private final Provider<UseCaseUpdateSearchResults> useCaseUpdateSearchResultsProvider;

  private final Provider<UseCaseSearchAnalytics> useCaseSearchAnalyticsProvider;

  private final Provider<SearchCategoryCacheManager> searchCategoryCacheManagerProvider;

  /**
   * Resolved last in get, after every other dependency.
   */
  private final Provider<NetworkMonitor> networkMonitorProvider;

  public BaseSearchViewModel_Factory(Provider<Context> contextProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ProductSearchHistoryRepository> productSearchHistoryRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<SearchAnalyticsWrapper> searchAnalyticsWrapperProvider,
      Provider<UseCaseUpdateSearchResults> useCaseUpdateSearchResultsProvider,
      Provider<UseCaseSearchAnalytics> useCaseSearchAnalyticsProvider,
      Provider<SearchCategoryCacheManager> searchCategoryCacheManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.contextProvider = contextProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.productSearchHistoryRepositoryProvider = productSearchHistoryRepositoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.searchAnalyticsWrapperProvider = searchAnalyticsWrapperProvider;
    this.useCaseUpdateSearchResultsProvider = useCaseUpdateSearchResultsProvider;
    this.useCaseSearchAnalyticsProvider = useCaseSearchAnalyticsProvider;
    this.searchCategoryCacheManagerProvider = searchCategoryCacheManagerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public BaseSearchViewModel get() {
    // All nine providers are called on every get, even if the view model later uses only some of
    // them. A provider that throws aborts the call before later providers, such as the network
    // monitor, are reached.
    return newInstance(contextProvider.get(), searchRepositoryProvider.get(), productSearchHistoryRepositoryProvider.get(), configurationComponentProvider.get(), searchAnalyticsWrapperProvider.get(), useCaseUpdateSearchResultsProvider.get(), useCaseSearchAnalyticsProvider.get(), searchCategoryCacheManagerProvider.get(), networkMonitorProvider.get());
  }

  /**
   * Wraps the constructor with the identical parameter list. Adding a dependency means extending
   * the fields, the constructor, this method, get and newInstance together, in matching positions.
   */
  public static BaseSearchViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ProductSearchHistoryRepository> productSearchHistoryRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<SearchAnalyticsWrapper> searchAnalyticsWrapperProvider,
      Provider<UseCaseUpdateSearchResults> useCaseUpdateSearchResultsProvider,
      Provider<UseCaseSearchAnalytics> useCaseSearchAnalyticsProvider,
      Provider<SearchCategoryCacheManager> searchCategoryCacheManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new BaseSearchViewModel_Factory(contextProvider, searchRepositoryProvider, productSearchHistoryRepositoryProvider, configurationComponentProvider, searchAnalyticsWrapperProvider, useCaseUpdateSearchResultsProvider, useCaseSearchAnalyticsProvider, searchCategoryCacheManagerProvider, networkMonitorProvider);
  }

  /**
   * Lets code that already has every dependency build the view model without providers; the
   * arguments are passed through unchanged.
   */
  public static BaseSearchViewModel newInstance(Context context, SearchRepository searchRepository,
      ProductSearchHistoryRepository productSearchHistoryRepository,
      ConfigurationComponent configurationComponent,
      SearchAnalyticsWrapper searchAnalyticsWrapper,
      UseCaseUpdateSearchResults useCaseUpdateSearchResults,
      UseCaseSearchAnalytics useCaseSearchAnalytics,
      SearchCategoryCacheManager searchCategoryCacheManager, NetworkMonitor networkMonitor) {
    return new BaseSearchViewModel(context, searchRepository, productSearchHistoryRepository, configurationComponent, searchAnalyticsWrapper, useCaseUpdateSearchResults, useCaseSearchAnalytics, searchCategoryCacheManager, networkMonitor);
  }
}
