/*
 * Registers OrderReviewFragment for injection: its class keys an entry in the AndroidInjector
 * factory map that points to this FragmentScope subcomponent's factory.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.orderreview.ordersummaryreview.OrderReviewFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = CheckoutFragmentsModule_ContributeOrderReviewFragment.OrderReviewFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributeOrderReviewFragment {
  private CheckoutFragmentsModule_ContributeOrderReviewFragment() {}

  /**
   * The key must be the exact concrete fragment class, because lookup uses the injected object's
   * runtime class; a subclass would find no entry.
   */
  @Binds
  @IntoMap
  @ClassKey(OrderReviewFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      OrderReviewFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface OrderReviewFragmentSubcomponent extends
      AndroidInjector<OrderReviewFragment> {

    @Subcomponent.Factory
    interface Factory extends
        AndroidInjector.Factory<OrderReviewFragment> {}
  }
}
