/*
 * Lets CategoryFilterFragment be injected through dagger.android: its subcomponent factory goes
 * into the injector-factory map keyed by the fragment class. The subcomponent is FragmentScope and
 * uses SearchCategoryBindModule, the same bindings the category activity and fragment
 * subcomponents use.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.search.category.di.SearchCategoryBindModule;
import com.taltelin.mobile.search.category.ui.CategoryFilterFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents = SearchFeatureModule_ContributeCategoryFilterFragment.CategoryFilterFragmentSubcomponent.class
)
public abstract class SearchFeatureModule_ContributeCategoryFilterFragment {
    private SearchFeatureModule_ContributeCategoryFilterFragment() {
    }

    @Binds
    @ClassKey(CategoryFilterFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CategoryFilterFragmentSubcomponent.Factory builder);

    @FragmentScope
    @Subcomponent(modules = SearchCategoryBindModule.class)
    public interface CategoryFilterFragmentSubcomponent extends AndroidInjector<CategoryFilterFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CategoryFilterFragment> {
        }
    }
}
