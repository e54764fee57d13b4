/*
 * Fills the dependency fields of a ChangePasswordFragment through Dagger's MembersInjector
 * contract. The constructor, or the static create factory, stores three providers. injectMembers
 * then calls get on each and passes the results on, first to the base fragment's injector and then
 * to the two static setters here. Nothing is fetched until injectMembers runs, and every run calls
 * get again, so whether fragments share an instance depends on each provider.
 */
package com.taltelin.mobile.myaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ChangePasswordFragment_MembersInjector implements MembersInjector<ChangePasswordFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  public ChangePasswordFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
  }

  public static MembersInjector<ChangePasswordFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider) {
    return new ChangePasswordFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, customerProfileRepositoryProvider);
  }

  @Override
  public void injectMembers(ChangePasswordFragment instance) {
    // The base-class field goes first, so the inherited dependency is set before either field of
    // this subclass.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectCustomerProfileRepository(instance, customerProfileRepositoryProvider.get());
  }

  /**
   * Assigns the field named in the annotation directly, which works only while that field stays
   * non-private. The static form lets the field be set without an injector instance.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.ChangePasswordFragment.viewModelFactory")
  public static void injectViewModelFactory(ChangePasswordFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.ChangePasswordFragment.customerProfileRepository")
  public static void injectCustomerProfileRepository(ChangePasswordFragment instance,
      CustomerProfileRepository customerProfileRepository) {
    instance.customerProfileRepository = customerProfileRepository;
  }
}
