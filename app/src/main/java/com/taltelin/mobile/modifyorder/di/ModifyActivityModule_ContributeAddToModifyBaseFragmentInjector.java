/*
 * Registers how AddToModifyBaseFragment is injected through dagger.android. The module declares a
 * subcomponent for that fragment and binds its factory into a map keyed by the fragment class,
 * where an injector looks it up by the object's class.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.view.additems.AddToModifyBaseFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeAddToModifyBaseFragmentInjector.AddToModifyBaseFragmentSubcomponent.class)
public abstract class ModifyActivityModule_ContributeAddToModifyBaseFragmentInjector {
  private ModifyActivityModule_ContributeAddToModifyBaseFragmentInjector() {
  }

  @Binds
  @IntoMap
  @ClassKey(AddToModifyBaseFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AddToModifyBaseFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope ties scoped bindings from ModifyModule to one subcomponent instance, and each
   * instance covers one injected fragment.
   */
  @Subcomponent(modules = {
      ModifyModule.class
  })
  @FragmentScope
  public interface AddToModifyBaseFragmentSubcomponent extends AndroidInjector<AddToModifyBaseFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AddToModifyBaseFragment> {
    }
  }
}
