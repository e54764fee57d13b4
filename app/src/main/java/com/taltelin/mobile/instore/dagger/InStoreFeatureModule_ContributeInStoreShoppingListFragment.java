/*
 * Connects InStoreShoppingListFragment to Dagger's Android injection. It declares a
 * fragment-scoped subcomponent over InStoreModule and binds that subcomponent's factory into the
 * map of injector factories keyed by class.
 */
package com.taltelin.mobile.instore.dagger;

import com.taltelin.mobile.instore.ui.view.InStoreShoppingListFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contains the subcomponent used to inject the InStoreShoppingListFragment.
 */
@dagger.Module(subcomponents = InStoreFeatureModule_ContributeInStoreShoppingListFragment.InStoreShoppingListFragmentSubcomponent.class)
public abstract class InStoreFeatureModule_ContributeInStoreShoppingListFragment {

	/**
	 * Private, since the class holds only declarations for Dagger.
	 */
	private InStoreFeatureModule_ContributeInStoreShoppingListFragment() {
	}

    @FragmentScope
    @Subcomponent(modules = {InStoreModule.class})
    public interface InStoreShoppingListFragmentSubcomponent extends AndroidInjector<InStoreShoppingListFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InStoreShoppingListFragment> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(InStoreShoppingListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            InStoreShoppingListFragmentSubcomponent.Factory factory);
}
