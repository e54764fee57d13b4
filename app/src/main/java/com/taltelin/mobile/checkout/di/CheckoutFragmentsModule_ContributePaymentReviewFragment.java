/*
 * Makes PaymentReviewFragment injectable through a FragmentScope subcomponent with no modules of
 * its own, whose factory is bound under the fragment class in the AndroidInjector factory map.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.orderreview.paymentsummaryreview.PaymentReviewFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = CheckoutFragmentsModule_ContributePaymentReviewFragment.PaymentReviewFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributePaymentReviewFragment {
  private CheckoutFragmentsModule_ContributePaymentReviewFragment() {}

  @Binds
  @IntoMap
  @ClassKey(PaymentReviewFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PaymentReviewFragmentSubcomponent.Factory builder);

  /**
   * If this module is not part of the component that dispatches injection, the map has no entry
   * and injecting this fragment throws at run time.
   */
  @FragmentScope
  @Subcomponent
  public interface PaymentReviewFragmentSubcomponent extends
      AndroidInjector<PaymentReviewFragment> {

    @Subcomponent.Factory
    interface Factory extends
        AndroidInjector.Factory<PaymentReviewFragment> {}
  }
}
