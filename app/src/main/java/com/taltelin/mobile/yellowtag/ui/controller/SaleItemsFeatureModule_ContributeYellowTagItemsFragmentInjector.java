/*
 * Registers a fragment-scoped subcomponent that injects YellowTagItemsFragment using the bindings
 * of SaleItemsModule. The @Binds method puts that subcomponent's Factory into the multibound map
 * of AndroidInjector factories under the fragment's class key. A dispatching injector can then
 * find the factory by the fragment's class when the fragment asks to be injected.
 */
package com.taltelin.mobile.yellowtag.ui.controller;

import com.taltelin.mobile.saleitems.di.SaleItemsModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.yellowtag.ui.YellowTagItemsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** Provides the injector binding for YellowTagItemsFragment. */
@dagger.Module(
        subcomponents =
                SaleItemsFeatureModule_ContributeYellowTagItemsFragmentInjector
                        .YellowTagItemsFragmentSubcomponent.class)
public abstract class SaleItemsFeatureModule_ContributeYellowTagItemsFragmentInjector {
    /**
     * Private so the module can't be instantiated or subclassed outside this class; it exists only
     * for its annotations and bindings.
     */
    private SaleItemsFeatureModule_ContributeYellowTagItemsFragmentInjector() {}

    /**
     * The ClassKey must be the exact fragment class, because the dispatcher looks up the factory
     * by the runtime class of the object being injected.
     */
    @Binds
    @IntoMap
    @ClassKey(YellowTagItemsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            YellowTagItemsFragmentSubcomponent.Factory builder);

    /** YellowTagItemsFragment */
    @FragmentScope
    @Subcomponent(
            modules = {
                SaleItemsModule.class,
            })
    public interface YellowTagItemsFragmentSubcomponent
            extends AndroidInjector<YellowTagItemsFragment> {
        /** YellowTagItemsFragment. */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<YellowTagItemsFragment> {}
    }
}
