/*
 * Gives ModifyReviewFragment a dagger.android injector. The module declares a fragment-scoped
 * subcomponent using ModifyModule and binds its factory into the map keyed by the fragment class.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.view.ModifyReviewFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeModifyReviewFragmentInjector.ModifyReviewFragmentSubcomponent.class)
public abstract class ModifyActivityModule_ContributeModifyReviewFragmentInjector {
  private ModifyActivityModule_ContributeModifyReviewFragmentInjector() {
  }

  /**
   * Dagger supplies the binding for this abstract method. It is never called directly and is only
   * read to add the map entry.
   */
  @Binds
  @IntoMap
  @ClassKey(ModifyReviewFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyReviewFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = {
      ModifyModule.class
  })
  @FragmentScope
  public interface ModifyReviewFragmentSubcomponent extends AndroidInjector<ModifyReviewFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyReviewFragment> {
    }
  }
}
