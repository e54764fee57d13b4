/*
 * Injects dependencies into an InStoreListHeaderFragment that already exists. injectMembers reads
 * both providers on every call and writes two fields: first the base class androidInjector, via
 * AbstractFragment_MembersInjector, then the fragment's own viewModelFactory. The static
 * injectViewModelFactory is also called by InStoreListHeaderFragment_Factory, so both paths set
 * that field the same way.
 */
package com.taltelin.mobile.instore.ui.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class InStoreListHeaderFragment_MembersInjector implements MembersInjector<InStoreListHeaderFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public InStoreListHeaderFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InStoreListHeaderFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new InStoreListHeaderFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * The providers are read here rather than in the constructor. If viewModelFactoryProvider
   * throws, androidInjector is already set and viewModelFactory is left unchanged.
   */
  @Override
  public void injectMembers(InStoreListHeaderFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * This is a plain assignment with no null check. It compiles only while viewModelFactory is not
   * private in InStoreListHeaderFragment, which is in this package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.instore.ui.view.InStoreListHeaderFragment.viewModelFactory")
  public static void injectViewModelFactory(InStoreListHeaderFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
