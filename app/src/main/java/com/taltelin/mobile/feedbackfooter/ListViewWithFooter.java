package com.taltelin.mobile.feedbackfooter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.analytics.AnalyticsEventInfo;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;

/**
 * Feedback Footer layout
 */
public class ListViewWithFooter extends ListView implements TaltelinContextProvider {

    private String faqTopic;

    private String faqFooterText;

    private String referrer;

    private boolean displayFoooter;

    private int popoverHeight;

    private int popoverWidth;

    private boolean backgroundSet = false;

    /**
     * The one-argument constructor reads no attributes, so the footer is always added and the
     * separator stays hidden. The XML constructors default both to on.
     */
    private boolean footerSeparator = false;

    // when set, the footer is added as a selectable list item
    private boolean footerScrollHack = false;

    private int layoutBackgroundColor;

    private View listFooterView;

    private AnalyticsEventInfo analyticsEventInfo;

    private int footerPaddingTop;

    /**
     * @param context - @link{Context}
     */
    public ListViewWithFooter(Context context) {
        super(context);
        setFooterOnListView(context);
    }

    /**
     * @param context &nbsp;- @link{ Context}
     * @param attrs - {@link AttributeSet }
     */

    public ListViewWithFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttributes(context, attrs);
        // The footer is added only when the display attribute is true, which is the default.
        if (displayFoooter) {
            setFooterOnListView(context);
        }
    }

    /**
     * @param context &nbsp;- @link{ Context}
     * @param attrs - {@link AttributeSet }
     * @param defStyle &nbsp;- id to default style for this area.
     */

    public ListViewWithFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttributes(context, attrs);
        if (displayFoooter) {
            setFooterOnListView(context);
        }
    }

    /**
     * Fetches the styleable attributes from xml.
     *
     * @param context - @link{ Context}
     * @param attrs - {@link AttributeSet }
     */
    private void getAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListViewWithFooter);
        boolean set = false;
        faqTopic = a.getString(2);
        faqFooterText = a.getString(1);
        if (faqFooterText == null) {
            faqFooterText = faqTopic;
        }
        // This attribute decides whether the XML constructors add the footer; it defaults to true.
        displayFoooter = a.getBoolean(0, true);
        footerSeparator = a.getBoolean(5, true);
        footerScrollHack = a.getBoolean(4, false);
        referrer = a.getString(9);
        popoverWidth = a.getInt(8,
                LayoutParams.WRAP_CONTENT);
        popoverHeight = a.getInt(7,
                LayoutParams.WRAP_CONTENT);
        layoutBackgroundColor = a.getInt(6, 0);
        if (layoutBackgroundColor != 0) {
            set = true;
        }
        backgroundSet = set;
        // Converted to whole pixels and applied as the footer's top padding only.
        footerPaddingTop = a.getDimensionPixelOffset(3, 0);
        a.recycle();

    }

    private void setFooterOnListView(Context context) {
        listFooterView = inflateFooterLayout(context);
        // This replaces all the padding of the footer root: left, right and bottom become 0.
        listFooterView.setPadding(0, footerPaddingTop, 0, 0);

        // addFooterView(view) makes the footer a selectable list item; passing false keeps it out
        // of selection.
        if (footerScrollHack) {
            addFooterView(listFooterView);
        } else {
            addFooterView(listFooterView, null, false);
        }

        if (!isInEditMode()) {
            adjustFaqLabel(listFooterView);
            setupClickListeners(listFooterView);
        }

        // ListView's lookup also searches its footer views, so this finds the separator before the
        // footer is laid out.
        View footerSeparator = findViewById(R.id.footer_separator);

        if (footerSeparator != null) {
            footerSeparator.setVisibility(this.footerSeparator ? VISIBLE : GONE);
        }

    }

    private View inflateFooterLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Always uses the standard footer layout. Unlike FeedbackFooterLayout, there is no layout
        // type choice and no feature check on the app feedback area.
        View ret = inflater.inflate(R.layout.feedback_footer_layout, null);
        if (backgroundSet) {
            View relativeLayout = ret.findViewById(R.id.feedback_footer_layout);
            // The color goes on the inner view with this id when the layout has one, otherwise on
            // the root.
            if (relativeLayout != null) {
                relativeLayout.setBackgroundColor(layoutBackgroundColor);
            } else {
                ret.setBackgroundColor(layoutBackgroundColor);
            }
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

        // The listeners are not kept in fields. Referrer and topic changes require new listener
        // objects, as setFaqTopic does.
        View faqLayout = footerLayout.findViewById(R.id.footer_faq_layout);
        faqLayout.setOnClickListener(new FAQFooterListener(getTaltelinContext(), faqTopic, referrer, popoverWidth,
                popoverHeight));
        View customerServiceLayout = footerLayout.findViewById(R.id.footer_customer_service_layout);
        customerServiceLayout.setOnClickListener(new CustomerServiceFooterListener(referrer));
        View appFeedbackLayout = footerLayout.findViewById(R.id.footer_app_feedback_layout);
        appFeedbackLayout.setOnClickListener(new AppFeedbackFooterListener(referrer));
    }

    /**
     * Changes the faqTopic value.
     */

    public void setFaqTopic(String topic) {
        // Footer text that was copied from the topic follows the new topic, and custom text is
        // kept. This must run before faqTopic changes. A null faqFooterText follows the topic.
        if (faqFooterText == null || faqFooterText.equals(faqTopic)) {
            faqFooterText = topic;
        }
        this.faqTopic = topic;
        // listFooterView is only set when the footer was added; without a footer only the topic
        // is kept.
        if (listFooterView != null) {
            View faqLayout = listFooterView.findViewById(R.id.footer_faq_layout);
            faqLayout.setOnClickListener(new FAQFooterListener(getTaltelinContext(), faqTopic, referrer, popoverWidth,
                    popoverHeight));
        }
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        return ((TaltelinContextProvider) getContext().getApplicationContext()).getTaltelinContext();
    }

    public AnalyticsEventInfo getAnalyticsEventInfo() {
        return analyticsEventInfo;
    }

    public void setAnalyticsEventInfo(AnalyticsEventInfo analyticsEventInfo) {
        // Stored on this view only; it is not passed to the footer's click listeners.
        this.analyticsEventInfo = analyticsEventInfo;
    }

}
