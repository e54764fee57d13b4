/*
 * Fills the injected fields of a PreferredStoreActivity. Each injectMembers call takes one value
 * from each provider, hands the Android injector to the base activity's injector and assigns the
 * view-model factory field directly.
 */
package com.taltelin.mobile.preferredstore;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PreferredStoreActivity_MembersInjector implements MembersInjector<PreferredStoreActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PreferredStoreActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Returns a new injector on each call; the providers are only stored here and are not queried
   * until injectMembers runs.
   */
  public static MembersInjector<PreferredStoreActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PreferredStoreActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PreferredStoreActivity instance) {
    // The base-class field is set first, then this activity's own field; both providers are
    // queried again on every injection.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so code holding a factory value can set the field without an injector instance; the
   * annotation records which field this method writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.preferredstore.PreferredStoreActivity.viewModelFactory")
  public static void injectViewModelFactory(PreferredStoreActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
