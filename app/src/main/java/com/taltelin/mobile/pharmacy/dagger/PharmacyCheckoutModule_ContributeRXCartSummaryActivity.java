/*
 * Registers RXCartSummaryActivity for injection. The declared subcomponent injects the activity,
 * and its factory goes into a map keyed by the activity's class. dagger.android finds the factory
 * there and creates one subcomponent per injected instance.
 */
package com.taltelin.mobile.pharmacy.dagger;

import com.taltelin.mobile.pharmacy.refillslist.ui.cart.RXCartSummaryActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds RXCartSummaryActivity to the Dagger graph.
 * 
 */
@Module(subcomponents = PharmacyCheckoutModule_ContributeRXCartSummaryActivity.RXCartSummaryActivitySubcomponent.class)
public abstract class PharmacyCheckoutModule_ContributeRXCartSummaryActivity {

    /**
     * Private, so the module is never instantiated; Dagger uses only its abstract binding.
     */
    private PharmacyCheckoutModule_ContributeRXCartSummaryActivity() {

    }
    
    @Binds
    @IntoMap
    @ClassKey(RXCartSummaryActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RXCartSummaryActivitySubcomponent.Factory builder);

    /**
     * Subcomponent that contains all of what needs to be injected.
     * 
     */
    @ActivityScope
    @Subcomponent()
    public interface RXCartSummaryActivitySubcomponent extends AndroidInjector<RXCartSummaryActivity> {

        /**
         * Dagger implements this factory; its create call takes the activity instance and binds it
         * inside the subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RXCartSummaryActivity> {

        }
    }
}
