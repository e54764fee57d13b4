/*
 * Supplies the sign-in presenters as their contract interfaces, so screens depend on
 * LoginContract.Presenter and WalletLoginContract.Presenter rather than on the concrete classes.
 * Every argument must be bound elsewhere in the graph the module is installed into.
 * UserFeatureModule installs it in the subcomponent of each sign-in screen.
 */
package com.taltelin.mobile.user.config

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.oauth.service.OAuthService
import com.taltelin.mobile.store.StoreManagerComponent
import com.taltelin.mobile.user.ui.LoginContract
import com.taltelin.mobile.user.ui.LoginPresenter
import com.taltelin.mobile.user.ui.WalletLoginContract
import com.taltelin.mobile.user.ui.WalletLoginPresenter
import dagger.Module
import dagger.Provides

/**
 * Provides the presenters of the sign-in screens.
 */
@Module
class LoginModule {

    /**
     * Unscoped, so each injection site gets a new LoginPresenter. The arguments are passed in the
     * order the presenter's constructor takes them.
     */
    @Provides
    @JvmName("provideLoginPresenter\$app_owensmarketRelease")
    internal fun provideLoginPresenter(
        taltelinContext: TaltelinContext,
        oAuthService: OAuthService,
        fingerprintSigninManager: FingerprintSigninManager,
        configurationComponent: ConfigurationComponent,
        storeManagerComponent: StoreManagerComponent,
        telemeter: Telemeter
    ): LoginContract.Presenter = LoginPresenter(
        taltelinContext,
        oAuthService,
        fingerprintSigninManager,
        configurationComponent,
        storeManagerComponent,
        telemeter
    )

    /**
     * Also unscoped, so each request builds a fresh WalletLoginPresenter. Unlike the plain sign-in
     * presenter, it takes the banner, the customer profile repository and the preferences manager,
     * and it takes no Telemeter.
     */
    @Provides
    @JvmName("provideWalletLoginPresenter\$app_owensmarketRelease")
    internal fun provideWalletLoginPresenter(
        taltelinContext: TaltelinContext,
        banner: TaltelinBanner,
        configurationComponent: ConfigurationComponent,
        oAuthService: OAuthService,
        fingerprintSigninManager: FingerprintSigninManager,
        customerProfileRepository: CustomerProfileRepository,
        preferences: TaltelinPreferencesManager,
        storeManagerComponent: StoreManagerComponent
    ): WalletLoginContract.Presenter = WalletLoginPresenter(
        taltelinContext,
        banner,
        configurationComponent,
        oAuthService,
        fingerprintSigninManager,
        customerProfileRepository,
        preferences,
        storeManagerComponent
    )
}
