/*
 * Builds InStoreSortListFragment objects for Dagger by calling the no-argument constructor and
 * then writing two injected fields from their providers. The androidInjector field goes through
 * AbstractFragment_MembersInjector first. Then viewModelFactory goes through the static method on
 * InStoreSortListFragment_MembersInjector, in the same order that injector's injectMembers uses.
 */
package com.taltelin.mobile.instore.ui.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class InStoreSortListFragment_Factory implements Factory<InStoreSortListFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public InStoreSortListFragment_Factory(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * A new fragment is made on every call, and the providers are read only here.
   */
  @Override
  public InStoreSortListFragment get() {
    InStoreSortListFragment instance = newInstance();
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    InStoreSortListFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  public static InStoreSortListFragment_Factory create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new InStoreSortListFragment_Factory(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Only the constructor runs here, so the returned fragment has no injected fields yet.
   */
  public static InStoreSortListFragment newInstance() {
    return new InStoreSortListFragment();
  }
}
