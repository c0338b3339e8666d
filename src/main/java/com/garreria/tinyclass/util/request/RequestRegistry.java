/*
 * Maps each owner to one CompositeDisposable. register creates that group on first use and adds
 * the request; unregister removes the entry and disposes everything in it.
 */
package com.garreria.tinyclass.util.request;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the pending requests of each owner (a presenter, or an event bus subscriber's tag), so
 * that unregister cancels them all and none of their callbacks runs after it.
 */
public class RequestRegistry {

    /**
     * The shared instance that ApiClient uses; EventBus keeps a separate one of its own.
     */
    private static final RequestRegistry DEFAULT = new RequestRegistry();

    private final Map<Object, CompositeDisposable> requests = new HashMap<>();

    public static RequestRegistry getDefault() {
        return DEFAULT;
    }

    public void register(Object owner, Disposable request) {
        CompositeDisposable pending = requests.get(owner);
        if (pending == null) {
            pending = new CompositeDisposable();
            requests.put(owner, pending);
        }
        pending.add(request);
    }

    public void unregister(Object owner) {
        // Removing before disposing means a later register for the same owner starts a fresh
        // group. An owner that was never registered is a no-op.
        CompositeDisposable pending = requests.remove(owner);
        if (pending != null) {
            pending.dispose();
        }
    }
}
