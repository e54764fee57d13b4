/*
 * Registers RegularsSuggestionsCardFragment for dagger.android injection through a fragment-scoped
 * subcomponent. The class key ties the fragment class to that subcomponent's factory in the
 * injector-factory map.
 */
package com.taltelin.mobile.regulars.dagger;

import com.taltelin.mobile.regulars.RegularsSuggestionsCardFragment;
import com.taltelin.mobile.shoppinglist.di.ShoppingListRepositoryModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = RepurchaseRegularsFeatureModule_ContributeWeeklyCollectionSuggestionsCardFragment.RegularsSuggestionsCardFragmentSubcomponent.class
)
public abstract class RepurchaseRegularsFeatureModule_ContributeWeeklyCollectionSuggestionsCardFragment {
  private RepurchaseRegularsFeatureModule_ContributeWeeklyCollectionSuggestionsCardFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(RegularsSuggestionsCardFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RegularsSuggestionsCardFragmentSubcomponent.Factory builder);

  /**
   * This subcomponent combines RepurchaseRegularsModule with ShoppingListRepositoryModule, so its
   * graph can satisfy bindings from either one. A type bound by both modules would be a
   * duplicate-binding error.
   */
  @Subcomponent(
      modules = {
          RepurchaseRegularsModule.class,
          ShoppingListRepositoryModule.class
      }
  )
  @FragmentScope
  public interface RegularsSuggestionsCardFragmentSubcomponent extends AndroidInjector<RegularsSuggestionsCardFragment> {
    // Dagger implements this factory, and its create method takes the fragment instance being
    // injected.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RegularsSuggestionsCardFragment> {
    }
  }
}
