/*
 * Contributes the injector for CuratedPromotionFragment: a fragment-scoped subcomponent built from
 * CuratedPromotionsModule and CartModule, whose factory is placed in the class-keyed injector map.
 */
package com.taltelin.mobile.home.carousels.di;

import com.taltelin.mobile.home.curatedpromotions.di.CuratedPromotionsModule;
import com.taltelin.mobile.home.curatedpromotions.view.CuratedPromotionFragment;
import com.taltelin.mobile.newcart.injection.CartModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Module for dependencies injected into {@link CuratedPromotionFragment}
 */
@dagger.Module(subcomponents = HomeScreenModule_ContributeCuratedPromotionsFragmentInjector.CuratedPromotionFragmentSubcomponent.class)
public abstract class HomeScreenModule_ContributeCuratedPromotionsFragmentInjector {

    /**
     * The module holds only abstract bindings, so it is never instantiated.
     */
    private HomeScreenModule_ContributeCuratedPromotionsFragmentInjector() {
    }

    @FragmentScope
    @Subcomponent(modules = { CuratedPromotionsModule.class, CartModule.class })
    public interface CuratedPromotionFragmentSubcomponent extends AndroidInjector<CuratedPromotionFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CuratedPromotionFragment> {
        }
    }

    /**
     * The value is typed AndroidInjector.Factory<?> so factories for different fragment classes
     * fit in one map, and the key ties each factory to its class.
     */
    @Binds
    @IntoMap
    @ClassKey(CuratedPromotionFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CuratedPromotionFragmentSubcomponent.Factory factory);
}
