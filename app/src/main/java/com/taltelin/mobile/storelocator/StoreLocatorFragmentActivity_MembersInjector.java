/*
 * Fills the injectable fields of a StoreLocatorFragmentActivity from three providers given at
 * construction. injectMembers takes one value from each provider on every call and assigns them in
 * a fixed order: first the Android injector through the base activity's injector, then the
 * presenter, then the view-model factory. The static inject methods each write a single field and
 * can be called without an instance of this class.
 */
package com.taltelin.mobile.storelocator;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class StoreLocatorFragmentActivity_MembersInjector implements MembersInjector<StoreLocatorFragmentActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<StoreLocatorContract.Presenter> storeLocatorPresenterProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public StoreLocatorFragmentActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<StoreLocatorContract.Presenter> storeLocatorPresenterProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.storeLocatorPresenterProvider = storeLocatorPresenterProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Equivalent to calling the constructor; no provider is asked for a value until injectMembers
   * runs.
   */
  public static MembersInjector<StoreLocatorFragmentActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<StoreLocatorContract.Presenter> storeLocatorPresenterProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new StoreLocatorFragmentActivity_MembersInjector(androidInjectorProvider, storeLocatorPresenterProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(StoreLocatorFragmentActivity instance) {
    // The Android injector field belongs to the base activity, so its assignment is handed to the
    // base class's injector rather than set here.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectStoreLocatorPresenter(instance, storeLocatorPresenterProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The annotation names the exact field this method writes, and the direct assignment below only
   * compiles while that field stays non-private and reachable from this package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity.storeLocatorPresenter")
  public static void injectStoreLocatorPresenter(StoreLocatorFragmentActivity instance,
      StoreLocatorContract.Presenter storeLocatorPresenter) {
    instance.storeLocatorPresenter = storeLocatorPresenter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity.viewModelFactory")
  public static void injectViewModelFactory(StoreLocatorFragmentActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
