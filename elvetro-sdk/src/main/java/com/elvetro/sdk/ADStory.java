package com.elvetro.sdk;

import java.util.Map;

/**
 * One app or SDK event sent to the server in a batch of stories: its name, the app's extra
 * information, and the site and trip it concerns, if any.
 */
class ADStory {
    final String type;
    final Map<String, Object> extraInformation;
    final String siteCsin;
    final String trackToken;

    ADStory(String type, Map<String, Object> extraInformation, String siteCsin, String trackToken) {
        this.type = type;
        this.extraInformation = extraInformation;
        this.siteCsin = siteCsin;
        this.trackToken = trackToken;
    }
}
