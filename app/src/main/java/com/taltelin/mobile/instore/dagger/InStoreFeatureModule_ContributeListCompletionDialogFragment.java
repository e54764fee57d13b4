/*
 * Registers ListCompletionDialogFragment with Dagger's Android injection. Its fragment-scoped
 * subcomponent lists no modules of its own, so it adds no bindings and resolves what the fragment
 * needs from the enclosing graph. The subcomponent's factory is bound into the class-keyed
 * injector map.
 */
package com.taltelin.mobile.instore.dagger;

import com.taltelin.mobile.instore.ui.view.ListCompletionDialogFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Holds the subcomponent used to inject the ListCompletionDialogFragment.
 */
@dagger.Module(subcomponents = InStoreFeatureModule_ContributeListCompletionDialogFragment.ListCompletionDialogFragmentSubcomponent.class)
public abstract class InStoreFeatureModule_ContributeListCompletionDialogFragment {

    /**
     * Private, as the class is only a holder for Dagger declarations.
     */
    private InStoreFeatureModule_ContributeListCompletionDialogFragment() {
    }

    @FragmentScope
    @Subcomponent
    public interface ListCompletionDialogFragmentSubcomponent extends AndroidInjector<ListCompletionDialogFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ListCompletionDialogFragment> {
        }
    }

    /**
     * Keyed by the dialog fragment's class so the injector map returns this factory when that
     * fragment is injected.
     */
    @Binds
    @IntoMap
    @ClassKey(ListCompletionDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ListCompletionDialogFragmentSubcomponent.Factory factory);
}
