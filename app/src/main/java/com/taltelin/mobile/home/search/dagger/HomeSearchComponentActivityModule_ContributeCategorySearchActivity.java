/*
 * Gives CategorySearchActivity its own injector subcomponent and registers the subcomponent's
 * factory in the class-keyed map that dagger.android reads during injection.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.home.search.CategorySearchActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = HomeSearchComponentActivityModule_ContributeCategorySearchActivity.CategorySearchActivitySubcomponent.class
)
public abstract class HomeSearchComponentActivityModule_ContributeCategorySearchActivity {
  private HomeSearchComponentActivityModule_ContributeCategorySearchActivity() {
  }

  @Binds
  @IntoMap
  @ClassKey(CategorySearchActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CategorySearchActivitySubcomponent.Factory builder);

  /**
   * The subcomponent lists no extra modules, so everything injected into the activity comes from
   * the parent graph.
   */
  @Subcomponent
  public interface CategorySearchActivitySubcomponent extends AndroidInjector<CategorySearchActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CategorySearchActivity> {
    }
  }
}
