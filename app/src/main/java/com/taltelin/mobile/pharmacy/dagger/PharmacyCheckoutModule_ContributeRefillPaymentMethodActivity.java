/*
 * Registers RefillPaymentMethodActivity for injection through an activity-scoped subcomponent with
 * no modules of its own. It injects only from bindings its parent component exposes, and its
 * factory sits in the class-keyed injector map.
 */
package com.taltelin.mobile.pharmacy.dagger;

import com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPaymentMethodActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the RefillPaymentMethodActivity class to the Dagger graph.
 *
 */
@Module(subcomponents = PharmacyCheckoutModule_ContributeRefillPaymentMethodActivity.RefillPaymentMethodActivitySubcomponent.class)
public abstract class PharmacyCheckoutModule_ContributeRefillPaymentMethodActivity {

    /**
     * Private constructor; Dagger only reads the class for its abstract binding.
     */
    private PharmacyCheckoutModule_ContributeRefillPaymentMethodActivity() {}
    
    @Binds
    @IntoMap
    @ClassKey(RefillPaymentMethodActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RefillPaymentMethodActivitySubcomponent.Factory builder);

    /**
     * Subcomponent that contains all of what needs to be injected.
     *
     */
    @ActivityScope
    @Subcomponent
    public interface RefillPaymentMethodActivitySubcomponent extends AndroidInjector<RefillPaymentMethodActivity> {

        /**
         * The create method takes the activity, which Dagger binds as an instance within the
         * subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RefillPaymentMethodActivity> {

        }

    }
}
