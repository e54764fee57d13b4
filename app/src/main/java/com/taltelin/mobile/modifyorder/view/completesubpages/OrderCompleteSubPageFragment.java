/*
 * Shared base for the order-complete sub-pages. Each subclass supplies only a title, which is used
 * for both the accessibility announcement and the action bar. Both analytics names return null for
 * every subclass.
 */
package com.taltelin.mobile.modifyorder.view.completesubpages;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.taltelin.mobile.fragments.common.AbstractFragment;
import com.taltelin.mobile.ui.util.AccessibilityUtil;

import org.jetbrains.annotations.NotNull;

public abstract class OrderCompleteSubPageFragment extends AbstractFragment {
    @Override
    public String getAnalyticsFeatureName() {
        return null;
    }

    @Override
    public String getAnalyticsPageName() {
        return null;
    }

    /**
     * The same string is read by onViewCreated and updateActionBar, so it should be ready before
     * the view is created.
     */
    public abstract String getTitle();

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is announced once the view exists, so screen-reader users hear which sub-page
        // opened.
        AccessibilityUtil.announcementNow(getActivity(), view, getTitle());
    }

    @Override
    public void updateActionBar() {
        updateSupportActionBar(getTitle());
    }

}
