/*
 * Click listener that opens the app-feedback screen: on each click it builds an intent with
 * AppFeedbackFragmentActivity from the clicked view's context, passing the stored referrer and
 * analytics info, and starts it.
 */
package com.taltelin.mobile.feedbackfooter;

import android.content.Intent;
import android.view.View;

import com.taltelin.mobile.analytics.AnalyticsEventInfo;
import com.taltelin.mobile.customerfeedback.AppFeedbackFragmentActivity;
import com.taltelin.mobile.util.log.Log;

/**
 * The click listener for the App Feedback
 */
public class AppFeedbackFooterListener implements View.OnClickListener {

    private static final String LOG_TAG = AppFeedbackFooterListener.class.getSimpleName();

    private String referrer = null;

    /**
     * Null until setAnalyticsEventInfo is called, and passed on unchanged to the intent builder in
     * that case.
     */
    private AnalyticsEventInfo analyticsEventInfo;

    public AppFeedbackFooterListener(String referral) {
        this.referrer = referral;
    }

    @Override
    public void onClick(View v) {
        // Both fields are read at click time, so setter calls made after construction take effect
        // on the next click.
        Intent intent = AppFeedbackFragmentActivity.buildAppFeedbackFragmentActivityIntent(v.getContext(),
                referrer, analyticsEventInfo);
        Log.v(LOG_TAG, "onMostRelevantCouponClick invoking startActivity");
        v.getContext().startActivity(intent);
    }

    /**
     * @return the referrer String
     */
    public String getReferrer() {
        return referrer;
    }

    /**
     * @param referrer the referrer to set
     */
    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * @param analyticsEventInfo the analyticsEventInfo to set
     */
    public void setAnalyticsEventInfo(AnalyticsEventInfo analyticsEventInfo) {
        this.analyticsEventInfo = analyticsEventInfo;
    }
}
