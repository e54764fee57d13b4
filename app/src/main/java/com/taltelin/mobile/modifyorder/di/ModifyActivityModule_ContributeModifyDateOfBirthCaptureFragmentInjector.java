/*
 * Declares the injection subcomponent for ModifyDateOfBirthCaptureFragment and publishes its
 * factory in the class-keyed injector map, so injecting that fragment draws on ModifyModule's
 * bindings.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.view.ModifyDateOfBirthCaptureFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeModifyDateOfBirthCaptureFragmentInjector.ModifyDateOfBirthCaptureFragmentSubcomponent.class)
public abstract class ModifyActivityModule_ContributeModifyDateOfBirthCaptureFragmentInjector {
  private ModifyActivityModule_ContributeModifyDateOfBirthCaptureFragmentInjector() {
  }

  /**
   * The wildcard return type lets factories for different classes share one map of
   * AndroidInjector.Factory values.
   */
  @Binds
  @IntoMap
  @ClassKey(ModifyDateOfBirthCaptureFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyDateOfBirthCaptureFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = {
      ModifyModule.class
  })
  @FragmentScope
  public interface ModifyDateOfBirthCaptureFragmentSubcomponent extends AndroidInjector<ModifyDateOfBirthCaptureFragment> {
    // The empty Factory interface needs no methods of its own, because it inherits create from
    // AndroidInjector.Factory, which takes the fragment instance.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyDateOfBirthCaptureFragment> {
    }
  }
}
