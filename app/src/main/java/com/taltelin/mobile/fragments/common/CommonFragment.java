package com.taltelin.mobile.fragments.common;

import android.view.KeyEvent;

/**
 * Implementers also take on the AnalyticsFragment contract besides action bar and key handling.
 */
public interface CommonFragment extends AnalyticsFragment {

    /**
     * Functionality for updating the action bar.
     */
    void updateActionBar();

    /**
     * a key event listener method.
     * @param keyCode the keycode value
     * @param event the event
     * @return true if this event was acted on
     */
    boolean onKeyUp(int keyCode, KeyEvent event);
}
