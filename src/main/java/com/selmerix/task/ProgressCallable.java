/*
 * Work that returns a T, may throw, and can report progress to the listener while running.
 */
package com.selmerix.task;

public interface ProgressCallable<T> {

    T call(IProgressListener progressListener) throws Exception;

}
