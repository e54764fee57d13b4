/*
 * Supplies RepurchaseRegularsToListTaskExecutor objects through Dagger's Factory interface. It
 * stores nine providers, and each get() pulls one value from every provider and passes them, in
 * constructor order, to newInstance, which builds a new executor. The factory holds no other state
 * and checks nothing, so which objects the executor receives is decided entirely by the providers
 * it was given.
 */
package com.taltelin.mobile.regulars.service;

import com.taltelin.mobile.analyticsmanager.shoppingList.AddAllItemsToListAnalytics;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Each get() returns a distinct executor object, because newInstance always calls the constructor.
 */
public final class RepurchaseRegularsToListTaskExecutor_Factory implements Factory<RepurchaseRegularsToListTaskExecutor> {
  /**
   * Providers are resolved only inside get(), so building this factory creates no repository,
   * context or any other dependency.
   */
  private final Provider<RepurchaseRegularsRepository> regularsRepositoryProvider;

  private final Provider<ShoppingListRepository> shoppingListRepoProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<EnrichedProductFetcher> productFetcherProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * TaltelinContext comes through a provider, so every executor gets whatever context the provider
   * returns when that executor is created.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<AddAllItemsToListAnalytics> addAllItemsToListAnalyticsProvider;

  public RepurchaseRegularsToListTaskExecutor_Factory(
      Provider<RepurchaseRegularsRepository> regularsRepositoryProvider,
      Provider<ShoppingListRepository> shoppingListRepoProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TaltelinContext> taltelinContextProvider, Provider<Executor> executorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<AddAllItemsToListAnalytics> addAllItemsToListAnalyticsProvider) {
    this.regularsRepositoryProvider = regularsRepositoryProvider;
    this.shoppingListRepoProvider = shoppingListRepoProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productFetcherProvider = productFetcherProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.executorProvider = executorProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.addAllItemsToListAnalyticsProvider = addAllItemsToListAnalyticsProvider;
  }

  @Override
  public RepurchaseRegularsToListTaskExecutor get() {
    // Calls the nine providers once each, left to right in constructor order. If one provider
    // throws, the later ones are not called and no executor is built.
    return newInstance(regularsRepositoryProvider.get(), shoppingListRepoProvider.get(), configurationComponentProvider.get(), productFetcherProvider.get(), productRepositoryProvider.get(), taltelinContextProvider.get(), executorProvider.get(), userModalityManagerProvider.get(), addAllItemsToListAnalyticsProvider.get());
  }

  /**
   * Static equivalent of the constructor with no argument checks; a null provider surfaces only as
   * a NullPointerException at get().
   */
  public static RepurchaseRegularsToListTaskExecutor_Factory create(
      Provider<RepurchaseRegularsRepository> regularsRepositoryProvider,
      Provider<ShoppingListRepository> shoppingListRepoProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TaltelinContext> taltelinContextProvider, Provider<Executor> executorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<AddAllItemsToListAnalytics> addAllItemsToListAnalyticsProvider) {
    return new RepurchaseRegularsToListTaskExecutor_Factory(regularsRepositoryProvider, shoppingListRepoProvider, configurationComponentProvider, productFetcherProvider, productRepositoryProvider, taltelinContextProvider, executorProvider, userModalityManagerProvider, addAllItemsToListAnalyticsProvider);
  }

  /**
   * Unlike get(), this takes the TaltelinContext as a plain value, so the caller decides which
   * context the executor sees.
   */
  public static RepurchaseRegularsToListTaskExecutor newInstance(
      RepurchaseRegularsRepository regularsRepository,
      ShoppingListRepository shoppingListRepository,
      ConfigurationComponent configurationComponent, EnrichedProductFetcher productFetcher,
      ProductRepository productRepository, TaltelinContext taltelinContext, Executor executor,
      UserModalityManager userModalityManager,
      AddAllItemsToListAnalytics addAllItemsToListAnalytics) {
    // Arguments are forwarded in declared order. All nine parameter types are distinct, so
    // swapping any two arguments would not compile.
    return new RepurchaseRegularsToListTaskExecutor(regularsRepository, shoppingListRepository, configurationComponent, productFetcher, productRepository, taltelinContext, executor, userModalityManager, addAllItemsToListAnalytics);
  }
}
