/*
 * Registers ShippingQuotesFragment for injection. When the fragment asks to be injected, the
 * dispatching injector takes this factory from the class-keyed map, builds a fresh subcomponent
 * with the fragment and injects its annotated members.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.schedule.shippingquotes.ShippingQuotesFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      CheckoutFragmentsModule_ContributeShippingQuotesFragment.ShippingQuotesFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributeShippingQuotesFragment {
  /**
   * Blocks instantiation; the abstract binding below is all Dagger reads.
   */
  private CheckoutFragmentsModule_ContributeShippingQuotesFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ShippingQuotesFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ShippingQuotesFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface ShippingQuotesFragmentSubcomponent
      extends AndroidInjector<ShippingQuotesFragment> {

    /**
     * Dagger implements this interface, so it needs no body.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ShippingQuotesFragment> {}
  }
}
