package com.taltelin.mobile.core.application;

import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.context.TaltelinContext;

/**
 * A component that lives as long as the application: it is created with the application and
 * loaded when the app starts its first screen.
 */
public interface ApplicationComponent extends TaltelinComponent {

    /**
     * Called once, when the application is created.
     */
    void onCreate(TaltelinContext taltelinContext);

    /**
     * Called when the app loads, before its first screen shows.
     */
    void onLoad(TaltelinContext taltelinContext);
}
