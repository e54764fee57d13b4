/*
 * Ties ESpotHomeBannerFragment to a fragment-scoped subcomponent that installs HomeActivityModule,
 * and files that subcomponent's factory under the fragment's class in the injector map.
 */
package com.taltelin.mobile.home.carousels.di;

import com.taltelin.mobile.home.dagger.HomeActivityModule;
import com.taltelin.mobile.home.espot.ESpotHomeBannerFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = HomeScreenModule_ContributeHomeEspotFragment.ESpotHomeBannerFragmentSubcomponent.class)
public abstract class HomeScreenModule_ContributeHomeEspotFragment {

    /**
     * Never instantiated; Dagger reads the module only for its abstract binding and its
     * subcomponent declaration.
     */
    private HomeScreenModule_ContributeHomeEspotFragment() {}

    @FragmentScope
    @Subcomponent(modules = { HomeActivityModule.class })
    public interface ESpotHomeBannerFragmentSubcomponent extends AndroidInjector<ESpotHomeBannerFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ESpotHomeBannerFragment> {
        }
    }

    /**
     * Any subclass of ESpotHomeBannerFragment would need its own entry, because the lookup uses
     * the exact runtime class.
     */
    @Binds
    @IntoMap
    @ClassKey(ESpotHomeBannerFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ESpotHomeBannerFragmentSubcomponent.Factory eSpotHomeBannerFragmentSubcomponentFactory);
}
