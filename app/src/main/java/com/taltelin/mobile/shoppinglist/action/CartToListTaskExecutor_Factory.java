/*
 * Creates CartToListTaskExecutor objects for Dagger from five providers: a
 * java.util.concurrent.Executor, CartHelper, ShoppingListRepository, TaltelinContext and the
 * add-all-items-to-list analytics object. get() resolves them in that order and hands the values
 * to newInstance(), which passes them positionally to the task executor constructor. create() is a
 * static equivalent of the public constructor.
 */
package com.taltelin.mobile.shoppinglist.action;

import com.taltelin.mobile.analyticsmanager.shoppingList.AddAllItemsToListAnalytics;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class CartToListTaskExecutor_Factory implements Factory<CartToListTaskExecutor> {
  /**
   * Executor is a plain JDK interface, so whichever binding satisfies this provider decides which
   * Executor instance is passed in; nothing in this factory chooses or configures it.
   */
  private final Provider<Executor> executorProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ShoppingListRepository> shoppingListRepoProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<AddAllItemsToListAnalytics> addAllItemsToListAnalyticsProvider;

  public CartToListTaskExecutor_Factory(Provider<Executor> executorProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ShoppingListRepository> shoppingListRepoProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<AddAllItemsToListAnalytics> addAllItemsToListAnalyticsProvider) {
    // Assignments only: nothing is resolved or validated here, so a null provider goes unnoticed
    // until get() calls it.
    this.executorProvider = executorProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.shoppingListRepoProvider = shoppingListRepoProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.addAllItemsToListAnalyticsProvider = addAllItemsToListAnalyticsProvider;
  }

  @Override
  public CartToListTaskExecutor get() {
    // Arguments are evaluated left to right, so the Executor is requested first and the analytics
    // object last; if one provider throws, the later ones are skipped. A new task executor is
    // built on every call.
    return newInstance(executorProvider.get(), cartHelperProvider.get(), shoppingListRepoProvider.get(), taltelinContextProvider.get(), addAllItemsToListAnalyticsProvider.get());
  }

  public static CartToListTaskExecutor_Factory create(Provider<Executor> executorProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ShoppingListRepository> shoppingListRepoProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<AddAllItemsToListAnalytics> addAllItemsToListAnalyticsProvider) {
    return new CartToListTaskExecutor_Factory(executorProvider, cartHelperProvider, shoppingListRepoProvider, taltelinContextProvider, addAllItemsToListAnalyticsProvider);
  }

  public static CartToListTaskExecutor newInstance(Executor executor, CartHelper cartHelper,
      ShoppingListRepository shoppingListRepository, TaltelinContext taltelinContext,
      AddAllItemsToListAnalytics addAllItemsToListAnalytics) {
    return new CartToListTaskExecutor(executor, cartHelper, shoppingListRepository, taltelinContext, addAllItemsToListAnalytics);
  }
}
