package com.taltelin.mobile.feedbackfooter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.analytics.AnalyticsEventInfo;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;

/**
 * Feedback Footer layout
 */
public class FeedbackFooterLayout extends FrameLayout implements TaltelinContextProvider {


    /**
     * The type attribute indexes this array, so it must be 0, 1 or 2.
     */
    private static final int[] layouts = {
        R.layout.feedback_footer_layout, R.layout.feedback_footer_compact_layout,
        R.layout.feedback_footer_wide_layout
    };
    private String faqTopic;

    private String faqFooterText;

    private String referrer;

    private int popoverHeight;

    private int popoverWidth;

    private boolean backgroundSet = false;

    private boolean footerSeparator = true; // default to on

    private boolean hideFAQ = false;

    private FAQFooterListener faqFooterListener;

    private CustomerServiceFooterListener customerServiceFooterListener;

    private AppFeedbackFooterListener appFeedbackFooterListener;

    private int layoutBackgroundColor;

    private AnalyticsEventInfo analyticsEventInfo;

    private int layout = R.layout.feedback_footer_layout;

    /**
     * @param context - @link{Context}
     */
    public FeedbackFooterLayout(Context context) {
        super(context);
        initFooter(context);

        // The one-argument constructor reads no attributes, so the defaults apply: the standard
        // layout, separator shown, FAQ visible, no background color.
        View footerSeparator = findViewById(R.id.footer_separator);

        if (footerSeparator != null) {
            footerSeparator.setVisibility(this.footerSeparator ? VISIBLE : GONE);
        }
    }

    /**
     * @param context &nbsp;- @link{ Context}
     * @param attrs -
     *            @link{AttributeSet} &nbsp;for a styleable area.
     */

    public FeedbackFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context &nbsp;- @link{ Context}
     * @param attrs -
     *            @link{AttributeSet}
     * @param defStyle &nbsp;- id to default style for this area.
     */

    public FeedbackFooterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes must be read before initFooter, because they pick the layout and the
        // background color.
        getAttributes(context, attrs);
        initFooter(context);

        View footerSeparator = findViewById(R.id.footer_separator);

        if (footerSeparator != null) {
            footerSeparator.setVisibility(this.footerSeparator ? VISIBLE : GONE);
        }
    }

    /**
     * Fetches the styleable attributes from xml.
     *
     * @param context - @link{ Context}
     * @param attrs - @link{AttributeSet}
     */
    private void getAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FeedbackFooterLayout);
        boolean set = false;
        // If no footer text is given, it falls back to the topic. Both can be null.
        faqTopic = a.getString(2);
        faqFooterText = a.getString(1);
        if (faqFooterText == null) {
            faqFooterText = faqTopic;
        }
        footerSeparator = a.getBoolean(3, true);
        referrer = a.getString(9);
        popoverWidth = a.getInt(8,
                LayoutParams.WRAP_CONTENT);
        popoverHeight = a.getInt(7,
                LayoutParams.WRAP_CONTENT);
        hideFAQ = a.getBoolean(5, false);
        int typeIndex = a.getInt(4, 0);
        layout = layouts[typeIndex];
        // A color of 0 counts as unset, so a value of 0 leaves the layout's own background.
        layoutBackgroundColor = a.getInt(6, 0);
        if (layoutBackgroundColor != 0) {
            set = true;
        }
        backgroundSet = set;
        // The TypedArray is recycled last and must not be used after this.
        a.recycle();

    }

    /**
     * Inflates and sets the footer.
     *
     * @param context - @link{ Context}
     */

    private void initFooter(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View footerLayout = addFooterViews(inflater);

        // In edit mode no listeners are created, so the listener fields stay null and the methods
        // that use them would throw.
        if (!isInEditMode()) {
            adjustFaqLabel(footerLayout);
            setupClickListeners(footerLayout);
        }

        // The FAQ area is hidden after its listener is attached, so the listener still exists.
        if (hideFAQ) {
            View faqArea = footerLayout.findViewById(R.id.footer_faq_layout);
            faqArea.setVisibility(GONE);
        }

    }

    private View addFooterViews(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes from XML are not applied; addView then
        // uses this FrameLayout's default params.
        View ret = inflater.inflate(layout, null);
        if (backgroundSet) {
            // The color goes on the inner view with this id when the layout has one, otherwise on
            // the root.
            View relativeLayout = ret.findViewById(R.id.feedback_footer_layout);
            if (relativeLayout != null) {
                relativeLayout.setBackgroundColor(layoutBackgroundColor);
            } else {
                ret.setBackgroundColor(layoutBackgroundColor);
            }
        }
        addView(ret);
        // This lookup runs on this view, so it must come after addView. Every layout must contain
        // this id.
        View appFeedbackLayout = findViewById(R.id.footer_app_feedback_layout);
        if (ConfigurationClient.isBootstrapFeatureEnabled(getTaltelinContext(), BootstrapFeatureWrapper.BootstrapFeature
                .APP_FEEDBACK)) {
            appFeedbackLayout.setVisibility(View.VISIBLE);
        } else {
            appFeedbackLayout.setVisibility(View.GONE);
        }
        return ret;
    }

    /**
     * Fills the FAQ label text with the footer text.
     *
     * @param footerLayout
     *            &nbsp; - root @link{View} for area.
     */

    private void adjustFaqLabel(View footerLayout) {
        TextView faqTextInFooter = (TextView) footerLayout.findViewById(R.id.faq_text1);
        String faqLabelText = faqTextInFooter.getText().toString();
        // The label text in the layout serves as a format string. For example, "%s FAQs" with
        // "Pharmacy" becomes "Pharmacy FAQs". A null footer text is printed as "null". Formatting
        // runs once, on the text as inflated.
        faqLabelText = String.format(faqLabelText, faqFooterText);
        faqTextInFooter.setText(faqLabelText);
        faqTextInFooter.setContentDescription(String.format(getResources().getString(
                R.string.ada_feedback_footer_faq), faqFooterText));
    }

    /**
     * Adds click handlers to footer.
     *
     * @param footerLayout
     *            &nbsp; - root @link{View} for area
     */
    private void setupClickListeners(View footerLayout) {

        faqFooterListener = new FAQFooterListener(getTaltelinContext(), faqTopic, referrer, popoverWidth, popoverHeight);
        customerServiceFooterListener = new CustomerServiceFooterListener(referrer);
        appFeedbackFooterListener = new AppFeedbackFooterListener(referrer);
        View faqLayout = footerLayout.findViewById(R.id.footer_faq_layout);
        faqLayout.setOnClickListener(faqFooterListener);

        View customerServiceLayout = footerLayout.findViewById(R.id.footer_customer_service_layout);
        customerServiceLayout.setOnClickListener(customerServiceFooterListener);

        View appFeedbackLayout = footerLayout.findViewById(R.id.footer_app_feedback_layout);
        appFeedbackLayout.setOnClickListener(appFeedbackFooterListener);
    }

    /**
     * Update the referrer for CustomerServiceActivity and the FaqDetailActivity
     *
     * @param referral
     */
    public void setReferrer(String referral) {
        // Each listener keeps its own copy, so a change has to be pushed to all three.
        this.referrer = referral;
        faqFooterListener.setReferrer(referral);
        customerServiceFooterListener.setReferrer(referral);
        appFeedbackFooterListener.setReferrer(referral);
    }

    /**
     * Dismiss the the popover.
     */
    public void dismissPopover() {
        faqFooterListener.dimissPopover();
    }

    /**
     * Get the FAQ footer click listener.
     *
     * @return the runtime {@Link FAQFooterListener}
     */
    public FAQFooterListener getFaqFooterListener() {
        return faqFooterListener;
    }

    /**
     * Changes the faqTopic value.
     */

    public void setFaqTopic(String faqTopic) {
        // Footer text that was copied from the topic follows the new topic; custom text is kept.
        // This compares against the old topic, so it must run before the field changes.
        // faqFooterText may be null here.
        if (TextUtils.equals(faqFooterText, this.faqTopic)) {
            faqFooterText = faqTopic;
        }
        this.faqTopic = faqTopic;
        getFaqFooterListener().setFaqTopic(faqTopic);
    }

    public AnalyticsEventInfo getAnalyticsEventInfo() {
        return analyticsEventInfo;
    }

    public void setAnalyticsEventInfo(AnalyticsEventInfo analyticsEventInfo) {
        this.analyticsEventInfo = analyticsEventInfo;
        faqFooterListener.setAnalyticsEventInfo(analyticsEventInfo);
        customerServiceFooterListener.setAnalyticsEventInfo(analyticsEventInfo);
        appFeedbackFooterListener.setAnalyticsEventInfo(analyticsEventInfo);
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        // The application object must implement TaltelinContextProvider, or this cast throws
        // ClassCastException.
        return ((TaltelinContextProvider) getContext().getApplicationContext()).getTaltelinContext();
    }

}
