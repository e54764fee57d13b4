/*
 * Makes ModifyOrderSearchActivity injectable through dagger.android by putting its subcomponent
 * factory into the injector-factory map under that activity's class key. The subcomponent takes
 * its bindings from HomeSearchComponentActivityModule.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.home.search.ModifyOrderSearchActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents = SearchFeatureModule_ContributeModifyOrderSearchActivity
                .ModifyOrderSearchActivitySubcomponent.class
)
public abstract class SearchFeatureModule_ContributeModifyOrderSearchActivity {
    private SearchFeatureModule_ContributeModifyOrderSearchActivity() {
    }

    @Binds
    @ClassKey(ModifyOrderSearchActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ModifyOrderSearchActivitySubcomponent.Factory builder);

    /**
     * This subcomponent carries no scope annotation, unlike the category screens' subcomponents,
     * so it holds no per-activity scope.
     */
    @Subcomponent(modules = HomeSearchComponentActivityModule.class)
    public interface ModifyOrderSearchActivitySubcomponent extends AndroidInjector<ModifyOrderSearchActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ModifyOrderSearchActivity> {
        }
    }
}
