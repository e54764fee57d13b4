/*
 * Wires InStoreShoppingListActivity into Dagger's Android injection. An activity-scoped
 * subcomponent with InStoreModule performs the injection, and its factory is bound into the
 * multibound map under the activity's class key.
 */
package com.taltelin.mobile.instore.dagger;

import com.taltelin.mobile.instore.ui.controller.InStoreShoppingListActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Holds the subcomponent used to inject the InStoreShoppingListActivity.
 */
@dagger.Module(subcomponents = InStoreFeatureModule_ContributeInStoreShoppingListActivityInjector.InStoreShoppingListActivitySubcomponent.class)
public abstract class InStoreFeatureModule_ContributeInStoreShoppingListActivityInjector {

	private InStoreFeatureModule_ContributeInStoreShoppingListActivityInjector() {
	}

    /**
     * Activity scope means bindings scoped the same way are shared for the life of one
     * subcomponent instance, that is, one injected activity.
     */
    @ActivityScope
    @Subcomponent(modules = {InStoreModule.class})
    public interface InStoreShoppingListActivitySubcomponent extends AndroidInjector<InStoreShoppingListActivity> {

        // Dagger implements this factory; its create takes the activity instance and returns the
        // subcomponent that injects it.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InStoreShoppingListActivity> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(InStoreShoppingListActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            InStoreShoppingListActivitySubcomponent.Factory factory);
}
