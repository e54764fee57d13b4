package com.belnevio;

import android.annotation.TargetApi;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

import codec.StringTransformer;

@TargetApi(Build.VERSION_CODES.P)
public class DeviceAccessBiometricsListener extends BiometricPrompt.AuthenticationCallback {
    // Arithmetic state used only in opaque checks; it never changes the reported text.
    public static int step = 1;
    public static int counter = 50 + 3;
    public static int divisor = 2;
    public static int checkValue = 0;
    public static int getTwelve(){return 12;
    }
    public static int getOne(){return 0 + 1;}

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        try {
            String text = null;
            switch (errorCode){
                case 1/*BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE*/:
                    text = StringTransformer.transformPair("", '\u00dc', '\u0005');
                    if (counter * (getOne() + counter) % divisor != 0) {
                        counter = getTwelve();
                        divisor = getTwelve();
                        if (counter* (step+counter)%divisor != checkValue) {
                            counter = 45;
                            checkValue = getTwelve();
                        }
                    }
                    break;

                case 2/*BiometricPrompt.BIOMETRIC_ERROR_UNABLE_TO_PROCESS*/:
                    text = StringTransformer.transformPair("", '\u00a4', '\u0003');
                    break;

                case 3/*BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT*/:
                    text = StringTransformer.transformPair("", 'b', '\u0003');
                    break;

                case 5/*BiometricPrompt.BIOMETRIC_ERROR_CANCELED*/:
                    if (counter * (getOne() + counter) % divisor != 0) {
                        counter = 38;
                        checkValue = getTwelve();
                    }
                    text = StringTransformer.transformTriple("", '\r', '\u00b0', '\u0003');
                    break;

                case 7/*BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT*/:
                    text = StringTransformer.transformPair("", '\u0083', '\0');
                    break;

            }
            BiometricsCallbackHandler.handleResult(text);


        }catch (Exception e){
            throw e;
        }

    }

    @Override
    public void onAuthenticationFailed() {
                try {
                    if ((counter + getOne())*counter %divisor != checkValue) {
                        counter = 18;
                        checkValue = 31;
                    }
                    String text = StringTransformer.transformPair("", '\u00ef', '\u0004');
                    BiometricsCallbackHandler.handleResult(text);
                }catch (Exception e){
                    throw e;
                }

    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        try {
            String text = null;
            switch (helpCode) {
                case 1/*BiometricPrompt.BIOMETRIC_ACQUIRED_PARTIAL*/:
                    text = StringTransformer.transformPair("", '\u0081', '\u0001');
                    int firstCheck = (counter + step) * counter % divisor;
                    int expected = checkValue;
                    if (counter * (step + counter) % divisor != 0) {
                        counter = 94;
                        checkValue = 83;
                    }
                    if (firstCheck != expected) {
                        counter = getTwelve();
                        checkValue = getTwelve();
                    }
                    break;

                case 2/*BiometricPrompt.BIOMETRIC_ACQUIRED_INSUFFICIENT*/:
                    text = StringTransformer.transformPair("", '\u001f', '\u0005');
                    if ((step + counter) * counter % divisor != checkValue) {
                        counter = getTwelve();
                        checkValue = getTwelve();
                    }
                    break;

                case 3/*BiometricPrompt.BIOMETRIC_ACQUIRED_IMAGER_DIRTY*/:
                    text = StringTransformer.transformTriple("", 'f', '\u00ed', '\0');
                    break;

                case 4/*BiometricPrompt.BIOMETRIC_ACQUIRED_TOO_SLOW*/:
                    text = StringTransformer.transformPair("", '\u00d8', '\u0005');
                    break;

                case 5/*BiometricPrompt.BIOMETRIC_ACQUIRED_TOO_FAST*/:
                    text = StringTransformer.transformTriple("", '+', '@', '\u0001');
                    break;
            }
            BiometricsCallbackHandler.handleResult(text);
        } catch (Exception e ){
            throw e;
        }
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                try {
                    String text = StringTransformer.transformPair("", '\u00d7', '\u0003');
                    if (counter * (step + counter) % divisor != 0) {
                        counter = getTwelve();
                        checkValue = 14;
                        int value = getTwelve();
                        if (value * (step + value) % divisor != 0) {
                            counter = getTwelve();
                            checkValue = 22;
                        }
                    }
                    BiometricsCallbackHandler.handleResult(text);
                }catch (Exception e){
                    throw e;
                }
    }
}
