/*
 * Runs product catalog work off the main thread for callers that start this service with an
 * Intent. onStartCommand inspects the extras: a UPC list starts a thread that fetches enriched
 * products and replies with them in a Bundle, while a product list starts a thread that writes
 * those products to the cache and replies with an empty Message. Each thread calls stopSelf with
 * its own start id when it ends, which stops the service only if no newer start request has
 * arrived since. Replies travel back through an optional Messenger carried in the Intent.
 */
package com.taltelin.mobile.commons.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;

import dagger.android.DaggerService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Service that fetches or updates enriched products on background threads and reports back
 * through an optional {@link Messenger}.
 */
public class EnrichedProductCatalogService extends DaggerService {

    /**
     * Bundle key under which the fetch thread returns products in its reply, and also the Intent
     * extra that selects the cache-update path; it is public so receivers of the reply can read
     * it.
     */
    public static final String EXTRA_PRODUCTS = "EXTRA_PRODUCTS";
    /**
     * The remaining keys are private, and in this class only buildGetEnrichedProductsByUpcsIntent
     * writes them.
     */
    private static final String EXTRA_MESSENGER = "EXTRA_MESSENGER";
    private static final String EXTRA_UPCS = "EXTRA_UPCS";
    private static final String EXTRA_INCLUSIONS = "EXTRA_INCLUSIONS";
    private static final String EXTRA_DIVISION = "EXTRA_DIVISION";
    private static final String EXTRA_STORE = "EXTRA_STORE";
    private static final String EXTRA_BANNER = "EXTRA_BANNER";

    /**
     * Set by Dagger when the service is created, before onStartCommand runs; both kinds of worker
     * thread share this one instance.
     */
    @Inject
    EnrichedProductFetcher enrichedProductFetcher;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null Intent is tolerated. An Intent with neither the UPC nor the products extra starts
        // no thread, so nothing calls stopSelf for that start id.
        if (intent != null) {
            // The UPC extra is checked first, so an Intent carrying both UPCs and products takes
            // only the fetch path.
            if (intent.hasExtra(EXTRA_UPCS)) {
                // Fetch the products for the given UPCs
                new ProductCatalogCacheThread(
                        getTaltelinContext(),
                        enrichedProductFetcher,
                        intent.getStringExtra(EXTRA_DIVISION),
                        intent.getStringExtra(EXTRA_STORE),
                        intent.getStringExtra(EXTRA_BANNER),
                        intent.getStringArrayListExtra(EXTRA_UPCS),
                        intent.getParcelableExtra(EXTRA_MESSENGER),
                        intent.getStringArrayListExtra(EXTRA_INCLUSIONS)) {
                    @Override
                    public void run() {
                        try {
                            // The finally block makes stopSelf run even if the fetch throws, tying
                            // the end of this thread to its own startId.
                            super.run();
                        } finally {
                            EnrichedProductCatalogService.this.stopSelf(startId);
                        }
                    }
                }.start();
            } else if (intent.hasExtra(EXTRA_PRODUCTS)) {
                // Update the cache with the given products
                new ProductCatalogUpdateCacheThread(getTaltelinContext(),
                        enrichedProductFetcher,
                        intent.getParcelableArrayListExtra(EXTRA_PRODUCTS),
                        intent.getParcelableExtra(EXTRA_MESSENGER),
                        intent.getStringExtra(EXTRA_DIVISION),
                        intent.getStringExtra(EXTRA_STORE),
                        intent.getStringArrayListExtra(EXTRA_INCLUSIONS)) {
                    @Override
                    public void run() {
                        try {
                            // As in the fetch path, the service is stopped for this startId
                            // whether or not the cache update throws.
                            super.run();
                        } finally {
                            EnrichedProductCatalogService.this.stopSelf(startId);
                        }
                    }
                }.start();
            }
        }

        // START_NOT_STICKY means that if the process is killed, pending requests are dropped
        // rather than restarted, so a caller waiting on its Messenger may get no reply.
        return START_NOT_STICKY;
    }

    /**
     * Factory method for build {@link Intent}.
     */
    public static Intent buildGetEnrichedProductsByUpcsIntent(Context context,
                                                              Messenger messenger,
                                                              String divisionCode,
                                                              String storeNumber,
                                                              String bannerCode,
                                                              ArrayList<String> upcs, ArrayList<String> inclusions) {
        // An explicit Intent targeting this service. The UPC extra is always written, even when
        // upcs is null, so Intents from this method always take the fetch path.
        Intent intent = new Intent(context, EnrichedProductCatalogService.class);
        intent.putExtra(EXTRA_DIVISION, divisionCode);
        intent.putExtra(EXTRA_STORE, storeNumber);
        intent.putExtra(EXTRA_BANNER, bannerCode);
        intent.putStringArrayListExtra(EXTRA_UPCS, upcs);
        intent.putStringArrayListExtra(EXTRA_INCLUSIONS, inclusions);

        // When no Messenger is given, the extra is left out and the worker thread skips sending
        // any reply.
        if (messenger != null) {
            intent.putExtra(EXTRA_MESSENGER, messenger);
        }

        return intent;
    }

    /**
     * Returns the {@link TaltelinContext} supplied by the application.
     */
    public TaltelinContext getTaltelinContext() {
        // Requires the Application to implement TaltelinContextProvider; any other Application fails
        // this cast with ClassCastException.
        TaltelinContextProvider appProvider = (TaltelinContextProvider) getApplication();
        return appProvider.getTaltelinContext();
    }

    /**
     * Binding is not supported.
     *
     * @return null.
     * @see android.app.Service
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Thread used to update the product cache with the given products.
     */
    public static class ProductCatalogUpdateCacheThread extends Thread {
        /**
         * Constructor arguments are kept as given and read once in run, on the new thread.
         */
        private EnrichedProductFetcher mProductFetcher;
        private TaltelinContext mTaltelinContext;
        private ArrayList<EnrichedProduct> mProducts;
        private Messenger mMessenger;
        private String mDivisionNumber;
        private String mStoreNumber;
        private ArrayList<String> inclusions;

        public ProductCatalogUpdateCacheThread(TaltelinContext taltelinContext,
                                               EnrichedProductFetcher productFetche,
                                               ArrayList<EnrichedProduct> products,
                                               Messenger messenger,
                                               String divCode, String storeNumber, ArrayList<String> inclusions) {
            mTaltelinContext = taltelinContext;
            mProductFetcher = productFetche;
            mProducts = products;
            mMessenger = messenger;
            mDivisionNumber = divCode;
            mStoreNumber = storeNumber;
            this.inclusions = inclusions;
        }

        @Override
        public void run() {
            // The update runs synchronously on this thread, and the reply is sent only after it
            // returns. If it throws, no reply is sent.
            mProductFetcher.updateProductsCache(mTaltelinContext, mProducts, mDivisionNumber, mStoreNumber,inclusions);
            if (mMessenger != null) {
                try {
                    // Message.obtain returns a message with default fields, and nothing is set on
                    // it, so only its arrival carries meaning to the receiver.
                    Message catalogItemsUpdatedMessage = Message.obtain();
                    mMessenger.send(catalogItemsUpdatedMessage);
                } catch (RemoteException e) {
                    // A RemoteException, raised when the receiving side is gone, is only logged.
                    // The thread still ends normally, and the finally block in onStartCommand
                    // stops the service.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Thread used to get a list of products for UPCs using {@link EnrichedProductFetcher}.
     */
    public static class ProductCatalogCacheThread extends Thread {
        private EnrichedProductFetcher mProductFetcher;
        private TaltelinContext mTaltelinContext;
        private ArrayList<String> mUpcs;
        private Messenger mMessenger;
        private String mDivisionNumber;
        private String mStoreNumber;
        private String mBanner;
        private ArrayList<String> inclusions;


        public ProductCatalogCacheThread(TaltelinContext taltelinContext,
                                         EnrichedProductFetcher productFetcher,
                                         String divisionNumber,
                                         String storeNumber,
                                         String bannerCode,
                                         ArrayList<String> upcs,
                                         Messenger messenger,
                                         ArrayList<String> inclusions) {
            mTaltelinContext = taltelinContext;
            mProductFetcher = productFetcher;
            mDivisionNumber = divisionNumber;
            mBanner = bannerCode;
            mStoreNumber = storeNumber;
            mUpcs = upcs;
            mMessenger = messenger;
            this.inclusions = inclusions;
        }

        @Override
        public void run() {
            // Blocks this worker thread until the fetcher returns. A null result is handled below.
            List<EnrichedProduct> responses = mProductFetcher.getProductsForUpcs(mTaltelinContext, mDivisionNumber, mStoreNumber,
                    mBanner, mUpcs,inclusions);

            if (mMessenger != null) {
                try {
                    Message catalogItemsUpdatedMessage = Message.obtain();

                    // Supplied bundle contains one parcel for the matched list of Products.
                    Bundle data = new Bundle();
                    // Copies into a fresh ArrayList because putParcelableArrayList needs an
                    // ArrayList. A null response becomes an empty list, so the reply always
                    // contains the EXTRA_PRODUCTS key.
                    ArrayList<EnrichedProduct> products = new ArrayList<>();
                    if (responses != null) {
                        products.addAll(responses);
                    }
                    data.putParcelableArrayList(EXTRA_PRODUCTS, products);

                    catalogItemsUpdatedMessage.setData(data);
                    mMessenger.send(catalogItemsUpdatedMessage);

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
