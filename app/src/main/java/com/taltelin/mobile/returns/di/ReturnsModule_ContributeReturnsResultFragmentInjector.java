/*
 * Lets ResultFragment objects be injected. The module declares a subcomponent for the fragment and
 * adds that subcomponent's factory to a map keyed by the fragment class, where the dispatching
 * Android injector finds it.
 */
package com.taltelin.mobile.returns.di;

import com.taltelin.mobile.returns.view.ResultFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ReturnsModule_ContributeReturnsResultFragmentInjector.ResultFragmentSubcomponent.class)
public abstract class ReturnsModule_ContributeReturnsResultFragmentInjector {
    private ReturnsModule_ContributeReturnsResultFragmentInjector() {}

    /**
     * The method is abstract, so it only declares the binding: the subcomponent factory goes into
     * the class-keyed map as an AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @ClassKey(ResultFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ResultFragmentSubcomponent.Factory builder);

    /**
     * This subcomponent has no modules or scope of its own, so it sees only the bindings of its
     * parent.
     */
    @Subcomponent
    public interface ResultFragmentSubcomponent extends AndroidInjector<ResultFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ResultFragment> {
        }
    }
}
