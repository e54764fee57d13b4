/*
 * Draws the image through a zoom matrix and passes single taps to a click listener. Touches reach
 * the ScaleGestureDetector only while zoom is enabled, but always reach the GestureDetector. A
 * pinch changes both scale and the matrix, while a drag only moves the matrix. After either one,
 * keepImageInView pulls the image back so it covers the view, then redraws. onDraw applies the
 * matrix to the canvas around the normal ImageView drawing.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A product image that, while zoom is enabled, the customer pinches to zoom (up to four times)
 * and drags while zoomed; a single tap goes to the single-tap listener whether or not zoom is on.
 */
public class PinchZoomImageView extends AppCompatImageView {

    /**
     * The largest total scale; each pinch step is clamped so that scale stays between 1 and this
     * value.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean zoomEnabled;
    /**
     * The total zoom so far, where 1 means no zoom. It changes together with zoomMatrix and is
     * reset together with it.
     */
    private float scale = 1f;
    @Nullable
    private View.OnClickListener singleTapListener;

    public PinchZoomImageView(Context context) {
        this(context, null);
    }

    public PinchZoomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The step is clamped so that the resulting scale stays between 1 and MAX_SCALE.
                // Example: at scale 3 a factor of 2 is cut to 4/3, giving 4. At scale 1.5 a factor
                // of 0.5 is raised to 1/1.5, giving 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepImageInView();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector reports the later scroll and tap events of a gesture only if onDown
                // returns true.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onClick(PinchZoomImageView.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the drag is not consumed, so the image does not move.
                if (scale <= 1f) {
                    return false;
                }
                // Scroll distances are the old position minus the new one, so they are negated to
                // move the image with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                keepImageInView();
                return true;
            }
        });
    }

    public void setOnSingleTapListener(@Nullable View.OnClickListener listener) {
        singleTapListener = listener;
    }

    /**
     * Turning zoom off also resets it.
     */
    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        if (!enabled) {
            resetZoom();
        }
    }

    public void resetZoom() {
        scale = 1f;
        zoomMatrix.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
            // While zoomed, a drag moves the image rather than the list.
            if (getParent() != null) {
                // This is set on each event: with two fingers down the parent is also kept out,
                // and at scale 1 with one finger it may intercept again.
                getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
            }
        }
        gestureDetector.onTouchEvent(event);
        // Always consuming the event keeps this view receiving the rest of the gesture, even when
        // zoom is off.
        return true;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        canvas.save();
        // The zoom is applied in view coordinates before the ImageView draws with its own image
        // matrix; restore removes it afterwards.
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * Moves the zoomed image back so that it still covers the whole view.
     */
    private void keepImageInView() {
        // Mapping the view rectangle through the zoom gives where the zoomed area now lies on
        // screen.
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        zoomMatrix.mapRect(bounds);
        // A gap on the left is closed by shifting left, otherwise a gap on the right is closed.
        // Example: width 100 and mapped bounds 10 to 210 give dx -10; bounds -150 to 50 give dx
        // 50.
        float dx = bounds.left > 0 ? -bounds.left : Math.max(0, getWidth() - bounds.right);
        float dy = bounds.top > 0 ? -bounds.top : Math.max(0, getHeight() - bounds.bottom);
        zoomMatrix.postTranslate(dx, dy);
        invalidate();
    }
}
