// Stand-in for a Crashlytics Answers custom event, which no registry serves: it only holds its name.
package com.crashlytics.android.answers;

public class CustomEvent {
    private final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
