/*
 * Holds CancelledException, a checked exception that adds no fields or messages of its own.
 */
package com.selmerix.task;

public class EMobileTask {

    public static class CancelledException extends Exception {

		private static final long serialVersionUID = -78123211381435595L;

    }

}
