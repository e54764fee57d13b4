/*
 * Adds ModifyCompleteFragment to the class-keyed injector map of dagger.android, pairing it with a
 * fragment-scoped subcomponent whose bindings come from ModifyModule.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.view.ModifyCompleteFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeModifyOrderCompleteFragmentInjector.ModifyCompleteFragmentSubcomponent.class)
public abstract class ModifyActivityModule_ContributeModifyOrderCompleteFragmentInjector {
  /**
   * The private constructor keeps the module from being instantiated, since Dagger only reads its
   * abstract declarations.
   */
  private ModifyActivityModule_ContributeModifyOrderCompleteFragmentInjector() {
  }

  @Binds
  @IntoMap
  @ClassKey(ModifyCompleteFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyCompleteFragmentSubcomponent.Factory builder);

  /**
   * Each injection builds a new subcomponent, so FragmentScope objects are not shared between two
   * ModifyCompleteFragment instances.
   */
  @Subcomponent(modules = {
      ModifyModule.class
  })
  @FragmentScope
  public interface ModifyCompleteFragmentSubcomponent extends AndroidInjector<ModifyCompleteFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyCompleteFragment> {
    }
  }
}
