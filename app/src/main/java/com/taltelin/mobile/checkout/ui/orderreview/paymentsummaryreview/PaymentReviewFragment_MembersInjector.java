/*
 * Fills the injected fields of a PaymentReviewFragment that Android has already created.
 * injectMembers first sets the android injector field through the shared AbstractFragment
 * injector, then sets the fragment's own viewModelFactory. Each value is pulled from its Provider
 * at the moment of injection, not when this injector is built.
 */
package com.taltelin.mobile.checkout.ui.orderreview.paymentsummaryreview;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PaymentReviewFragment_MembersInjector implements MembersInjector<PaymentReviewFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PaymentReviewFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PaymentReviewFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PaymentReviewFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PaymentReviewFragment instance) {
    // The base class field comes first, then the subclass field. Code in the fragment that reads
    // viewModelFactory must run after this injection.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static helper for setting only this field. Because it assigns viewModelFactory directly, the
   * field must not be private; the annotation identifies the fragment field it writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.orderreview.paymentsummaryreview.PaymentReviewFragment.viewModelFactory")
  public static void injectViewModelFactory(PaymentReviewFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
