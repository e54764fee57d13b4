package com.elvetro.sdk.credentialprovider;

import java.util.Map;

/**
 * Supplies the HTTP headers that authenticate the SDK with its server.
 */
public interface ElvetroBasicCredentialProvider {

    /**
     * @return header names and values added to every request
     */
    Map<String, String> getAuthorizationHeaders();
}
