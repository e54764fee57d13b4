/*
 * Sets the one injectable field of ItemWarningAndReviewBottomSheetFragment. On each injectMembers
 * call, the provider given at construction is asked for a ViewModelProvider.Factory, and the
 * result goes into the fragment's viewModelFactory field.
 */
package com.taltelin.mobile.checkout.ui.itemwarningsandreview;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ItemWarningAndReviewBottomSheetFragment_MembersInjector implements MembersInjector<ItemWarningAndReviewBottomSheetFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ItemWarningAndReviewBottomSheetFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ItemWarningAndReviewBottomSheetFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ItemWarningAndReviewBottomSheetFragment_MembersInjector(viewModelFactoryProvider);
  }

  /**
   * Unlike the item fallout fragment's injector, no parent injector is called here, so only
   * viewModelFactory is set.
   */
  @Override
  public void injectMembers(ItemWarningAndReviewBottomSheetFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Direct field write, so the field must not be private.
   */
  @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.itemwarningsandreview.ItemWarningAndReviewBottomSheetFragment.viewModelFactory")
  public static void injectViewModelFactory(ItemWarningAndReviewBottomSheetFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
