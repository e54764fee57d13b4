/*
 * Registers SavingsCenterFragment with dagger.android by declaring a fragment-scoped subcomponent
 * for it and mapping that subcomponent's factory to the fragment's class.
 */
package com.taltelin.mobile.savings.landing.di;

import com.taltelin.mobile.savings.landing.view.SavingsCenterFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SavingsCenterFeatureModule_ContributesSavingsCenterFragment.SavingsCenterFragmentSubcomponent.class)
public abstract class SavingsCenterFeatureModule_ContributesSavingsCenterFragment {
  private SavingsCenterFeatureModule_ContributesSavingsCenterFragment() {}

  /**
   * DispatchingAndroidInjector picks this factory by the fragment's runtime class, so removing
   * this map entry makes injecting SavingsCenterFragment throw.
   */
  @Binds
  @IntoMap
  @ClassKey(SavingsCenterFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SavingsCenterFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface SavingsCenterFragmentSubcomponent extends AndroidInjector<SavingsCenterFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SavingsCenterFragment> {}
  }
}
