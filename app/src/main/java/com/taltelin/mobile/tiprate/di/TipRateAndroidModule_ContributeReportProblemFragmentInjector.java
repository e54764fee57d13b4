/*
 * Maps ReportProblemFragment to its own subcomponent factory in the injector map. The framework
 * can then inject that fragment with the bindings of TipRateModule in a fragment-scoped graph.
 */
package com.taltelin.mobile.tiprate.di;

import com.taltelin.mobile.tiprate.view.ReportProblemFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = TipRateAndroidModule_ContributeReportProblemFragmentInjector.ReportProblemFragmentSubcomponent.class
)
public abstract class TipRateAndroidModule_ContributeReportProblemFragmentInjector {
  private TipRateAndroidModule_ContributeReportProblemFragmentInjector() {}

  @Binds
  @IntoMap
  @ClassKey(ReportProblemFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReportProblemFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(modules = TipRateModule.class)
  public interface ReportProblemFragmentSubcomponent extends AndroidInjector<ReportProblemFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ReportProblemFragment> {}
  }
}
