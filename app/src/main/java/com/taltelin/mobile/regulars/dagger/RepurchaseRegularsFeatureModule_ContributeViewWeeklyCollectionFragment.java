/*
 * Maps ViewRegularsFragment to the factory of a fragment-scoped subcomponent built from
 * RepurchaseRegularsModule. dagger.android can then inject that fragment by looking up its class
 * in the injector-factory map.
 */
package com.taltelin.mobile.regulars.dagger;

import com.taltelin.mobile.regulars.fragments.viewcollection.ViewRegularsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = RepurchaseRegularsFeatureModule_ContributeViewWeeklyCollectionFragment.ViewRegularsFragmentSubcomponent.class
)
public abstract class RepurchaseRegularsFeatureModule_ContributeViewWeeklyCollectionFragment {
  private RepurchaseRegularsFeatureModule_ContributeViewWeeklyCollectionFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(ViewRegularsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ViewRegularsFragmentSubcomponent.Factory builder);

  @Subcomponent(
      modules = RepurchaseRegularsModule.class
  )
  @FragmentScope
  public interface ViewRegularsFragmentSubcomponent extends AndroidInjector<ViewRegularsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ViewRegularsFragment> {
    }
  }
}
