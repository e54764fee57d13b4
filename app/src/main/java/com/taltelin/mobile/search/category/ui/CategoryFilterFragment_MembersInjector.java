/*
 * Injects a CategoryFilterFragment: the inherited Android injector field goes through the
 * AbstractFragment injector and the viewModelFactory field is set directly. Each injectMembers
 * call invokes get() on both providers again, so injecting the same instance twice overwrites both
 * fields.
 */
package com.taltelin.mobile.search.category.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CategoryFilterFragment_MembersInjector implements MembersInjector<CategoryFilterFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CategoryFilterFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CategoryFilterFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CategoryFilterFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CategoryFilterFragment instance) {
    // The base class helper is the same one the CategoriesFragment injector in this package uses
    // for the inherited field.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.search.category.ui.CategoryFilterFragment.viewModelFactory")
  public static void injectViewModelFactory(CategoryFilterFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes straight to the field with no null check, so a null from the provider is stored as
    // is.
    instance.viewModelFactory = viewModelFactory;
  }
}
