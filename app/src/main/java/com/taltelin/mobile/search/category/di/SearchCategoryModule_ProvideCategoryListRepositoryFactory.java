/*
 * Builds a CategoryListRepository for the Dagger graph from a SearchCategoryCacheManager and a
 * UserModalityManager, each pulled from its own provider. get() resolves both providers and hands
 * them to the static provideCategoryListRepository, which calls the module and rejects a null
 * result.
 */
package com.taltelin.mobile.search.category.di;

import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager;
import com.taltelin.mobile.search.category.repository.CategoryListRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchCategoryModule_ProvideCategoryListRepositoryFactory implements Factory<CategoryListRepository> {
  private final SearchCategoryModule module;

  /**
   * Resolved only inside get(), never in the constructor, so building this factory does not ask
   * for the cache manager.
   */
  private final Provider<SearchCategoryCacheManager> cacheManagerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  public SearchCategoryModule_ProvideCategoryListRepositoryFactory(SearchCategoryModule module,
      Provider<SearchCategoryCacheManager> cacheManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.module = module;
    this.cacheManagerProvider = cacheManagerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  @Override
  public CategoryListRepository get() {
    // Arguments are fetched in parameter order, cache manager first and modality manager second,
    // which decides which provider is asked first.
    return provideCategoryListRepository(module, cacheManagerProvider.get(), userModalityManagerProvider.get());
  }

  public static SearchCategoryModule_ProvideCategoryListRepositoryFactory create(
      SearchCategoryModule module, Provider<SearchCategoryCacheManager> cacheManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new SearchCategoryModule_ProvideCategoryListRepositoryFactory(module, cacheManagerProvider, userModalityManagerProvider);
  }

  public static CategoryListRepository provideCategoryListRepository(SearchCategoryModule instance,
      SearchCategoryCacheManager cacheManager, UserModalityManager userModalityManager) {
    // A null from the module throws NullPointerException with this message, so callers never
    // receive a null repository.
    return Preconditions.checkNotNull(instance.provideCategoryListRepository(cacheManager, userModalityManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
