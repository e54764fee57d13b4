/*
 * Supplies ProductManager instances by calling the ProductManager constructor directly, with no
 * module involved. Each get() draws one value from each of six providers and hands them to
 * newInstance. Nothing is cached, so every call yields a new ProductManager. The static
 * newInstance lets callers that hold concrete dependencies build one the same way.
 */
package com.taltelin.mobile.productcatalog.addproduct.usecase;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2Factory;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ProductManager_Factory implements Factory<ProductManager> {
  /**
   * The provider fields keep the m prefix of the matching constructor parameters. Only their
   * position in the newInstance call ties each one to a parameter.
   */
  private final Provider<CartHelper> mCartHelperProvider;

  private final Provider<TaltelinContext> mTaltelinContextProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  /**
   * Supplies the fileExecutor constructor argument.
   */
  private final Provider<Executor> executorProvider;

  private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

  private final Provider<ShoppingListItemEditor2Factory> shoppingListItemEditor2FactoryProvider;

  public ProductManager_Factory(Provider<CartHelper> mCartHelperProvider,
      Provider<TaltelinContext> mTaltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<Executor> executorProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<ShoppingListItemEditor2Factory> shoppingListItemEditor2FactoryProvider) {
    this.mCartHelperProvider = mCartHelperProvider;
    this.mTaltelinContextProvider = mTaltelinContextProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.executorProvider = executorProvider;
    this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
    this.shoppingListItemEditor2FactoryProvider = shoppingListItemEditor2FactoryProvider;
  }

  @Override
  public ProductManager get() {
    // Providers are queried left to right, starting with the cart helper. This follows the
    // constructor's parameter order rather than AddProductModule's. Unlike the module route there
    // is no null check, because a constructor cannot return null.
    return newInstance(mCartHelperProvider.get(), mTaltelinContextProvider.get(), userModalityManagerProvider.get(), executorProvider.get(), shoppingListRepositoryProvider.get(), shoppingListItemEditor2FactoryProvider.get());
  }

  /**
   * Stores the providers without resolving them; dependencies are fetched only inside get().
   */
  public static ProductManager_Factory create(Provider<CartHelper> mCartHelperProvider,
      Provider<TaltelinContext> mTaltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<Executor> executorProvider,
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<ShoppingListItemEditor2Factory> shoppingListItemEditor2FactoryProvider) {
    return new ProductManager_Factory(mCartHelperProvider, mTaltelinContextProvider, userModalityManagerProvider, executorProvider, shoppingListRepositoryProvider, shoppingListItemEditor2FactoryProvider);
  }

  /**
   * The argument order here must match the ProductManager constructor exactly: cart helper,
   * context, modality manager, executor, repository, editor factory.
   */
  public static ProductManager newInstance(CartHelper mCartHelper, TaltelinContext mTaltelinContext,
      UserModalityManager userModalityManager, Executor fileExecutor,
      ShoppingListRepository shoppingListRepository,
      ShoppingListItemEditor2Factory shoppingListItemEditor2Factory) {
    return new ProductManager(mCartHelper, mTaltelinContext, userModalityManager, fileExecutor, shoppingListRepository, shoppingListItemEditor2Factory);
  }
}
