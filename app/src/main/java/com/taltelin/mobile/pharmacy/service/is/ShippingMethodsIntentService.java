/*
 * Loads the available shipping methods. The builder needs only the optional Handler. handleCall
 * asks the injected ShippingMethodsWebServiceAdapter for the methods, passing no argument, and
 * writes them as parcelables into the reply Bundle.
 */
package com.taltelin.mobile.pharmacy.service.is;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taltelin.mobile.pharmacy.service.PharmacyBaseIntentService;
import com.taltelin.mobile.pharmacy.service.ws.ShippingMethodsWebServiceAdapter;
import com.taltelin.mobile.pharmacy.domain.refills.ShippingMethod;
import java.util.List;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.ws.WebServiceResponseException;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Reads the mail-order shipping methods: answers EXTRA_SHIPPING_METHODS.
 */
public class ShippingMethodsIntentService extends PharmacyBaseIntentService {

    public static final String EXTRA_SHIPPING_METHODS = "EXTRA_SHIPPING_METHODS";

    @Inject
    ShippingMethodsWebServiceAdapter webServiceAdapter;

    public ShippingMethodsIntentService() {
        super("ShippingMethodsIntentService");
    }

    public static Intent buildGetShippingMethodsIntent(Context context, @Nullable Handler handler) {
        return withHandler(new Intent(context, ShippingMethodsIntentService.class), handler);
    }

    @Override
    protected void handleCall(Intent intent, Bundle data)
            throws WebServiceResponseException, ApplicationException, IOException {
        final List<ShippingMethod> methods = webServiceAdapter.getShippingMethods();
        // A null answer becomes an empty list, so EXTRA_SHIPPING_METHODS is set whenever the call
        // returns. The copy gives putParcelableArrayList the ArrayList type it takes; three
        // methods in give an ArrayList of three.
        data.putParcelableArrayList(EXTRA_SHIPPING_METHODS, methods == null ? new ArrayList<>() : new ArrayList<>(methods));
    }
}
