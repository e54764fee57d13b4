/*
 * Builds RepurchaseRegularsViewModel… no: builds RegularsSyncHelper objects for Dagger from ten
 * providers that are held in final fields and set once in the constructor. The get() method pulls
 * one value from each provider, in constructor parameter order, and passes them to newInstance,
 * which calls the RegularsSyncHelper constructor directly. create() is a static equivalent of the
 * constructor. newInstance can also be called alone when all ten dependencies are already
 * resolved, which skips the providers entirely.
 */
package com.taltelin.mobile.regulars.utils;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository;
import com.taltelin.mobile.shoppinglist.service.ShoppinglistWebServiceAdapter;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * This class is used to create instance of the class RegularsSyncHelper
 */
public final class RegularsSyncHelper_Factory implements Factory<RegularsSyncHelper> {
    /**
     * Only the providers are kept, not their values, so no dependency is resolved when the factory
     * is built; each get() call asks every provider again.
     */
    private final Provider<RepurchaseRegularsRepository> repurchaseRegularsRepoProvider;

    private final Provider<ShoppinglistWebServiceAdapter> shoppingListWebServiceAdapterProvider;

    private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

    /**
     * The Executor is handed through unchanged; which threads run its tasks is decided by whatever
     * binding supplies this provider, not by this factory.
     */
    private final Provider<Executor> executorProvider;

    private final Provider<TaltelinContext> taltelinContextProvider;

    private final Provider<TaltelinBanner> taltelinBannerProvider;

    private final Provider<UserModalityManager> userModalityManagerProvider;

    private final Provider<ConfigurationComponent> configurationComponentProvider;

    private final Provider<EnrichedProductFetcher> productFetcherProvider;

    private final Provider<ProductRepository> productRepositoryProvider;

    /**
     * Constructor for RegularsSyncHelper_Factory
     */
    public RegularsSyncHelper_Factory(Provider<RepurchaseRegularsRepository> repurchaseRegularsRepoProvider, Provider<ShoppinglistWebServiceAdapter> shoppingListWebServiceAdapterProvider, Provider<ShoppingListRepository> shoppingListRepositoryProvider, Provider<Executor> executorProvider, Provider<TaltelinContext> taltelinContextProvider, Provider<TaltelinBanner> taltelinBannerProvider, Provider<UserModalityManager> userModalityManagerProvider, Provider<ConfigurationComponent> configurationComponentProvider, Provider<EnrichedProductFetcher> productFetcherProvider, Provider<ProductRepository> productRepositoryProvider) {
        // The fields are final and assigned only here; a null provider is stored as is and fails
        // with a NullPointerException only when get() dereferences it.
        this.repurchaseRegularsRepoProvider = repurchaseRegularsRepoProvider;
        this.shoppingListWebServiceAdapterProvider = shoppingListWebServiceAdapterProvider;
        this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
        this.executorProvider = executorProvider;
        this.taltelinContextProvider = taltelinContextProvider;
        this.taltelinBannerProvider = taltelinBannerProvider;
        this.userModalityManagerProvider = userModalityManagerProvider;
        this.configurationComponentProvider = configurationComponentProvider;
        this.productFetcherProvider = productFetcherProvider;
        this.productRepositoryProvider = productRepositoryProvider;
    }
    /**
     * This method is used to create object instance for RegularsSyncHelper
     */
    @Override
    public RegularsSyncHelper get() {
        // Providers are read left to right, from repurchaseRegularsRepoProvider to
        // productRepositoryProvider, and their values keep that order through newInstance into the
        // constructor. Each call returns a new RegularsSyncHelper, while whether the dependencies
        // inside it are shared across calls depends on how each provider is scoped.
        return newInstance(repurchaseRegularsRepoProvider.get(), shoppingListWebServiceAdapterProvider.get(), shoppingListRepositoryProvider.get(), executorProvider.get(), taltelinContextProvider.get(), taltelinBannerProvider.get(), userModalityManagerProvider.get(), configurationComponentProvider.get(), productFetcherProvider.get(), productRepositoryProvider.get());
    }

    /**
     * This method is to create factory instance
     */
    public static RegularsSyncHelper_Factory create(Provider<RepurchaseRegularsRepository> repurchaseRegularsRepoProvider, Provider<ShoppinglistWebServiceAdapter> shoppingListWebServiceAdapterProvider, Provider<ShoppingListRepository> shoppingListRepositoryProvider, Provider<Executor> executorProvider, Provider<TaltelinContext> taltelinContextProvider, Provider<TaltelinBanner> taltelinBannerProvider, Provider<UserModalityManager> userModalityManagerProvider, Provider<ConfigurationComponent> configurationComponentProvider, Provider<EnrichedProductFetcher> productFetcherProvider, Provider<ProductRepository> productRepositoryProvider) {
        // Does exactly what the constructor does: it checks nothing and resolves no provider, so a
        // bad provider surfaces only on the first get().
        return new RegularsSyncHelper_Factory(repurchaseRegularsRepoProvider, shoppingListWebServiceAdapterProvider, shoppingListRepositoryProvider, executorProvider, taltelinContextProvider, taltelinBannerProvider, userModalityManagerProvider, configurationComponentProvider, productFetcherProvider, productRepositoryProvider);
    }

    /**
     * This method is to create new instance of class RegularsSyncHelper
     */
    public static RegularsSyncHelper newInstance(RepurchaseRegularsRepository repurchaseRegularsRepo, ShoppinglistWebServiceAdapter shoppingListWebServiceAdapter, ShoppingListRepository shoppingListRepository, Executor executor, TaltelinContext taltelinContext, TaltelinBanner taltelinBanner, UserModalityManager userModalityManager, ConfigurationComponent configurationComponent, EnrichedProductFetcher productFetcher, ProductRepository productRepository) {
        // Used by get() and callable directly with resolved dependencies, for example in tests; it
        // adds no checks of its own, so nulls pass straight into the RegularsSyncHelper
        // constructor.
        return new RegularsSyncHelper(repurchaseRegularsRepo, shoppingListWebServiceAdapter, shoppingListRepository, executor, taltelinContext, taltelinBanner, userModalityManager, configurationComponent, productFetcher, productRepository);
    }
}
