/*
 * Gives TipRateFragment an entry in the class-keyed injector map. Injecting that fragment looks up
 * this factory, which creates a fragment-scoped subcomponent with TipRateModule installed.
 */
package com.taltelin.mobile.tiprate.di;

import com.taltelin.mobile.tiprate.view.TipRateFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = TipRateAndroidModule_ContributeTipRateFragmentInjector.TipRateFragmentSubcomponent.class
)
public abstract class TipRateAndroidModule_ContributeTipRateFragmentInjector {
  private TipRateAndroidModule_ContributeTipRateFragmentInjector() {}

  @Binds
  @IntoMap
  @ClassKey(TipRateFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TipRateFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(modules = TipRateModule.class)
  public interface TipRateFragmentSubcomponent extends AndroidInjector<TipRateFragment> {
    /**
     * The framework calls this factory's create with the fragment instance, and the resulting
     * subcomponent injects the fragment's fields.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<TipRateFragment> {}
  }
}
