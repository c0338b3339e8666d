/*
 * One PublishSubject carries every posted object. register filters it by type, moves delivery to
 * the main thread and stores the subscription under the tag in a private RequestRegistry.
 * unregister then disposes all subscriptions under that tag at once.
 */
package com.garreria.tinyclass.utils.event;

import com.garreria.tinyclass.util.request.RequestRegistry;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: subscribers register under a tag for one event type and receive each
 * posted event of that type on the main thread, until their tag is unregistered.
 */
public class EventBus {

    public interface Callback<T> {
        void onEvent(T event);

        void onError();
    }

    private static final EventBus INSTANCE = new EventBus();

    /**
     * A PublishSubject delivers only events posted after a subscriber has joined; nothing is
     * replayed.
     */
    private final Subject<Object> bus = PublishSubject.create();
    /**
     * Kept apart from RequestRegistry.getDefault(), so tags here never collide with request
     * owners.
     */
    private final RequestRegistry subscriptions = new RequestRegistry();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static <T> void subscribe(String tag, Class<T> type, Callback<T> callback) {
        INSTANCE.register(tag, type, callback);
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    private <T> void register(String tag, Class<T> type, Callback<T> callback) {
        subscriptions.register(tag, bus.ofType(type).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onEvent, error -> callback.onError()));
    }

    public void unregister(String tag) {
        subscriptions.unregister(tag);
    }
}
