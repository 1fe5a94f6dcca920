/*
 * Receiver of one value of type T; AsyncCallable uses it for both results and errors.
 */
package com.selmerix.task;

public interface Callback<T> {

    void onCallback(T t);

}
