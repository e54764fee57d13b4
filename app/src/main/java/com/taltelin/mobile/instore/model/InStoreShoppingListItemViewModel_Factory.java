/*
 * Supplies InStoreShoppingListItemViewModel objects through Dagger's Factory interface from a
 * single CustomerProfileRepository provider. On every call, get() resolves the provider and passes
 * the result to newInstance(), so each call builds a new view model.
 */
package com.taltelin.mobile.instore.model;

import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InStoreShoppingListItemViewModel_Factory
    implements Factory<InStoreShoppingListItemViewModel> {
  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  public InStoreShoppingListItemViewModel_Factory(
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider) {
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
  }

  @Override
  public InStoreShoppingListItemViewModel get() {
    // The resolved repository is not checked for null. It goes to the view model constructor
    // exactly as the provider returns it.
    return newInstance(customerProfileRepositoryProvider.get());
  }

  public static InStoreShoppingListItemViewModel_Factory create(
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider) {
    return new InStoreShoppingListItemViewModel_Factory(customerProfileRepositoryProvider);
  }

  public static InStoreShoppingListItemViewModel newInstance(
      CustomerProfileRepository customerProfileRepository) {
    return new InStoreShoppingListItemViewModel(customerProfileRepository);
  }
}
