package com.taltelin.mobile.usageanalytics;

public final class R {
    private R() {}
}
