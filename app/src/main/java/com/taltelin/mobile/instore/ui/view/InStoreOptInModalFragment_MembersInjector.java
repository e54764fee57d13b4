/*
 * Fills the one injected field of an existing InStoreOptInModalFragment. injectMembers reads
 * viewModelFactoryProvider on each call and stores the result through the static
 * injectViewModelFactory. Unlike the list fragment injectors, this class delegates nothing to
 * AbstractFragment_MembersInjector, so it writes no androidInjector.
 */
package com.taltelin.mobile.instore.ui.view;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class InStoreOptInModalFragment_MembersInjector implements MembersInjector<InStoreOptInModalFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public InStoreOptInModalFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InStoreOptInModalFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new InStoreOptInModalFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InStoreOptInModalFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The value is assigned directly, so a null from the provider is stored as it is. The field must
   * stay reachable from this package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.view.InStoreOptInModalFragment.viewModelFactory")
  public static void injectViewModelFactory(InStoreOptInModalFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
