/*
 * Keeps two providers, and on each injectMembers call draws a fresh value from both and writes it
 * onto the given fragment. The Android injector goes through AbstractFragment's static injector,
 * and the view model factory goes through the static method here.
 */
package com.taltelin.mobile.krogerpay.ui.krogerpayentry;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the inherited Android injector and the view model factory on TaltelinPayFragment.
 */
public final class TaltelinPayFragment_MembersInjector implements MembersInjector<TaltelinPayFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TaltelinPayFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TaltelinPayFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TaltelinPayFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TaltelinPayFragment instance) {
    // The superclass field is filled before the subclass field, in the same order the hierarchy
    // declares them.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Callable on its own with a ready value. There is no null check, so a null factory is stored
   * unchanged.
   */
  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.krogerpayentry.TaltelinPayFragment.viewModelFactory")
  public static void injectViewModelFactory(TaltelinPayFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
