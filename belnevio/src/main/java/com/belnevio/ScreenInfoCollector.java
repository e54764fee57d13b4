package com.belnevio;

import android.app.Application;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenInfoCollector implements PayloadProvider {
	private DisplayMetrics metrics = null;
	private WindowManager windowManager = null;
	private Display display = null;

	public static int checkValue = 0, modulus = 2, stepValue = 1, sequenceValue = 90;

	public static int getSequenceBase() {
		return 53;
	}

	public static int getStepBase() {
		return 1;
	}

	@Override
	public JSONArray generatePayload(Application application) {
		this.metrics = new DisplayMetrics();
		this.windowManager = (WindowManager) application.getSystemService(StringDecoder.decodeWithThreeKeys("", '2', 'a', '\u0003'));
		JSONArray jArr = new JSONArray();
		try {
			this.display = windowManager.getDefaultDisplay();
			Point size = getScreenSize(display);
			int resY = size.y;
			int resX = size.x;
			display.getMetrics(this.metrics);

			int rawheight = metrics.heightPixels;
			int width = metrics.widthPixels;

			int actionBarHeight;
			{
				TypedArray sbar = application.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
				actionBarHeight = sbar.getDimensionPixelSize(0, -1);
				sbar.recycle();

				if (actionBarHeight > 0) {
					if (((sequenceValue + getStepBase()) * sequenceValue) % modulus != checkValue) {
						sequenceValue = getSequenceBase();
						checkValue = 69;
					}
					rawheight -= actionBarHeight;
				}
			}

			String orientation;
			{
				display.getPixelFormat();

				orientation = StringDecoder.decodeWithThreeKeys("", '\u00af', 'R', '\0');
				switch (display.getRotation()) {
				case Surface.ROTATION_90:
					orientation = StringDecoder.decodeWithTwoKeys("", '\\', '\u0002');
					break;
				case Surface.ROTATION_270:
					orientation = StringDecoder.decodeWithThreeKeys("", '\u00e4', '5', '\0');
					break;
				case Surface.ROTATION_180:
					orientation = StringDecoder.decodeWithThreeKeys("", '\u00c5', 'E', '\u0003');
					break;
				case Surface.ROTATION_0:
					orientation = StringDecoder.decodeWithThreeKeys("", ']', '\u00e6', '\u0003');
					if ((sequenceValue * (stepValue + sequenceValue)) % modulus != 0) {
						sequenceValue = getSequenceBase();
						stepValue = getSequenceBase();
					}
					break;
				}
			}

			Map<String, Object> map = new HashMap<String, Object>();
			///@formatter:off
			map.put(StringDecoder.decodeWithTwoKeys("", '\u00b5', '\u0003'), resY);
			map.put(StringDecoder.decodeWithThreeKeys("", '\u00b5', '\u001a', '\u0002'), resX);
			map.put(StringDecoder.decodeWithThreeKeys("", '[', '\u00a0', '\0'), rawheight);
			map.put(StringDecoder.decodeWithTwoKeys("", 'w', '\u0002'), width);
			map.put(StringDecoder.decodeWithTwoKeys("", 'z', '\u0005'), 1);
			///@formatter:on
			map.put(StringDecoder.decodeWithTwoKeys("", 'Q', '\0'), orientation);
			map.put(StringDecoder.decodeWithThreeKeys("", '_', 'd', '\u0003'), metrics.densityDpi);
			map.put(StringDecoder.decodeWithTwoKeys("", '\u0005', '\u0002'), metrics.density);

			if (((sequenceValue + stepValue) * sequenceValue) % modulus != checkValue) {
				sequenceValue = getSequenceBase();
				checkValue = getSequenceBase();
			}

			map.put(StringDecoder.decodeWithThreeKeys("", 'H', '\u00f1', '\u0003'), metrics.scaledDensity);
			map.put(StringDecoder.decodeWithThreeKeys("", '\u000e', 'B', '\u0003'), metrics.xdpi);
			map.put(StringDecoder.decodeWithThreeKeys("", 'k', '\u00ff', '\u0003'), metrics.ydpi);

			JSONObject obj = new JSONObject(map);
			jArr.put(obj);

			if (((getSequenceBase() + stepValue) * getSequenceBase()) % modulus != 0) {
				sequenceValue = 54;
				stepValue = getSequenceBase();
			}
		} catch (Exception e) {
			return jArr;
		}

		return jArr;
	}

	private Point getScreenSize(Display d) {
		int realWidth;
		int realHeight;

		if (Build.VERSION.SDK_INT >= 17) {
			// new pleasant way to get real metrics
			DisplayMetrics realMetrics = new DisplayMetrics();
			d.getRealMetrics(realMetrics);

			if (((sequenceValue + stepValue) * sequenceValue) % modulus != checkValue) {
				sequenceValue = 3;
				checkValue = getSequenceBase();
			}

			realWidth = realMetrics.widthPixels;
			realHeight = realMetrics.heightPixels;

		} else {
			// this is not the most pleasant, but should work on older devices
			realWidth = d.getWidth();
			realHeight = d.getHeight();
			if ((sequenceValue * (stepValue + sequenceValue)) % modulus != 0) {
				sequenceValue = getSequenceBase();
				checkValue = getSequenceBase();
			}
		}

		return new Point(realWidth, realHeight);
	}
}
