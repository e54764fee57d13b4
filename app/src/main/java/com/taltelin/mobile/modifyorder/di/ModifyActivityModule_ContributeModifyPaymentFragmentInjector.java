/*
 * Registers the injector for ModifyPaymentFragment, which is a fragment-scoped subcomponent over
 * ModifyModule. It is reached through its factory, and that factory is stored in the map under the
 * fragment class.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.view.ModifyPaymentFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeModifyPaymentFragmentInjector.ModifyPaymentFragmentSubcomponent.class)
public abstract class ModifyActivityModule_ContributeModifyPaymentFragmentInjector {
  private ModifyActivityModule_ContributeModifyPaymentFragmentInjector() {
  }

  /**
   * ModifyPaymentFragment.class is the lookup key, and the bound subcomponent factory creates the
   * injector that fills that fragment's fields.
   */
  @Binds
  @IntoMap
  @ClassKey(ModifyPaymentFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyPaymentFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = {
      ModifyModule.class
  })
  @FragmentScope
  public interface ModifyPaymentFragmentSubcomponent extends AndroidInjector<ModifyPaymentFragment> {
    // Factory adds nothing to the create method it inherits.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyPaymentFragment> {
    }
  }
}
