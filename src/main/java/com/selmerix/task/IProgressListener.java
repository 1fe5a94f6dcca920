/*
 * Receives a progress value as a plain int whenever running work reports one.
 */
package com.selmerix.task;

public interface IProgressListener {

    void onProgressChanged(int progress);

}
