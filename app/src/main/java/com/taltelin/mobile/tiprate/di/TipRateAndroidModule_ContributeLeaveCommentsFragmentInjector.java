/*
 * Registers an injector for LeaveCommentsFragment with the dagger-android framework. The binding
 * adds the subcomponent factory to the class-keyed injector map. Injecting a LeaveCommentsFragment
 * looks up this entry and builds a fragment-scoped subcomponent that installs TipRateModule.
 */
package com.taltelin.mobile.tiprate.di;

import com.taltelin.mobile.tiprate.view.LeaveCommentsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = TipRateAndroidModule_ContributeLeaveCommentsFragmentInjector.LeaveCommentsFragmentSubcomponent.class
)
public abstract class TipRateAndroidModule_ContributeLeaveCommentsFragmentInjector {
  /**
   * The private constructor stops instantiation, since the module is used only for its annotations
   * and abstract binding.
   */
  private TipRateAndroidModule_ContributeLeaveCommentsFragmentInjector() {}

  @Binds
  @IntoMap
  @ClassKey(LeaveCommentsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LeaveCommentsFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(modules = TipRateModule.class)
  public interface LeaveCommentsFragmentSubcomponent extends AndroidInjector<LeaveCommentsFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<LeaveCommentsFragment> {}
  }
}
