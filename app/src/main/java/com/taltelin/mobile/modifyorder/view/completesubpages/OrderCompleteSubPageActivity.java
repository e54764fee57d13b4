/*
 * Shows one of four order-complete sub-pages in a single activity. Callers build an Intent through
 * one of the static builders, which record a page code and, for some pages, a fulfillment type as
 * an enum ordinal. On a first launch, onCreate reads those extras, sets up the toolbar and places
 * the matching fragment under the tag "Primary". If a fragment already exists under that tag, it
 * is left in place. The remaining lifecycle overrides report each step to Callback before calling
 * super.
 */
package com.taltelin.mobile.modifyorder.view.completesubpages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.IntDef;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity;
import com.taltelin.mobile.fragments.common.FragmentHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OrderCompleteSubPageActivity extends AbstractFragmentActivity {

    /**
     * These are the page codes carried in the EXTRA_FRAGMENT_TYPE extra. Only these four values
     * are accepted by setUpFragment.
     */
    private static final int WHATS_NEXT_FRAGMENT = 0;
    private static final int WHEN_ARRIVE_FRAGMENT = 1;
    private static final int PAYMENT_FRAGMENT = 2;
    private static final int QUESTIONS_FRAGMENT = 3;
    private static final String EXTRA_FRAGMENT_TYPE = "EXTRA_FRAGMENT_TYPE";
    private static final String METHOD = "METHOD";

    /**
     * With SOURCE retention, the annotation exists only for lint checks on int arguments and is
     * never checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({WHATS_NEXT_FRAGMENT, WHEN_ARRIVE_FRAGMENT, PAYMENT_FRAGMENT, QUESTIONS_FRAGMENT})
    public @interface OrderCompleteFragmentType {
    }
    /**
     * Set only from the Intent on a first creation. After a restore it keeps its default of 0.
     */
    @OrderCompleteFragmentType
    int mFragmentType;
    /**
     * Null after a restore, and also on a first creation if FulfillmentType has no constants;
     * otherwise indexed from the METHOD extra.
     */
    private FulfillmentType mFulfillmentType;

    /**
     * The fulfillment type travels as its ordinal, and onCreate turns it back with
     * values()[ordinal]. Reordering FulfillmentType constants changes how an existing intent is
     * read.
     */
    public static Intent buildIntentForWhatsNext(Context context, FulfillmentType fulfillmentType) {
        return new Intent(context, OrderCompleteSubPageActivity.class)
                .putExtra(EXTRA_FRAGMENT_TYPE, WHATS_NEXT_FRAGMENT)
                .putExtra(METHOD, fulfillmentType.ordinal());
    }

    /**
     * No METHOD extra is written, so onCreate falls back to ordinal 0, which is the first
     * FulfillmentType constant.
     */
    public static Intent buildIntentForWhenArrive(Context context) {
        return new Intent(context, OrderCompleteSubPageActivity.class)
                .putExtra(EXTRA_FRAGMENT_TYPE, WHEN_ARRIVE_FRAGMENT);
    }

    public static Intent buildIntentForPayment(Context context, FulfillmentType fulfillmentType) {
        return new Intent(context, OrderCompleteSubPageActivity.class)
                .putExtra(EXTRA_FRAGMENT_TYPE, PAYMENT_FRAGMENT)
                .putExtra(METHOD, fulfillmentType.ordinal());
    }

    public static Intent buildIntentForFaq(Context context) {
        return new Intent(context, OrderCompleteSubPageActivity.class)
                .putExtra(EXTRA_FRAGMENT_TYPE, QUESTIONS_FRAGMENT);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Callback is notified before super so the instrumentation sees the start of creation.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        // Extras are read only when the activity is not being restored. On recreation,
        // setUpFragment finds the existing fragment and does not use the fields.
        if (savedInstanceState == null) {
            // -1 works as an "absent" marker because no valid page code is negative. A missing
            // extra fails fast here.
            if ((mFragmentType = getIntent().getIntExtra(EXTRA_FRAGMENT_TYPE, -1)) == -1) {
                throw new IllegalArgumentException("Invalid FragmentType");
            }
            mFulfillmentType = FulfillmentType.values()[getIntent().getIntExtra(METHOD, 0)];
        }
        // Slides the new page in from the right. onBackPressed plays the opposite pair.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        setContentView(R.layout.order_complete_sub_page_fragment_container);
        setUpToolBar();
        setUpFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_ENTER(item);
        // Every exit path, including a rethrown Throwable, calls onOptionsItemSelected_EXIT so it
        // pairs with the ENTER call.
        try {
            // The toolbar's up arrow is routed through onBackPressed so it uses the same exit
            // animation as the back key.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                Callback.onOptionsItemSelected_EXIT();
                return true;
            }
            Callback.onOptionsItemSelected_EXIT();
            return false;
        } catch (Throwable e) {
            Callback.onOptionsItemSelected_EXIT();
            throw e;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the reverse slide applies to the finishing
        // transition.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    private void setUpToolBar() {
        // The toolbar id comes from the cart module's R class, so the layout must contain a view
        // with that id. Otherwise setTitle throws a NullPointerException.
        final Toolbar toolbar = this.findViewById(com.taltelin.mobile.cart.R.id.toolbar);
        toolbar.setTitle(R.string.checkout_order_complete_title);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            // The up arrow is shown while the home icon stays hidden.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    private void setUpFragment() {
        // Looking up the "Primary" tag first keeps a second fragment from being added when the
        // system re-creates the activity with its fragment already attached.
        final OrderCompleteSubPageFragment subPageFragment = (OrderCompleteSubPageFragment) FragmentHelper.getFragmentByTag(this, "Primary");
        if (subPageFragment == null) {
            OrderCompleteSubPageFragment fragmentToDisplay;
            // WHATS_NEXT and PAYMENT receive the fulfillment type. The other two pages take no
            // argument.
            switch (mFragmentType) {
                case WHATS_NEXT_FRAGMENT: {
                    fragmentToDisplay = WhatsNextFragment.build(mFulfillmentType);
                    break;
                }
                case WHEN_ARRIVE_FRAGMENT: {
                    fragmentToDisplay = WhenYouArriveFragment.build();
                    break;
                }
                case PAYMENT_FRAGMENT: {
                    fragmentToDisplay = PaymentFragment.build(mFulfillmentType);
                    break;
                }
                case QUESTIONS_FRAGMENT: {
                    fragmentToDisplay = QuestionsFragment.build();
                    break;
                }
                default: {
                    // Reached for any code outside the four constants, for example an Intent that
                    // put 7 in EXTRA_FRAGMENT_TYPE.
                    throw new IllegalArgumentException("Invalid OrderCompleteFragmentType " + mFragmentType);
                }
            }
            FragmentHelper.replaceFragmentInActivity(this, fragmentToDisplay, "Primary");
        }
    }

    @Override
    protected void onDestroy() {
        // Like the other lifecycle overrides below, this reports to Callback first and then calls
        // super.
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
