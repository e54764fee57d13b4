/*
 * Fills the injected fields of an already constructed TaltelinPayActivity. injectMembers resolves
 * each of the three providers and writes the results in a fixed order: first the Android injector
 * through AbstractFragmentActivity's helper, then the view-model factory and the in-store
 * utilities by direct field assignment. Every call to injectMembers calls get on each provider
 * again, so whether the activity receives shared or fresh objects depends on how those providers
 * are scoped.
 */
package com.taltelin.mobile.krogerpay;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/** A {@link MembersInjector} for {@link TaltelinPayActivity}. */
public final class TaltelinPayActivity_MembersInjector implements MembersInjector<TaltelinPayActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  public TaltelinPayActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
  }

  /**
   * The providers are stored unresolved; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<TaltelinPayActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider) {
    return new TaltelinPayActivity_MembersInjector(
        androidInjectorProvider, viewModelFactoryProvider, inStoreComponentUtilsProvider);
  }

  @Override
  public void injectMembers(TaltelinPayActivity instance) {
    // The Android injector is written through AbstractFragmentActivity's static helper rather than
    // a method of this class, so that assignment is defined with the parent activity type.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectInStoreComponentUtils(instance, inStoreComponentUtilsProvider.get());
  }

  /**
   * Assigns the field directly, so viewModelFactory must stay non-private in TaltelinPayActivity. If
   * the field is renamed, the signature string must be renamed with it.
   */
  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.TaltelinPayActivity.viewModelFactory")
  public static void injectViewModelFactory(
      TaltelinPayActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Like injectViewModelFactory, this writes the field directly, so inStoreComponentUtils must
   * stay visible from this package and the signature string must follow any rename.
   */
  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.TaltelinPayActivity.inStoreComponentUtils")
  public static void injectInStoreComponentUtils(
      TaltelinPayActivity instance, InStoreComponentUtils inStoreComponentUtils) {
    instance.inStoreComponentUtils = inStoreComponentUtils;
  }
}
