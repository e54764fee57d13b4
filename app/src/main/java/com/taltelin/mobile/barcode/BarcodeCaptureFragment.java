package com.taltelin.mobile.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.taltelin.mobile.R;
import com.taltelin.mobile.fragments.common.AbstractFragment;
import com.taltelin.mobile.scanner.common.LegacyBarcodeScannerView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

/**
 * Fragment responsible for displaying and managing the barcode scanner.
 */
public class BarcodeCaptureFragment extends AbstractFragment
		implements LegacyBarcodeScannerView.ResultHandler {

	private LegacyBarcodeScannerView zBarScannerView;
	/**
	 * Minimum time in milliseconds between a delivered result and the next restart of the scan
	 * preview.
	 */
	public static final long BARCODE_SCANNER_WAIT_TIME = 2000;

	/**
	 * Additional modes for other barcode types supported by this fragment.
	 */
	public static final String MODE_PRODUCT = "MODE_PRODUCT";
	public static final String MODE_QR = "MODE_QR";
	public static final String MODE_PRESCRIPTION = "MODE_PRESCRIPTION";
	public static final String MODE_SHOPPER_CARD = "MODE_SHOPPER_CARD";


	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	private String featureName;
	/**
	 * Held weakly so the fragment does not keep its host alive. The listener may be unset or
	 * collected, so get() must be checked before each use.
	 */
	private WeakReference<ScanResultListener> scanResultListener;
	private long lastScan;

	/**
	 * The fragment tag.
	 */
	public static final String FRAGMENT_TAG = "BarcodeCaptureFragment";

	private List<BarcodeFormat> decodeFormats;

	/**
	 * Fragment argument, for analytics.
	 */
	public static final String EXTRA_FEATURE_NAME = "EXTRA_FEATURE_NAME";

	/**
	 * Fragment argument for setting mode.
	 */
	public static final String EXTRA_MODE = "EXTRA_MODE";

	/**
	 * used to set scan result listener.
	 */
	public interface ScanResultListener {
		/**
		 * triggered when a scan is found.
		 *
		 * @param result the result of the scan.
		 */
		void onScanResult(Result result);
	}

	/**
	 * Mode and feature name go into the arguments so they survive recreation. The listener does
	 * not, and the host must set it again.
	 */
	public static BarcodeCaptureFragment buildBarcodeCaptureFragment(String featureName, String mode, ScanResultListener listener) {
		Bundle args = new Bundle();
		args.putString(EXTRA_FEATURE_NAME, featureName);
		args.putString(EXTRA_MODE, mode);

		BarcodeCaptureFragment fragment = new BarcodeCaptureFragment();
		fragment.setArguments(args);

		fragment.setScanResultListener(listener);

		return fragment;
	}

	/**
	 * sets the listener to be notified of a result.
	 *
	 * @param listener listener to be called when result is found
	 */
	public void setScanResultListener(ScanResultListener listener) {
		this.scanResultListener = new WeakReference<>(listener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getArguments() is used without a null check, so the fragment must be built through
		// buildBarcodeCaptureFragment.
		Bundle args = getArguments();
		featureName = args.getString(EXTRA_FEATURE_NAME);

		super.onCreate(savedInstanceState);

		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		String mode = args.getString(EXTRA_MODE);
		// A missing mode falls back to the product formats. An unknown mode gets the same list
		// through the default branch.
		if (mode == null) {
			mode = MODE_PRODUCT;
		}

		switch (mode) {
			case MODE_QR:
				decodeFormats = Collections.singletonList(BarcodeFormat.QRCODE);
				break;
			case MODE_PRESCRIPTION:
				decodeFormats = Collections.singletonList(BarcodeFormat.CODE128);
				break;
			case MODE_PRODUCT:
				decodeFormats = Arrays.asList(BarcodeFormat.UPCA, // UPC A
						BarcodeFormat.UPCE, // UPC E
						BarcodeFormat.I25, // ITF
						BarcodeFormat.CODE128, // Code 128
						BarcodeFormat.EAN13, // EAN-13
						BarcodeFormat.DATABAR, // RSS-14, GS1 DataBar
						BarcodeFormat.DATABAR_EXP);
				break;
			case MODE_SHOPPER_CARD:
				decodeFormats = Collections.singletonList(BarcodeFormat.EAN13);
				break;
			default:
				decodeFormats = Arrays.asList(BarcodeFormat.UPCA, // UPC A
						BarcodeFormat.UPCE, // UPC E
						BarcodeFormat.I25, // ITF
						BarcodeFormat.CODE128, // Code 128
						BarcodeFormat.EAN13, // EAN-13
						BarcodeFormat.DATABAR, // RSS-14, GS1 DataBar
						BarcodeFormat.DATABAR_EXP);
				break;
		}

		// Both are created here because onResume, onPause and onDestroy use them without null
		// checks.
		inactivityTimer = new InactivityTimer(getActivity());
		beepManager = new BeepManager(getActivity(), this.getTaltelinContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.barcode_capture_fragment, container, false);

		zBarScannerView = (LegacyBarcodeScannerView) view.findViewById(R.id.zbar_view);
		// decodeFormats was filled in onCreate, which runs before onCreateView.
		zBarScannerView.setFormats(decodeFormats);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		beepManager.updatePrefs();
		inactivityTimer.onResume();

		// The camera is started on every resume and stopped in onPause, so it is held only while
		// the fragment is in the foreground.
		zBarScannerView.setResultHandler(this);
		zBarScannerView.startCamera();
		zBarScannerView.setFlash(false);
		zBarScannerView.setAutoFocus(true);
		zBarScannerView.startScanPreview();
	}

	@Override
	public void onPause() {
		super.onPause();
		inactivityTimer.onPause();
		// Release the camera while paused.
		zBarScannerView.stopCamera();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		inactivityTimer.shutdown();
		zBarScannerView.stopCamera();
	}

	@Override
	public String getAnalyticsFeatureName() {
		return featureName;
	}

	/**
	 * Notifies the listener of a scan result.
	 */
	@Override
	public void handleScanResult(@NonNull Result rawResult) {
		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();

		if (scanResultListener != null && scanResultListener.get() != null) {
			scanResultListener.get().onScanResult(rawResult);
		}

		// Stamped after the listener returns, so restartScanner's wait is counted from that
		// moment.
		lastScan = System.currentTimeMillis();
	}

	/**
	 * Translates the ZBar format names to the CFIC equivalent.
	 */
	public static String mapFormatToCFICFormat(BarcodeFormat format) {
		String value;
		switch (format.getName()) {
			case "UPCA":
				value = "UPC_A";
				break;
			case "UPCE":
				value = "UPC_E";
				break;

			case "I25":
				value = "ITF";

				break;
			case "CODE128":
				value = "CODE_128";

				break;

			case "EAN13":
				value = "EAN_13";

				break;

			case "DATABAR":
			case "DATABAR_EXP":
				value = "GS1_DATABAR";

				break;
			default:
				value = format.getName();

		}

		return value;
	}

	public void restartScanner() {
		// Wait for however long is remaining before we need to restart the
		// scanner.
		new Thread(new Runnable() {

			@Override
			public void run() {

				// For example, a last scan 500 ms ago gives 2000 - 500 = 1500 ms of sleep. If 2000
				// ms or more have passed, the preview restarts at once.
				long timeToWait =
						BARCODE_SCANNER_WAIT_TIME - (System.currentTimeMillis() - lastScan);
				if (timeToWait > 0) {
					try {
						Thread.sleep(timeToWait);
					} catch (InterruptedException ie) {
						// An interrupt is only logged and execution falls through, so the preview
						// restarts early.
						ie.printStackTrace();
					}
				}
				zBarScannerView.startScanPreview();
			}

		}).start();
	}

	public void resetScannerPreview() {
		zBarScannerView.resetScannerPreview();
	}

	@Override
	public String getAnalyticsPageName() {
		return "List Scanner";
	}


}
