package com.taltelin.mobile.push.impl;

import android.app.Application;

import java.util.Set;

/**
 * Defines the methods needed by controller implementations of push notification sdks.
 */

public interface PushControllerInterface {
    
    /**
     * Gets the action to add to the PendingIntent for the push notification so that
     * we know when we have a reply from the sdk.
     * 
     * @return
     *      The intent action.
     */
    String getPushIntentAction();
    
    /**
     * Initializes the sdk
     * 
     * @param applicationContext
     *      The Application context.
     */
    void init(final Application applicationContext);
    
    /**
     * Registers the app with the sdk service.
     * 
     * @param application
     *      The Application.
     *      
     * @param contactKey
     *      The contact key.
     *      
     * @param email
     *      The customer e-mail.
     */
    void register(Application application, String contactKey, String email);
    
    /**
     * Gets the push ID associated with the current sdk registration.
     */
    String getPushID();

    /**
     * Gets the current push notification tags.
     * 
     * @return
     *      The tags.
     */
    Set<String> getPushTags();

    /**
     * Sets the new list of tags for the sdk push notifications.
     * 
     * @param tags
     *      A set of string tags.
     */
    void setPushTags(Set<String> tags);
    
    /**
     * Determines whether or not the push sdk is currently enabled.
     * 
     * @return
     *      Whether or not push is enabled.
     */
    boolean isPushEnabled();

    /**
     * Determines whether or not the push features are supported with this push sdk.
     *
     * @return
     *      Whether or not push is supported.
     */
    boolean isPushSupported();

    /**
     * Enables push on the sdk.
     */
    void enablePush();
    
    /**
     * Disables push on the sdk.
     */
    void disablePush();
}
