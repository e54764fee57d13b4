package com.taltelin.mobile.feedbackfooter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taltelin.mobile.R;
import com.taltelin.mobile.analytics.AnalyticsEventInfo;
import com.taltelin.mobile.callout.Popover;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.moreinfo.FaqDetailFragmentActivity;
import com.taltelin.mobile.moreinfo.FaqTopicFactory;
import com.taltelin.mobile.util.LayoutTypeSpecifications;

/**
 * OnClick handler for faq area of footer.
 */
public class FAQFooterListener implements View.OnClickListener {

    private String referrer;

    /**
     * Width and height are only used for popovers created after they are set; FeedbackFooterLayout
     * defaults both to WRAP_CONTENT.
     */
    private int popoverHeight;

    private int popoverWidth;

    private String faqTopic;

    /**
     * Holds only the most recently shown popover, so dimissPopover closes that one alone.
     */
    private Popover popover;

    private TaltelinContext taltelinContext;

    private AnalyticsEventInfo analyticsEventInfo;

    public FAQFooterListener(final TaltelinContext taltelinContext, final String faqTopic, final String referrer,
            final int popupWidth, final int popupHeight) {
        this.faqTopic = faqTopic;
        this.referrer = referrer;
        this.popoverHeight = popupHeight;
        this.popoverWidth = popupWidth;
        this.taltelinContext = taltelinContext;
    }

    /**
     * onClick - launches the FAQ detail activity, or shows the FAQ topic when one is set.
     * <p>
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {

        // With no topic the detail activity is started with a null topic.
        if (faqTopic == null) {
            startFaqActivity(v.getContext());
        } else {
            showFaqTopic(v);
        }

    }

    /**
     * Show the faq topic in a popover if the screen size is large enough or in the faq detail view if not.
     *
     * @param v
     */
    private void showFaqTopic(View v) {
        // Small devices always open the detail activity, even when a topic is set.
        boolean deviceIsSmall = LayoutTypeSpecifications.isThisDeviceSmall(taltelinContext.getApplicationContext());
        if (deviceIsSmall) {
            startFaqActivity(v.getContext());
        } else {
            View biodataContent = FaqTopicFactory.INSTANCE.findFaqTopicView(taltelinContext, v.getContext(), faqTopic);
            // A new popover is created on every tap and replaces the stored reference.
            popover = new Popover(v.getContext(), biodataContent, popoverWidth, popoverHeight,
                    3);
            // findViewById also matches the view itself, so when the tapped view is
            // footer_faq_layout, the popover anchors to it.
            View anchorView = v.findViewById(R.id.footer_faq_layout);
            popover.show(anchorView);
        }
    }

    /**
     * Start the faq detail activity.
     *
     * @param context
     */
    private void startFaqActivity(Context context) {
        // analyticsEventInfo stays null unless its setter was called first.
        Intent detailIntent = FaqDetailFragmentActivity.Companion.buildFaqDetailIntent(context, faqTopic, referrer,
                false,
                analyticsEventInfo);
        context.startActivity(detailIntent);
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
     * dismiss the popver if on large devices.
     */
    public void dimissPopover() {
        if (popover != null) {
            popover.dismiss();
        }
    }

    /**
     * Get the popover box popoverHeight.
     *
     * @return int
     */

    public int getPopoverHeight() {
        return popoverHeight;
    }

    /**
     * Set the popover box popoverHeight.
     *
     * @param popoverHeight
     */

    public void setPopoverHeight(int popoverHeight) {
        this.popoverHeight = popoverHeight;
    }

    /**
     * Gets the popover box width.
     *
     * @return int
     */
    public int getPopoverWidth() {
        return popoverWidth;
    }

    /**
     * Set the popover box width.
     *
     * @param popoverWidth
     */
    public void setPopoverWidth(int popoverWidth) {
        this.popoverWidth = popoverWidth;
    }

    /**
     * Set the faqTopic
     *
     * @param faqTopic
     */
    public void setFaqTopic(String faqTopic) {
        this.faqTopic = faqTopic;
    }

    /**
     * @param analyticsEventInfo the analyticsEventInfo to set
     */
    public void setAnalyticsEventInfo(AnalyticsEventInfo analyticsEventInfo) {
        this.analyticsEventInfo = analyticsEventInfo;
    }
}
