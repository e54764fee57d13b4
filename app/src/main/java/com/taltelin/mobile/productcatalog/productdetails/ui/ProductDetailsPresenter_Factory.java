/*
 * Builds a ProductDetailsPresenter for Dagger by taking one value from each of eleven providers
 * and passing them, in a fixed order, to the presenter's constructor. The providers are stored
 * once, either by the constructor or by the static create method. Each later call to get resolves
 * every provider again and constructs a new presenter through newInstance. Callers that already
 * hold concrete values can call newInstance directly and skip the providers.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui;

import com.taltelin.mobile.analytics.events.product.ViewInfoAnalyticsWrapper;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ProductDetailsPresenter_Factory implements Factory<ProductDetailsPresenter> {
  /**
   * One provider per constructor argument of ProductDetailsPresenter, in the same order as
   * newInstance's parameters.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ShoppingListItemEditor2> listItemEditorProvider;

  private final Provider<BasketType> basketTypeProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * Declared as Provider<Boolean> but newInstance takes a primitive boolean, so a provider that
   * returns null causes a NullPointerException when get unboxes it.
   */
  private final Provider<Boolean> fromRepurchaseRegularsProvider;

  private final Provider<ViewInfoAnalyticsWrapper> viewInfoAnalyticsWrapperProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Stores the providers without calling them and without checking them, so a null provider only
   * fails later, when get is called.
   */
  public ProductDetailsPresenter_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ShoppingListItemEditor2> listItemEditorProvider,
      Provider<BasketType> basketTypeProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<Boolean> fromRepurchaseRegularsProvider,
      Provider<ViewInfoAnalyticsWrapper> viewInfoAnalyticsWrapperProvider,
      Provider<Executor> executorProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.listItemEditorProvider = listItemEditorProvider;
    this.basketTypeProvider = basketTypeProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.fromRepurchaseRegularsProvider = fromRepurchaseRegularsProvider;
    this.viewInfoAnalyticsWrapperProvider = viewInfoAnalyticsWrapperProvider;
    this.executorProvider = executorProvider;
    this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public ProductDetailsPresenter get() {
    // Calls every provider once per get, in argument order, and keeps none of the values. Whether
    // two presenters share a dependency therefore depends on how that provider is scoped, not on
    // this factory.
    return newInstance(taltelinContextProvider.get(), cartHelperProvider.get(), listItemEditorProvider.get(), basketTypeProvider.get(), configurationComponentProvider.get(), fromRepurchaseRegularsProvider.get(), viewInfoAnalyticsWrapperProvider.get(), executorProvider.get(), shoppingListRepositoryProvider.get(), inStoreComponentUtilsProvider.get(), analyticsManagerProvider.get());
  }

  /**
   * Static entry point that only forwards to the constructor; it returns a factory that has not
   * yet built a presenter.
   */
  public static ProductDetailsPresenter_Factory create(
      Provider<TaltelinContext> taltelinContextProvider, Provider<CartHelper> cartHelperProvider,
      Provider<ShoppingListItemEditor2> listItemEditorProvider,
      Provider<BasketType> basketTypeProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<Boolean> fromRepurchaseRegularsProvider,
      Provider<ViewInfoAnalyticsWrapper> viewInfoAnalyticsWrapperProvider,
      Provider<Executor> executorProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ProductDetailsPresenter_Factory(taltelinContextProvider, cartHelperProvider, listItemEditorProvider, basketTypeProvider, configurationComponentProvider, fromRepurchaseRegularsProvider, viewInfoAnalyticsWrapperProvider, executorProvider, shoppingListRepositoryProvider, inStoreComponentUtilsProvider, analyticsManagerProvider);
  }

  /**
   * Builds the presenter straight from concrete values, so code with instances in hand needs no
   * providers. The argument order must stay matched to ProductDetailsPresenter's constructor,
   * because the compiler only catches mismatched types, not swapped values of the same type.
   */
  public static ProductDetailsPresenter newInstance(TaltelinContext taltelinContext,
      CartHelper cartHelper, ShoppingListItemEditor2 listItemEditor, BasketType basketType,
      ConfigurationComponent configurationComponent, boolean fromRepurchaseRegulars,
      ViewInfoAnalyticsWrapper viewInfoAnalyticsWrapper, Executor executor,
      ShoppingListRepository shoppingListRepository, InStoreComponentUtils inStoreComponentUtils,
      AnalyticsManager analyticsManager) {
    return new ProductDetailsPresenter(taltelinContext, cartHelper, listItemEditor, basketType, configurationComponent, fromRepurchaseRegulars, viewInfoAnalyticsWrapper, executor, shoppingListRepository, inStoreComponentUtils, analyticsManager);
  }
}
