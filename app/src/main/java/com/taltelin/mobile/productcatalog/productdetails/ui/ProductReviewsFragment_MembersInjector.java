/*
 * Fills ProductReviewsFragment's injected fields from two providers: the Android injector declared
 * on its BaseFragment base and the ViewModelProvider.Factory field. injectMembers sets the
 * base-class field first through BaseFragment_MembersInjector and then the factory through the
 * static helper, which writes the field directly. Each provider is resolved once per injectMembers
 * call.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ProductReviewsFragment_MembersInjector implements MembersInjector<ProductReviewsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Its value is written into the fragment's viewModelFactory field.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ProductReviewsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ProductReviewsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ProductReviewsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProductReviewsFragment instance) {
    // The base class is injected before the fragment's own field.
    BaseFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductReviewsFragment.viewModelFactory")
  public static void injectViewModelFactory(ProductReviewsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // The field must stay visible to this package for this direct assignment to compile.
    instance.viewModelFactory = viewModelFactory;
  }
}
