/*
 * Turns a Retrofit instance into a SearchCategoriesApi for the Dagger graph by passing it to the
 * module's provideSearchCategoriesApi method.
 */
package com.taltelin.mobile.search.category.di;

import com.taltelin.mobile.search.category.service.SearchCategoriesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchCategoryModule_ProvideSearchCategoriesApiFactory implements Factory<SearchCategoriesApi> {
  private final SearchCategoryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SearchCategoryModule_ProvideSearchCategoriesApiFactory(SearchCategoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SearchCategoriesApi get() {
    // Retrofit is taken from its provider only when get() runs, so the module's method is not
    // called until an API object is first requested.
    return provideSearchCategoriesApi(module, retrofitProvider.get());
  }

  public static SearchCategoryModule_ProvideSearchCategoriesApiFactory create(
      SearchCategoryModule module, Provider<Retrofit> retrofitProvider) {
    return new SearchCategoryModule_ProvideSearchCategoriesApiFactory(module, retrofitProvider);
  }

  public static SearchCategoriesApi provideSearchCategoriesApi(SearchCategoryModule instance,
      Retrofit retrofit) {
    // Throws NullPointerException with the given message if the module returns null.
    return Preconditions.checkNotNull(instance.provideSearchCategoriesApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
