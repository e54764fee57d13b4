/*
 * Wires ModifyRecommendedFragment, from the additems package, into dagger.android injection
 * through a fragment-scoped subcomponent built on ModifyModule and registered in the class-keyed
 * factory map.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.view.additems.ModifyRecommendedFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeModifyRecommendedFragmentInjector.ModifyRecommendedFragmentSubcomponent.class)
public abstract class ModifyActivityModule_ContributeModifyRecommendedFragmentInjector {
  private ModifyActivityModule_ContributeModifyRecommendedFragmentInjector() {
  }

  @Binds
  @IntoMap
  @ClassKey(ModifyRecommendedFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyRecommendedFragmentSubcomponent.Factory builder);

  /**
   * Several sibling subcomponents list ModifyModule. Each subcomponent gets its own copy of those
   * bindings, so scoped objects are not shared across them.
   */
  @Subcomponent(modules = {
      ModifyModule.class
  })
  @FragmentScope
  public interface ModifyRecommendedFragmentSubcomponent extends AndroidInjector<ModifyRecommendedFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyRecommendedFragment> {
    }
  }
}
