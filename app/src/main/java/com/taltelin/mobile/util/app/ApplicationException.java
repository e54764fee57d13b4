package com.taltelin.mobile.util.app;

import androidx.annotation.Nullable;

import com.taltelin.mobile.util.StringUtil;

import java.util.Objects;

/**
 * Application exception that carries an optional user-facing message.
 *
 */
public class ApplicationException extends Exception {

    private static final long serialVersionUID = 2922463944936782879L;

    @Nullable
    private final String userFacingMessage;

    /**
     * To be thrown without a wrapped throwable
     *
     * @param message The message associated with the exception.
     */
    public ApplicationException(String message) {
        // Passing an explicit null cause fixes the cause as null, so a later initCause call throws
        // IllegalStateException. The two-argument String constructor leaves it settable.
        super(message, null);
        this.userFacingMessage = null;
    }

    /**
     * To be thrown without a wrapped throwable
     * @param message The message associated with the exception.
     * @param userFacingMessage The user-facing error that should be shown.
     */
    public ApplicationException(String message, String userFacingMessage) {
        super(message);
        this.userFacingMessage = userFacingMessage;
    }

    /**
     * Takes the cause of the exception as a Throwable object
     *
     * @param detailMessage The message associated with the exception.
     * @param cause The wrapped cause.
     */
    @Deprecated
    public ApplicationException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
        this.userFacingMessage = null;
    }

    /**
     * Takes the cause of the exception as a Throwable object
     *
     * @param detailMessage The message associated with the exception.
     * @param cause The wrapped cause.
     * @param userFacingMessage The user-facing error that should be shown.
     */
    public ApplicationException(String detailMessage, Throwable cause, String userFacingMessage) {
        super(detailMessage, cause);
        this.userFacingMessage = userFacingMessage;
    }

    @Nullable
    public String getUserFacingMessage() {
        return userFacingMessage;
    }

    /**
     * Return the user-facing message if it exists, otherwise return the internal technical message.
     */
    public String getMessageToDisplay() {
        // A null or blank user-facing message such as "  " falls back to getMessage(), which may
        // itself be null.
        if (!StringUtil.isNullOrBlank(getUserFacingMessage())) {
            return getUserFacingMessage();
        } else {
            return getMessage();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplicationException that = (ApplicationException) o;
        // Only the class and userFacingMessage decide equality. Message, cause and stack trace are
        // ignored, and two null user messages compare equal.
        return Objects.equals(userFacingMessage, that.userFacingMessage);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return Objects.hash(userFacingMessage);
    }

}
