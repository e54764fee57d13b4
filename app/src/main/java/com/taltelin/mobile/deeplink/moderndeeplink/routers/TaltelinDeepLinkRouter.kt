package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.content.UriMatcher
import android.net.Uri
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.deeplink.DeepLinkRouter
import com.taltelin.mobile.ui.navigation.Navigation
import java.util.Locale

/** The base for all deep link routers used for the Taltelin application. */
public abstract class TaltelinDeepLinkRouter(
    private val customerProfileRepository: CustomerProfileRepository?,
    protected val configurationComponent: ConfigurationComponent,
    private val navigation: Navigation,
    protected val taltelinContext: TaltelinContext,
    banner: TaltelinBanner
) : DeepLinkRouter {

    /**
     * Creates a router that takes its [ConfigurationComponent] from [kontext].
     */
    constructor(
        kontext: TaltelinContext,
        navigation: Navigation,
    ) : this(
        null,
        kontext.getComponent(ConfigurationComponent::class.java),
        navigation,
        kontext,
        kontext.getBanner(),
    )

    /**
     * Same as the constructor above, but with an explicit configuration; no profile repository is
     * kept.
     */
    constructor(
        kontext: TaltelinContext,
        navigation: Navigation,
        configurationComponent: ConfigurationComponent
    ) : this(
        null,
        configurationComponent,
        navigation,
        kontext,
        kontext.getBanner()
    )

    /**
     * Returns the loyalty card number of the active customer profile.
     *
     * @return The associated [String], or null if there is no repository or active profile.
     */
    protected fun getLoyaltyCardNumber(): String? {
        // Always null when a secondary constructor was used, since both pass no repository.
        return customerProfileRepository?.activeProfile?.loyaltyCardNumber
    }

    // Banner authority used to build the prefixed web authorities.
    open val deepLinkAuthority: String = banner.bannerUrl

    // Banner authority to allow deeplinks for web links.
    private val bannerAuthority: String = banner.bannerUrl

    // Shared URI Matcher for use by sub-classes
    protected var sURIMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /** This initializes all of the unique Uri association to a given integer. */
    protected abstract fun loadMatcher()

    /**
     * Registers this router's Uris with the matcher.
     */
    init {
        // Runs during base construction, before mTaltelinContext and any subclass property are set.
        // loadMatcher may use only the constructor properties, the fields declared above this
        // block, and constants.
        loadMatcher()
    }

    /**
     * Gets the TaltelinContext reference by this router.
     *
     * @return The [TaltelinContext].
     */
    protected val mTaltelinContext: TaltelinContext = taltelinContext

    /**
     * Returns an intent to handle the deeplink.
     *
     * @param intent
     * Intent to be routed
     * @return
     * Intent that will navigate to the target location of the passed in Uri.
     */
    abstract override fun getRoute(intent: Intent): Intent

    /**
     * Returns the [TaltelinBanner] authority with [WEB_AUTHORITY_PREFIX]
     * prepended.
     *
     * @return String authority for the [TaltelinBanner].
     */
    private fun getWebAuthorityWithPrefix(): String = WEB_AUTHORITY_PREFIX.plus(deepLinkAuthority)

    /**
     * Returns the [TaltelinBanner] authority with [WEB_TEST_AUTHORITY_PREFIX]
     * prepended.
     *
     * @return String authority for the test web authority.
     */
    private fun getWebAuthorityTestWithPrefix(): String =
            WEB_TEST_AUTHORITY_PREFIX.plus(deepLinkAuthority)

    /**
     * Check whether the [TaltelinDeepLinkRouter]'s associated feature is visible and
     * available from Navigation.
     *
     * @param featureId Feature of [TaltelinDeepLinkRouter]
     * @return `true` if feature is visible. `false` if feature
     * doesn't exist in Navigation or is not visible.
     */
    protected fun checkFeatureVisibility(featureId: Int): Boolean {
        val feature = navigation.itemById(featureId)

        // A navigation item that doesn't exist counts as hidden.
        return feature != null && feature.visibilityPolicy.visible
    }

    /**
     * Does the associated subclass want to handle this intent?
     *
     * @param intent
     * The [Intent] in question.
     * @return true iff the deeplink is handled by the subclass
     */
    override fun handlesIntent(intent: Intent): Boolean {
        // Lowercased with the root locale so mixed-case links match the lowercase patterns. An
        // intent with no data string is not handled.
        val intentAsStr = intent.dataString?.lowercase(Locale.ROOT)
        // The feature check runs only after a matcher hit.
        return intentAsStr != null && sURIMatcher.match(Uri.parse(intentAsStr)) !=
                UriMatcher.NO_MATCH && isFeatureVisible()
    }

    /**
     * Convenience method that adds a [Uri] and associated action integer to the
     * internal Uri matcher.
     *
     * @param path
     * String for the path to match.
     * @param action
     * Integer action to trigger if and only if the path is matched.
     */
    protected fun addWebUriToLoader(path: String?, action: Int) {
        sURIMatcher.addURI(bannerAuthority, path, action)
        sURIMatcher.addURI(getWebAuthorityWithPrefix(), path, action)
        // The toggle is read once, at construction. A later change doesn't affect an existing
        // router.
        if (configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_DEEP_LINK_TEST_URL)) {
            sURIMatcher.addURI(getWebAuthorityTestWithPrefix(), path, action)
        }
    }

    /**
     * Convenience method that adds a [Uri] and associated action integer to the
     * internal Uri matcher.
     *
     * @param authority
     * String for the authority of the deep link.
     * @param path
     * String for the path to match.
     * @param action
     * Integer action to trigger if and only if the path is matched.
     */
    protected fun addAppUriToLoader(authority: String, path: String?, action: Int) {
        sURIMatcher.addURI(authority, path, action)
    }

    /**
     * Returns a boolean for whether or not a given feature is visible.
     *
     * @return `true` if the associated feature is to appear.
     */
    protected abstract fun isFeatureVisible(): Boolean

    companion object {

        /** The prefixes for the various forms of deeplink authorities. */
        private const val WEB_AUTHORITY_PREFIX: String = "www."
        private const val WEB_TEST_AUTHORITY_PREFIX: String = "www-test."
    }
}
