// Stand-in for Glide's DownsampleStrategy (Glide is not served here). AT_MOST makes the stand-in
// loader decode bitmaps with the power-of-two sample size that keeps them no larger than the view.
package com.bumptech.glide.load.resource.bitmap;

public final class DownsampleStrategy {
    public static final DownsampleStrategy AT_MOST = new DownsampleStrategy();

    private DownsampleStrategy() {
    }

    /** The power-of-two sample size that brings a source of the given size within the target. */
    public int sampleSize(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        int sampleSize = 1;
        if (targetWidth <= 0 || targetHeight <= 0) {
            return sampleSize;
        }
        while (sourceWidth / sampleSize > targetWidth || sourceHeight / sampleSize > targetHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
