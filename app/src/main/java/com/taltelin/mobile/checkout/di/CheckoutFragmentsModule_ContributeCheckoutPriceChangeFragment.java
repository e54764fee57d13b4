/*
 * Makes CheckoutPriceChangeFragment injectable. It declares a fragment-scoped subcomponent with no
 * modules of its own and binds its factory into the AndroidInjector factory map, keyed by the
 * fragment class. Bindings therefore come from the enclosing component, and FragmentScope objects
 * live once per injected fragment.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.pricechange.CheckoutPriceChangeFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = CheckoutFragmentsModule_ContributeCheckoutPriceChangeFragment.CheckoutPriceChangeFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributeCheckoutPriceChangeFragment {
  private CheckoutFragmentsModule_ContributeCheckoutPriceChangeFragment() {}

  @Binds
  @IntoMap
  @ClassKey(CheckoutPriceChangeFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CheckoutPriceChangeFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface CheckoutPriceChangeFragmentSubcomponent extends
      AndroidInjector<CheckoutPriceChangeFragment> {

    @Subcomponent.Factory
    interface Factory extends
        AndroidInjector.Factory<CheckoutPriceChangeFragment> {}
  }
}
