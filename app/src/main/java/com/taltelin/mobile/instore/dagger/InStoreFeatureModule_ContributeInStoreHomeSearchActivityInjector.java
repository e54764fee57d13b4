/*
 * Registers how Dagger's Android injection fills in an InStoreHomeSearchActivity. The module
 * declares an activity-scoped subcomponent built from InStoreModule. It binds that subcomponent's
 * factory into a map keyed by the activity class, and the injector looks that factory up when the
 * activity is injected.
 */
package com.taltelin.mobile.instore.dagger;

import com.taltelin.mobile.instore.ui.controller.InStoreHomeSearchActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Holds the subcomponent used to inject the InStoreHomeSearchActivity.
 */
@dagger.Module(subcomponents = InStoreFeatureModule_ContributeInStoreHomeSearchActivityInjector.InStoreHomeSearchActivitySubcomponent.class)
public abstract class InStoreFeatureModule_ContributeInStoreHomeSearchActivityInjector {

	/**
	 * Private so the class cannot be constructed; it exists only to carry Dagger declarations.
	 */
	private InStoreFeatureModule_ContributeInStoreHomeSearchActivityInjector() {
	}

    @ActivityScope
    @Subcomponent(modules = {InStoreModule.class})
    public interface InStoreHomeSearchActivitySubcomponent extends AndroidInjector<InStoreHomeSearchActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InStoreHomeSearchActivity> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(InStoreHomeSearchActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            InStoreHomeSearchActivitySubcomponent.Factory factory);
}
