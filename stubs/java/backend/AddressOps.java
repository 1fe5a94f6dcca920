// Backend stand-in (the bookstore's services cannot be had here): a member's delivery addresses and the area lists.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressOps {
	static void register(final BackendServer backend) {
		final Store store = backend.store;

		// 收货地址列表（getMemberAddressList）
		backend.op("getMemberAddressList", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				return Store.json(member.addresses);
			}
		});

		// 新增收货地址，地区代码来自 getAddressAreaInfo
		backend.op("memberAddressAdd", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.Address address = new Store.Address();
				address.consignee = r.get("consignee").trim();
				address.phone = r.get("phone").trim();
				address.address = r.get("address").trim();
				address.zip = r.get("zip").trim();
				address.areaCodeP = r.get("areaCodeP");
				address.areaCodeC = r.get("areaCodeC");
				address.areaCodeA = r.get("areaCodeA");
				Store.Area p = store.area(address.areaCodeP);
				Store.Area c = store.area(address.areaCodeC);
				Store.Area a = store.area(address.areaCodeA);
				if (address.consignee.isEmpty() || address.phone.isEmpty() || address.address.isEmpty()) {
					return Store.error("10021", "收货人、电话和详细地址不能为空");
				}
				if (p == null || c == null || !address.areaCodeP.equals(c.parentCode)
						|| (a != null && !address.areaCodeC.equals(a.parentCode))) {
					return Store.error("10022", "请选择所在地区");
				}
				address.areaNameP = p.name;
				address.areaNameC = c.name;
				address.areaNameA = a == null ? "" : a.name;
				address.id = store.newId();
				member.addresses.add(address);
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				result.put("id", address.id);
				return Store.json(result);
			}
		});

		// 下级地区：parentCode 为空时为省份
		backend.op("getAddressAreaInfo", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (store.member(r.get("token"), r.get("userName")) == null) {
					return Store.authError();
				}
				List<Map<String, String>> areas = new ArrayList<Map<String, String>>();
				for (Store.Area area : store.areas) {
					if (area.parentCode.equals(r.get("parentCode"))) {
						Map<String, String> item = new LinkedHashMap<String, String>();
						item.put("code", area.code);
						item.put("name", area.name);
						areas.add(item);
					}
				}
				return areas.isEmpty() ? "noData:暂无下级地区" : Store.json(areas);
			}
		});
	}
}
