// Backend stand-in (the bookstore's services cannot be had here): the member's website orders (MemberOrder.asmx, and
// the order counts of Member.asmx getOrderCountByStatus) and the web page that confirms a receipt.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderOps {
	static final String RECEIVE_PATH = "/mapp/muserCenter/myWebsiteOrder/receive/";

	static void register(final BackendServer backend) {
		final Store store = backend.store;

		// 各状态的订单数（字符串）
		backend.op("getOrderCountByStatus", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Map<String, String> counts = new LinkedHashMap<String, String>();
				counts.put("statusCode", "0");
				for (String code : new String[] { "05", "07", "08", "09" }) {
					int n = 0;
					for (Store.Order order : member.orders) {
						n += code.equals(order.statusCode) ? 1 : 0;
					}
					counts.put("order" + code, String.valueOf(n));
				}
				return Store.json(counts);
			}
		});

		// 按状态分页列出订单，新的在前；statusCode 为空（或 null）时列出全部
		backend.op("getMemberOrder2", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				String statusCode = r.get("statusCode");
				List<Store.Order> found = new ArrayList<Store.Order>();
				for (Store.Order order : member.orders) {
					if (statusCode == null || statusCode.isEmpty() || statusCode.equals(order.statusCode)) {
						found.add(0, order);
					}
				}
				int pageSize = Math.max(1, r.getInt("pageSize"));
				int from = (Math.max(1, r.getInt("pageIndex")) - 1) * pageSize;
				if (from >= found.size()) {
					return "noData:没有订单";
				}
				List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				for (Store.Order order : found.subList(from, Math.min(found.size(), from + pageSize))) {
					data.add(entity(store, order));
				}
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				result.put("pageCount", (found.size() + pageSize - 1) / pageSize);
				result.put("data", data);
				return Store.json(result);
			}
		});

		// 订单详情
		backend.op("getWebsiteOrderDetail", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.Order order = PayOps.order(member, r.getInt("orderId"));
				if (order == null) {
					return Store.error("10041", "订单不存在");
				}
				Map<String, Object> detail = entity(store, order);
				detail.put("receivingName", order.consignName);
				detail.put("phone", order.address.phone);
				detail.put("areaNameP", order.address.areaNameP);
				detail.put("areaNameC", order.address.areaNameC);
				detail.put("areaNameA", order.address.areaNameA);
				detail.put("address", order.address.address);
				detail.put("zip", order.address.zip);
				detail.put("consignCode", order.consignCode);
				detail.put("consignName", order.consignName);
				detail.put("sendCode", order.sendCode);
				detail.put("sendDate", order.sendDate);
				detail.put("cashPayDate", order.cashPayDate);
				detail.put("balancePayDate", order.balancePayDate);
				detail.put("orderCloseDate", order.orderCloseDate);
				return Store.json(detail);
			}
		});

		backend.op("getWebsiteOrderCancelReasonList", new BackendServer.Op() {
			public String call(SoapRequest r) {
				List<Map<String, String>> reasons = new ArrayList<Map<String, String>>();
				for (String reason : store.cancelReasons) {
					Map<String, String> item = new LinkedHashMap<String, String>();
					item.put("reasonName", reason);
					reasons.add(item);
				}
				return Store.json(reasons);
			}
		});

		// 取消订单：只有 05 待付款与 07 待发货可取消，转 10；已付款的退回所扣的余额、积分与礼券（网上支付的现金由支付渠道退回）
		backend.op("setWebsiteOrderCancel", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.Order order = PayOps.order(member, r.getInt("orderId"));
				if (order == null) {
					return CartOps.status("1", "订单不存在");
				}
				if (!"05".equals(order.statusCode) && !"07".equals(order.statusCode)) {
					return CartOps.status("2", "该订单" + statusName(order.statusCode) + ",不能取消");
				}
				if (blank(r.get("reason"))) {
					return CartOps.status("3", "请选择取消原因");
				}
				if ("07".equals(order.statusCode)) {
					Store.Coupon coupon = store.coupon(order.cpNumber);
					int points = order.usedPoint + (coupon == null ? 0 : coupon.needPoint);
					if (coupon != null) {
						coupon.useSign = false;
					}
					if (points > 0) {
						member.point += points;
						member.pointHistory.add(PayOps.history(points, member.point, "订单" + order.orderId + "取消,退回积分"));
					}
					if (order.balancePay > 0) {
						member.balance = Store.money(member.balance + order.balancePay);
						member.balanceHistory.add(PayOps.history(order.balancePay, member.balance, "订单" + order.orderId
								+ "取消,退回余额"));
					}
				}
				order.statusCode = "10";
				order.cancelReason = r.get("reason");
				return CartOps.status("0", "");
			}
		});

		// 为待选择物流(03)的订单选定配送方式：运费按订单重量与金额计，加入还需支付，订单转 05 待付款
		backend.op("setOrderConsign", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.Order order = PayOps.order(member, r.getInt("orderIdStr"));
				if (order == null) {
					return Store.error("10041", "订单不存在");
				}
				if (!"03".equals(order.statusCode)) {
					return Store.error("10051", "该订单已选择配送方式");
				}
				Store.WebConsign consign = CartOps.webConsign(store, r.get("consignCode"));
				if (consign == null) {
					return Store.error("10032", "没有该配送方式");
				}
				order.consignCode = consign.consignCode;
				order.consignName = consign.consignName;
				order.consignPrice = CartOps.fee(consign, order.weight, order.goodPrice);
				order.cashPay = Store.money(order.cashPay + order.consignPrice);
				order.statusCode = "05";
				return "success";
			}
		});

		// 退款申请：07 待发货或 08 已发货的订单，记下原因与联系人，由客服处理；订单状态不变
		backend.op("orderRefund", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (!Store.validTimecode(r.get("timestamp"), r.get("timecode"))) {
					return Store.timecodeError();
				}
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.Order order = PayOps.order(member, r.getInt("orderId"));
				if (order == null) {
					return Store.error("10041", "订单不存在");
				}
				if (!"07".equals(order.statusCode) && !"08".equals(order.statusCode)) {
					return Store.error("10052", "该订单" + statusName(order.statusCode) + ",不能申请退款");
				}
				if (order.refundReasons != null) {
					return Store.error("10053", "该订单已申请过退款");
				}
				if (blank(r.get("reasons"))) {
					return Store.error("10054", "请填写退款原因");
				}
				if (blank(r.get("linkName")) || blank(r.get("linkPhone"))) {
					return Store.error("10055", "请填写联系人及联系电话");
				}
				order.refundReasons = r.get("reasons");
				order.refundLinkName = r.get("linkName");
				order.refundLinkPhone = r.get("linkPhone");
				return "success";
			}
		});

		// 确认收货页：按链接带的 username/token 认会员；confirm=1 时把 08 已发货的订单转 09，再链接回客户端关闭本页
		backend.page(RECEIVE_PATH, new BackendServer.Page() {
			public BackendServer.Response get(String path, Map<String, String> query) {
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>确认收货</title></head><body>");
				Store.Member member = store.member(query.get("token"), query.get("username"));
				Store.Order order = member == null ? null : PayOps.order(member, parse(query.get("orderId")));
				if (member == null) {
					html.append("<p>登录已失效,请重新登录</p>");
				} else if (order == null) {
					html.append("<p>订单不存在</p>");
				} else if ("08".equals(order.statusCode) && "1".equals(query.get("confirm"))) {
					order.statusCode = "09";
					html.append("<p>订单").append(order.orderId).append("已确认收货,交易成功!</p>");
				} else if ("08".equals(order.statusCode)) {
					html.append("<p>订单").append(order.orderId).append(" ").append(order.consignName).append(" 运单号 ")
							.append(order.sendCode).append("</p><p>请收到图书后再确认收货。</p>");
					html.append("<a href=\"").append(RECEIVE_PATH).append("?username=").append(CatalogueOps.encode(member.email))
							.append("&amp;token=").append(CatalogueOps.encode(member.token)).append("&amp;orderId=")
							.append(order.orderId).append("&amp;confirm=1\">确认收货</a> ");
				} else {
					html.append("<p>订单").append(order.orderId).append(statusName(order.statusCode)).append(",无需确认收货</p>");
				}
				html.append("<a href=\"openactivity:closeOrderReceive_").append(order == null ? 0 : order.orderId)
						.append("\">返回</a>");
				return CatalogueOps.html(html.append("</body></html>"));
			}
		});
	}

	/** The fields the order list and the detail share (OrderInfoEntity). Amounts not yet paid are the ones planned. */
	static Map<String, Object> entity(Store store, Store.Order order) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("orderId", order.orderId);
		e.put("orderDate", order.orderDate);
		e.put("statusCode", order.statusCode);
		e.put("statusName", statusName(order.statusCode));
		e.put("consignee", order.address.consignee);
		e.put("receivingTypeName", order.consignName);
		e.put("weight", order.weight);
		e.put("goodPrice", order.goodPrice);
		e.put("consignPrice", order.consignPrice);
		e.put("favorablePrice", order.favorablePrice);
		e.put("totalPrice", Store.money(order.goodPrice + order.consignPrice - order.favorablePrice));
		e.put("couponPay", order.couponPay);
		e.put("pointPay", order.pointPay);
		e.put("balancePay", order.balancePay);
		e.put("cashPay", order.cashPay);
		e.put("couponPayTemp", order.couponPay);
		e.put("pointPayTemp", order.pointPay);
		e.put("balancePayTemp", order.balancePay);
		e.put("cashPayTemp", order.cashPay);
		List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
		for (Store.OrderLine line : order.lines) {
			Store.Book book = store.book(line.bookId);
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("bookId", book.id);
			b.put("bookName", book.name);
			b.put("author", book.author);
			b.put("isNewBook", line.isNewBook);
			b.put("bookQuantity", line.quantity);
			b.put("salePrice", line.salePrice);
			b.put("isbn", book.isbn);
			b.put("sortId", Integer.parseInt(book.sortId));
			books.add(b);
		}
		e.put("data", books);
		return e;
	}

	static String statusName(String statusCode) {
		if ("03".equals(statusCode)) {
			return "待选择物流";
		} else if ("05".equals(statusCode)) {
			return "待付款";
		} else if ("07".equals(statusCode)) {
			return "待发货";
		} else if ("08".equals(statusCode)) {
			return "已发货";
		} else if ("09".equals(statusCode)) {
			return "交易成功";
		}
		return "10".equals(statusCode) ? "交易失败" : "处理中";
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static int parse(String number) {
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
