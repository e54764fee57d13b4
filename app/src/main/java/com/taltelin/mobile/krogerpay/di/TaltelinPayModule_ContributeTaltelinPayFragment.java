package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.ui.krogerpayentry.TaltelinPayFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes injectors for {@link TaltelinPayFragment}.
 */
@dagger.Module(
        subcomponents =
                TaltelinPayModule_ContributeTaltelinPayFragment.TaltelinPayFragmentSubcomponent
                        .class
)
public abstract class TaltelinPayModule_ContributeTaltelinPayFragment {
    /**
     * Private so the module is never instantiated; only the binding below matters.
     */
    private TaltelinPayModule_ContributeTaltelinPayFragment() {
    }

    /**
     * Keys the TaltelinPayFragment subcomponent factory by the fragment's class. The subcomponent
     * lists no modules, and Dagger rejects a duplicate key for this class.
     */
    @Binds
    @IntoMap
    @ClassKey(TaltelinPayFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(final TaltelinPayFragmentSubcomponent.Factory builder);

    /**
     * Inherits the contract from the dagger AndroidInjector.
     */
    @FragmentScope
    @Subcomponent
    public interface TaltelinPayFragmentSubcomponent
            extends AndroidInjector<TaltelinPayFragment> {
        /**
         * A creation factory for sub-components of the invoking class.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<TaltelinPayFragment> {
        }
    }
}
