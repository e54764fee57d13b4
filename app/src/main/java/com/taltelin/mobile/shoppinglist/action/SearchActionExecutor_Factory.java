/*
 * Creates SearchActionExecutor objects for Dagger from providers of the search repository, the
 * user modality manager and the Toggles object. get() resolves them in that order on every call
 * and passes the values positionally to newInstance(), which invokes the executor constructor.
 * create() is a static equivalent of the public constructor.
 */
package com.taltelin.mobile.shoppinglist.action;

import com.taltelin.mobile.home.search.repository.SearchRepository;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.toggle.Toggles;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchActionExecutor_Factory implements Factory<SearchActionExecutor> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<Toggles> togglesProvider;

  public SearchActionExecutor_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider, Provider<Toggles> togglesProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.togglesProvider = togglesProvider;
  }

  @Override
  public SearchActionExecutor get() {
    // Toggles is requested at each get(), so every executor receives whatever Toggles object its
    // provider returns at build time, not one fixed when this factory was made.
    return newInstance(searchRepositoryProvider.get(), userModalityManagerProvider.get(), togglesProvider.get());
  }

  public static SearchActionExecutor_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider, Provider<Toggles> togglesProvider) {
    return new SearchActionExecutor_Factory(searchRepositoryProvider, userModalityManagerProvider, togglesProvider);
  }

  public static SearchActionExecutor newInstance(SearchRepository searchRepository,
      UserModalityManager userModalityManager, Toggles toggles) {
    return new SearchActionExecutor(searchRepository, userModalityManager, toggles);
  }
}
