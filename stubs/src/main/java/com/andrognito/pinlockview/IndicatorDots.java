/*
 * Stand-in for PinLockView (com.andrognito.pinlockview), which no registry serves. It is plain
 * local UI, written from the app's calls: a keypad that collects the digits typed into a pin of
 * PIN_LENGTH digits, tells its PinLockListener, and fills the attached IndicatorDots.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/** One dot per pin digit: a filled dot for each digit typed, an outlined one for the rest. */
public class IndicatorDots extends View {
    private static final float DOT_DIAMETER_DP = 14f;
    private static final float DOT_SPACING_DP = 12f;

    private final float diameter;
    private final float spacing;
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int filledCount;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        diameter = DOT_DIAMETER_DP * density;
        spacing = DOT_SPACING_DP * density;
        filledPaint.setColor(Color.DKGRAY);
        emptyPaint.setColor(Color.DKGRAY);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(density * 2);
    }

    void setFilledCount(int filledCount) {
        this.filledCount = filledCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (PinLockView.PIN_LENGTH * diameter + (PinLockView.PIN_LENGTH - 1) * spacing);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = diameter / 2 - emptyPaint.getStrokeWidth();
        float y = getPaddingTop() + diameter / 2;
        for (int dot = 0; dot < PinLockView.PIN_LENGTH; dot++) {
            float x = getPaddingLeft() + diameter / 2 + dot * (diameter + spacing);
            canvas.drawCircle(x, y, radius, dot < filledCount ? filledPaint : emptyPaint);
        }
    }
}
