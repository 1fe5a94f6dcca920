// Backend stand-in (the bookstore's services cannot be had here): paying a website order (buy.asmx
// getOrderPayInfoInfoByOrderId, orderPay.asmx). No Alipay server can notify it, so an order with cash due stays unpaid.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayOps {
	/** 支付宝签约账号（示例） */
	static final String PARTNER = "2088000000000000";
	static final String SELLER = "pay@bookstore.example";
	static final String SIGN_KEY = "bookstore-example-key";
	static final String NOTIFY_URL = "http://mapi.shop.example/alipay/notify.aspx";

	static void register(final BackendServer backend) {
		final Store store = backend.store;

		// 订单的支付信息
		backend.op("getOrderPayInfoInfoByOrderId", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.Order order = order(member, r.getInt("orderId"));
				if (order == null) {
					return Store.error("10041", "订单不存在");
				}
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("orderId", order.orderId);
				info.put("saleType", "");
				info.put("goodPrice", order.goodPrice);
				info.put("consignPrice", order.consignPrice);
				info.put("favorablePrice", order.favorablePrice);
				info.put("totalPrice", Store.money(order.goodPrice + order.consignPrice - order.favorablePrice));
				info.put("cpNumber", order.cpNumber);
				info.put("chkBalance", order.balancePay > 0);
				info.put("chkPoint", order.pointPay > 0);
				info.put("payTypeCode", "");
				info.put("balancePay", order.balancePay);
				info.put("couponPay", order.couponPay);
				info.put("pointPay", order.pointPay);
				info.put("cashPay", order.cashPay);
				info.put("createDate", order.orderDate);
				return Store.json(info);
			}
		});

		// 无需现金的待付款订单：扣礼券、积分与余额，记入明细，订单转 07 待发货
		backend.op("orderPayWithNoCashPay", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (!Store.validTimecode(r.get("timestamp"), r.get("timecode"))) {
					return Store.timecodeError();
				}
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.Order order = order(member, r.getInt("orderId"));
				String refusal = unpayable(order);
				if (refusal != null) {
					return Store.error("10042", refusal);
				}
				if (order.cashPay > 0) {
					return Store.error("10043", "该订单还需在线支付" + order.cashPay + "元");
				}
				Store.Coupon coupon = store.coupon(order.cpNumber);
				int points = order.usedPoint + (coupon == null ? 0 : coupon.needPoint);
				if (coupon != null && coupon.useSign) {
					return Store.error("10044", "该礼券已使用");
				}
				if (member.point < points) {
					return Store.error("10045", "积分不足");
				}
				if (member.balance < order.balancePay) {
					return Store.error("10046", "余额不足");
				}
				if (coupon != null) {
					coupon.useSign = true;
				}
				if (points > 0) {
					member.point -= points;
					member.pointHistory.add(history(-points, member.point, "订单" + order.orderId + "积分抵扣"));
				}
				if (order.balancePay > 0) {
					member.balance = Store.money(member.balance - order.balancePay);
					member.balanceHistory.add(history(-order.balancePay, member.balance, "订单" + order.orderId + "余额支付"));
				}
				order.statusCode = "07";
				order.balancePayDate = Store.now();
				return "success";
			}
		});

		// 支付宝（移动支付）的订单信息串，交给客户端的支付宝 SDK
		backend.op("getPayInfoForAlipaySdk", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.Order order = order(member, r.getInt("orderId"));
				String refusal = unpayable(order);
				if (refusal != null || order.cashPay <= 0) {
					return Store.error("10042", refusal != null ? refusal : "该订单无需在线支付");
				}
				return alipayInfo(String.valueOf(order.orderId), "网站订单" + order.orderId, "图书" + order.lines.size() + "种",
						order.cashPay);
			}
		});
	}

	/** 交给支付宝SDK的订单信息串（带签名） */
	static String alipayInfo(String tradeNo, String subject, String body, float fee) {
		String info = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + tradeNo
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + String.format("%.2f", fee)
				+ "\"&notify_url=\"" + NOTIFY_URL
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		return info + "&sign=\"" + Store.md5Hex(info + SIGN_KEY) + "\"&sign_type=\"MD5\"";
	}

	static Store.Order order(Store.Member member, int orderId) {
		for (Store.Order order : member.orders) {
			if (order.orderId == orderId) {
				return order;
			}
		}
		return null;
	}

	/** Why the order cannot be paid now, or null when it awaits payment. */
	static String unpayable(Store.Order order) {
		if (order == null) {
			return "订单不存在";
		}
		if ("03".equals(order.statusCode)) {
			return "请先选择配送方式";
		}
		return "05".equals(order.statusCode) ? null : "该订单不是待付款订单";
	}

	static Store.History history(float change, float after, String remark) {
		Store.History h = new Store.History();
		h.changeValue = change;
		h.after = after;
		h.remark = remark;
		h.createDate = Store.now();
		return h;
	}
}
