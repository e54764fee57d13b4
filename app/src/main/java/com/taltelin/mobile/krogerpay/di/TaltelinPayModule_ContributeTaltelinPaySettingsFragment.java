/*
 * Wires TaltelinPaySettingsFragment into dagger.android. The module names its subcomponent, and
 * the @Binds @IntoMap method stores that subcomponent's factory under the fragment's class key, so
 * injection requests for that class are routed to it.
 */
package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.ui.settings.TaltelinPaySettingsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers a fragment-scoped subcomponent so the dispatching injector can build one for each
 * TaltelinPaySettingsFragment it injects.
 */
@dagger.Module(
        subcomponents = TaltelinPayModule_ContributeTaltelinPaySettingsFragment.TaltelinPaySettingsFragmentSubcomponent.class
)
public abstract class TaltelinPayModule_ContributeTaltelinPaySettingsFragment {
    private TaltelinPayModule_ContributeTaltelinPaySettingsFragment() {}

    /**
     * Dagger rejects duplicate map keys when it builds the graph, so no other module in the same
     * component may also bind TaltelinPaySettingsFragment.class.
     */
    @Binds
    @IntoMap
    @ClassKey(TaltelinPaySettingsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TaltelinPaySettingsFragmentSubcomponent.Factory builder);

    @FragmentScope
    @Subcomponent
    public interface TaltelinPaySettingsFragmentSubcomponent extends AndroidInjector<TaltelinPaySettingsFragment> {
        /**
         * Each call through this factory builds a new subcomponent, so scoped bindings are not
         * shared between two fragment instances.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<TaltelinPaySettingsFragment> {}
    }
}
