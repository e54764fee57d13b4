/*
 * Holds option-key string constants for analytics and inauth settings, all marked deprecated; the
 * class has no behavior beyond exposing these fixed values.
 */
package com.taltelin.mobile.mobileserviceselector.client;

public class EnvironmentContract {
    @Deprecated
    public static final String ANALITICS_JSON_OPTION_KEY = "analyticsJSON";
    @Deprecated
    public static final String ANALITICS_ADDRESS_OPTION_KEY = "analyticsAddress";
    @Deprecated
    public static final String INAUTH_ACCOUNT_ID = "inauthAccountId";
    @Deprecated
    public static final String INAUTH_APPLICATION_ID = "inauthApplicationId";
    @Deprecated
    public static final String INAUTH_MESSAGE_URL = "inauthMessageUrl";
}
