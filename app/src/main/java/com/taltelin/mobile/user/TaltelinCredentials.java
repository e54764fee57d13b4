package com.taltelin.mobile.user;

import java.util.Map;

/**
 * Exposes credentials of a taltelin user
 */
public interface TaltelinCredentials {
    /**
     * Get the Configuration value of the credential
     * @return the Configuration
     */
    String getConfiguration();

    /**
     * Set the credential from a Configuration value
     * @param configuration The Configuration value
     */
    void setFromConfiguration(String configuration);

    /**
     * Get the headers that will be added to any request using these credentials
     * @return The headers that are required by any service call when impersonating these credentials
     */
    Map<String,String> getHeaders();
}
