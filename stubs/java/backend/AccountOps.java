// Backend stand-in (the bookstore's services cannot be had here): Member.asmx balance and points histories, the member's
// coupons and binding a coupon by its number.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountOps {
	/** 每页条数（余额、积分、礼券） */
	static final int PAGE_SIZE = 10;

	static void register(final BackendServer backend) {
		final Store store = backend.store;

		// 余额变动记录，新的在前
		backend.op("getMemberBalanceList", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				List<Object> rows = new ArrayList<Object>();
				for (int i = member.balanceHistory.size() - 1; i >= 0; i--) {
					Store.History h = member.balanceHistory.get(i);
					rows.add(row(h.changeValue, "balance", h.after, h));
				}
				Map<String, Object> result = page(rows, r.getInt("pageIndex"));
				result.put("balanceNow", member.balance);
				return Store.json(result);
			}
		});

		// 积分变动记录，新的在前
		backend.op("getMemberPointList", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				List<Object> rows = new ArrayList<Object>();
				for (int i = member.pointHistory.size() - 1; i >= 0; i--) {
					Store.History h = member.pointHistory.get(i);
					rows.add(row((int) h.changeValue, "point", (int) h.after, h));
				}
				Map<String, Object> result = page(rows, r.getInt("pageIndex"));
				result.put("pointNow", member.point);
				return Store.json(result);
			}
		});

		// 会员的礼券；validSign 为当前是否在有效期内
		backend.op("getMemberCpList", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				String now = Store.now();
				List<Object> rows = new ArrayList<Object>();
				for (Store.Coupon c : store.coupons) {
					if (c.memberId == member.memberId) {
						JsonObject row = new Gson().toJsonTree(c).getAsJsonObject();
						row.addProperty("validSign", now.compareTo(c.dateBeginUse) >= 0 && now.compareTo(c.dateEndUse) <= 0);
						rows.add(row);
					}
				}
				Map<String, Object> result = page(rows, r.getInt("pageIndex"));
				result.remove("rowCount");
				return Store.json(result);
			}
		});

		// 按券号把未绑定的礼券绑到会员名下
		backend.op("setMemberCoupon", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.Coupon coupon = store.coupon(r.get("cpNumber") == null ? "" : r.get("cpNumber").trim());
				if (coupon == null) {
					return Store.error("10051", "没有该礼券,请核对券号");
				}
				if (coupon.memberId != 0) {
					return Store.error("10052", "该礼券已被绑定");
				}
				coupon.memberId = member.memberId;
				return "success";
			}
		});
	}

	/** One history row: changeValue, the value after it under that name, remark and createDate. */
	private static Map<String, Object> row(Object changeValue, String afterName, Object after, Store.History h) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("changeValue", changeValue);
		row.put(afterName, after);
		row.put("remark", h.remark);
		row.put("createDate", h.createDate);
		return row;
	}

	/** rowCount, pageCount and the rows of that page (pages from 1). */
	private static Map<String, Object> page(List<Object> rows, int pageIndex) {
		int from = Math.min(rows.size(), Math.max(0, pageIndex - 1) * PAGE_SIZE);
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("rowCount", rows.size());
		result.put("pageCount", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		result.put("data", rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
		return result;
	}
}
