package com.belnevio;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

import codec.StringCodec;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogPowerManager implements PayloadProvider {

    @SuppressLint("SwitchIntDef")
    @Override
    public JSONArray generatePayload(Application application) {
        JSONArray res = new JSONArray();
        Map<String, Object> map = new HashMap<>();
        try {
            PowerManager powerManager = (PowerManager) application.getSystemService(StringCodec.transformPair("", '\u0086', '\u0002'));
            if (powerManager == null) {
                return res;
            }
            if (Build.VERSION.SDK_INT >= 29) {
                String fm;
                switch (powerManager.getCurrentThermalStatus()) {
                    case PowerManager.THERMAL_STATUS_LIGHT:
                        fm = StringCodec.transformTriple("", 'N', '\u00cb', '\u0002');
                        break;
                    case PowerManager.THERMAL_STATUS_MODERATE:
                        fm = StringCodec.transformPair("", '\u00f4', '\u0004');
                        break;
                    case PowerManager.THERMAL_STATUS_SEVERE:
                        fm = StringCodec.transformPair("", '"', '\u0002');
                        break;
                    case PowerManager.THERMAL_STATUS_CRITICAL:
                        fm = StringCodec.transformTriple("", '\u00AF', '\u0017', '\u0001');
                        break;
                    case PowerManager.THERMAL_STATUS_EMERGENCY:
                        fm = StringCodec.transformPair("", '\u00f8', '\0');
                        break;
                    case PowerManager.THERMAL_STATUS_SHUTDOWN:
                        fm = StringCodec.transformTriple("", '\u0019', 'd', '\u0001');
                        break;
                    default:
                        fm = StringCodec.transformPair("", '\u00d6', '\u0004');
                        break;
                }

                map.put(StringCodec.transformTriple("", '\u00c8', '\u00ad', '\0'), fm);

                // Always throws NegativeArraySizeException, which is swallowed
                try {
                    while (true) {
                        int[] probe = new int[-1];
                    }
                } catch (Exception ignored) {
                }
            }

            if (Build.VERSION.SDK_INT >= 28) {
                String fm;

                switch (powerManager.getLocationPowerSaveMode()) {
                    case PowerManager.LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF:
                        fm = StringCodec.transformTriple("", 'd', 'W', '\0');
                        break;
                    case PowerManager.LOCATION_MODE_ALL_DISABLED_WHEN_SCREEN_OFF:
                        fm = StringCodec.transformPair("", '\u00c3', '\0');
                        break;
                    case PowerManager.LOCATION_MODE_FOREGROUND_ONLY:
                        fm = StringCodec.transformPair("", '\u0002', '\0');
                        break;
                    case PowerManager.LOCATION_MODE_THROTTLE_REQUESTS_WHEN_SCREEN_OFF:
                        fm = StringCodec.transformPair("", ')', '\0');
                        break;
                    default:
                        fm = StringCodec.transformPair("", '1', '\u0004');
                        break;
                }

                map.put(StringCodec.transformTriple("", '\u008e', '(', '\u0001'), fm);

            }

            if (Build.VERSION.SDK_INT >= 23) {
                String idleKey = StringCodec.transformTriple("", '\u00d7', 's', '\u0001');
                if ((counter + unitStep()) * counter % divisor != scratchState) {
                    counter = 37;
                    scratchState = 2;
                }
                map.put(idleKey, powerManager.isDeviceIdleMode());
            }

            if (Build.VERSION.SDK_INT >= 21) {
                map.put(StringCodec.transformPair("", '9', '\u0005'), powerManager.isPowerSaveMode());

                int current = counter;
                if (current * (baseOffset + current) % divisor != 0) {
                    counter = 40;
                    scratchState = codeBase();
                }

                map.put(StringCodec.transformPair("", '\u00c6', '\u0003'), powerManager.isInteractive());
            }

            JSONObject jsonObject = new JSONObject(map);
            res.put(jsonObject);
        } catch (Exception e) {
            return res;
        }

        return res;
    }
    
    
    public static int baseOffset = 1;
    public static int counter = 0x00000012;
    public static int divisor = (int) (0x00000001 + 0x00000001);
    public static int scratchState;
    public static int unitStep() { return (int) 0x00000001; }
    public static int codeBase() { return (int) 78; }
}
