// Stand-in for the JPush Android SDK (not on a public registry): the callback of setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
