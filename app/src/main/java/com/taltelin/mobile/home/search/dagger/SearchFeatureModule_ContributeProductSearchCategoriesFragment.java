/*
 * Registers ProductSearchCategoriesFragment with dagger.android: its subcomponent factory is bound
 * into the injector-factory map under the fragment's class key, and the subcomponent is built from
 * SearchCategoryBindModule.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.search.category.di.SearchCategoryBindModule;
import com.taltelin.mobile.search.category.ui.ProductSearchCategoriesFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents = SearchFeatureModule_ContributeProductSearchCategoriesFragment
                .ProductSearchCategoriesFragmentSubcomponent.class
)
public abstract class SearchFeatureModule_ContributeProductSearchCategoriesFragment {
    private SearchFeatureModule_ContributeProductSearchCategoriesFragment() {
    }

    @Binds
    @ClassKey(ProductSearchCategoriesFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProductSearchCategoriesFragmentSubcomponent.Factory builder);

    /**
     * It uses the same module as the CategoriesFragment subcomponent but carries no scope
     * annotation, so nothing here is held once per fragment the way FragmentScope bindings are in
     * that one.
     */
    @Subcomponent(modules = SearchCategoryBindModule.class)
    public interface ProductSearchCategoriesFragmentSubcomponent
            extends AndroidInjector<ProductSearchCategoriesFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ProductSearchCategoriesFragment> {
        }
    }
}
