package com.elvetro.sdk.event;

/**
 * One message on the session's {@link EventBus}: what happened (path and type), how it ended, and
 * an optional payload such as an error code, a site or an ETA.
 */
public class Event<T> {

    public final Path path;
    public final Type type;
    public final Status status;
    public final T object;

    public Event(Path path, Type type, Status status) {
        this(path, type, status, null);
    }

    public Event(Path path, Type type, Status status, T object) {
        this.path = path;
        this.type = type;
        this.status = status;
        this.object = object;
    }

    @Override
    public String toString() {
        return String.format("Event(%s, %s, %s, %s)", path, type, status, object);
    }
}
