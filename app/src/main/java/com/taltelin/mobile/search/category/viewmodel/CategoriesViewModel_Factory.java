/*
 * Builds a CategoriesViewModel from a cache manager, an analytics manager and a user modality
 * manager, each drawn from its own Provider. The create method wraps the three providers in a
 * factory. Each get() call reads one value from every provider and passes all three to
 * newInstance, which calls the view model constructor.
 */
package com.taltelin.mobile.search.category.viewmodel;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesViewModel_Factory implements Factory<CategoriesViewModel> {
  /**
   * Held for the factory's lifetime and read once on every get() call.
   */
  private final Provider<SearchCategoryCacheManager> cacheManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  public CategoriesViewModel_Factory(
      Provider<SearchCategoryCacheManager> cacheManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.cacheManagerProvider = cacheManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  @Override
  public CategoriesViewModel get() {
    // Each call reads every provider again, so whether managers are shared across view models
    // depends on how the providers are scoped.
    return newInstance(cacheManagerProvider.get(), analyticsManagerProvider.get(), userModalityManagerProvider.get());
  }

  public static CategoriesViewModel_Factory create(
      Provider<SearchCategoryCacheManager> cacheManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new CategoriesViewModel_Factory(cacheManagerProvider, analyticsManagerProvider, userModalityManagerProvider);
  }

  /**
   * Lets a caller that already holds the three managers build the view model without going through
   * providers.
   */
  public static CategoriesViewModel newInstance(SearchCategoryCacheManager cacheManager,
      AnalyticsManager analyticsManager, UserModalityManager userModalityManager) {
    return new CategoriesViewModel(cacheManager, analyticsManager, userModalityManager);
  }
}
