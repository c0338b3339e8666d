package com.garreria.tinyclass.utils.event;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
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

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<String, CompositeDisposable> subscriptions = new HashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static <T> void subscribe(String tag, Class<T> type, Callback<T> callback) {
        INSTANCE.register(tag, type, callback);
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    private synchronized <T> void register(String tag, Class<T> type, Callback<T> callback) {
        CompositeDisposable tagged = subscriptions.get(tag);
        if (tagged == null) {
            tagged = new CompositeDisposable();
            subscriptions.put(tag, tagged);
        }
        tagged.add(bus.ofType(type).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onEvent, error -> callback.onError()));
    }

    public synchronized void unregister(String tag) {
        CompositeDisposable tagged = subscriptions.remove(tag);
        if (tagged != null) {
            tagged.dispose();
        }
    }
}
