package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios;

/** The purpose of this class is to hold resource ids */
@SuppressWarnings("unused")
public final class R {
    private R() {}
}
