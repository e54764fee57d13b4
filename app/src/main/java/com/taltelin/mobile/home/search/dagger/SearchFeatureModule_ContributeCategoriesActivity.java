/*
 * Hooks CategoriesActivity into dagger.android injection: the subcomponent below is built from
 * SearchCategoryBindModule, and its factory enters the map of injector factories under the
 * CategoriesActivity class key, where the dispatching injector finds it.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.search.category.di.SearchCategoryBindModule;
import com.taltelin.mobile.search.category.ui.CategoriesActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents = SearchFeatureModule_ContributeCategoriesActivity.CategoriesActivitySubcomponent.class
)
public abstract class SearchFeatureModule_ContributeCategoriesActivity {
    private SearchFeatureModule_ContributeCategoriesActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(CategoriesActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CategoriesActivitySubcomponent.Factory factory);

    /**
     * ActivityScope lets bindings with that scope live once per injected activity instance.
     */
    @ActivityScope
    @Subcomponent(modules = SearchCategoryBindModule.class)
    public interface CategoriesActivitySubcomponent extends AndroidInjector<CategoriesActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CategoriesActivity> {
        }
    }
}
