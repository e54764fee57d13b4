package com.taltelin.mobile.util.app;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL helpers.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * "https://host:8080/a/b?c" gives "https://host:8080".
     *
     * @throws MalformedURLException when the text is not a URL
     */
    public static String baseUrl(String url) throws MalformedURLException {
        URL parsed = new URL(url);
        return parsed.getProtocol() + "://" + parsed.getAuthority();
    }
}
