/*
 * Enables injection of OrderCompleteFragment through a FragmentScope subcomponent whose factory is
 * bound into the AndroidInjector factory map under the fragment class.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.ordercomplete.OrderCompleteFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = CheckoutFragmentsModule_ContributeOrderCompleteFragment.OrderCompleteFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributeOrderCompleteFragment {
  private CheckoutFragmentsModule_ContributeOrderCompleteFragment() {}

  @Binds
  @IntoMap
  @ClassKey(OrderCompleteFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      OrderCompleteFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface OrderCompleteFragmentSubcomponent extends
      AndroidInjector<OrderCompleteFragment> {

    /**
     * The factory's create method takes the fragment instance and builds a fresh subcomponent,
     * which then injects that fragment, so each fragment gets its own scope.
     */
    @Subcomponent.Factory
    interface Factory extends
        AndroidInjector.Factory<OrderCompleteFragment> {}
  }
}
