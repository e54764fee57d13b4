/*
 * Supplies InStoreShoppingListViewModel objects through Dagger's Factory interface and holds
 * eleven providers. They cover the context, list sync and storage, cart helpers, in-store
 * preferences, analytics, user scope ids, an Executor, the espot service and its analytics, and
 * cart-to-list tasks. The constructor and the static create() only store the providers. On each
 * call, get() resolves all eleven and passes them to newInstance(), which is the only caller of
 * the view model constructor. The factory keeps no view model of its own, so each get() returns a
 * new one, and whether a dependency such as the Executor is shared depends on its binding.
 */
package com.taltelin.mobile.instore.model;

import com.taltelin.mobile.analytics.EspotAnalyticsWrapper;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.espot.EspotService;
import com.taltelin.mobile.instore.utils.InStorePreferences;
import com.taltelin.mobile.shoppinglist.action.CartToListTaskExecutor;
import com.taltelin.mobile.shoppinglist.service.ListSyncManager;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;
import com.taltelin.mobile.user.domain.UserScopeIds;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class InStoreShoppingListViewModel_Factory
    implements Factory<InStoreShoppingListViewModel> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ListSyncManager> syncManagerProvider;

  private final Provider<ShoppingListRepository> repoProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<InStorePreferences> inStorePreferencesProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UserScopeIds> userScopeIdsProvider;

  /**
   * The Executor is requested by its plain java.util.concurrent type with no qualifier, so the
   * view model gets whatever Executor the graph binds for that type.
   */
  private final Provider<Executor> executorProvider;

  private final Provider<EspotService> espotServiceProvider;

  private final Provider<EspotAnalyticsWrapper> espotAnalyticsWrapperProvider;

  /**
   * All eleven providers are final fields, set once in the constructor and never reassigned, so a
   * single factory can build many view models.
   */
  private final Provider<CartToListTaskExecutor> cartToListTaskExecutorProvider;

  public InStoreShoppingListViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ListSyncManager> syncManagerProvider,
      Provider<ShoppingListRepository> repoProvider, Provider<CartHelper> cartHelperProvider,
      Provider<InStorePreferences> inStorePreferencesProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserScopeIds> userScopeIdsProvider, Provider<Executor> executorProvider,
      Provider<EspotService> espotServiceProvider,
      Provider<EspotAnalyticsWrapper> espotAnalyticsWrapperProvider,
      Provider<CartToListTaskExecutor> cartToListTaskExecutorProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.repoProvider = repoProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.inStorePreferencesProvider = inStorePreferencesProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userScopeIdsProvider = userScopeIdsProvider;
    this.executorProvider = executorProvider;
    this.espotServiceProvider = espotServiceProvider;
    this.espotAnalyticsWrapperProvider = espotAnalyticsWrapperProvider;
    this.cartToListTaskExecutorProvider = cartToListTaskExecutorProvider;
  }

  @Override
  public InStoreShoppingListViewModel get() {
    // Arguments are evaluated left to right, so the context provider is resolved first and the
    // cart-to-list executor provider last. If any provider throws, the build stops before the
    // later providers are called.
    return newInstance(taltelinContextProvider.get(), syncManagerProvider.get(), repoProvider.get(), cartHelperProvider.get(), inStorePreferencesProvider.get(), analyticsManagerProvider.get(), userScopeIdsProvider.get(), executorProvider.get(), espotServiceProvider.get(), espotAnalyticsWrapperProvider.get(), cartToListTaskExecutorProvider.get());
  }

  /**
   * Static entry point that works the same as the public constructor and takes the same eleven
   * providers in the same order.
   */
  public static InStoreShoppingListViewModel_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ListSyncManager> syncManagerProvider,
      Provider<ShoppingListRepository> repoProvider, Provider<CartHelper> cartHelperProvider,
      Provider<InStorePreferences> inStorePreferencesProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserScopeIds> userScopeIdsProvider, Provider<Executor> executorProvider,
      Provider<EspotService> espotServiceProvider,
      Provider<EspotAnalyticsWrapper> espotAnalyticsWrapperProvider,
      Provider<CartToListTaskExecutor> cartToListTaskExecutorProvider) {
    return new InStoreShoppingListViewModel_Factory(taltelinContextProvider, syncManagerProvider, repoProvider, cartHelperProvider, inStorePreferencesProvider, analyticsManagerProvider, userScopeIdsProvider, executorProvider, espotServiceProvider, espotAnalyticsWrapperProvider, cartToListTaskExecutorProvider);
  }

  /**
   * Creates the view model straight from resolved values. The parameter order here is the order in
   * which get() must supply them.
   */
  public static InStoreShoppingListViewModel newInstance(TaltelinContext taltelinContext,
      ListSyncManager syncManager, ShoppingListRepository repo, CartHelper cartHelper,
      InStorePreferences inStorePreferences, AnalyticsManager analyticsManager,
      UserScopeIds userScopeIds, Executor executor, EspotService espotService,
      EspotAnalyticsWrapper espotAnalyticsWrapper,
      CartToListTaskExecutor cartToListTaskExecutor) {
    return new InStoreShoppingListViewModel(taltelinContext, syncManager, repo, cartHelper, inStorePreferences, analyticsManager, userScopeIds, executor, espotService, espotAnalyticsWrapper, cartToListTaskExecutor);
  }
}
