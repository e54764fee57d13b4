package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

/**
 * Metadata requires a lot of information. These pieces of data are used every time an event
 * in the app takes place.
 *
 * @property abTest list of [AnalyticsObject.ABTest] values currently in progress of testing/being used.
 * @property adobeAudienceManagerBlob Opaque Blob to integrate with the Audience Manager cookie.
 * @property adobeAudienceManagerLocationHint Location hint to distinguish traffic by a particular point of presence.
 * @property adobeTrackingIdentifier User's Adobe tracking identifier.
 * @property allowLocation OS-level access to location permissions.
 * @property appID ID specific to the version of the app being used by the end-user.
 * @property appVersion Current version of the app.
 * @property bannerName The name of the app.
 * @property browserHeight The height of the application's view port in pixels (e.g., 1080).
 * @property browserWidth The width of the application's view port in pixels (e.g., 540).
 * @property buildNumber App build number. Used as a supplemental identifier of the app.
 * @property buildType Android build type (debug vs. release).
 * @property campaignID Unique campaign identifier used to assign credit for conversions events to an advertising campaign.
 * @property carrierName Name of the device's network carrier.
 * @property colorDepth The color depth the screen is using in bits per pixel (e.g., 16, 32). Default is 32.
 * @property connectionType Type of connection such as wi-fi or cellular.
 * @property destinationDivisionNumber Store division number where order pickup will happen.
 * @property destinationStoreNumber Store number of the destination store.
 * @property deviceModel Phone/tablet model.
 * @property deviceOS Device's OS version.
 * @property deviceType Class/type of device the app is running on.
 * @property environment The current application environment.
 * @property guid Login UID.
 * @property inStoreMode The InStoreMode.
 * @property loginState Whether the user has logged in or not.
 * @property marketingCloudVisitorID User's Marketing Cloud ID, also known as an Experience Cloud ID.
 * @property modalityType The Modality type used to place user on fulfillment path.
 * @property orderModifyMode The OrderModifyMode.
 * @property pid Product ID code for the app.
 * @property preferredDivisionNumber Division number representing the default store division of the user.
 * @property preferredStoreNumber Store number specifying the user's preferred store location.
 * @property scanBagGo Scan and Bag and Go.
 * @property timeSinceLaunch time since the app launched.
 * @property timestamp Time of the event.
 * @property timezone GMT offset of the user's time zone (e.g., -5).
 */
data class Metadata(
    val abTest: List<AnalyticsObject.ABTest>,
    val adobeAudienceManagerBlob: String,
    val adobeAudienceManagerLocationHint: String,
    val adobeTrackingIdentifier: String,
    val allowLocation: AnalyticsObject.LocationPermission,
    val appID: String,
    val appVersion: String,
    val bannerName: String,
    val browserHeight: Int,
    val browserWidth: Int,
    val buildNumber: String?,
    val buildType: AnalyticsObject.BuildType,
    val campaignID: String?,
    val carrierName: String,
    val colorDepth: Int = 32,
    val connectionType: AnalyticsObject.ConnectionType,
    val destinationDivisionNumber: String?,
    val destinationStoreNumber: String?,
    val deviceModel: String,
    val deviceOS: String,
    val deviceType: AnalyticsObject.DeviceType,
    val environment: AnalyticsObject.Environment,
    val guid: String?,
    val inStoreMode: Boolean,
    val loginState: Boolean,
    val marketingCloudVisitorID: String?,
    val modalityType: AnalyticsObject.ModalityType,
    val orderModifyMode: Boolean,
    val pid: String,
    val preferredDivisionNumber: String?,
    val preferredStoreNumber: String?,
    val scanBagGo: Boolean,
    val timeSinceLaunch: Int,
    val timestamp: Long,
    val timezone: Int
) {
    /**
     * Flattens this metadata into the key/value map attached to each event, one entry per
     * AnalyticsKey. A new map is built on every call, so later changes made through copy() only
     * show up in maps built afterwards. Wrapped types such as allowLocation, buildType,
     * connectionType, deviceType, environment and modalityType are sent by their value, not as the
     * objects themselves, and abTest becomes a list of those values, which is empty when no tests
     * are running. Nullable fields such as buildNumber, campaignID and guid are passed to their
     * keys unchanged, so the key decides how a missing value is sent.
     */
    fun getParameters(): Map<String, Any> {
        // Four entries are constants rather than properties: ClickstreamTag, DevicePlatform
        // ("Android"), ScenarioVersion ("0.1.0") and ScenariosSdkVersion ("1.2031.1"). Editing
        // them changes every event sent, whatever metadata is passed in. mapOf keeps the argument
        // order and, if two pairs share a key, keeps only the last, so adding a key whose name
        // collides with an existing one silently replaces the earlier value and leaves fewer
        // entries than arguments.
        return mapOf(
            AnalyticsKey.AbTest(abTest.map { it.value }).asPair(),
            AnalyticsKey.AdobeAudienceManagerBlob(adobeAudienceManagerBlob).asPair(),
            AnalyticsKey.AdobeAudienceManagerLocationHint(adobeAudienceManagerLocationHint).asPair(),
            AnalyticsKey.AdobeTrackingIdentifier(adobeTrackingIdentifier).asPair(),
            AnalyticsKey.AllowLocation(allowLocation.value).asPair(),
            AnalyticsKey.AppID(appID).asPair(),
            AnalyticsKey.AppVersion(appVersion).asPair(),
            AnalyticsKey.BannerName(bannerName).asPair(),
            AnalyticsKey.BrowserHeight(browserHeight).asPair(),
            AnalyticsKey.BrowserWidth(browserWidth).asPair(),
            AnalyticsKey.BuildNumber(buildNumber).asPair(),
            AnalyticsKey.BuildType(buildType.value).asPair(),
            AnalyticsKey.CampaignID(campaignID).asPair(),
            AnalyticsKey.CarrierName(carrierName).asPair(),
            AnalyticsKey.ColorDepth(colorDepth).asPair(),
            AnalyticsKey.ConnectionType(connectionType.value).asPair(),
            AnalyticsKey.ClickstreamTag("MCUDL").asPair(),
            AnalyticsKey.DestinationDivisionNumber(destinationDivisionNumber).asPair(),
            AnalyticsKey.DestinationStoreNumber(destinationStoreNumber).asPair(),
            AnalyticsKey.DeviceModel(deviceModel).asPair(),
            AnalyticsKey.DeviceOS(deviceOS).asPair(),
            AnalyticsKey.DevicePlatform("Android").asPair(),
            AnalyticsKey.DeviceType(deviceType.value).asPair(),
            AnalyticsKey.Environment(environment.value).asPair(),
            AnalyticsKey.Guid(guid).asPair(),
            AnalyticsKey.InStoreMode(inStoreMode).asPair(),
            AnalyticsKey.LoginState(loginState).asPair(),
            AnalyticsKey.MarketingCloudVisitorID(marketingCloudVisitorID).asPair(),
            AnalyticsKey.ModalityType(modalityType.value).asPair(),
            AnalyticsKey.OrderModifyMode(orderModifyMode).asPair(),
            AnalyticsKey.Pid(pid).asPair(),
            AnalyticsKey.PreferredDivisionNumber(preferredDivisionNumber).asPair(),
            AnalyticsKey.PreferredStoreNumber(preferredStoreNumber).asPair(),
            AnalyticsKey.ScanBagGo(scanBagGo).asPair(),
            AnalyticsKey.ScenarioVersion("0.1.0").asPair(),
            AnalyticsKey.ScenariosSdkVersion("1.2031.1").asPair(),
            AnalyticsKey.TimeSinceLaunch(timeSinceLaunch).asPair(),
            AnalyticsKey.Timestamp(timestamp).asPair(),
            AnalyticsKey.Timezone(timezone).asPair()
        )
    }
}
