/*
 * Firebase instance-ID callback that runs when the messaging token changes. It fetches the new
 * token, logs it and saves it through RegistrationStore. Any exception is logged and swallowed, so
 * the callback always returns normally.
 */
package com.elvetro.sdk;

import com.elvetro.sdk.util.RegistrationStore;
import com.elvetro.sdk.util.SdkLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIdSvc extends FirebaseInstanceIdService {

    private static String TAG = "FirebaseInstanceIdSvc";

    @Override
    public void onTokenRefresh() {
        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            SdkLogger.log(String.format("%s: Refreshed token: %s", TAG, refreshedToken));

            RegistrationStore.saveToken(refreshedToken);
        }
        catch (Exception e){
            SdkLogger.log(String.format("%s: Exception occurred onTokenRefresh due to %s", TAG, e.toString()));
        }
    }

}
