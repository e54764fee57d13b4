package com.taltelin.mobile.provider;

/**
 * A URI path of the content provider and the delegate that serves it.
 */
public class DelegateMapping {

    public final String path;
    public final ContentProviderUriDatabaseDelegate delegate;

    public DelegateMapping(String path, ContentProviderUriDatabaseDelegate delegate) {
        this.path = path;
        this.delegate = delegate;
    }
}
