package com.elvetro.sdk;

/**
 * The app's side of the web console's sign-in: it supplies an OAuth token
 * (CSWebView.setOauthToken) and hears when the console rejects one.
 */
public interface LoginDelegate {
    void csWebViewRequiresOAuthToken();

    void csWebViewTokenValidationFailedWithErrorCode(int errorCode);
}
