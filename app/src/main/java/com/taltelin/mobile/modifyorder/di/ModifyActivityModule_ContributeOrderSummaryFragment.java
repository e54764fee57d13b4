/*
 * Lets dagger.android inject OrderSummaryFragment by binding the factory of a fragment-scoped
 * subcomponent into a map under the fragment class. The fragment's injector finds that factory by
 * the class of the instance being injected.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.ordersummary.OrderSummaryFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeOrderSummaryFragment.OrderSummaryFragmentSubcomponent.class)
public abstract class ModifyActivityModule_ContributeOrderSummaryFragment {
  private ModifyActivityModule_ContributeOrderSummaryFragment() {}

  @Binds
  @IntoMap
  @ClassKey(OrderSummaryFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      OrderSummaryFragmentSubcomponent.Factory builder);

  /**
   * Each injected fragment gets its own subcomponent, so FragmentScope bindings are not shared
   * between two fragment instances.
   */
  @FragmentScope
  @Subcomponent(modules = ModifyModule.class)
  public interface OrderSummaryFragmentSubcomponent
      extends AndroidInjector<OrderSummaryFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<OrderSummaryFragment> {}
  }
}
