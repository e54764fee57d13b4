/*
 * Registers CategoryListActivity with dagger.android: the factory of an ActivityScope
 * subcomponent, built from SearchCategoryBindModule, is placed in the injector-factory map under
 * the activity class key.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.search.category.di.SearchCategoryBindModule;
import com.taltelin.mobile.search.category.ui.CategoryListActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents = SearchFeatureModule_ContributeCategoryListActivity.CategoryListActivitySubcomponent.class
)
public abstract class SearchFeatureModule_ContributeCategoryListActivity {
    /**
     * The private constructor keeps anyone from creating the module; Dagger uses only its abstract
     * binding and its subcomponent list.
     */
    private SearchFeatureModule_ContributeCategoryListActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(CategoryListActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CategoryListActivitySubcomponent.Factory factory);

    @ActivityScope
    @Subcomponent(modules = SearchCategoryBindModule.class)
    public interface CategoryListActivitySubcomponent extends AndroidInjector<CategoryListActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CategoryListActivity> {
        }
    }
}
