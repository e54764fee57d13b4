/*
 * Lets Dagger's Android injection fill in an InStoreListHeaderFragment. A fragment-scoped
 * subcomponent installing InStoreModule is declared here. Its factory is added to the class-keyed
 * map of injector factories, so injecting the fragment finds this entry by its class.
 */
package com.taltelin.mobile.instore.dagger;

import com.taltelin.mobile.instore.ui.view.InStoreListHeaderFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Holds the subcomponent used to inject the InStoreListHeaderFragment.
 */
@dagger.Module(subcomponents = InStoreFeatureModule_ContributeInStoreListHeaderFragmentInjector.InStoreListHeaderFragmentSubcomponent.class)
public abstract class InStoreFeatureModule_ContributeInStoreListHeaderFragmentInjector {

    private InStoreFeatureModule_ContributeInStoreListHeaderFragmentInjector() {
    }

    @FragmentScope
    @Subcomponent(modules = {InStoreModule.class})
    public interface InStoreListHeaderFragmentSubcomponent extends AndroidInjector<InStoreListHeaderFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InStoreListHeaderFragment> {
        }
    }

    /**
     * The map key must be the fragment's exact class; a second binding under the same key would
     * make Dagger reject the graph.
     */
    @Binds
    @IntoMap
    @ClassKey(InStoreListHeaderFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            InStoreListHeaderFragmentSubcomponent.Factory factory);
}
