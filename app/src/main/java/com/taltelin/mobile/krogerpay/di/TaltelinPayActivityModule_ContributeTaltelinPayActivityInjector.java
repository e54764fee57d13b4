/*
 * Registers how TaltelinPayActivity gets injected: the abstract binding puts the activity's
 * subcomponent factory into Dagger's class-keyed injector map, and the activity-scoped
 * subcomponent installs TaltelinPayModule, so that module's scoped bindings live per activity
 * subcomponent.
 */
package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.TaltelinPayActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** Maps the TaltelinPayActivity dependencies to it. */
@dagger.Module(subcomponents = TaltelinPayActivityModule_ContributeTaltelinPayActivityInjector.TaltelinPayActivitySubcomponent.class)
public abstract class TaltelinPayActivityModule_ContributeTaltelinPayActivityInjector {

  /**
   * The class is read only for its annotations; the private constructor keeps it from being
   * instantiated.
   */
  private TaltelinPayActivityModule_ContributeTaltelinPayActivityInjector() {}

  @Binds
  @IntoMap
  @ClassKey(TaltelinPayActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TaltelinPayActivitySubcomponent.Factory builder);

  /** The dagger subcomponent for {@link TaltelinPayActivity}. */
  @ActivityScope
  @Subcomponent(modules = TaltelinPayModule.class)
  public interface TaltelinPayActivitySubcomponent extends AndroidInjector<TaltelinPayActivity> {

    /** A creation factory for sub-components of {@link TaltelinPayActivity}. */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TaltelinPayActivity> {}
  }
}
