package com.taltelin.mobile.barcode.encode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.UPCAWriter;
import com.taltelin.mobile.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Draws a one-dimensional barcode as a bitmap from the FORMAT and DATA intent extras.
 */
public class BarcodeEncoder {

    public static final String DATA = "ENCODE_DATA";
    public static final String FORMAT = "ENCODE_FORMAT";
    public static final String TYPE = "ENCODE_TYPE";
    public static final String SHOW_CONTENTS = "ENCODE_SHOW_CONTENTS";
    public static final String TYPE_TEXT = "TEXT_TYPE";
    public static final int BARCODE_ENCODE_EAN_13_ONLY_LENGTH = 13;

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    private final Context context;
    private final int width;
    private final int height;
    private String title;
    private String contents;
    private BarcodeFormat format;

    public BarcodeEncoder(final Context context,final Intent intent, final int width, final int height) {
        this.context = context;
        this.width = width;
        this.height = height;

        encodeContentsFromIntent(intent);
    }

    public BarcodeEncoder(final Context context,final Intent intent, final int dimension) {
        this(context, intent, dimension, dimension);
    }

    /**
     * return the title that's needed to be displayed when the barcode is encoded.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Based on the intent-packed bundle data passed to this activity,
     * unpack the data and assemble the barcode information
     * <p/>
     * This method sets the format, contents and title members
     *
     * @param intent intent bundle passed to this activity
     * @return true if the intent contained expected encodeable data
     */
    public boolean encodeContentsFromIntent(final Intent intent) {
        String formatString = intent.getStringExtra(FORMAT);
        // Reset on each call, so a missing or unknown FORMAT leaves no format from an earlier
        // intent.
        format = null;
        if (formatString != null) {
            try {
                // An unknown name throws IllegalArgumentException. Format stays null and the
                // contents are left as they were.
                format = BarcodeFormat.valueOf(formatString);
            } catch (IllegalArgumentException iae) {
                // Ignore it then
            }
        }

        if (format != null) {

            String data = intent.getStringExtra(DATA);
            if (!StringUtils.isEmpty(data)) {                
                this.contents = data;
                title= context.getString(R.string.barcode_contents_text);
            }
        }

        // This checks the stored contents, not only this intent's DATA.
        return this.contents != null && contents.length() > 0;
    }

    /**
     * Show barcode encoded as a bitmap
     */

    @Nullable
    public Bitmap encodeAsBitmap() {

        // Not able to encode contents because they are null
        if (contents == null) {
            return null;
        }

        final Writer writer;

        // Only EAN-13, UPC-A and Code 128 are drawn. Any other format, including null, gives a
        // bitmap of the requested size with nothing drawn on it.
        if (format == BarcodeFormat.EAN_13) {
            writer = new EAN13Writer();
        }
        else if (format == BarcodeFormat.UPC_A) {
            writer = new UPCAWriter();
        }
        else if(format == BarcodeFormat.CODE_128){
            writer = new Code128Writer();
        }
        else{
            // Unsupported format
            return Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }

        //convert barcode to bitmap
        BitMatrix result;
        try {
            // The bitmap size comes from the returned matrix, which can differ from the requested
            // width and height.
            result = writer.encode(this.contents, format, width, height);
            int w = result.getWidth();
            int h = result.getHeight();
            // One row of w ints is reused for every row instead of filling w*h pixels.
            int[] pixels = new int[w];
            // One-dimensional barcode: the first row is repeated for every row
            for (int x = 0; x < w; x++) {
                pixels[x] = result.get(x, 0) ? BLACK : WHITE;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            for (int y = 0; y < h; y++) {
                bitmap.setPixels(pixels, 0, w, 0, y, w, 1);
            }

            return bitmap;
        }
        catch (Exception ex) {
            Log.w(BarcodeEncoder.class.getSimpleName(), "Could not encode contents as " + format, ex);
        }

        return null;
    }
}
