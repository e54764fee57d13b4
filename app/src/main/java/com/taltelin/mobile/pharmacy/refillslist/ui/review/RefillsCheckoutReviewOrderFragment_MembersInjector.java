/*
 * Fills the two injectable fields of a RefillsCheckoutReviewOrderFragment. Create or the
 * constructor keeps one provider for the android injector and one for the review-order presenter,
 * and injectMembers takes one value from each and assigns it.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.review;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RefillsCheckoutReviewOrderFragment_MembersInjector implements MembersInjector<RefillsCheckoutReviewOrderFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RefillsCheckoutReviewOrderContract.Presenter> presenterProvider;

  public RefillsCheckoutReviewOrderFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RefillsCheckoutReviewOrderContract.Presenter> presenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RefillsCheckoutReviewOrderFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RefillsCheckoutReviewOrderContract.Presenter> presenterProvider) {
    return new RefillsCheckoutReviewOrderFragment_MembersInjector(androidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(RefillsCheckoutReviewOrderFragment instance) {
    // The android injector field lives in the base fragment, so its assignment goes through
    // AbstractFragment_MembersInjector; the presenter is set afterwards by this class.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes instance.presenter directly, which needs the field to stay non-private and in this
   * package; renaming the field also means changing the name in this annotation string.
   */
  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.ui.review.RefillsCheckoutReviewOrderFragment.presenter")
  public static void injectPresenter(RefillsCheckoutReviewOrderFragment instance,
      RefillsCheckoutReviewOrderContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
