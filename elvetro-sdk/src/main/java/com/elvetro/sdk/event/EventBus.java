package com.elvetro.sdk.event;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Carries the SDK's events to the app. Subscribers see only events sent after they subscribe;
 * events may be sent from any thread.
 */
public class EventBus {

    private final Subject<Event, Event> subject = PublishSubject.<Event>create().toSerialized();

    public void sendNext(Event event) {
        subject.onNext(event);
    }

    /**
     * The events of one path and type, e.g. (USER, START_TRIP) for the results of trip starts.
     */
    public Observable<Event> getObservable(final Path path, final Type type) {
        return subject.filter(new Func1<Event, Boolean>() {
            @Override
            public Boolean call(Event event) {
                return event.path == path && event.type == type;
            }
        });
    }
}
