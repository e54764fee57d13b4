/*
 * Registers a fragment-scoped subcomponent that injects RepurchaseRegularsFragment, with
 * RepurchaseRegularsModule supplying its bindings. The @Binds method puts the subcomponent's
 * factory into a map keyed by the fragment class. dagger.android looks the factory up there when
 * the fragment asks to be injected.
 */
package com.taltelin.mobile.regulars.dagger;

import com.taltelin.mobile.home.regulars.ui.fragment.RepurchaseRegularsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = RepurchaseRegularsFeatureModule_ContributeRepurchaseRegularsFragment.RepurchaseRegularsFragmentSubcomponent.class
)
public abstract class RepurchaseRegularsFeatureModule_ContributeRepurchaseRegularsFragment {
  /**
   * The private constructor prevents instantiation, because the class is used only for its
   * annotations.
   */
  private RepurchaseRegularsFeatureModule_ContributeRepurchaseRegularsFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(RepurchaseRegularsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RepurchaseRegularsFragmentSubcomponent.Factory builder);

  @Subcomponent(
      modules = RepurchaseRegularsModule.class
  )
  @FragmentScope
  public interface RepurchaseRegularsFragmentSubcomponent extends AndroidInjector<RepurchaseRegularsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RepurchaseRegularsFragment> {
    }
  }
}
