/*
 * Makes ItemFalloutFragment injectable by keying a FragmentScope subcomponent's factory to its
 * class in the AndroidInjector factory map.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.itemfallout.ItemFalloutFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = CheckoutFragmentsModule_ContributeItemFalloutFragment.ItemFalloutFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributeItemFalloutFragment {
  private CheckoutFragmentsModule_ContributeItemFalloutFragment() {}

  /**
   * A second contribution with this same ClassKey into the map would be a duplicate-key error when
   * the graph is built.
   */
  @Binds
  @IntoMap
  @ClassKey(ItemFalloutFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ItemFalloutFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface ItemFalloutFragmentSubcomponent extends
      AndroidInjector<ItemFalloutFragment> {

    @Subcomponent.Factory
    interface Factory extends
        AndroidInjector.Factory<ItemFalloutFragment> {}
  }
}
