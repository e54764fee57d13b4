/*
 * Registers RefillsCheckoutReviewOrderActivity for injection through an activity-scoped
 * subcomponent that lists no modules, so every dependency comes from the parent component. The
 * subcomponent's factory is stored in the class-keyed injector map.
 */
package com.taltelin.mobile.pharmacy.dagger;

import com.taltelin.mobile.pharmacy.refillslist.ui.review.RefillsCheckoutReviewOrderActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds RefillsCheckoutReviewOrderActivity class to the Dagger graph.
 *
 */
@Module(subcomponents = PharmacyCheckoutModule_ContributeRefillsCheckoutReviewOrderActivity.RefillsCheckoutReviewOrderActivitySubcomponent.class)
public abstract class PharmacyCheckoutModule_ContributeRefillsCheckoutReviewOrderActivity {

    /**
     * Private, so no code creates or extends the module.
     */
    private PharmacyCheckoutModule_ContributeRefillsCheckoutReviewOrderActivity() {}
    
    /**
     * The map entry appears only when this module is installed in a component; without it the
     * activity finds no factory in the map to be injected with.
     */
    @Binds
    @IntoMap
    @ClassKey(RefillsCheckoutReviewOrderActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RefillsCheckoutReviewOrderActivitySubcomponent.Factory builder);

    /**
     * Subcomponent that contains all of what needs to be injected.
     *
     */
    @ActivityScope
    @Subcomponent()
    public interface RefillsCheckoutReviewOrderActivitySubcomponent extends AndroidInjector<RefillsCheckoutReviewOrderActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RefillsCheckoutReviewOrderActivity> {

        }
    }
}
