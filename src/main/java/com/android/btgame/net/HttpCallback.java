package com.android.btgame.net;

import java.util.List;

/**
 * The answer of one ApiClient request, on the main thread: the parsed answer, or for the list
 * requests onSuccessList; onFailure when there was no answer, a bad status or a body that does not
 * parse.
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(String error);

    /**
     * Empty by default, so a list request's results are dropped unless this is overridden.
     */
    public void onSuccessList(List<T> list) {
    }
}
