// Stand-in for the Dynatrace agent, which no registry serves: it does no vendor work. Startup, user,
// location, error and flush calls are no-ops; actions are local objects (see DTXAction).
package com.dynatrace.android.agent;

import android.app.Application;
import android.location.Location;

import com.dynatrace.android.agent.conf.Configuration;

public final class Dynatrace {
    private Dynatrace() {
    }

    public static void startup(Application application, Configuration configuration) {
    }

    public static DTXAction enterAction(String actionName) {
        return new DTXAction(actionName);
    }

    public static DTXAction enterAction(String actionName, DTXAction parentAction) {
        return new DTXAction(parentAction.getName() + "/" + actionName);
    }

    public static void identifyUser(String user) {
    }

    public static void identifyUser(String user, DTXAction action) {
    }

    public static void reportError(String errorName, Throwable throwable) {
    }

    public static void setGpsLocation(Location location) {
    }

    public static void flushEvents() {
    }

    public static String getRequestTagHeader() {
        return DTXAction.REQUEST_TAG_HEADER;
    }

    public static String getRequestTag() {
        return "";
    }
}
