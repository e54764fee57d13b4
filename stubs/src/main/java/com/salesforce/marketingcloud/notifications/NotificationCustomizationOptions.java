/*
 * Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
 * serves. It does no Marketing Cloud work and sends nothing: it keeps the push token, contact key
 * and attributes it is given in memory, and no push message is ever a Marketing Cloud one.
 */
package com.salesforce.marketingcloud.notifications;

public final class NotificationCustomizationOptions {
    final int smallIconResId;
    final NotificationManager.NotificationLaunchIntentProvider launchIntentProvider;
    final NotificationManager.NotificationChannelSetup channelSetup;

    private NotificationCustomizationOptions(int smallIconResId,
            NotificationManager.NotificationLaunchIntentProvider launchIntentProvider,
            NotificationManager.NotificationChannelSetup channelSetup) {
        this.smallIconResId = smallIconResId;
        this.launchIntentProvider = launchIntentProvider;
        this.channelSetup = channelSetup;
    }

    public static NotificationCustomizationOptions create(int smallIconResId,
            NotificationManager.NotificationLaunchIntentProvider launchIntentProvider,
            NotificationManager.NotificationChannelSetup channelSetup) {
        return new NotificationCustomizationOptions(smallIconResId, launchIntentProvider, channelSetup);
    }
}
