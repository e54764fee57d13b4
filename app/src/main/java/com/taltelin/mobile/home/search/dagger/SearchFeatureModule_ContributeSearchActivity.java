/*
 * Makes SearchComponentActivity injectable through dagger.android by binding its subcomponent
 * factory into the injector-factory map under the activity class key. The subcomponent uses
 * HomeSearchComponentActivityModule, the same module as ModifyOrderSearchActivity's subcomponent.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.home.search.SearchComponentActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents = SearchFeatureModule_ContributeSearchActivity.SearchComponentActivitySubcomponent.class
)
public abstract class SearchFeatureModule_ContributeSearchActivity {
    private SearchFeatureModule_ContributeSearchActivity() {
    }

    @Binds
    @ClassKey(SearchComponentActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SearchComponentActivitySubcomponent.Factory builder);

    /**
     * No scope annotation, so this subcomponent keeps no per-activity scope.
     */
    @Subcomponent(modules = HomeSearchComponentActivityModule.class)
    public interface SearchComponentActivitySubcomponent extends AndroidInjector<SearchComponentActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SearchComponentActivity> {
        }
    }
}
