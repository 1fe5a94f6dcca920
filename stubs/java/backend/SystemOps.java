// Backend stand-in (the bookstore's services cannot be had here): SystemCom.asmx, app starts and versions.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class SystemOps {
	static void register(final BackendServer backend) {
		final Store store = backend.store;

		// 记录每次启动；低于仍支持的最旧版本时答 1002，客户端随即检查更新
		backend.op("recordOpenApp", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Map<String, String> open = new LinkedHashMap<String, String>();
				for (String name : new String[] { "mac", "token", "userName", "openType", "version", "versionNum" }) {
					open.put(name, r.get(name));
				}
				open.put("date", Store.now());
				store.appOpens.add(open);
				if (r.getInt("versionNum") < store.version.oldestBuild) {
					return Store.error("1002", "当前版本已不再支持,请升级到最新版本");
				}
				return "success";
			}
		});

		// 比较客户端版本号与最新版本
		backend.op("getNewVersion", new BackendServer.Op() {
			public String call(SoapRequest r) {
				int build = r.getInt("versionNum");
				Store.Version v = store.version;
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("needUpdate", build < v.latestBuild);
				info.put("isForceUpdate", build < v.oldestBuild);
				info.put("versionNow", v.latestName);
				info.put("versionNumNow", v.latestBuild);
				info.put("fileSize", v.fileSize);
				info.put("whatsNew", v.whatsNew);
				info.put("downLoadUrl", v.downLoadUrl);
				info.put("result", "success");
				return Store.json(info);
			}
		});
	}
}
