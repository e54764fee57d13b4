/*
 * Builds the flat map of app, device, user and A/B test fields that analytics events carry.
 * getMetaData reads build info, the banner and the user agent version from the TaltelinContext,
 * the device and carrier from Android, and the PID from its component. It then adds screen metrics
 * and the current test list. Each call returns a new HashMap, with the timestamp and timezone
 * taken at call time. Every method is static, and the only state is the two constant strings.
 */
package com.taltelin.mobile.analyticsmanager;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.abacus.AbacusHelper;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.core.application.BuildInfoComponent;
import com.taltelin.mobile.user.pid.UserPidComponent;
import com.taltelin.mobile.util.LayoutTypeSpecifications;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;

public class DeviceMetaData {

    private static final String PLATFORM = "Android";

    /**
     * Computed once when the class loads, as "Android " followed by the release string, for
     * example "Android 13".
     */
    private static final String OS_VERSION =
        String.format("%s %s", PLATFORM, android.os.Build.VERSION.RELEASE);

    /**
     * returns a map of Analytics App data.
     *
     * @return HashMap containing app analytics data
     */
    public static HashMap<String, Object> getMetaData(
        TaltelinContext taltelinContext,
        BuildInfoComponent buildInfo,
        String httpUserAgent,
        AbacusHelper abacusHelper) {
        String versionName = buildInfo.getVersionName();
        int versionCode = buildInfo.getVersionCode();
        boolean isDebugVersion = buildInfo.isDebug();

        HashMap<String, Object> analyticsData = new HashMap<>();

        analyticsData.put("appID", getAdobeApplicationId(taltelinContext, versionName, versionCode));
        // Strips the "Version " prefix and marks debug builds, so the version name "Version 5.2"
        // in a debug build becomes "5.2 dev".
        analyticsData.put("appVersion", versionName.replace("Version ", "") + (isDebugVersion ? " dev" : ""));
        analyticsData.put("buildVersion", taltelinContext.getVersion().getUserAgentVersion());
        analyticsData.put("bannerName", getBannerName(taltelinContext));
        analyticsData.put("deviceModel", Build.MODEL);
        analyticsData.put("deviceType", getDeviceType(taltelinContext));
        analyticsData.put("devicePlatform", PLATFORM);
        analyticsData.put("deviceOS", OS_VERSION);
        // May store null, which HashMap allows, when no telephony service is available.
        analyticsData.put("mobileCarrierName", getMobileCarrierName(taltelinContext.getApplicationContext()));
        analyticsData.put("pid", taltelinContext.getComponent(UserPidComponent.class).getPid());
        // Gives the current offset in whole hours; integer division truncates toward zero, so
        // +5:30 (19,800,000 ms) gives 5 and -3:30 gives -3. Because the current time is used, any
        // daylight saving shift in effect is included.
        analyticsData.put("timezone", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60);
        analyticsData.put("timestamp", System.currentTimeMillis());
        analyticsData.put("source", "mobile");
        analyticsData.put("userAgent", httpUserAgent);
        analyticsData.put("scenariosSdkVersion", "1.2031.1");

        addDeviceScreenData(taltelinContext, analyticsData);

        addAbacusTests(analyticsData, abacusHelper);

        return analyticsData;
    }

    /**
     * gets Adobe application id
     *
     * @return application id for Adobe.
     */
    @NonNull
    private static String getAdobeApplicationId(TaltelinContext taltelinContext, String versionName, int versionCode) {
        // Keeps the full version name, unlike appVersion: the label "Shop", the name "Version 5.2"
        // and code 120 give "Shop Version 5.2 (120)".
        final int labelId = taltelinContext.getBanner().getAppLabelResourceId();
        return taltelinContext.getApplicationContext().getString(labelId)
            + " " + versionName
            + " (" + versionCode + ")";
    }

    /**
     * @return lowercase network operator name, or null if no telephony service is available
     */
    @Nullable
    private static String getMobileCarrierName(Context applicationContext) {
        Object serviceObj = applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        // instanceof is also false for a null service, so a device without telephony gets null.
        // This toLowerCase uses the default locale, unlike getBannerName.
        if (serviceObj instanceof TelephonyManager) {
            return ((TelephonyManager) serviceObj).getNetworkOperatorName().toLowerCase();
        }
        return null;
    }

    /**
     * gets banner name
     *
     * @return lowercase of banner name
     */
    @NonNull
    static String getBannerName(TaltelinContext taltelinContext) {
        // Locale.US keeps the lowercase result the same whatever the device language is.
        return taltelinContext.getBanner().getBannerKey().toLowerCase(Locale.US);
    }

    /**
     * Phone or Tablet based on display size for analytics.
     */
    @NonNull
    private static String getDeviceType(TaltelinContext taltelinContext) {
        // Any device that isThisDeviceSmall reports as small counts as a phone; every other device
        // counts as a tablet.
        return LayoutTypeSpecifications.isThisDeviceSmall(taltelinContext.getApplicationContext()) ? "phone" : "tablet";
    }

    /**
     * Populates the Map with metrics about the device screen.
     */
    private static void addDeviceScreenData(TaltelinContext taltelinContext, HashMap<String, Object> analyticsMetaData) {
        // Widths and heights are in pixels, so 1080 by 2340 gives browserWidth 1080, browserHeight
        // 2340 and resolution "1080x2340".
        final DisplayMetrics metrics = taltelinContext.getApplicationContext().getResources().getDisplayMetrics();
        analyticsMetaData.put("browserWidth", metrics.widthPixels);
        analyticsMetaData.put("browserHeight", metrics.heightPixels);
        analyticsMetaData.put("resolution", metrics.widthPixels + "x" + metrics.heightPixels);
    }

    private static void addAbacusTests(HashMap<String, Object> analyticsMetaData, AbacusHelper abacusHelper) {
        // Maps each entry of analyticsMetadataV2 to the value of an ABTest built from its origin,
        // id and version, and stores the resulting List; an empty test list gives an empty list,
        // not a missing key.
        analyticsMetaData.put("abTest", CollectionsKt.map(
                abacusHelper.analyticsMetadataV2(),
                test -> new AnalyticsObject.ABTest(
                        test.getTestOrigin(),
                        test.getTestId(),
                        test.getTestVersion()
                ).getValue()
        ));
    }
}
