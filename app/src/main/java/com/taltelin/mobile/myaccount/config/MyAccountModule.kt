package com.taltelin.mobile.myaccount.config

import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.taltelin.mobile.context.TaltelinContext
import dagger.Module
import dagger.Provides

/**
 * MyAccount internal dependencies
 *
 */
@Module
class MyAccountModule {

    /**
     * @param taltelinContext to get the android context from
     * @return FingerprintManagerCompat compat object
     */
    @Provides
    internal fun provideFingerprintManagerCompat(taltelinContext: TaltelinContext): FingerprintManagerCompat {
        // The application context keeps the manager from holding an Activity. The method is
        // unscoped, so a new compat wrapper is built for each injection.
        return FingerprintManagerCompat.from(taltelinContext.applicationContext)
    }
}
