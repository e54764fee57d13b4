/*
 * Stand-in for PinLockView (com.andrognito.pinlockview), which no registry serves. It is plain
 * local UI, written from the app's calls: a keypad that collects the digits typed into a pin of
 * PIN_LENGTH digits, tells its PinLockListener, and fills the attached IndicatorDots.
 */
package com.andrognito.pinlockview;

public interface PinLockListener {
    /** The pin has all its digits. */
    void onComplete(String pin);

    /** The last digit was deleted. */
    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
