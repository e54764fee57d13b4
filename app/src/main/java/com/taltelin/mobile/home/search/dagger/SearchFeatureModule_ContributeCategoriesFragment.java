/*
 * Registers CategoriesFragment for dagger.android injection by adding its subcomponent factory to
 * the injector-factory map under the fragment's class key. Each injection builds a FragmentScope
 * subcomponent from SearchCategoryBindModule, so bindings with that scope live as long as that
 * fragment's subcomponent.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.search.category.di.SearchCategoryBindModule;
import com.taltelin.mobile.search.category.ui.CategoriesFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SearchFeatureModule_ContributeCategoriesFragment.CategoriesFragmentSubcomponent.class)
public abstract class SearchFeatureModule_ContributeCategoriesFragment {
    private SearchFeatureModule_ContributeCategoriesFragment() {
    }

    @Binds
    @ClassKey(CategoriesFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CategoriesFragmentSubcomponent.Factory builder);

    @FragmentScope
    @Subcomponent(modules = SearchCategoryBindModule.class)
    public interface CategoriesFragmentSubcomponent extends AndroidInjector<CategoriesFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CategoriesFragment> {
        }
    }
}
