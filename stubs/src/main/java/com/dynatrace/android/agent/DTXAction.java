// Stand-in for the Dynatrace agent's action, which no registry serves: it does no vendor work. An action
// only knows its own name, which also serves as its request tag; reports and leaving are no-ops.
package com.dynatrace.android.agent;

public class DTXAction {
    static final String REQUEST_TAG_HEADER = "X-Request-Tag";

    private final String name;

    DTXAction(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    public void leaveAction() {
    }

    public void reportEvent(String eventName) {
    }

    public void reportValue(String valueName, int value) {
    }

    public void reportValue(String valueName, double value) {
    }

    public void reportValue(String valueName, String value) {
    }

    public void reportError(String errorName, Throwable throwable) {
    }

    public String getRequestTagHeader() {
        return REQUEST_TAG_HEADER;
    }

    public String getRequestTag() {
        return name;
    }
}
