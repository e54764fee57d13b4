/*
 * Hosts OrderSummaryFragment on its own screen and carries the screen's settings for it. The
 * settings arrive as intent extras, which buildIntentForCartReviewOrderSummary writes. onCreate
 * reads them from the intent on a fresh start, or from the saved Bundle after recreation, and
 * onSaveInstanceState writes them back under the same keys. The restored fields then decide the
 * toolbar title, the background colour and the arguments given to the fragment.
 */
package com.taltelin.mobile.modifyorder.ordersummary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.checkout.domain.FeeAdjustment;
import com.taltelin.mobile.checkout.domain.TipAmountItem;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.modality.domain.Modality;

import org.jetbrains.annotations.NotNull;

/**
 * Activity to wrap the order summary fragment.
 *
 */
public class OrderSummaryActivity extends AbstractFragmentActivity {
    /**
     * Each key names both an intent extra and a saved-state entry, so onCreate's two branches and
     * onSaveInstanceState must use the same constant for a given value.
     */
    private static final String EXTRA_CART_REVIEW = "EXTRA_CART_REVIEW";

    private static final String EXTRA_FOR_ORDER_DETAILS = "EXTRA_FOR_ORDER_DETAILS";

    private static final String EXTRA_DELIVERY_SELECTED = "EXTRA_DELIVERY_SELECTED";

    private static final String EXTRA_CHECKOUT_FEE = "EXTRA_CHECKOUT_FEE";

    /**
     * buildIntentForCartReviewOrderSummary never writes this extra, so for intents built by it
     * mTip starts as null.
     */
    private static final String EXTRA_TIP_AMOUNT = "EXTRA_TIP_AMOUNT";

    private boolean mOrderDetails;
    private boolean mDeliverySelected;
    private FeeAdjustment mFee;
    private boolean mCartReview;
    private boolean mIsModifyOrder;
    private Modality modality;
    private TipAmountItem mTip;

    private static final String EXTRA_IS_MODIFY_ORDER = "EXTRA_IS_MODIFY_ORDER";

    /**
     * This method builds the intent and populates the extra
     * to indicate whether the intent is for cart review order summary.
     *
     * @param context - context to get the intent class
     * @param deliverySelected - checkout intent extra for delivery selected details
     * @param fee - checkout fee adjustment
     * @return Intent
     */
    public static Intent buildIntentForCartReviewOrderSummary(final Context context,
                                                              final boolean deliverySelected,
                                                              final FeeAdjustment fee,
                                                              final Modality modality,
                                                              final boolean isModifyOrder) {
        Intent intent = new Intent(context, OrderSummaryActivity.class);
        // The builder always sets the mode to cart review, whatever the caller wants: order
        // details is off here and cart review is on below. The toolbar therefore shows the
        // order-summary title and the layout background gets set.
        intent.putExtra(EXTRA_FOR_ORDER_DETAILS, false);
        intent.putExtra(EXTRA_DELIVERY_SELECTED, deliverySelected);
        intent.putExtra(EXTRA_CHECKOUT_FEE, fee);
        intent.putExtra(EXTRA_CART_REVIEW, true);
        intent.putExtra(EXTRA_IS_MODIFY_ORDER, isModifyOrder);
        // modality is dereferenced, so callers must pass a non-null one; Modality.readFromIntent
        // in onCreate reads back what this writes.
        modality.persistIntoIntent(intent);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);

        // A null Bundle means a fresh start, so values come from the launching intent. Missing
        // boolean extras default to false and missing parcelables to null.
        if (savedInstanceState == null) {
            mOrderDetails = getIntent().getBooleanExtra(EXTRA_FOR_ORDER_DETAILS, false);
            mDeliverySelected = getIntent().getBooleanExtra(EXTRA_DELIVERY_SELECTED, false);
            mFee = getIntent().getParcelableExtra(EXTRA_CHECKOUT_FEE);
            mCartReview = getIntent().getBooleanExtra(EXTRA_CART_REVIEW, false);

            mIsModifyOrder = getIntent().getBooleanExtra(EXTRA_IS_MODIFY_ORDER, false);

            modality = Modality.readFromIntent(getIntent());
            mTip = getIntent().getParcelableExtra(EXTRA_TIP_AMOUNT);
        } else {
            mOrderDetails = savedInstanceState.getBoolean(EXTRA_FOR_ORDER_DETAILS);
            mDeliverySelected = savedInstanceState.getBoolean(EXTRA_DELIVERY_SELECTED);
            mFee = savedInstanceState.getParcelable(EXTRA_CHECKOUT_FEE);
            mCartReview = savedInstanceState.getBoolean(EXTRA_CART_REVIEW, false);
            mIsModifyOrder = savedInstanceState.getBoolean(EXTRA_IS_MODIFY_ORDER, false);

            mTip = savedInstanceState.getParcelable(EXTRA_TIP_AMOUNT);
            modality = Modality.readFromBundle(savedInstanceState);
        }

        // These steps must follow the field reads above, because the background, the toolbar and
        // the fragment all depend on those fields. setContentView must also come before the
        // findViewById calls in setUpLayoutBackground and assignToolbar.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        setContentView(R.layout.cart_order_summary_fragment_container);
        setUpLayoutBackground();
        assignToolbar();
        setUpFragments();
    }

    @java.lang.Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Every return, and any thrown Throwable, passes through onOptionsItemSelected_EXIT, so
       // each ENTER is paired with exactly one EXIT.
       Callback.onOptionsItemSelected_ENTER(item);
       try {
           int id = item.getItemId();

           // Only the Up/home item is consumed, and it acts like Back. Any other item returns
           // false and is left unhandled here.
           if (id == android.R.id.home) {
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
    protected void onSaveInstanceState(@NotNull Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saves every field under the keys that onCreate's restore branch reads. modality must
            // be non-null here because persistIntoBundle is called on it.
            outState.putBoolean(EXTRA_FOR_ORDER_DETAILS, mOrderDetails);
            outState.putBoolean(EXTRA_DELIVERY_SELECTED, mDeliverySelected);
            outState.putParcelable(EXTRA_CHECKOUT_FEE, mFee);
            outState.putBoolean(EXTRA_CART_REVIEW, mCartReview);
            outState.putBoolean(EXTRA_IS_MODIFY_ORDER, mIsModifyOrder);
            outState.putParcelable(EXTRA_TIP_AMOUNT, mTip);
            modality.persistIntoBundle(outState);
    }

    /**
     * Picks the title from mOrderDetails and installs the toolbar as the action bar. It then
     * enables the Up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
     */
    private void assignToolbar() {
        final Toolbar toolbar =  findViewById(com.taltelin.mobile.cart.R.id.toolbar);
        if(mOrderDetails){
            toolbar.setTitle(R.string.checkout_order_details_title);
        }else{
            toolbar.setTitle(R.string.checkout_order_summary_title);
        }
        setSupportActionBar(toolbar);

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super and sets the reverse of the slide transition used in onCreate for the
        // closing animation.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    private void setUpFragments() {
        // After recreation the fragment manager restores the fragment tagged "Primary". A new one
        // is therefore built only when none is found, which keeps the restored fragment and its
        // state.
        final OrderSummaryFragment fragment = (OrderSummaryFragment) FragmentHelper
                .getFragmentByTag(this, "Primary");

        if (fragment == null) {
            final OrderSummaryFragment summaryFragment = OrderSummaryFragment.buildFragment(
                    mOrderDetails, mDeliverySelected, mFee, mCartReview, mIsModifyOrder, modality, mTip);
            FragmentHelper.replaceFragmentInActivity(this, summaryFragment, "Primary");
        }
    }

    private void setUpLayoutBackground(){
        // The layoutBackground colour is applied only outside order-details mode; in order-details
        // mode the layout keeps its own background.
        if(!mOrderDetails){
            final RelativeLayout orderSummaryLayout = findViewById(R.id.cart_order_summary_layout);
            final int backgroundColor = getResources().getColor(R.color.layoutBackground);
            orderSummaryLayout.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    protected void onDestroy() {
        // Here and in the lifecycle overrides below, as in onCreate, the Callback hook runs before
        // the superclass method.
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
