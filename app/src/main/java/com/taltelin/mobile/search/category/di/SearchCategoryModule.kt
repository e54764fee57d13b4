/*
 * Supplies the category search graph: a Retrofit-generated API, a cache manager built from
 * TaltelinContext, and a repository that reads that cache for the user's active modality. No
 * binding here carries a scope, so each injection gets a fresh instance.
 */
package com.taltelin.mobile.search.category.di

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager
import com.taltelin.mobile.search.category.repository.CategoryListRepository
import com.taltelin.mobile.search.category.repository.CategoryListRepositoryImpl
import com.taltelin.mobile.search.category.service.SearchCategoriesApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Dagger Module for Categories Dependency Injection Graph
 */
@Module
internal class SearchCategoryModule {

    @Provides
    fun provideSearchCategoriesApi(retrofit: Retrofit): SearchCategoriesApi {
        // Retrofit generates the implementation at runtime from the interface's annotations.
        return retrofit.create(SearchCategoriesApi::class.java)
    }

    @Provides
    fun provideCategoriesCacheManager(taltelinContext: TaltelinContext): SearchCategoryCacheManager {
        return SearchCategoryCacheManager(taltelinContext)
    }

    /**
     * Dagger resolves the cache manager from the provider above.
     */
    @Provides
    fun provideCategoryListRepository(
        cacheManager: SearchCategoryCacheManager,
        userModalityManager: UserModalityManager
    ): CategoryListRepository {
        return CategoryListRepositoryImpl(cacheManager, userModalityManager)
    }
}
