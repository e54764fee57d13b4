/*
 * Connects ModifyFalloutFragment to dagger.android injection. The abstract bind method puts the
 * subcomponent's factory into a multibound map under the fragment's class key.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.view.ModifyFalloutFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeModificationItemFalloutFragmentInjector.ModifyFalloutFragmentSubcomponent.class)
public abstract class ModifyActivityModule_ContributeModificationItemFalloutFragmentInjector {
  private ModifyActivityModule_ContributeModificationItemFalloutFragmentInjector() {
  }

  /**
   * Binds adds no code of its own. The factory parameter type decides which subcomponent serves
   * this key, and two entries with the same class key would make the map fail to build.
   */
  @Binds
  @IntoMap
  @ClassKey(ModifyFalloutFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyFalloutFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = {
      ModifyModule.class
  })
  @FragmentScope
  public interface ModifyFalloutFragmentSubcomponent extends AndroidInjector<ModifyFalloutFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyFalloutFragment> {
    }
  }
}
