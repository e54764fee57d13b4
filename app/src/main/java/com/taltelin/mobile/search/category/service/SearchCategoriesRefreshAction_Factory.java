/*
 * Creates SearchCategoriesRefreshAction objects by calling its constructor with a
 * SearchCategoryFetcher and a TaltelinBanner taken from their providers; no module is involved.
 */
package com.taltelin.mobile.search.category.service;

import com.taltelin.mobile.context.TaltelinBanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchCategoriesRefreshAction_Factory implements Factory<SearchCategoriesRefreshAction> {
  private final Provider<SearchCategoryFetcher> searchCategoryFetcherProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  public SearchCategoriesRefreshAction_Factory(
      Provider<SearchCategoryFetcher> searchCategoryFetcherProvider,
      Provider<TaltelinBanner> bannerProvider) {
    this.searchCategoryFetcherProvider = searchCategoryFetcherProvider;
    this.bannerProvider = bannerProvider;
  }

  @Override
  public SearchCategoriesRefreshAction get() {
    // Each call fetches both dependencies and constructs a new action object; the factory itself
    // stores nothing between calls.
    return newInstance(searchCategoryFetcherProvider.get(), bannerProvider.get());
  }

  public static SearchCategoriesRefreshAction_Factory create(
      Provider<SearchCategoryFetcher> searchCategoryFetcherProvider,
      Provider<TaltelinBanner> bannerProvider) {
    return new SearchCategoriesRefreshAction_Factory(searchCategoryFetcherProvider, bannerProvider);
  }

  /**
   * Unlike the module-backed factories, there is no null check here, since a constructor call
   * cannot return null.
   */
  public static SearchCategoriesRefreshAction newInstance(
      SearchCategoryFetcher searchCategoryFetcher, TaltelinBanner banner) {
    return new SearchCategoriesRefreshAction(searchCategoryFetcher, banner);
  }
}
