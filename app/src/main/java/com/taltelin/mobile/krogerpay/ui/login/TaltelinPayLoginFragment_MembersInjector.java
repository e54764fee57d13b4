/*
 * Draws a fresh value from each of its two providers every time injectMembers runs and writes them
 * onto the login fragment. The Android injector is set through AbstractFragment's injector, and
 * the view model factory is set through the static method below.
 */
package com.taltelin.mobile.krogerpay.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the inherited Android injector and the view model factory on TaltelinPayLoginFragment.
 */
public final class TaltelinPayLoginFragment_MembersInjector implements MembersInjector<TaltelinPayLoginFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TaltelinPayLoginFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TaltelinPayLoginFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TaltelinPayLoginFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TaltelinPayLoginFragment instance) {
    // The inherited field is filled first, then this class's own field. Reordering these lines
    // changes no result, because the two writes are independent.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The field is assigned directly from this class, so it cannot be private. Null is not checked
   * and is stored as given.
   */
  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.login.TaltelinPayLoginFragment.viewModelFactory")
  public static void injectViewModelFactory(TaltelinPayLoginFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
