/*
 * Makes ModifyOrderActivity injectable through dagger.android by declaring an activity-scoped
 * subcomponent over ModifyModule and mapping its factory under the activity's class.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.view.ModifyOrderActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeModifyOrderActivityInjector.ModifyOrderActivitySubcomponent.class)
public abstract class ModifyActivityModule_ContributeModifyOrderActivityInjector {
  private ModifyActivityModule_ContributeModifyOrderActivityInjector() {
  }

  @Binds
  @IntoMap
  @ClassKey(ModifyOrderActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModifyOrderActivitySubcomponent.Factory builder);

  /**
   * This subcomponent uses ActivityScope, while the fragment modules beside it use FragmentScope,
   * so a scoped object lives for one activity's subcomponent rather than one fragment's.
   */
  @Subcomponent(modules = {
      ModifyModule.class
  })
  @ActivityScope
  public interface ModifyOrderActivitySubcomponent extends AndroidInjector<ModifyOrderActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyOrderActivity> {
    }
  }
}
