/*
 * Builds the request body sent to the AD location API. Each constructor copies the caller's
 * identifiers and tracking orders, then takes a device snapshot through getDeviceConfig. That
 * snapshot calls the private static helpers, which read connectivity, battery, telephony, location
 * permission and package data from the context held by ElvetroConfig. The two constructors fill
 * different groups of fields and set the rest to null: one is for trip and location reports, the
 * other for story lists. The instance methods compare two reports by the first entry of their
 * locations lists, and their failure values (Float.MAX_VALUE, Integer.MAX_VALUE, false) make a
 * failed comparison read as far apart or different.
 */
package com.elvetro.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.elvetro.sdk.util.DistanceCalculator;
import com.elvetro.sdk.util.ErrorUtils;
import com.elvetro.sdk.util.SdkLogger;
import com.elvetro.sdk.util.TimeFormatter;
import com.elvetro.sdk.config.ElvetroConfig;
import com.elvetro.sdk.model.CSTransport;
import com.elvetro.sdk.model.CSUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Composite object used to send data to the AD API. Serialized to and from JSON with Gson.
 */
public class ADData {

    // Static Fields
    private static final float ONE_METER = 1F;
    private static final String TAG = "ADData";

    /**
     * Serialized under the JSON key "estimates". Neither constructor sets it, so it stays null
     * unless it is assigned directly or filled when Gson reads JSON into this class.
     */
    @SerializedName("estimates")
    public List<Estimate> estimates = null;

    /**
     * Private and set by neither constructor; it gets a value when Gson reads a JSON object that
     * has a "data" key.
     */
    @SerializedName("data")
    private TrackingInfo data;

    /**
     * Fields without a SerializedName annotation are written under their Java field names, unless
     * the Gson instance applies a naming policy.
     */
    final String appId;
    final String tid;
    final List<ADStory> stories;
    final CSUserInfo customer;
    final Subscription subscription;
    final List<Destination> destinations;
    final DeviceConfig deviceConfig;
    final TrackOrder startTrack;
    final TrackOrder stopTrack;
    final TrackOrder stopTrackAll;
    final TrackOrder cancelTrack;
    final TrackOrder cancelTrackAll;
    final List<LocationReport.Location> locations;
    final List<CustomerArrivalAck> acks;
    public List<CSTransport> transport;
    final LocationReport.BeaconWrapper beacons;
    final List<Trace> trace;
    /**
     * Timestamp string from TimeFormatter, taken when the object is constructed, not when it is
     * sent.
     */
    final String requestClockTime;
    public LocationReport.IAmHere iAmHere;

    /**
     * Used for trip and location reports. Tracking orders, locations, acks and trace are stored as
     * given, while beacons and stories are always null.
     */
    public ADData(String appId,
                  String tid,
                  CSUserInfo customer,
                  Subscription subscription,
                  List<Destination> destinations,
                  TrackOrder startTrack,
                  TrackOrder stopTrack,
                  TrackOrder stopTrackAll,
                  TrackOrder cancelTrack,
                  TrackOrder cancelTrackAll,
                  List<LocationReport.Location> locations,
                  List<CustomerArrivalAck> acks,
                  List<LocationReport.BeaconIds> beaconIds,
                  List<Trace> trace) {
        this.appId = appId;
        this.tid = tid;
        this.customer = customer;
        this.subscription = subscription;
        this.destinations = destinations;
        // Reads system services through ElvetroConfig's context, so that context must be set
        // before any ADData is built. getBatteryLevel and isBluetoothPossible use it without a
        // catch.
        this.deviceConfig = getDeviceConfig();
        this.startTrack = startTrack;
        this.stopTrack = stopTrack;
        this.stopTrackAll = stopTrackAll;
        this.cancelTrack = cancelTrack;
        this.cancelTrackAll = cancelTrackAll;
        this.locations = locations;
        this.acks = acks;
        this.beacons = null;
        this.trace = trace;

        this.stories = null;
        this.requestClockTime = TimeFormatter.getCurrentTime();
    }

    /**
     * Used for story uploads: only appId, tid and stories come from the caller and every tracking
     * field is null, but the device snapshot and request time are still taken.
     */
    public ADData(String appId, String tid, List<ADStory> stories) {
        this.appId = appId;
        this.tid = tid;
        this.deviceConfig = getDeviceConfig();
        this.stories = stories;

        this.customer = null;
        this.subscription = null;
        this.destinations = null;
        this.startTrack = null;
        this.stopTrack = null;
        this.stopTrackAll = null;
        this.cancelTrack = null;
        this.cancelTrackAll = null;
        this.locations = null;
        this.acks = null;
        this.beacons = null;
        this.trace = null;
        this.requestClockTime = TimeFormatter.getCurrentTime();
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 on any failure.
     * With no active network, getActiveNetworkInfo returns null, the getType call throws a
     * NullPointerException, and the catch turns it into -1.
     */
    private static int getActiveNetworkType() {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) ElvetroConfig.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo().getType();
        } catch (Exception ex) {
            SdkLogger.log(String.format("%s: Error occurred while getting Active Network Type due to %s", TAG, ex.toString()));
            return -1;
        }
    }

    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
     * intent without subscribing to later ones. The level extra is returned as is, without
     * scaling, and -1 means there was no intent or no level extra.
     */
    private static float getBatteryLevel() {
        Intent batteryIntent = ElvetroConfig.getInstance().getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            SdkLogger.log(String.format("%s: getBatteryLevel : %d", TAG, level));
            return level;
        } else return -1;
    }

    /**
     * Returns null when the telephony service is not available.
     */
    private static String getCarrierName() {
        TelephonyManager manager = (TelephonyManager) ElvetroConfig.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return manager.getNetworkOperatorName();
        } else return null;
    }

    /**
     * Fills the snapshot in a fixed order. push is always reported as true and bluetoothState as
     * "unknown", whatever the device state.
     */
    private static DeviceConfig getDeviceConfig() {
        DeviceConfig deviceConfig = new DeviceConfig();
        ElvetroConfig config = ElvetroConfig.getInstance();

        deviceConfig.beacons = isBluetoothPossible();
        deviceConfig.push = true;

        // locationStatus takes one of three values: disabled when location services are off,
        // enabled when full access is available, or LOCATION_ENABLED_WIU on Android 10 (Q) and
        // later when services are on but the background location permission is not granted.
        if (ErrorUtils.isLocationServiceEnabled()) {
            deviceConfig.locationStatus = LocationStatus.LOCATION_ENABLED.status;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int permissionStatus = ContextCompat.checkSelfPermission(config.getContext(),
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    deviceConfig.locationStatus = LocationStatus.LOCATION_ENABLED_WIU.status;
                }
            }
        } else {
            deviceConfig.locationStatus = LocationStatus.LOCATION_DISABLED.status;
        }
        deviceConfig.availableNetworks = getNetworkNames();
        deviceConfig.backgroundRefresh = isBackgroundRefresh();
        deviceConfig.batteryLevel = getBatteryLevel();
        deviceConfig.signalStrength = getSignalStrength();
        deviceConfig.deviceName = Build.DEVICE;
        deviceConfig.deviceId = config.getAndroidId();
        deviceConfig.bluetoothState = "unknown";
        deviceConfig.cellCarrier = getCarrierName();
        deviceConfig.osVersion = Build.VERSION.RELEASE;

        // Reads a field name of Build.VERSION_CODES by reflection, at an index derived from
        // SDK_INT. Any exception, such as an index past the end of the field array, leaves osName
        // as "Android".
        try {
            deviceConfig.osName = Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT + 1].getName();
        } catch (Exception e) {
            deviceConfig.osName = "Android";
        }
        deviceConfig.deviceModel = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
        deviceConfig.platform = "Android";
        deviceConfig.sdkVersion = CSSession.getSDKVersion();

        Context context = config.getContext();
        if (null != context) {
            PackageManager packageManager = context.getPackageManager();
            // On NameNotFoundException, appVersion and appBuildVersion stay unset and the snapshot
            // is still returned.
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                deviceConfig.appVersion = packageInfo.versionName;
                // versionCode is written as a decimal string, so 42 becomes "42".
                deviceConfig.appBuildVersion = String.format("%d", packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // This shouldn't happen...
                Log.d(TAG, "Package name not found.", e);
            }
        }

        Locale locale = Locale.getDefault();
        // Only the language code is kept, for example "en" for an English locale; an empty string
        // is used if no default locale is returned.
        deviceConfig.language = locale == null ? "" : locale.getLanguage();

        return deviceConfig;
    }

    /**
     * The returned list is never empty. It holds the active network's type name (such as "WIFI" or
     * "MOBILE"), or the single entry "unknown" when there is no active network or the lookup
     * throws.
     */
    private static List<String> getNetworkNames() {
        List<String> names = new ArrayList<>();
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) (ElvetroConfig.getInstance()
                            .getContext()).getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                names.add(networkInfo.getTypeName());
            }
        } catch (Exception ex) {
            Log.e(TAG, "getNetworkNames", ex);
            SdkLogger.log(String.format("%s: Error occurred while gettingNetworkNames due to %s", TAG, ex.toString()));
            names.add("unknown");
        }
        // Fall back to "unknown" when there is no active network.
        if (names.size() == 0) {
            names.add("unknown");
        }
        return names;
    }

    /**
     * Getting the signal strength of devices over 4.2
     *
     * @return cellular signal strength, in dBm
     **/
    @TargetApi(17)
    private static int getSignalStrength() {
        // The result stays 0 whenever no reading is made: location services off, API 16 or lower,
        // no telephony service, no cell list, or a caught exception. dBm is assigned only after
        // the whole loop finishes.
        int dBm = 0;
        if (!ErrorUtils.isLocationServiceEnabled()) {
            return dBm;
        }
        if (Build.VERSION.SDK_INT > 16) {
            TelephonyManager tm;
            try {
                tm = (TelephonyManager) ElvetroConfig.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
                List<CellInfo> cellinfo = null;
                if (tm != null) {
                    cellinfo = tm.getAllCellInfo();
                }
                if (cellinfo != null) {
                    // The last GSM, CDMA or LTE entry in the list wins, and other cell types such
                    // as WCDMA leave lastDbm unchanged. For the list [LTE -95, GSM -80] the result
                    // is -80; a list with none of the three types yields 0.
                    int lastDbm = 0;
                    for (final CellInfo info : cellinfo) {
                        if (info instanceof CellInfoGsm) {
                            final CellSignalStrengthGsm gsm = ((CellInfoGsm) info).getCellSignalStrength();
                            lastDbm = gsm.getDbm();
                        } else if (info instanceof CellInfoCdma) {
                            final CellSignalStrengthCdma cdma = ((CellInfoCdma) info).getCellSignalStrength();
                            lastDbm = cdma.getDbm();
                        } else if (info instanceof CellInfoLte) {
                            final CellSignalStrengthLte lte = ((CellInfoLte) info).getCellSignalStrength();
                            lastDbm = lte.getDbm();
                        }
                    }
                    dBm = lastDbm;
                }
            } catch (NullPointerException nullPointerException) {
                SdkLogger.log(String.format("%s: Null Pointer Exception occurred", TAG));
                nullPointerException.printStackTrace();
            } catch (SecurityException securityException) {
                // getAllCellInfo throws this when the app lacks location permission; dBm stays 0.
                SdkLogger.log(String.format("%s: Security Exception occurred while reading cell info", TAG));
            }
        }
        return dBm;
    }

    /**
     * Returns true for any non-mobile network, including the -1 error value from
     * getActiveNetworkType. Only on a mobile network does the result depend on isNetworkConnected.
     */
    private static boolean isBackgroundRefresh() {
        if (getActiveNetworkType() != ConnectivityManager.TYPE_MOBILE) {
            SdkLogger.log(String.format("%s: getActiveNetworkType() != ConnectivityManager.TYPE_MOBILE", TAG));
            return true;
        }
        return isNetworkConnected();
    }

    /**
     * Needs API 18 or later and the Bluetooth LE system feature. The version test short-circuits,
     * so the feature lookup never runs on older devices.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean isBluetoothPossible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (ElvetroConfig.getInstance().getContext()
                .getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
    }

    /**
     * Returns false when the active network is null, is neither connected nor connecting, or the
     * lookup throws.
     */
    private static boolean isNetworkConnected() {
        SdkLogger.log(String.format("%s: isNetworkConnected", TAG));
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) ElvetroConfig.getInstance().getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        } catch (Exception ex) {
            SdkLogger.log(String.format("%s: Exception Occurred", TAG));
            return false;
        }
    }

    //We assume the ADData object has only element in its locations' collection.
    public float distanceBetween(ADData anotherLocationReport) {
        // Measures the distance between the first locations of the two reports using
        // DistanceCalculator. Returns Float.MAX_VALUE when the other report is null or on any
        // exception, such as a null or empty locations list on either side.
        try {
            if (anotherLocationReport != null) {
                LocationReport.Location location1 = this.locations.get(0);
                LocationReport.Location location2 = anotherLocationReport.locations.get(0);
                return DistanceCalculator.calculateDistance(location1, location2);
            } else {
                SdkLogger.log(String.format("%s: anotherLocationReport is null.", TAG));
                return Float.MAX_VALUE;
            }
        } catch (Exception e) {
            SdkLogger.log(String.format("%sError occurred while calculating distance..returning max value", TAG));
            return Float.MAX_VALUE;
        }
    }

    /**
     * Two reports are equal when their locations lists have the same size (a null list counts as
     * 0) and, if the lists are non-empty, their first locations are at most ONE_METER (1 meter)
     * apart. Later entries are not compared, and two reports with null lists are equal.
     */
    public boolean isEqual(ADData anotherLocationReport) {
        if (anotherLocationReport == null) {
            SdkLogger.log(String.format("%s: anotherLocationReport is null.", TAG));
            return false;
        }
        int locationCount1 = 0, locationCount2 = 0;
        if (anotherLocationReport.locations != null)
            locationCount1 = anotherLocationReport.locations.size();
        if (this.locations != null)
            locationCount2 = this.locations.size();
        if (locationCount1 != locationCount2) {
            SdkLogger.log(String.format("%s: Location size is different.", TAG));
            return false;
        }
        if (locationCount2 > 0 && DistanceCalculator.calculateDistance(this.locations.get(0),
                anotherLocationReport.locations.get(0)) > ONE_METER) {
            SdkLogger.log(String.format("%s: Distance between two locations is greater than 1 meter.", TAG));
            return false;
        }
        return true;
    }

    //We assume the ADData object has only element in its locations' collection.
    public int timeDifferenceBetweenLocation(ADData anotherLocationReport) {
        // Returns the difference between the first locations' timestamps as
        // TimeFormatter.getDifference computes it. Returns Integer.MAX_VALUE for a null argument,
        // a missing first location or any other exception.
        try {
            if (anotherLocationReport != null) {
                LocationReport.Location location1 = this.locations.get(0);
                LocationReport.Location location2 = anotherLocationReport.locations.get(0);
                return TimeFormatter.getDifference(location1.timestamp, location2.timestamp);
            } else {
                SdkLogger.log(String.format("%s: Cannot calculate time difference because anotherLocationReport is null.", TAG));
                return Integer.MAX_VALUE;
            }
        } catch (Exception e) {
            SdkLogger.log(String.format("%sError occurred..returning max value", TAG));
            return Integer.MAX_VALUE;
        }
    }
}
