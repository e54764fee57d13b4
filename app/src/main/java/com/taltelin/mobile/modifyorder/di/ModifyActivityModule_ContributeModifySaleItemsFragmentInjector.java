/*
 * Lets dagger.android inject ModifySaleItemsFragment. The factory of a fragment-scoped
 * subcomponent that installs ModifyModule is bound into a map keyed by the fragment class, and
 * injection looks up that key to build one subcomponent per fragment.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.view.additems.ModifySaleItemsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeModifySaleItemsFragmentInjector.ModifySaleItemsFragmentSubcomponent.class)
public abstract class ModifyActivityModule_ContributeModifySaleItemsFragmentInjector {
  private ModifyActivityModule_ContributeModifySaleItemsFragmentInjector() {}

  /**
   * A second ClassKey binding for the same class in the same map would be a duplicate-key error.
   */
  @Binds
  @IntoMap
  @ClassKey(ModifySaleItemsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifySaleItemsFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(modules = ModifyModule.class)
  public interface ModifySaleItemsFragmentSubcomponent
      extends AndroidInjector<ModifySaleItemsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifySaleItemsFragment> {}
  }
}
