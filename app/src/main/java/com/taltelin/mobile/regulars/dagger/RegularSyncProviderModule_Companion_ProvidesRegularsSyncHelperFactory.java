/*
 * Supplies the RegularsSyncHelper binding by delegating to
 * RegularSyncProviderModule.Companion.providesRegularsSyncHelper with ten dependencies pulled from
 * providers. The constructor and create() only store the providers, and nothing is resolved until
 * get() runs. get() fetches each dependency and forwards them in declaration order to the static
 * providesRegularsSyncHelper. That method wraps the module call in a null check, so a module that
 * returns null fails at provision time with an exception instead of handing null to the activity
 * graph. This class caches no result.
 */
package com.taltelin.mobile.regulars.dagger;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository;
import com.taltelin.mobile.regulars.utils.RegularsSyncHelper;
import com.taltelin.mobile.shoppinglist.service.ShoppinglistWebServiceAdapter;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Holds one Provider per parameter of the module method. The fields are final and set once, so a
 * factory instance cannot change after construction.
 */
public final class RegularSyncProviderModule_Companion_ProvidesRegularsSyncHelperFactory implements Factory<RegularsSyncHelper> {
  private final Provider<RepurchaseRegularsRepository> repurchaseRegularsRepoProvider;

  private final Provider<ShoppinglistWebServiceAdapter> shoppinglistWebServiceAdapterProvider;

  private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

  /**
   * The module method receives whichever Executor the enclosing graph binds, and this class does
   * not choose a thread itself.
   */
  private final Provider<Executor> executorProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<EnrichedProductFetcher> productFetcherProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * The ten providers are stored without null checks, so a null provider only fails later, when
   * get() dereferences it.
   */
  public RegularSyncProviderModule_Companion_ProvidesRegularsSyncHelperFactory(
      Provider<RepurchaseRegularsRepository> repurchaseRegularsRepoProvider,
      Provider<ShoppinglistWebServiceAdapter> shoppinglistWebServiceAdapterProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<Executor> executorProvider, Provider<TaltelinContext> taltelinContextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.repurchaseRegularsRepoProvider = repurchaseRegularsRepoProvider;
    this.shoppinglistWebServiceAdapterProvider = shoppinglistWebServiceAdapterProvider;
    this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
    this.executorProvider = executorProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productFetcherProvider = productFetcherProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public RegularsSyncHelper get() {
    // Every call resolves all ten providers anew and calls the module again, so two get() calls
    // yield two helpers unless the module or an enclosing scope shares them. All providers are
    // resolved before the module is invoked, so a failing provider prevents the module call
    // entirely.
    return providesRegularsSyncHelper(repurchaseRegularsRepoProvider.get(), shoppinglistWebServiceAdapterProvider.get(), shoppingListRepositoryProvider.get(), executorProvider.get(), taltelinContextProvider.get(), taltelinBannerProvider.get(), userModalityManagerProvider.get(), configurationComponentProvider.get(), productFetcherProvider.get(), productRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, used when wiring the graph.
   */
  public static RegularSyncProviderModule_Companion_ProvidesRegularsSyncHelperFactory create(
      Provider<RepurchaseRegularsRepository> repurchaseRegularsRepoProvider,
      Provider<ShoppinglistWebServiceAdapter> shoppinglistWebServiceAdapterProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<Executor> executorProvider, Provider<TaltelinContext> taltelinContextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<EnrichedProductFetcher> productFetcherProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new RegularSyncProviderModule_Companion_ProvidesRegularsSyncHelperFactory(repurchaseRegularsRepoProvider, shoppinglistWebServiceAdapterProvider, shoppingListRepositoryProvider, executorProvider, taltelinContextProvider, taltelinBannerProvider, userModalityManagerProvider, configurationComponentProvider, productFetcherProvider, productRepositoryProvider);
  }

  public static RegularsSyncHelper providesRegularsSyncHelper(
      RepurchaseRegularsRepository repurchaseRegularsRepo,
      ShoppinglistWebServiceAdapter shoppinglistWebServiceAdapter,
      ShoppingListRepository shoppingListRepository, Executor executor, TaltelinContext taltelinContext,
      TaltelinBanner taltelinBanner, UserModalityManager userModalityManager,
      ConfigurationComponent configurationComponent, EnrichedProductFetcher productFetcher,
      ProductRepository productRepository) {
    // Preconditions.checkNotNull throws a NullPointerException with the given message when the
    // module returns null, and otherwise returns the same reference unchanged.
    return Preconditions.checkNotNull(RegularSyncProviderModule.Companion.providesRegularsSyncHelper(repurchaseRegularsRepo, shoppinglistWebServiceAdapter, shoppingListRepository, executor, taltelinContext, taltelinBanner, userModalityManager, configurationComponent, productFetcher, productRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
