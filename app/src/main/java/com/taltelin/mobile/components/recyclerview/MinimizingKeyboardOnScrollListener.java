/*
 * Hides the soft keyboard on list scroll by passing its superclass a callback that calls
 * GUIUtil.hideSoftKeyboard with the RecyclerView.
 */
package com.taltelin.mobile.components.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.ui.util.GUIUtil;

public class MinimizingKeyboardOnScrollListener extends FudgeFactorOnScrollListener {

    public MinimizingKeyboardOnScrollListener() {
        super(new OnScrolledListener() {
            @Override
            public void onScroll(RecyclerView recyclerView) {
                GUIUtil.hideSoftKeyboard(recyclerView);
            }
        });
    }

}
