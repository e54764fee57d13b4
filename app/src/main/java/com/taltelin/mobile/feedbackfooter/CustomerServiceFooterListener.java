/*
 * Click listener that opens the customer-service screen: on each click it asks
 * CustomerServiceFragmentActivity for an intent carrying the stored referrer and analytics info
 * and starts it from the clicked view's context.
 */
package com.taltelin.mobile.feedbackfooter;

import android.content.Intent;
import android.view.View;

import com.taltelin.mobile.analytics.AnalyticsEventInfo;
import com.taltelin.mobile.customerfeedback.CustomerServiceFragmentActivity;
import com.taltelin.mobile.util.log.Log;

/**
 * Customer Service OnClickListener
 */
public class CustomerServiceFooterListener implements View.OnClickListener {

    private static final String LOG_TAG = CustomerServiceFooterListener.class.getSimpleName();

    /**
     * Replaced by the constructor argument and later by setReferrer; the value current at the
     * moment of a click is the one sent.
     */
    private String referrer = null;

    private AnalyticsEventInfo analyticsEventInfo;

    public CustomerServiceFooterListener(String referral) {
        this.referrer = referral;
    }

    @Override
    public void onClick(View v) {
        // The view's own context both builds and starts the intent, so the listener keeps no
        // context of its own.
        Intent intent = CustomerServiceFragmentActivity
            .buildCustomerServiceFragmentActivityIntent(v.getContext(), referrer, analyticsEventInfo);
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
