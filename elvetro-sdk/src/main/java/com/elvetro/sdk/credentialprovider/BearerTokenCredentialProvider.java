package com.elvetro.sdk.credentialprovider;

import java.util.HashMap;
import java.util.Map;

/**
 * a credential provider that supplies
 * an authentication bearer token in a header
 */
public class BearerTokenCredentialProvider implements ElvetroBasicCredentialProvider {

    private static final String TAG = BearerTokenCredentialProvider.class.getSimpleName();

    private String bearerToken;

    public BearerTokenCredentialProvider(String clientSpecificToken) {
        this.bearerToken = clientSpecificToken;
    }

    /**
     * This simple implementation expects an existing bearerToken
     * @return a Map which lists the HTTP headers for network requests.  In our case,
     * the only header is "Authorization"
     */
    @Override
    public Map<String, String> getAuthorizationHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + this.bearerToken);
        return headers;
    }
}
