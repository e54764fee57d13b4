/*
 * Builds a ProductDetailsPresenterFactory from nine dependencies covering context, cart, shopping
 * list, configuration, analytics, threading and in-store utilities. The instance form keeps one
 * provider per constructor argument and resolves all of them each time get runs. newInstance is
 * the only place the constructor is called, so its argument order must match the constructor's.
 * create and the public constructor are interchangeable ways to build this factory.
 */
package com.taltelin.mobile.productcatalog.productdetails.config;

import com.taltelin.mobile.analytics.events.product.ViewInfoAnalyticsWrapper;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ProductDetailsPresenterFactory_Factory implements Factory<ProductDetailsPresenterFactory> {
  private final Provider<TaltelinContext> kontextProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ShoppingListItemEditor2> editorProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<ViewInfoAnalyticsWrapper> viewInfoAnalyticsWrapperProvider;

  private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

  /**
   * This provider has no qualifier annotation, so it is resolved from the graph's plain Executor
   * binding.
   */
  private final Provider<Executor> executorProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ProductDetailsPresenterFactory_Factory(Provider<TaltelinContext> kontextProvider,
      Provider<CartHelper> cartHelperProvider, Provider<ShoppingListItemEditor2> editorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ViewInfoAnalyticsWrapper> viewInfoAnalyticsWrapperProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<Executor> executorProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.kontextProvider = kontextProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.editorProvider = editorProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.viewInfoAnalyticsWrapperProvider = viewInfoAnalyticsWrapperProvider;
    this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
    this.executorProvider = executorProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Every call reads all nine providers in field order and returns a new
   * ProductDetailsPresenterFactory. Nothing is cached here, so any reuse of an instance has to
   * come from whatever wraps this factory.
   */
  @Override
  public ProductDetailsPresenterFactory get() {
    return newInstance(kontextProvider.get(), cartHelperProvider.get(), editorProvider.get(), configurationComponentProvider.get(), viewInfoAnalyticsWrapperProvider.get(), shoppingListRepositoryProvider.get(), executorProvider.get(), inStoreComponentUtilsProvider.get(), analyticsManagerProvider.get());
  }

  /**
   * create only wraps the constructor and reads no provider, so the dependencies are not resolved
   * until the first get.
   */
  public static ProductDetailsPresenterFactory_Factory create(Provider<TaltelinContext> kontextProvider,
      Provider<CartHelper> cartHelperProvider, Provider<ShoppingListItemEditor2> editorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ViewInfoAnalyticsWrapper> viewInfoAnalyticsWrapperProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<Executor> executorProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ProductDetailsPresenterFactory_Factory(kontextProvider, cartHelperProvider, editorProvider, configurationComponentProvider, viewInfoAnalyticsWrapperProvider, shoppingListRepositoryProvider, executorProvider, inStoreComponentUtilsProvider, analyticsManagerProvider);
  }

  /**
   * Each argument goes to the constructor by position, in the same order as the fields and get.
   * Unlike the provides-method factories in this package, there is no null check, since a
   * constructor call cannot return null.
   */
  public static ProductDetailsPresenterFactory newInstance(TaltelinContext kontext,
      CartHelper cartHelper, ShoppingListItemEditor2 editor,
      ConfigurationComponent configurationComponent,
      ViewInfoAnalyticsWrapper viewInfoAnalyticsWrapper,
      ShoppingListRepository shoppingListRepository, Executor executor,
      InStoreComponentUtils inStoreComponentUtils, AnalyticsManager analyticsManager) {
    return new ProductDetailsPresenterFactory(kontext, cartHelper, editor, configurationComponent, viewInfoAnalyticsWrapper, shoppingListRepository, executor, inStoreComponentUtils, analyticsManager);
  }
}
