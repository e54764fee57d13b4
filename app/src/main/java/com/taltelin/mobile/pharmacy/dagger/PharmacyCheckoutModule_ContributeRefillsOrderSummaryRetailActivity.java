/*
 * Registers RefillsOrderSummaryRetailActivity for injection through an activity-scoped
 * subcomponent without modules of its own, relying on what its parent provides. The @Binds method
 * stores the subcomponent's factory under the activity's class in the injector map.
 */
package com.taltelin.mobile.pharmacy.dagger;

import com.taltelin.mobile.pharmacy.refillslist.RefillsOrderSummaryRetailActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds RefillsOrderSummaryRetailActivity class to the Dagger graph.
 * 
 */
@Module(subcomponents = PharmacyCheckoutModule_ContributeRefillsOrderSummaryRetailActivity.RefillsOrderSummaryRetailActivitySubcomponent.class)
public abstract class PharmacyCheckoutModule_ContributeRefillsOrderSummaryRetailActivity {

    private PharmacyCheckoutModule_ContributeRefillsOrderSummaryRetailActivity() {

    }

    /**
     * Abstract with no body; Dagger supplies the Factory as the map value for this key.
     */
    @Binds
    @IntoMap
    @ClassKey(RefillsOrderSummaryRetailActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RefillsOrderSummaryRetailActivitySubcomponent.Factory builder);

    /**
     * Subcomponent that contains all of what needs to be injected.
     * 
     */
    @ActivityScope
    @Subcomponent()
    public interface RefillsOrderSummaryRetailActivitySubcomponent
            extends AndroidInjector<RefillsOrderSummaryRetailActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RefillsOrderSummaryRetailActivity> {

        }

    }

}
