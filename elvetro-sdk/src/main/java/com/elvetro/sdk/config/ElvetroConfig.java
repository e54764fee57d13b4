/*
 * Keeps SDK-wide settings in static fields. init stores the context and credential provider and
 * creates the singleton, and the instance getters read those shared statics, so init must run
 * before any of them. The user agent and Android ID are built from the stored context on first
 * request and then cached. The environment defaults to PRODUCTION, and the server override can be
 * set or read without init.
 */
package com.elvetro.sdk.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.elvetro.sdk.CSSession;
import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;

public class ElvetroConfig {

    private static ElvetroConfig instance;
    private static CSEnvironment environment = CSEnvironment.PRODUCTION;
    private static String userAgent = null;
    private static String androidId = null;
    private static ElvetroBasicCredentialProvider credentialProvider = null;
    private static Context context = null;
    // When set, the SDK calls this base URL (e.g. a server on this machine) instead of its fixed
    // hosts: the platform and dashboard APIs and the maps directions the mock simulator reads.
    private static String serverOverride = null;

    /**
     * Writes the static fields, so a second init replaces the context and provider for every
     * caller, including holders of the old instance.
     */
    private ElvetroConfig(Context context, ElvetroBasicCredentialProvider credentialProvider) {
        this.context = context;
        this.credentialProvider = credentialProvider;
    }

    // Call with your application context and your credential provider.
    public static void init(Context context, ElvetroBasicCredentialProvider credentialProvider) {
        instance = new ElvetroConfig(context, credentialProvider);
    }

    // get an instance of ElvetroConfig. After init() is called, this will be guaranteed non-null
    public static ElvetroConfig getInstance() {
        return instance;
    }

    public static void setServerOverride(String baseUrl) {
        serverOverride = baseUrl;
    }
    public static String getServerOverride() {
        return serverOverride;
    }

    /**
     * The environment is static, so the choice applies across instances and survives a later init.
     */
    public void setEnvironment(CSEnvironment env) {
        environment = env;
    }
    public CSEnvironment getEnvironment() {
        return environment;
    }
    public String getUserAgent() {
        if (userAgent == null) {
            PackageInfo pInfo;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // The version name is cut to 10 characters. For example, package a.b with version
                // 1.2.3 and code 7 on release 14 gives "a.b/1.2.3-7 Android Android/14 PickupSDK/"
                // followed by the SDK version.
                userAgent = String.format("%s/%s-%d Android Android/%s PickupSDK/%s",
                        pInfo.packageName,
                        pInfo.versionName.substring(0, Math.min(pInfo.versionName.length(), 10)),
                        pInfo.versionCode,
                        android.os.Build.VERSION.RELEASE,
                        CSSession.getSDKVersion());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // The fallback is cached like a real value, so the package lookup is not retried.
                userAgent = "?/?-? Android Android/? PickupSDK/0.0.1";
            }
        }
        return userAgent;
    }
    public String getAndroidId() {
        // An empty ID is fetched again just like a null one, so an empty read is retried on the
        // next call.
        if (androidId == null || androidId.isEmpty()) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }
    public ElvetroBasicCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }
    public String getPackageName() {
        return context.getPackageName();
    }
    public Context getContext() {
        return context;
    }
}
