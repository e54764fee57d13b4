/*
 * Lets Dagger's Android injection populate InStoreOptInModalFragment. The fragment-scoped
 * subcomponent declared here takes its bindings from ShopInStoreModeModule and HomeActivityModule.
 * Its factory is placed in the class-keyed map that the injector consults for this fragment.
 */
package com.taltelin.mobile.instore.dagger;

import com.taltelin.mobile.home.dagger.HomeActivityModule;
import com.taltelin.mobile.home.shopinstoremode.di.ShopInStoreModeModule;
import com.taltelin.mobile.instore.ui.view.InStoreOptInModalFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Holds the subcomponent used to inject the InStoreOptInModalFragment.
 */
@dagger.Module(subcomponents = InStoreFragmentModule_ContributeInStoreOptInModalFragmentInjector.InStoreOptInModalFragmentSubcomponent.class)
public abstract class InStoreFragmentModule_ContributeInStoreOptInModalFragmentInjector {

	private InStoreFragmentModule_ContributeInStoreOptInModalFragmentInjector() {
	}

    @FragmentScope
    @Subcomponent(modules = {ShopInStoreModeModule.class, HomeActivityModule.class})
    public interface InStoreOptInModalFragmentSubcomponent extends AndroidInjector<InStoreOptInModalFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InStoreOptInModalFragment> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(InStoreOptInModalFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            InStoreOptInModalFragmentSubcomponent.Factory factory);
}
