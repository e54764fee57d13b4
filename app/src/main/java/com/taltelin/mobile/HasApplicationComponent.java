package com.taltelin.mobile;

import com.taltelin.mobile.dagger.AppComponent;

/**
 * An application that holds the app's Dagger {@link AppComponent}.
 */
public interface HasApplicationComponent {
    AppComponent getAppComponent();
}
