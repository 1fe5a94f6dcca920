/*
 * Receives JPush tag and alias results and ignores them.
 */
package com.selmerix.jpush;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 极光推送自定义回调函数
 */
public class JPushAliasCallback implements TagAliasCallback {

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
	}
}
