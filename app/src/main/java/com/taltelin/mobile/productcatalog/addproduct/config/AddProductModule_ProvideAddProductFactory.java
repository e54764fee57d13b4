/*
 * Supplies ProductManager instances to the injection graph by going through
 * AddProductModule.provideAddProduct. The constructor or create stores the module and six
 * providers. Every get() asks each provider for a value and passes the values to the static
 * provideAddProduct, which calls the module method and rejects a null result. Nothing is cached
 * here, so each get() runs the module method again.
 */
package com.taltelin.mobile.productcatalog.addproduct.config;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2Factory;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AddProductModule_ProvideAddProductFactory implements Factory<ProductManager> {
  /**
   * The module instance whose provideAddProduct builds the result; the static helper calls the
   * method on this instance.
   */
  private final AddProductModule module;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  /**
   * Feeds the fileExecutor parameter. No qualifier appears on this provider type, so it receives
   * the graph's plain Executor binding.
   */
  private final Provider<Executor> executorProvider;

  private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

  private final Provider<ShoppingListItemEditor2Factory> shoppingListItemEditor2FactoryProvider;

  public AddProductModule_ProvideAddProductFactory(AddProductModule module,
      Provider<TaltelinContext> taltelinContextProvider, Provider<CartHelper> cartHelperProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<Executor> executorProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<ShoppingListItemEditor2Factory> shoppingListItemEditor2FactoryProvider) {
    this.module = module;
    this.taltelinContextProvider = taltelinContextProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.executorProvider = executorProvider;
    this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
    this.shoppingListItemEditor2FactoryProvider = shoppingListItemEditor2FactoryProvider;
  }

  @Override
  public ProductManager get() {
    // Arguments are evaluated left to right, so the providers are queried in this order: context,
    // cart helper, modality manager, executor, repository, editor factory. A provider that throws
    // stops the call before the module method runs.
    return provideAddProduct(module, taltelinContextProvider.get(), cartHelperProvider.get(), userModalityManagerProvider.get(), executorProvider.get(), shoppingListRepositoryProvider.get(), shoppingListItemEditor2FactoryProvider.get());
  }

  /**
   * Does the same as the constructor: it stores the providers without calling any of them, so no
   * dependency is resolved until get().
   */
  public static AddProductModule_ProvideAddProductFactory create(AddProductModule module,
      Provider<TaltelinContext> taltelinContextProvider, Provider<CartHelper> cartHelperProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<Executor> executorProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<ShoppingListItemEditor2Factory> shoppingListItemEditor2FactoryProvider) {
    return new AddProductModule_ProvideAddProductFactory(module, taltelinContextProvider, cartHelperProvider, userModalityManagerProvider, executorProvider, shoppingListRepositoryProvider, shoppingListItemEditor2FactoryProvider);
  }

  /**
   * Usable without a Factory instance when the caller already holds concrete dependencies. If the
   * module method returns null, checkNotNull throws a NullPointerException carrying the message
   * below instead of letting null into the graph.
   */
  public static ProductManager provideAddProduct(AddProductModule instance,
      TaltelinContext taltelinContext, CartHelper cartHelper, UserModalityManager userModalityManager,
      Executor fileExecutor, ShoppingListRepository shoppingListRepository,
      ShoppingListItemEditor2Factory shoppingListItemEditor2Factory) {
    return Preconditions.checkNotNull(instance.provideAddProduct(taltelinContext, cartHelper, userModalityManager, fileExecutor, shoppingListRepository, shoppingListItemEditor2Factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
