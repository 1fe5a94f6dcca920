// Stand-in for the Alibaba mobile IM SDK's key-value store (not on a public registry). Keeps int prefs in memory.
package com.alibaba.wxlib.util;

import java.util.HashMap;
import java.util.Map;

public class SimpleKVStore {
	private static final Map<String, Integer> intPrefs = new HashMap<String, Integer>();

	public static int getIntPrefs(String key, int defValue) {
		Integer value = intPrefs.get(key);
		return value == null ? defValue : value;
	}

	public static void setIntPrefs(String key, int value) {
		intPrefs.put(key, value);
	}
}
