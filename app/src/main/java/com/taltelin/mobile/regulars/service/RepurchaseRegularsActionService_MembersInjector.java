/*
 * Sets the three injected fields of RepurchaseRegularsActionService. injectMembers pulls one value
 * from each stored provider and passes it to a static setter that writes the field directly. Each
 * setter can also be called on its own with a ready value. The direct writes work because this
 * class shares the service's package and the fields are not private.
 */
package com.taltelin.mobile.regulars.service;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RepurchaseRegularsActionService_MembersInjector implements MembersInjector<RepurchaseRegularsActionService> {
  private final Provider<ShoppingListRepository> shoppingListRepositoryProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<CartHelper> cartHelperProvider;

  public RepurchaseRegularsActionService_MembersInjector(
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CartHelper> cartHelperProvider) {
    this.shoppingListRepositoryProvider = shoppingListRepositoryProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.cartHelperProvider = cartHelperProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers depend only on injectMembers.
   */
  public static MembersInjector<RepurchaseRegularsActionService> create(
      Provider<ShoppingListRepository> shoppingListRepositoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CartHelper> cartHelperProvider) {
    return new RepurchaseRegularsActionService_MembersInjector(shoppingListRepositoryProvider, userModalityManagerProvider, cartHelperProvider);
  }

  @Override
  public void injectMembers(RepurchaseRegularsActionService instance) {
    // Each call fetches values from the providers in this order and overwrites whatever the fields
    // held before, so injecting the same service twice replaces all three fields.
    injectShoppingListRepository(instance, shoppingListRepositoryProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectCartHelper(instance, cartHelperProvider.get());
  }

  /**
   * The annotation's string names the exact field this setter writes, so it has to follow any
   * rename or move of that field.
   */
  @InjectedFieldSignature("com.taltelin.mobile.regulars.service.RepurchaseRegularsActionService.shoppingListRepository")
  public static void injectShoppingListRepository(RepurchaseRegularsActionService instance,
      ShoppingListRepository shoppingListRepository) {
    instance.shoppingListRepository = shoppingListRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.service.RepurchaseRegularsActionService.userModalityManager")
  public static void injectUserModalityManager(RepurchaseRegularsActionService instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.regulars.service.RepurchaseRegularsActionService.cartHelper")
  public static void injectCartHelper(RepurchaseRegularsActionService instance,
      CartHelper cartHelper) {
    instance.cartHelper = cartHelper;
  }
}
