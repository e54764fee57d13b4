/*
 * Makes InStoreSortListFragment injectable through Dagger's Android support. The subcomponent
 * declared here, fragment-scoped and built from InStoreModule, injects the fragment, and its
 * factory joins the class-keyed injector map.
 */
package com.taltelin.mobile.instore.dagger;

import com.taltelin.mobile.instore.ui.view.InStoreSortListFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Holds the subcomponent used to inject the InStoreSortListFragment.
 */
@dagger.Module(subcomponents = InStoreFeatureModule_ContributeInStoreSortListFragment.InStoreSortListFragmentSubcomponent.class)
public abstract class InStoreFeatureModule_ContributeInStoreSortListFragment {

	/**
	 * Private constructor keeps this declaration holder from being instantiated.
	 */
	private InStoreFeatureModule_ContributeInStoreSortListFragment() {
	}

    @FragmentScope
    @Subcomponent(modules = {InStoreModule.class})
    public interface InStoreSortListFragmentSubcomponent extends AndroidInjector<InStoreSortListFragment> {

        // Marking the factory with @Subcomponent.Factory lets Dagger implement it; the map binding
        // below consumes that factory.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InStoreSortListFragment> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(InStoreSortListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            InStoreSortListFragmentSubcomponent.Factory factory);
}
