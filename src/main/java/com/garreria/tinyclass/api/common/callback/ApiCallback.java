/*
 * Base for request callbacks: it carries the owner that ApiClient registers the request under, and
 * it reports through reflection which bean type Gson should build.
 */
package com.garreria.tinyclass.api.common.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives one request's answer on the main thread: onStart, then onSuccess (code 1000) or
 * onError, then onFinish. The owner is the presenter whose detach cancels the request; the answer
 * is parsed into the bean that the subclass names as T.
 */
public abstract class ApiCallback<T> {

    private final Object owner;

    public ApiCallback(Object owner) {
        this.owner = owner;
    }

    public Object getOwner() {
        return owner;
    }

    public Type getResponseType() {
        // Reads T from the direct superclass's type argument, so it needs an anonymous or direct
        // subclass such as new ApiCallback<MarkBean>(this) {...}. A raw subclass fails this cast.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void onStart() {
    }

    public abstract void onSuccess(T response);

    public abstract void onError(int errorCode, String errorMsg);

    public void onFinish() {
    }
}
