// Backend stand-in (the bookstore's services cannot be had here): the website cart and its checkout (buy.asmx) and the
// coupons valid for it (Member.asmx getMemberValidCpList).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CartOps {
	/** 订单待付款的保留时间 */
	static final long PAY_WITHIN = 24 * 3600 * 1000L;

	/** The checkout figures of a cart and its choices; coupon, points and balance apply in that order. */
	static class Figures {
		int kinds;
		int quantity;
		float weight;
		float goods;
		Store.WebConsign consign;
		float consignPrice;
		Store.Coupon coupon;
		float cpValue;
		int usePoint;
		float usePointPay;
		float pointPay;
		float useBalancePay;
		float balancePay;
		float cashPay;
	}

	static void register(final BackendServer backend) {
		final Store store = backend.store;

		// 加入购物车：buyCount 为增量（购物车里改数量时为新旧数量之差，可为 0 或负数），减到 0 即删除
		backend.op("bookBuy2", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return status("-1", "请先登录");
				}
				Store.Book book = store.book(r.getInt("bookId"));
				boolean isNewBook = r.getBool("buyNewBook");
				if (book == null || (isNewBook && book.newBookId == 0)) {
					return status("1", "该图书不存在");
				}
				Store.CartLine line = null;
				for (Store.CartLine l : member.cart) {
					if (l.bookId == book.id && l.isNewBook == isNewBook) {
						line = l;
					}
				}
				int count = (line == null ? 0 : line.buyCount) + r.getInt("buyCount");
				if (r.getInt("buyCount") > 0 && count > stock(book, isNewBook)) {
					return status("2", "库存不足，最多可购买" + stock(book, isNewBook) + "本");
				}
				if (line == null) {
					line = new Store.CartLine();
					line.bookId = book.id;
					line.isNewBook = isNewBook;
					member.cart.add(line);
				}
				line.buyCount = count;
				if (count <= 0) {
					member.cart.remove(line);
				}
				return status("0", "");
			}
		});

		// 购物车：各行按会员价计，另报店铺购物车的图书数
		backend.op("getShoppingCart", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				Map<String, Object> cart = new LinkedHashMap<String, Object>();
				if (member == null) {
					cart.put("queryStatusCode", "0");
					cart.put("resultMsg", "身份验证失败,请重新登录");
					return Store.json(cart);
				}
				int count = 0;
				float saleTotal = 0, overTotal = 0, listTotal = 0;
				List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
				for (Store.CartLine line : member.cart) {
					Store.Book book = store.book(line.bookId);
					float sale = line.isNewBook ? book.newBookSalePrice : book.salePrice;
					float price = price(member, book, line.isNewBook);
					String priceName = line.isNewBook ? "新书价" : member.isVip ? "VIP价" : "售价";
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("bookId", book.id);
					item.put("isbn", book.isbn);
					item.put("buyCount", line.buyCount);
					item.put("sortId", Integer.parseInt(book.sortId));
					item.put("isNewBook", line.isNewBook);
					item.put("salePrice", sale);
					item.put("salePriceVip", book.salePriceVip);
					item.put("salePriceOver", price);
					item.put("salePriceOverName", priceName);
					item.put("storeCounts", stock(book, line.isNewBook));
					item.put("infoHtml", (line.isNewBook ? "[新书]" : "") + "<b>" + book.name + "</b><br/>" + book.author + "<br/>"
							+ priceName + "：￥" + price);
					books.add(item);
					count += line.buyCount;
					saleTotal += sale * line.buyCount;
					overTotal += price * line.buyCount;
					listTotal += book.listPrice * line.buyCount;
				}
				int shopCount = 0;
				for (Store.ShopCartLine line : member.shopCart) {
					shopCount += line.quantity;
				}
				cart.put("queryStatusCode", books.isEmpty() ? "-1" : "1");
				cart.put("resultMsg", books.isEmpty() ? "购物车中没有图书" : "");
				cart.put("shoppingCartBookCount", count);
				cart.put("shpShoppingCartBookCount", shopCount);
				cart.put("salePriceTotal", Store.money(saleTotal));
				cart.put("salePricericeOverTotal", Store.money(overTotal));
				cart.put("listPriceTotal", Store.money(listTotal));
				cart.put("shoppingCartBooks", books);
				return Store.json(cart);
			}
		});

		// 结算页：收货地址、配送方式、礼券、积分、余额与各项金额（同名的店铺操作在 shopBuy.asmx）
		backend.op("/buy.asmx", "getPayAndConsignInfoTemp", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Figures f = figures(store, member);
				Store.Address address = address(member, member.settlement.mAId);
				int cpCount = 0, cpUseCount = 0;
				for (Store.Coupon c : store.coupons) {
					if (c.memberId == member.memberId && !c.useSign) {
						cpCount++;
						cpUseCount += couponRefusal(member, c, f.goods) == null ? 1 : 0;
					}
				}
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("memberId", member.memberId);
				info.put("mAId", address == null ? 0 : address.id);
				if (address != null) {
					info.put("consignee", address.consignee);
					info.put("phone", address.phone);
					info.put("areaNameP", address.areaNameP);
					info.put("areaNameC", address.areaNameC);
					info.put("areaNameA", address.areaNameA);
					info.put("address", address.address);
				}
				info.put("consignCode", f.consign == null ? "0" : f.consign.consignCode);
				info.put("consignName", f.consign == null ? "请选择配送方式" : f.consign.consignName);
				info.put("consignPrice", f.consignPrice);
				info.put("cpNumber", f.coupon == null ? "" : f.coupon.cpNumber);
				info.put("cpValue", f.cpValue);
				info.put("cpCount", cpCount);
				info.put("cpUseCount", cpUseCount);
				info.put("point", member.point);
				info.put("pointNow", member.point);
				info.put("usePoint", f.usePoint);
				info.put("usePointPay", f.usePointPay);
				info.put("pointPay", f.pointPay);
				info.put("memberBalance", member.balance);
				info.put("useBalancePay", f.useBalancePay);
				info.put("balancePay", f.balancePay);
				info.put("bookKind", f.kinds);
				info.put("bookQuantity", f.quantity);
				info.put("weight", f.weight);
				info.put("goodPrice", f.goods);
				return Store.json(info);
			}
		});

		// 选定收货地址（同名的店铺操作在 shopBuy.asmx）
		backend.op("/buy.asmx", "updateConsignInfoTemp", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				if (address(member, r.getInt("mAId")) == null) {
					return Store.error("10031", "收货地址不存在");
				}
				member.settlement.mAId = r.getInt("mAId");
				return "success";
			}
		});

		// 配送方式及其运费：orderId 为 0 时按购物车，否则按该订单
		backend.op("getWebConsign", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				float weight, goods;
				if (r.getInt("orderId") == 0) {
					Figures f = figures(store, member);
					weight = f.weight;
					goods = f.goods;
				} else {
					Store.Order order = PayOps.order(member, r.getInt("orderId"));
					if (order == null) {
						return Store.error("10041", "订单不存在");
					}
					weight = order.weight;
					goods = order.goodPrice;
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Store.WebConsign c : store.webConsigns) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("consignCode", c.consignCode);
					item.put("consignName", c.consignName);
					item.put("fee", fee(c, weight, goods));
					item.put("freeShippingSign", c.freeShippingSign);
					item.put("freeShippingGoodPrice", c.freeShippingGoodPrice);
					item.put("arrivalTime", c.arrivalTime);
					item.put("send", c.send);
					item.put("nosend", c.nosend);
					list.add(item);
				}
				return Store.json(list);
			}
		});

		// 选定配送方式
		backend.op("setConsignByConsignCode", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				if (webConsign(store, r.get("consignCode")) == null) {
					return Store.error("10032", "没有该配送方式");
				}
				member.settlement.consignCode = r.get("consignCode");
				return "success";
			}
		});

		// 可用礼券：本人的、未用、在有效期内、购书金额达到使用条件、积分够扣；orderIdStr 为 "0" 时按购物车
		backend.op("getMemberValidCpList", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				float goods;
				if ("0".equals(r.get("orderIdStr"))) {
					goods = figures(store, member).goods;
				} else {
					Store.Order order = PayOps.order(member, r.getInt("orderIdStr"));
					if (order == null) {
						return Store.error("10041", "订单不存在");
					}
					goods = order.goodPrice;
				}
				List<Store.Coupon> valid = new ArrayList<Store.Coupon>();
				for (Store.Coupon c : store.coupons) {
					if (couponRefusal(member, c, goods) == null) {
						valid.add(c);
					}
				}
				return Store.json(valid);
			}
		});

		// 使用礼券；空券号为不用礼券
		backend.op("setMemberSettlementCouponPay", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				String cpNumber = r.get("cpNumber") == null ? "" : r.get("cpNumber").trim();
				if (!cpNumber.isEmpty()) {
					String refusal = couponRefusal(member, store.coupon(cpNumber), figures(store, member).goods);
					if (refusal != null) {
						return Store.error("10033", refusal);
					}
				}
				member.settlement.cpNumber = cpNumber;
				return "success";
			}
		});

		// 是否用积分抵扣
		backend.op("setMemberSettlementPointPay", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				member.settlement.usePoint = r.getBool("isChecked");
				return "success";
			}
		});

		// 是否用余额支付
		backend.op("setMemberSettlementBalancePay", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				member.settlement.useBalance = r.getBool("isChecked");
				return "success";
			}
		});

		// 提交订单：按购物车与结算选择生成订单（未选配送方式时为 03 待选择物流，否则 05 待付款），清空购物车；
		// 礼券、积分与余额在付款时才扣
		backend.op("settlement", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				if (member.cart.isEmpty()) {
					return Store.error("10034", "购物车中没有图书");
				}
				Store.Address address = address(member, member.settlement.mAId);
				if (address == null) {
					return Store.error("10035", "请选择收货地址");
				}
				Figures f = figures(store, member);
				Store.Order order = new Store.Order();
				order.orderId = store.newId();
				order.orderDate = Store.now();
				order.orderCloseDate = Store.date(System.currentTimeMillis() + PAY_WITHIN);
				order.statusCode = f.consign == null ? "03" : "05";
				for (Store.CartLine line : member.cart) {
					Store.OrderLine ol = new Store.OrderLine();
					ol.bookId = line.bookId;
					ol.isNewBook = line.isNewBook;
					ol.quantity = line.buyCount;
					ol.salePrice = price(member, store.book(line.bookId), line.isNewBook);
					order.lines.add(ol);
				}
				order.goodPrice = f.goods;
				order.weight = f.weight;
				order.consignCode = f.consign == null ? "0" : f.consign.consignCode;
				order.consignName = f.consign == null ? "" : f.consign.consignName;
				order.consignPrice = f.consignPrice;
				order.cpNumber = f.coupon == null ? "" : f.coupon.cpNumber;
				order.couponPay = f.cpValue;
				order.usedPoint = f.pointPay > 0 ? f.usePoint : 0;
				order.pointPay = f.pointPay;
				order.balancePay = f.balancePay;
				order.cashPay = f.cashPay;
				order.address = address;
				member.orders.add(order);
				member.cart.clear();
				member.settlement = new Store.Settlement();
				member.settlement.mAId = address.id;
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				result.put("orderId", order.orderId);
				return Store.json(result);
			}
		});
	}

	static String status(String statusCode, String message) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		result.put("statusCode", statusCode);
		result.put("error_message", message);
		return Store.json(result);
	}

	/** The member's unit price: the new edition's price, else the VIP or the sale price. */
	static float price(Store.Member member, Store.Book book, boolean isNewBook) {
		return isNewBook ? book.newBookSalePrice : member.isVip ? book.salePriceVip : book.salePrice;
	}

	/** Copies of that edition in stock; storeCounts counts both editions. */
	static int stock(Store.Book book, boolean isNewBook) {
		return isNewBook ? book.newBookStoreCounts : book.storeCounts - book.newBookStoreCounts;
	}

	static Store.Address address(Store.Member member, int mAId) {
		for (Store.Address address : member.addresses) {
			if (address.id == mAId) {
				return address;
			}
		}
		return null;
	}

	static Store.WebConsign webConsign(Store store, String consignCode) {
		for (Store.WebConsign c : store.webConsigns) {
			if (c.consignCode.equals(consignCode)) {
				return c;
			}
		}
		return null;
	}

	/** 运费：首公斤 fee，续重每公斤 feePerKg；设了包邮的，购书满 freeShippingGoodPrice 免运费 */
	static float fee(Store.WebConsign c, float weight, float goods) {
		if (c.freeShippingSign && goods >= c.freeShippingGoodPrice) {
			return 0;
		}
		return Store.money(c.fee + c.feePerKg * Math.max(0, Math.ceil(weight) - 1));
	}

	/** Why the member cannot use that coupon on goods of that value, or null when it can be used. */
	static String couponRefusal(Store.Member member, Store.Coupon c, float goods) {
		String now = Store.now();
		if (c == null || c.memberId != member.memberId) {
			return "没有该礼券";
		}
		if (c.useSign) {
			return "该礼券已使用";
		}
		if (now.compareTo(c.dateBeginUse) < 0 || now.compareTo(c.dateEndUse) > 0) {
			return "该礼券不在有效期内";
		}
		if (goods < c.bookMondyLimit) {
			return "购书金额满" + c.bookMondyLimit + "元方可使用该礼券";
		}
		if (member.point < c.needPoint) {
			return "积分不足" + c.needPoint + "点,不能使用该礼券";
		}
		return null;
	}

	/** The figures of the member's cart and checkout choices; a coupon no longer usable counts for nothing. */
	static Figures figures(Store store, Store.Member member) {
		Figures f = new Figures();
		for (Store.CartLine line : member.cart) {
			Store.Book book = store.book(line.bookId);
			f.kinds++;
			f.quantity += line.buyCount;
			f.weight += book.weight * line.buyCount;
			f.goods += price(member, book, line.isNewBook) * line.buyCount;
		}
		f.weight = Store.money(f.weight);
		f.goods = Store.money(f.goods);
		Store.Settlement s = member.settlement;
		f.consign = webConsign(store, s.consignCode);
		f.consignPrice = f.consign == null ? 0 : fee(f.consign, f.weight, f.goods);
		float due = f.goods + f.consignPrice;
		Store.Coupon coupon = store.coupon(s.cpNumber);
		if (couponRefusal(member, coupon, f.goods) == null) {
			f.coupon = coupon;
			f.cpValue = Store.money(Math.min(coupon.parValue, due));
			due = Store.money(due - f.cpValue);
		}
		// 10 积分抵 0.01 元
		int points = member.point - (f.coupon == null ? 0 : f.coupon.needPoint);
		f.usePoint = Math.max(0, Math.min(points / 10 * 10, Math.round(due * 1000)));
		f.usePointPay = Store.money(f.usePoint / 1000.0);
		f.pointPay = s.usePoint ? f.usePointPay : 0;
		due = Store.money(due - f.pointPay);
		f.useBalancePay = Store.money(Math.min(member.balance, due));
		f.balancePay = s.useBalance ? f.useBalancePay : 0;
		f.cashPay = Store.money(due - f.balancePay);
		return f;
	}
}
