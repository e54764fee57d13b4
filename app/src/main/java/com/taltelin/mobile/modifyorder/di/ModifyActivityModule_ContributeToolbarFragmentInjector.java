/*
 * Lets dagger.android inject ModifyToolbarFragment by binding its subcomponent factory into a
 * class-keyed map. On injection, the factory builds a fragment-scoped subcomponent with
 * ModifyModule and injects the fragment.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.view.ModifyToolbarFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeToolbarFragmentInjector.ModifyToolbarFragmentSubcomponent.class)
public abstract class ModifyActivityModule_ContributeToolbarFragmentInjector {
  /**
   * The private constructor keeps this abstract module from being subclassed or instantiated, and
   * Dagger only reads its annotations and abstract bindings.
   */
  private ModifyActivityModule_ContributeToolbarFragmentInjector() {}

  @Binds
  @IntoMap
  @ClassKey(ModifyToolbarFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyToolbarFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(modules = ModifyModule.class)
  public interface ModifyToolbarFragmentSubcomponent
      extends AndroidInjector<ModifyToolbarFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyToolbarFragment> {}
  }
}
