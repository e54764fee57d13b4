package com.taltelin.mobile.util.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Helpers for decoding drawable resources at reduced size to limit memory use.
 */
public class ImageUtil {
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight without allocating pixels, so its
        // return value is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // RGB_565 stores two bytes per pixel instead of four, which halves memory but drops the
        // alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // an oversized image is sampled down only while the result still covers the request
            inSampleSize = 1;
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubling continues only while both halved sides stay above the request. For a
            // 2000x1000 image and a 300x300 request the result is 2, because 500/2 is not above
            // 300.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns the Resource Identifier based on the name of the image given.
     * 
     * @param context
     *            the Application Context
     * @param imageName
     *            the name of the image resource to find
     * @return an integer containing the resource identifier.
     * 
     * @deprecated
     */
    @Deprecated
    public static int getResourceIDFromImageName(final Context context, final String imageName) {
        // The package name is fixed here rather than taken from the context. getIdentifier returns
        // 0 when no drawable has this name.
        return context.getResources().getIdentifier(imageName, "drawable", "com.owensmarket.mobile");
    }
}
