/*
 * Adds ReportPoorServiceFragment to the class-keyed map of injector factories. When such a
 * fragment asks for injection, the framework finds this subcomponent factory by the fragment's
 * class. It then creates a new subcomponent with TipRateModule installed.
 */
package com.taltelin.mobile.tiprate.di;

import com.taltelin.mobile.tiprate.view.ReportPoorServiceFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = TipRateAndroidModule_ContributeReportPoorServiceFragmentInjector.ReportPoorServiceFragmentSubcomponent.class
)
public abstract class TipRateAndroidModule_ContributeReportPoorServiceFragmentInjector {
  private TipRateAndroidModule_ContributeReportPoorServiceFragmentInjector() {}

  @Binds
  @IntoMap
  @ClassKey(ReportPoorServiceFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReportPoorServiceFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope ties scoped bindings from TipRateModule to one subcomponent instance, so each
   * injected fragment gets its own copies.
   */
  @FragmentScope
  @Subcomponent(modules = TipRateModule.class)
  public interface ReportPoorServiceFragmentSubcomponent extends AndroidInjector<ReportPoorServiceFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ReportPoorServiceFragment> {}
  }
}
