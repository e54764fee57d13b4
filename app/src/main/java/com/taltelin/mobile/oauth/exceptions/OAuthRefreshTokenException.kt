package com.taltelin.mobile.oauth.exceptions

/**
 * Thrown when the OAuth tokens can't be refreshed because no OAuth credentials are stored.
 */
class OAuthRefreshTokenException : Exception("No OAuth credentials to refresh")
