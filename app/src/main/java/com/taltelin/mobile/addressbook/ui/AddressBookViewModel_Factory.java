/*
 * Builds AddressBookViewModel from eight dependencies: an Android Context, the customer profile
 * service and repository, the address and address-validation services, the address book
 * preferences, the user modality manager and the analytics manager. The class keeps a provider for
 * each. get reads every provider once, in constructor order, and passes the values to newInstance,
 * which calls the view model's constructor. Nothing is cached here, so each get returns a separate
 * view model, and any reuse of dependencies depends on the scoping of the providers passed to
 * create.
 */
package com.taltelin.mobile.addressbook.ui;

import android.content.Context;

import com.taltelin.mobile.addressbook.service.AddressService;
import com.taltelin.mobile.addressbook.service.AddressValidationService;
import com.taltelin.mobile.addressbook.util.AddressBookPreferences;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.customerprofile.service.CustomerProfileService;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressBookViewModel_Factory implements Factory<AddressBookViewModel> {
  /**
   * Each field holds a provider rather than a value, so dependencies are resolved only when a view
   * model is requested.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CustomerProfileService> customerProfileServiceProvider;

  private final Provider<AddressService> addressServiceProvider;

  private final Provider<AddressBookPreferences> addressBookPreferencesProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<AddressValidationService> addressValidationServiceProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public AddressBookViewModel_Factory(Provider<Context> contextProvider,
      Provider<CustomerProfileService> customerProfileServiceProvider,
      Provider<AddressService> addressServiceProvider,
      Provider<AddressBookPreferences> addressBookPreferencesProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<AddressValidationService> addressValidationServiceProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.contextProvider = contextProvider;
    this.customerProfileServiceProvider = customerProfileServiceProvider;
    this.addressServiceProvider = addressServiceProvider;
    this.addressBookPreferencesProvider = addressBookPreferencesProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.addressValidationServiceProvider = addressValidationServiceProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public AddressBookViewModel get() {
    // All eight providers are read on every call, even if a caller needs only one view model; the
    // argument order must match newInstance's parameters, so reordering one without the other
    // would pass values to the wrong parameters or fail to compile.
    return newInstance(contextProvider.get(), customerProfileServiceProvider.get(), addressServiceProvider.get(), addressBookPreferencesProvider.get(), userModalityManagerProvider.get(), addressValidationServiceProvider.get(), customerProfileRepositoryProvider.get(), analyticsManagerProvider.get());
  }

  /**
   * Wraps the eight providers without calling any of them.
   */
  public static AddressBookViewModel_Factory create(Provider<Context> contextProvider,
      Provider<CustomerProfileService> customerProfileServiceProvider,
      Provider<AddressService> addressServiceProvider,
      Provider<AddressBookPreferences> addressBookPreferencesProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<AddressValidationService> addressValidationServiceProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new AddressBookViewModel_Factory(contextProvider, customerProfileServiceProvider, addressServiceProvider, addressBookPreferencesProvider, userModalityManagerProvider, addressValidationServiceProvider, customerProfileRepositoryProvider, analyticsManagerProvider);
  }

  /**
   * Lets code that already holds all eight dependencies build the view model without going through
   * providers.
   */
  public static AddressBookViewModel newInstance(Context context,
      CustomerProfileService customerProfileService, AddressService addressService,
      AddressBookPreferences addressBookPreferences, UserModalityManager userModalityManager,
      AddressValidationService addressValidationService,
      CustomerProfileRepository customerProfileRepository, AnalyticsManager analyticsManager) {
    return new AddressBookViewModel(context, customerProfileService, addressService, addressBookPreferences, userModalityManager, addressValidationService, customerProfileRepository, analyticsManager);
  }
}
