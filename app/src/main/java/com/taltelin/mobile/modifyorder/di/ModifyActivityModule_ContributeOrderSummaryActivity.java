/*
 * Lets dagger.android inject OrderSummaryActivity by binding the factory of an activity-scoped
 * subcomponent into a map keyed by the activity class. On injection, that key is looked up, the
 * subcomponent is created and the activity's members are injected.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.ordersummary.OrderSummaryActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeOrderSummaryActivity.OrderSummaryActivitySubcomponent.class)
public abstract class ModifyActivityModule_ContributeOrderSummaryActivity {
  private ModifyActivityModule_ContributeOrderSummaryActivity() {}

  @Binds
  @IntoMap
  @ClassKey(OrderSummaryActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      OrderSummaryActivitySubcomponent.Factory builder);

  /**
   * Bindings scoped to ActivityScope, including any from ModifyModule, live as long as one
   * subcomponent instance.
   */
  @ActivityScope
  @Subcomponent(modules = ModifyModule.class)
  public interface OrderSummaryActivitySubcomponent
      extends AndroidInjector<OrderSummaryActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<OrderSummaryActivity> {}
  }
}
