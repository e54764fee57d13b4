/*
 * Stand-in for PinLockView (com.andrognito.pinlockview), which no registry serves. It is plain
 * local UI, written from the app's calls: a keypad that collects the digits typed into a pin of
 * PIN_LENGTH digits, tells its PinLockListener, and fills the attached IndicatorDots.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.Space;

import androidx.annotation.Nullable;

/** Keys 1 to 9, then a blank, 0 and Delete, three to a row. */
public class PinLockView extends GridLayout {
    static final int PIN_LENGTH = 4;

    private final StringBuilder pin = new StringBuilder();
    @Nullable
    private PinLockListener listener;
    @Nullable
    private IndicatorDots indicatorDots;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (int digit = 1; digit <= 9; digit++) {
            addKey(String.valueOf(digit));
        }
        addView(new Space(context));
        addKey("0");
        Button delete = new Button(context);
        delete.setText("Delete");
        delete.setOnClickListener(view -> deleteDigit());
        addView(delete);
    }

    private void addKey(String digit) {
        Button key = new Button(getContext());
        key.setText(digit);
        key.setOnClickListener(view -> addDigit(digit));
        addView(key);
    }

    /** Once the pin is complete, further digits are ignored until resetPinLockView(). */
    private void addDigit(String digit) {
        if (pin.length() >= PIN_LENGTH) {
            return;
        }
        pin.append(digit);
        showDots();
        if (listener == null) {
            return;
        }
        if (pin.length() == PIN_LENGTH) {
            listener.onComplete(pin.toString());
        } else {
            listener.onPinChange(pin.length(), pin.toString());
        }
    }

    private void deleteDigit() {
        if (pin.length() == 0) {
            return;
        }
        pin.deleteCharAt(pin.length() - 1);
        showDots();
        if (listener == null) {
            return;
        }
        if (pin.length() == 0) {
            listener.onEmpty();
        } else {
            listener.onPinChange(pin.length(), pin.toString());
        }
    }

    private void showDots() {
        if (indicatorDots != null) {
            indicatorDots.setFilledCount(pin.length());
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        showDots();
    }

    public void setPinLockListener(@Nullable PinLockListener listener) {
        this.listener = listener;
    }

    /** Clears the pin and the dots without telling the listener. */
    public void resetPinLockView() {
        pin.setLength(0);
        showDots();
    }
}
