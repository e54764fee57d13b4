/*
 * Injects two dependencies, read from providers on each call, into an existing
 * InStoreSortListFragment. injectMembers writes the base class androidInjector through
 * AbstractFragment_MembersInjector and then viewModelFactory through the static
 * injectViewModelFactory. InStoreSortListFragment_Factory calls that same static method, so a
 * fragment from either path ends up with the same two fields set.
 */
package com.taltelin.mobile.instore.ui.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class InStoreSortListFragment_MembersInjector implements MembersInjector<InStoreSortListFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * The constructor only stores the providers. Calling injectMembers more than once reads them
   * again and overwrites both fields.
   */
  public InStoreSortListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InStoreSortListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new InStoreSortListFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InStoreSortListFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * This is a bare assignment with no null check. The fragment's viewModelFactory must stay
   * non-private for this line to compile.
   */
  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.view.InStoreSortListFragment.viewModelFactory")
  public static void injectViewModelFactory(InStoreSortListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
