/*
 * Builds SortAndFilterViewModel for the dependency graph: each get() reads a SearchRepository from
 * the held provider at call time and passes it to newInstance, so each call yields a new view
 * model. create() wires the factory; newInstance serves callers that already hold a repository.
 */
package com.taltelin.mobile.home.search.filter.viewModel;

import com.taltelin.mobile.home.search.repository.SearchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SortAndFilterViewModel_Factory implements Factory<SortAndFilterViewModel> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  public SortAndFilterViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
  }

  @Override
  public SortAndFilterViewModel get() {
    return newInstance(searchRepositoryProvider.get());
  }

  public static SortAndFilterViewModel_Factory create(
      Provider<SearchRepository> searchRepositoryProvider) {
    return new SortAndFilterViewModel_Factory(searchRepositoryProvider);
  }

  public static SortAndFilterViewModel newInstance(SearchRepository searchRepository) {
    return new SortAndFilterViewModel(searchRepository);
  }
}
