/*
 * Dagger Factory that builds ShoppingListRepositoryImpl from four providers: the context, the list
 * DAO, the item DAO and the coupon action, in the constructor's order.
 */
package com.taltelin.mobile.shoppinglist.sql.repository;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.shoppinglist.action.CouponAction;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListDAO;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingListRepositoryImpl_Factory implements Factory<ShoppingListRepositoryImpl> {
  /**
   * Supplies the TaltelinContext argument.
   */
  private final Provider<TaltelinContext> kontextProvider;

  private final Provider<ShoppingListDAO> shoppingListDAOProvider;

  private final Provider<ShoppingListItemDAO> shoppingListItemDAOProvider;

  private final Provider<CouponAction> couponActionProvider;

  public ShoppingListRepositoryImpl_Factory(Provider<TaltelinContext> kontextProvider,
      Provider<ShoppingListDAO> shoppingListDAOProvider,
      Provider<ShoppingListItemDAO> shoppingListItemDAOProvider,
      Provider<CouponAction> couponActionProvider) {
    this.kontextProvider = kontextProvider;
    this.shoppingListDAOProvider = shoppingListDAOProvider;
    this.shoppingListItemDAOProvider = shoppingListItemDAOProvider;
    this.couponActionProvider = couponActionProvider;
  }

  @Override
  public ShoppingListRepositoryImpl get() {
    // Every call asks each provider again and constructs a new repository; this factory holds no
    // instance itself.
    return
        newInstance(
            kontextProvider.get(), shoppingListDAOProvider.get(), shoppingListItemDAOProvider.get(), couponActionProvider.get());
  }

  public static ShoppingListRepositoryImpl_Factory create(Provider<TaltelinContext> kontextProvider,
      Provider<ShoppingListDAO> shoppingListDAOProvider,
      Provider<ShoppingListItemDAO> shoppingListItemDAOProvider,
      Provider<CouponAction> couponActionProvider) {
    return new ShoppingListRepositoryImpl_Factory(kontextProvider, shoppingListDAOProvider, shoppingListItemDAOProvider, couponActionProvider);
  }

  /**
   * Builds the repository directly from dependencies that are already resolved, without going
   * through the providers.
   */
  public static ShoppingListRepositoryImpl newInstance(
      TaltelinContext taltelinContext,
      ShoppingListDAO shoppingListDAO,
      ShoppingListItemDAO shoppingListItemDAO,
      CouponAction couponAction) {
    return new ShoppingListRepositoryImpl(taltelinContext, shoppingListDAO, shoppingListItemDAO, couponAction);
  }
}
