/*
 * Fetches one coupon's details off the main thread, stores it in the coupons content provider, and
 * reports the outcome to whatever host is set. performGetCouponDetailAsyncTask starts an AsyncTask
 * whose background step calls the web service adapter and then bulk-inserts the returned coupon. A
 * caught failure's message goes through publishProgress to the host's error callback on the main
 * thread. onPostExecute then hands the result to couponDetailTaskComplete, so after such a failure
 * the host gets null. The constructor must inject the adapter and context before any task starts.
 */
package com.taltelin.mobile.digitalcoupons.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.taltelin.mobile.HasApplicationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;
import com.taltelin.mobile.digitalcoupons.service.ws.CouponWebServiceAdapter;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.app.ValidIdButNotConfirmedException;

import java.util.LinkedList;

import javax.inject.Inject;

public class CouponDetailTask {

    /**
     * An AsyncTask instance can execute only once, so each request builds a new one; as an inner
     * class it reads the outer host field when each callback runs.
     */
    private class CouponDetailAsyncTask extends AsyncTask<String, String, Coupon> {
        @Override
        protected Coupon doInBackground(String... params) {
            Coupon coupon = null;
            // Only the first parameter is read; calling execute with no arguments would throw
            // here.
            String couponId = params[0];
            try {
                coupon = processCouponDetailRequest(couponId);
            } catch (ApplicationException e) {
                // Both exception types are routed through publishProgress so the host's error
                // callback runs on the main thread; coupon stays null and onPostExecute still
                // follows.
                publishProgress(e.getMessage());
            } catch (ValidIdButNotConfirmedException idException) {
                publishProgress(idException.getMessage());
            }
            return coupon;
        }

        @Override
        protected void onProgressUpdate(String... message) {

            String errorMessage = message[0];

            // Reading host once into a local means the null check and the call see the same value
            // even if the field is reassigned in between.
            CouponDetailTaskHost tempHost = host;
            if (tempHost != null) {
                tempHost.couponDetailTaskError(errorMessage);
            }

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Coupon coupon) {
            super.onPostExecute(coupon);
            CouponDetailTaskHost tempHost = host;
            if (tempHost != null) {
                // Runs after every task, including failed ones, so a host receives an error
                // callback followed by a null coupon.
                tempHost.couponDetailTaskComplete(coupon);
            }
        }
    }

    /**
     * Both callbacks are invoked from the AsyncTask's main-thread methods.
     */
    public interface CouponDetailTaskHost {
        void couponDetailTaskError(String error);

        void couponDetailTaskComplete(Coupon coupon);
    }

    @Inject
    CouponWebServiceAdapter couponWebServiceAdapter;

    @Inject
    TaltelinContext taltelinContext;

    /**
     * Set by the owner; while it is null, results and error messages are silently dropped.
     */
    public CouponDetailTaskHost host;

    /**
     * The application context must implement HasApplicationComponent. Injection here fills
     * couponWebServiceAdapter and taltelinContext before any task runs.
     */
    public CouponDetailTask(Context context) {
        ((HasApplicationComponent) context.getApplicationContext()).getAppComponent().couponDetailTaskComponent().inject(this);
    }

    public void performGetCouponDetailAsyncTask(String couponId) {
        new CouponDetailAsyncTask().execute(couponId);
    }


    /**
     * Test-only: reports an empty coupon to the host without any request.
     */
    @SuppressWarnings("unused")
    public void performGetGouponDetailSyncTask_ForTesting() {
        if (host != null) {
            Coupon coupon;
            coupon = new Coupon();

            host.couponDetailTaskComplete(coupon);
        }

    }

    public void addCouponToContentProvider(Coupon coupon) {
        // The single coupon goes into a one-element list so it shares the bulk insert path.
        ContentValues con = Coupon.toInsertContentValue(coupon);
        LinkedList<ContentValues> couponList = new LinkedList<>();
        couponList.add(con);
        buildInsertCouponList(couponList);
    }

    private Coupon processCouponDetailRequest(String couponId) throws ApplicationException, ValidIdButNotConfirmedException {
        // The fetch comes first; if it throws, nothing is written to the content provider.
        Coupon coupon = couponWebServiceAdapter.getCouponDetail(taltelinContext, couponId);
        addCouponToContentProvider(coupon);
        return coupon;
    }

    private void buildInsertCouponList(LinkedList<ContentValues> couponList) {

        // Sizing the array to the list lets toArray fill it in place; for one coupon its length is
        // 1.
        ContentValues[] couponCVarray = new ContentValues[couponList.size()];
        couponCVarray = couponList.toArray(couponCVarray);

        Context context = taltelinContext.getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        resolver.bulkInsert(CouponContentUri.CONTENT_URI_COUPONS, couponCVarray);
    }


}
