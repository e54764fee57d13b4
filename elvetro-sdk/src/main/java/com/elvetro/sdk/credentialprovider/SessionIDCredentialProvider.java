package com.elvetro.sdk.credentialprovider;

import java.util.HashMap;
import java.util.Map;

/**
 * A credential provider for a signed-in dashboard session: it sends the session id as a cookie,
 * and the SDK then talks to the dashboard endpoint.
 */
public class SessionIDCredentialProvider implements ElvetroBasicCredentialProvider {

    private final String sessionId;

    public SessionIDCredentialProvider(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public Map<String, String> getAuthorizationHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "session_id=" + sessionId);
        return headers;
    }
}
