/*
 * Builds CartUnresolvedItemViewModel instances from six collaborators: CartLiveData, CartHelper,
 * ProductManager, TaltelinPreferencesManager, CartAnalyticManager and UserModalityManager. Each is
 * held as a Provider and resolved only when get() runs, so constructing the factory resolves none
 * of them. get() resolves the six in declaration order and passes them to newInstance, which
 * invokes the view model constructor with no null checks. create() wraps the same six providers in
 * a new factory.
 */
package com.taltelin.mobile.newcart.ui.unresolved;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.newcart.CartAnalyticManager;
import com.taltelin.mobile.newcart.ui.tabs.CartLiveData;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartUnresolvedItemViewModel_Factory implements Factory<CartUnresolvedItemViewModel> {
  /**
   * All six provider fields are final and set once in the constructor, and their order matches the
   * parameters of both create() and newInstance.
   */
  private final Provider<CartLiveData> cartLiveDataProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ProductManager> productManagerProvider;

  private final Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider;

  private final Provider<CartAnalyticManager> cartAnalyticManagerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  public CartUnresolvedItemViewModel_Factory(Provider<CartLiveData> cartLiveDataProvider,
      Provider<CartHelper> cartHelperProvider, Provider<ProductManager> productManagerProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<CartAnalyticManager> cartAnalyticManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.cartLiveDataProvider = cartLiveDataProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.productManagerProvider = productManagerProvider;
    this.taltelinPreferencesManagerProvider = taltelinPreferencesManagerProvider;
    this.cartAnalyticManagerProvider = cartAnalyticManagerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  @Override
  public CartUnresolvedItemViewModel get() {
    // Each call returns a new view model built from whatever the six providers return at that
    // moment, and nothing is cached here.
    return newInstance(cartLiveDataProvider.get(), cartHelperProvider.get(), productManagerProvider.get(), taltelinPreferencesManagerProvider.get(), cartAnalyticManagerProvider.get(), userModalityManagerProvider.get());
  }

  public static CartUnresolvedItemViewModel_Factory create(
      Provider<CartLiveData> cartLiveDataProvider, Provider<CartHelper> cartHelperProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<CartAnalyticManager> cartAnalyticManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new CartUnresolvedItemViewModel_Factory(cartLiveDataProvider, cartHelperProvider, productManagerProvider, taltelinPreferencesManagerProvider, cartAnalyticManagerProvider, userModalityManagerProvider);
  }

  public static CartUnresolvedItemViewModel newInstance(CartLiveData cartLiveData,
      CartHelper cartHelper, ProductManager productManager,
      TaltelinPreferencesManager taltelinPreferencesManager, CartAnalyticManager cartAnalyticManager,
      UserModalityManager userModalityManager) {
    // The parameters all have distinct types but are still positional, so adding a collaborator
    // means changing the field list, the constructor, create(), get() and this call together.
    return new CartUnresolvedItemViewModel(cartLiveData, cartHelper, productManager, taltelinPreferencesManager, cartAnalyticManager, userModalityManager);
  }
}
