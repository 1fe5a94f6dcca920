/*
 * Starts asynchronous work that hands back either a result or an Exception through separate
 * callbacks.
 */
package com.selmerix.task;

public interface AsyncCallable<T> {

    void call(Callback<T> onSuccess, Callback<Exception> onError);

}
