/*
 * Keeps three notification switches as ints in SimpleKVStore under fixed keys. Sound and vibration
 * read 1 when unset and quiet reads 0, and setters store any int unchecked.
 */
package com.selmerix.im.sample;

import com.alibaba.wxlib.util.SimpleKVStore;

public class NotifyPrefs {
	private static String soundKey = "need_sound";
	private static String vibrationKey = "need_vibration";
	private static String quietKey = "need_quiet";

	public static int getSound() {
		return SimpleKVStore.getIntPrefs(soundKey, 1);
	}

	public static void setSound(int isSound) {
		SimpleKVStore.setIntPrefs(soundKey, isSound);
	}

	public static int getVibration() {
		return SimpleKVStore.getIntPrefs(vibrationKey, 1);
	}

	public static void setVibration(int isVibration) {
		SimpleKVStore.setIntPrefs(vibrationKey, isVibration);
	}

	public static int getQuiet() {
		return SimpleKVStore.getIntPrefs(quietKey, 0);
	}

	public static void setQuiet(int isQuiet) {
		SimpleKVStore.setIntPrefs(quietKey, isQuiet);
	}

}
