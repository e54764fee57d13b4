package com.elvetro.sdk;

/**
 * How the server reaches this device: its app, device id, FCM token and SMS number. onApp is
 * "true" while the user is subscribed and "false" when they unregister.
 */
class Subscription {
    final String appId;
    final String deviceId;
    final String pushToken;
    final String smsNumber;
    final String onApp;

    Subscription(String appId, String deviceId, String pushToken, String smsNumber, String onApp) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.pushToken = pushToken;
        this.smsNumber = smsNumber;
        this.onApp = onApp;
    }
}
