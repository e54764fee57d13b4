/*
 * Registers a dagger.android injector for FavoritesFragment. The map binding adds the subcomponent
 * factory under the fragment's class key. The subcomponent installs FavoritesModule, so those
 * bindings are available when a fragment instance is injected.
 */
package com.taltelin.mobile.favorites.di;

import com.taltelin.mobile.favorites.view.ui.FavoritesFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FavoritesFeatureModule_ContributeFavoritesFragmentInjector.FavoritesFragmentSubcomponent.class
)
public abstract class FavoritesFeatureModule_ContributeFavoritesFragmentInjector {

  private FavoritesFeatureModule_ContributeFavoritesFragmentInjector() { }

  /**
   * Adds the factory to the class-keyed injector map. The lookup uses the runtime class of the
   * instance being injected.
   */
  @Binds
  @IntoMap
  @ClassKey(FavoritesFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FavoritesFragmentSubcomponent.Factory builder);

  /**
   * Scoped bindings from FavoritesModule live once per subcomponent instance, and each injected
   * fragment gets a new one.
   */
  @FragmentScope
  @Subcomponent(modules = {
      FavoritesModule.class
  })
  public interface FavoritesFragmentSubcomponent extends AndroidInjector<FavoritesFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FavoritesFragment> { }
  }
}
