/*
 * Supplies a SearchCategoryCacheManager to the Dagger graph by taking a TaltelinContext from its
 * provider and passing it to the module's provideCategoriesCacheManager method. The instance get()
 * path and the static helper share the same null check, so a null from the module fails with
 * NullPointerException instead of reaching callers.
 */
package com.taltelin.mobile.search.category.di;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchCategoryModule_ProvideCategoriesCacheManagerFactory implements Factory<SearchCategoryCacheManager> {
  private final SearchCategoryModule module;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public SearchCategoryModule_ProvideCategoriesCacheManagerFactory(SearchCategoryModule module,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.module = module;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public SearchCategoryCacheManager get() {
    // The context is fetched from its provider on each get() call, so this factory keeps no result
    // of its own between calls.
    return provideCategoriesCacheManager(module, taltelinContextProvider.get());
  }

  public static SearchCategoryModule_ProvideCategoriesCacheManagerFactory create(
      SearchCategoryModule module, Provider<TaltelinContext> taltelinContextProvider) {
    return new SearchCategoryModule_ProvideCategoriesCacheManagerFactory(module, taltelinContextProvider);
  }

  public static SearchCategoryCacheManager provideCategoriesCacheManager(SearchCategoryModule instance,
      TaltelinContext taltelinContext) {
    return Preconditions.checkNotNull(instance.provideCategoriesCacheManager(taltelinContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
