/*
 * Wires ShippingQuoteItemsBottomSheetFragment into member injection. The class key is the
 * bottom-sheet fragment type, and the bound value is the factory of a subcomponent declared below
 * for that type alone.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.schedule.shippingquotes.ShippingQuoteItemsBottomSheetFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here is what makes Dagger build it as a child of the component that
 * installs this module.
 */
@dagger.Module(
  subcomponents =
      CheckoutFragmentsModule_ContributeShippingQuoteItemsFragment.ShippingQuoteItemsBottomSheetFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributeShippingQuoteItemsFragment {
  private CheckoutFragmentsModule_ContributeShippingQuoteItemsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ShippingQuoteItemsBottomSheetFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ShippingQuoteItemsBottomSheetFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface ShippingQuoteItemsBottomSheetFragmentSubcomponent
      extends AndroidInjector<ShippingQuoteItemsBottomSheetFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ShippingQuoteItemsBottomSheetFragment> {}
  }
}
