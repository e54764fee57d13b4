/*
 * Hooks InStoreQuickOptionsFragment into Dagger's Android injection. A fragment-scoped
 * subcomponent combining ShopInStoreModeModule, InStoreModule and HomeActivityModule performs the
 * injection, and its factory is bound into the class-keyed map of injector factories.
 */
package com.taltelin.mobile.instore.dagger;

import com.taltelin.mobile.home.dagger.HomeActivityModule;
import com.taltelin.mobile.home.shopinstoremode.di.ShopInStoreModeModule;
import com.taltelin.mobile.instore.ui.view.InStoreQuickOptionsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Holds the subcomponent used to inject the InStoreQuickOptionsFragment.
 */
@dagger.Module(subcomponents = InStoreFragmentModule_ContributeInStoreQuickOptionsFragmentInjector.InStoreQuickOptionsFragmentSubcomponent.class)
public abstract class InStoreFragmentModule_ContributeInStoreQuickOptionsFragmentInjector {

    /**
     * Private; the class only holds declarations for Dagger.
     */
    private InStoreFragmentModule_ContributeInStoreQuickOptionsFragmentInjector() {
    }

    @FragmentScope
    @Subcomponent(modules = {
            ShopInStoreModeModule.class,
            InStoreModule.class,
            HomeActivityModule.class
    })
    public interface InStoreQuickOptionsFragmentSubcomponent extends AndroidInjector<InStoreQuickOptionsFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InStoreQuickOptionsFragment> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(InStoreQuickOptionsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            InStoreQuickOptionsFragmentSubcomponent.Factory factory);
}
