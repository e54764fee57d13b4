/*
 * Builds InStoreListHeaderFragment objects for Dagger. get() makes a fragment with its no-argument
 * constructor and then fills its injected fields, reading each dependency from a Provider only at
 * that moment. The androidInjector field is written through AbstractFragment_MembersInjector
 * before viewModelFactory is written through InStoreListHeaderFragment_MembersInjector, so the
 * base class part is set first.
 */
package com.taltelin.mobile.instore.ui.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class InStoreListHeaderFragment_Factory implements Factory<InStoreListHeaderFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public InStoreListHeaderFragment_Factory(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Each call returns a new fragment. Whether the injector and view model factory are shared
   * between fragments depends on what the two providers return.
   */
  @Override
  public InStoreListHeaderFragment get() {
    InStoreListHeaderFragment instance = newInstance();
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    InStoreListHeaderFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  public static InStoreListHeaderFragment_Factory create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new InStoreListHeaderFragment_Factory(androidInjectorProvider, viewModelFactoryProvider);
  }

  public static InStoreListHeaderFragment newInstance() {
    return new InStoreListHeaderFragment();
  }
}
