/*
 * Fetches promise times for several stores in one background job. The builder stores a list of
 * facility ids. handleCall makes one PharmacyApi call per id in list order, collects the results
 * and writes them as a single toJson string.
 */
package com.taltelin.mobile.pharmacy.service.is;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.PharmacyBaseIntentService;
import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi;
import com.taltelin.mobile.pharmacy.domain.storepharmacy.StorePromiseTime;
import java.util.List;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Reads, for each pickup pharmacy offered, when it can have the order ready: answers EXTRA_PROMISE_TIMES (JSON array of StorePromiseTime, in the order asked).
 */
public class PickUpStoreIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_FACILITY_IDS = "EXTRA_FACILITY_IDS";
    public static final String EXTRA_PROMISE_TIMES = "EXTRA_PROMISE_TIMES";

    @Inject
    PharmacyApi api;

    public PickUpStoreIntentService() {
        super("PickUpStoreIntentService");
    }

    public static Intent buildPickUpStorePromiseTimesIntent(Context context, @Nullable Handler handler, ArrayList<String> facilityIds) {
        return withHandler(new Intent(context, PickUpStoreIntentService.class)
                .putStringArrayListExtra(EXTRA_FACILITY_IDS, facilityIds), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        final List<StorePromiseTime> promiseTimes = new ArrayList<>();
        final ArrayList<String> facilityIds = intent.getStringArrayListExtra(EXTRA_FACILITY_IDS);
        // A missing id list is not an error: the result is then an empty list, and
        // EXTRA_PROMISE_TIMES is still set once the method finishes.
        if (facilityIds != null) {
            for (String facilityId : facilityIds) {
                // The calls run one after another, so three ids mean three round trips. If any
                // call throws, handleCall exits and none of the times gathered so far reach the
                // Bundle.
                promiseTimes.add(execute(api.getMobilePharmacyPromiseTime(facilityId)));
            }
        }
        data.putString(EXTRA_PROMISE_TIMES, toJson(promiseTimes));
    }
}
