/*
 * Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
 * serves. It does no Marketing Cloud work and sends nothing: it keeps the push token, contact key
 * and attributes it is given in memory, and no push message is ever a Marketing Cloud one.
 */
package com.salesforce.marketingcloud;

public final class InitializationStatus {
    /** The one outcome here: the SDK runs locally, with no Marketing Cloud service behind it. */
    public enum Status {
        LOCAL_ONLY_NO_SERVICE
    }

    InitializationStatus() {
    }

    public Status status() {
        return Status.LOCAL_ONLY_NO_SERVICE;
    }
}
