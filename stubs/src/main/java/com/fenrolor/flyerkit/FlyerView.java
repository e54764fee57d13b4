package com.fenrolor.flyerkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Flyer Kit SDK's flyer view (the SDK is not served to this build, and its
 * renderer and the vendor's flyer service, where the page images come from, are out of reach). It
 * keeps the SDK's API: a flyer is chosen with {@link #setFlyerId}, and the view draws highlight and
 * badge annotations and reports taps and long presses on tap annotations to its
 * {@link FlyerViewListener}. Annotation rects are in flyer coordinates, which this stand-in maps one
 * to one onto the view. It renders no page images: choosing a flyer lays out one plain page, a
 * solid shape the size of the view, which measures itself to hold the flyer's annotations, and
 * reports the flyer loading, then loaded, to the listener.
 */
public class FlyerView extends View {

    /** An area of the flyer that reacts to taps. */
    public interface TapAnnotation {
        RectF getTapRect();
    }

    /** A drawable shown over an area of the flyer. */
    public interface BadgeAnnotation {
        RectF getBadgeRect();

        Drawable getBadgeDrawable();

        /** Whether the badge keeps its size when the flyer is zoomed. */
        boolean isZoomIndependent();
    }

    /** Receives the flyer's loading state and the user's gestures. */
    public interface FlyerViewListener {
        void onFlyerLoading(FlyerView flyer);

        void onFlyerLoaded(FlyerView flyer);

        void onFlyerLoadError(FlyerView flyer, Exception error);

        void onSingleTap(FlyerView flyer, TapAnnotation annotation, int x, int y);

        void onDoubleTap(FlyerView flyer, TapAnnotation annotation, int x, int y);

        void onLongPress(FlyerView flyer, TapAnnotation annotation, int x, int y);

        void onScroll(FlyerView flyer);
    }

    private static final int HIGHLIGHT_COLOR = Color.argb(96, 255, 213, 0);
    private static final int PAGE_COLOR = Color.rgb(250, 246, 232);

    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint();
    private final GestureDetector gestureDetector;

    @Nullable
    private FlyerViewListener listener;
    private List<? extends TapAnnotation> tapAnnotations = Collections.emptyList();
    private List<? extends BadgeAnnotation> badgeAnnotations = Collections.emptyList();
    private List<RectF> highlightAnnotations = Collections.emptyList();

    private int flyerId = -1;
    private boolean loaded;
    @Nullable
    private String accessToken;
    @Nullable
    private String rootUrl;
    @Nullable
    private String version;

    public FlyerView(Context context) {
        this(context, null);
    }

    public FlyerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        highlightPaint.setColor(HIGHLIGHT_COLOR);
        highlightPaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(PAGE_COLOR);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap(FlyerView.this, annotationAt(e), (int) e.getX(), (int) e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap(FlyerView.this, annotationAt(e), (int) e.getX(), (int) e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress(FlyerView.this, annotationAt(e), (int) e.getX(), (int) e.getY());
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (listener != null) {
                    listener.onScroll(FlyerView.this);
                }
                return false;
            }
        });
    }

    public void setFlyerViewListener(@Nullable FlyerViewListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses the flyer to show.
     *
     * @param flyerId     the flyer's id in the flyer service
     * @param accessToken the token of the service
     * @param rootUrl     the service's host
     * @param version     the service's API version
     */
    public void setFlyerId(int flyerId, String accessToken, String rootUrl, String version) {
        this.flyerId = flyerId;
        this.accessToken = accessToken;
        this.rootUrl = rootUrl;
        this.version = version;
        if (listener != null) {
            listener.onFlyerLoading(this);
        }
        loaded = true;
        requestLayout();
        invalidate();
        if (listener != null) {
            listener.onFlyerLoaded(this);
        }
    }

    public int getFlyerId() {
        return flyerId;
    }

    /** Replaces the areas that react to taps; null removes them all. */
    public void setTapAnnotations(@Nullable List<? extends TapAnnotation> annotations) {
        tapAnnotations = annotations != null ? new ArrayList<>(annotations) : Collections.<TapAnnotation>emptyList();
        // callers may set them from a worker thread; the page grows to hold them on the main thread
        post(this::requestLayout);
    }

    /** Replaces the badges; null removes them all. */
    public void setBadgeAnnotations(@Nullable List<? extends BadgeAnnotation> annotations) {
        badgeAnnotations = annotations != null ? new ArrayList<>(annotations) : Collections.<BadgeAnnotation>emptyList();
        invalidate();
    }

    /** Replaces the highlighted areas; null removes them all. */
    public void setHighlightAnnotations(@Nullable List<RectF> rects) {
        highlightAnnotations = rects != null ? new ArrayList<>(rects) : Collections.<RectF>emptyList();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** The view holds the page, whose size reaches the right and bottom edges of its annotations. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        RectF page = new RectF();
        for (TapAnnotation annotation : tapAnnotations) {
            if (annotation.getTapRect() != null) {
                page.union(0, 0, annotation.getTapRect().right, annotation.getTapRect().bottom);
            }
        }
        setMeasuredDimension(resolveSize(Math.max(getSuggestedMinimumWidth(), (int) Math.ceil(page.right)), widthMeasureSpec),
                resolveSize(Math.max(getSuggestedMinimumHeight(), (int) Math.ceil(page.bottom)), heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (loaded) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), pagePaint);
        }
        for (RectF rect : highlightAnnotations) {
            canvas.drawRect(rect, highlightPaint);
        }
        Rect bounds = new Rect();
        for (BadgeAnnotation badge : badgeAnnotations) {
            Drawable drawable = badge.getBadgeDrawable();
            if (drawable == null || badge.getBadgeRect() == null) {
                continue;
            }
            badge.getBadgeRect().roundOut(bounds);
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }

    /**
     * @return the last tap annotation (the top one) whose rect holds the event, or null
     */
    @Nullable
    private TapAnnotation annotationAt(MotionEvent e) {
        for (int i = tapAnnotations.size() - 1; i >= 0; i--) {
            TapAnnotation annotation = tapAnnotations.get(i);
            RectF rect = annotation.getTapRect();
            if (rect != null && rect.contains(e.getX(), e.getY())) {
                return annotation;
            }
        }
        return null;
    }
}
