/*
 * Registers RefillsFromListActivity for injection through an activity-scoped subcomponent built
 * with PharmacyModule and PharmacyBindsModule. Its factory is placed in the class-keyed injector
 * map, and each activity instance gets its own subcomponent, so ActivityScope objects are not
 * shared between instances.
 */
package com.taltelin.mobile.pharmacy.dagger;

import com.taltelin.mobile.pharmacy.refillslist.RefillsFromListActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds RefillsFromListActivity class to the Dagger graph.
 * 
 */
@Module(subcomponents = PharmacyCheckoutModule_ContributeRefillsFromListActivity.RefillsFromListActivitySubcomponent.class)
public abstract class PharmacyCheckoutModule_ContributeRefillsFromListActivity {

    private PharmacyCheckoutModule_ContributeRefillsFromListActivity() {

    }

    /**
     * A duplicate ClassKey for this activity in the same map fails the Dagger build.
     */
    @Binds
    @IntoMap
    @ClassKey(RefillsFromListActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RefillsFromListActivitySubcomponent.Factory builder);

    /**
     * Subcomponent that contains all of what needs to be injected.
     * 
     */
    @ActivityScope
    @Subcomponent(modules = {
            PharmacyModule.class,
            PharmacyBindsModule.class
    })
    public interface RefillsFromListActivitySubcomponent extends AndroidInjector<RefillsFromListActivity> {

        // Takes the activity as a bound instance.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RefillsFromListActivity> {

        }

    }
}
