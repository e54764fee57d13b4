/*
 * Supplies injection for ShippingOptionsFragment by pairing a fragment-scoped subcomponent with a
 * map entry keyed by the fragment's class. The injector for a fragment is looked up by its exact
 * class, so a subclass needs its own entry.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.schedule.shippingoptions.ShippingOptionsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      CheckoutFragmentsModule_ContributeShippingOptionsFragment.ShippingOptionsFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributeShippingOptionsFragment {
  private CheckoutFragmentsModule_ContributeShippingOptionsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ShippingOptionsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ShippingOptionsFragmentSubcomponent.Factory builder);

  /**
   * Bindings marked with this scope are shared within one subcomponent, and a new subcomponent is
   * built for each injected fragment.
   */
  @FragmentScope
  @Subcomponent
  public interface ShippingOptionsFragmentSubcomponent
      extends AndroidInjector<ShippingOptionsFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ShippingOptionsFragment> {}
  }
}
