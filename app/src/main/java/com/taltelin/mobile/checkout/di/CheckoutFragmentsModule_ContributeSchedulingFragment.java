/*
 * Registers how SchedulingFragment is injected. The subcomponents attribute ties the subcomponent
 * to whichever component installs this module, and the map entry lets a dispatching injector find
 * its factory from SchedulingFragment.class.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.schedule.SchedulingFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      CheckoutFragmentsModule_ContributeSchedulingFragment.SchedulingFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributeSchedulingFragment {
  private CheckoutFragmentsModule_ContributeSchedulingFragment() {}

  @Binds
  @IntoMap
  @ClassKey(SchedulingFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SchedulingFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface SchedulingFragmentSubcomponent
      extends AndroidInjector<SchedulingFragment> {

    /**
     * create takes the fragment itself, which then becomes a binding inside the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SchedulingFragment> {}
  }
}
