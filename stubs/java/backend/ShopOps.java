// Backend stand-in (the bookstore's services cannot be had here): the marketplace (shopBuy.asmx) – shops and their
// listings, the member's shop cart, per-shop checkout and shop orders – the Alipay top-up for a shop order
// (Member.asmx), each shop's home page and the consignment page.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopOps {
	static final int PAGE_SIZE = 10;
	static final String SHOP_BUY = "/shopBuy.asmx";

	static void register(final BackendServer backend) {
		final Store store = backend.store;

		// 在售某书的店铺（有库存的挂售），每页10条
		backend.op("getBookShopList", new BackendServer.Op() {
			public String call(SoapRequest r) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Store.Listing listing : onSale(store, 0)) {
					if (listing.bookId == r.getInt("bookId")) {
						Store.Shop shop = store.shop(listing.shpId);
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("shpId", shop.shpId);
						row.put("storeId", listing.storeId);
						row.put("shpName", shop.shpName);
						row.put("shpkeeper", shop.shpkeeper);
						row.put("qq", shop.qq);
						row.put("wangwang", shop.wangwang);
						row.put("phone", shop.phone);
						row.put("areaNameP", shop.areaNameP);
						row.put("areaNameC", shop.areaNameC);
						row.put("areaNameA", shop.areaNameA);
						row.put("address", shop.address);
						row.put("price", listing.price);
						row.put("stock", listing.stock);
						row.put("scoreAvg", shop.scoreAvg);
						row.put("scoreAll", shop.scoreAll);
						row.put("phaseName", listing.phaseName);
						row.put("bookNumber", onSale(store, shop.shpId).size());
						row.put("goldMedalSign", shop.goldMedalSign);
						row.put("cdMoneySign", shop.cdMoneySign);
						rows.add(row);
					}
				}
				rows = page(rows, r.getInt("pageIndex"));
				if (rows.isEmpty()) {
					return "noData:无店铺挂售该书";
				}
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				result.put("data", rows);
				return Store.json(result);
			}
		});

		// 店铺图书详情，带会员店铺购物车图书数与网站自营库存；游客亦可查看
		backend.op("getShopStoreBookInfo", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Listing listing = store.listing(r.getInt("storeId"));
				if (listing == null || listing.shpId != r.getInt("shpId") || store.book(listing.bookId) == null) {
					return "noData:图书不存在";
				}
				Store.Shop shop = store.shop(listing.shpId);
				Store.Book book = store.book(listing.bookId);
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				int inCart = 0;
				if (member != null) {
					for (Store.ShopCartLine line : member.shopCart) {
						inCart += line.quantity;
					}
				}
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("bookId", book.id);
				info.put("shpId", shop.shpId);
				info.put("storeId", listing.storeId);
				info.put("bookName", book.name);
				info.put("isbn", book.isbn);
				info.put("sortId", Integer.parseInt(book.sortId));
				info.put("author", book.author);
				info.put("publisherName", book.publisher);
				info.put("publishDate", book.publishDate);
				info.put("listPrice", book.listPrice);
				info.put("price", listing.price);
				info.put("stock", listing.stock);
				info.put("selmerixStoreCounts", book.storeCounts);
				info.put("totalShopBuyCounts", inCart);
				info.put("qq", shop.qq);
				info.put("wangwang", shop.wangwang);
				info.put("phone", shop.phone);
				info.put("cdMoneySign", shop.cdMoneySign);
				info.put("goldMedalSign", shop.goldMedalSign);
				return Store.json(info);
			}
		});

		// 加入店铺购物车：未登录答 statusCode -1；同一挂售累加数量，不超过库存
		backend.op("getShopBuy", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					result.put("statusCode", "-1");
					return Store.json(result);
				}
				Store.Listing listing = store.listing(r.getInt("storeId"));
				if (listing == null || listing.shpId != r.getInt("shpId")) {
					return Store.error("20001", "图书不存在");
				}
				int buyCount = r.getInt("buyCount");
				Store.ShopCartLine line = cartLine(member, listing.storeId);
				int quantity = buyCount + (line == null ? 0 : line.quantity);
				if (buyCount < 1) {
					return Store.error("20002", "购买数量不能小于1");
				}
				if (quantity > listing.stock) {
					return Store.error("20003", "库存不足，该书仅剩" + listing.stock + "本");
				}
				if (line == null) {
					line = new Store.ShopCartLine();
					line.shoppingCartId = store.newId();
					line.storeId = listing.storeId;
					member.shopCart.add(line);
				}
				line.quantity = quantity;
				result.put("statusCode", "0");
				return Store.json(result);
			}
		});

		// 店铺购物车，按店铺分组（客户端不认错误之外的 queryStatusCode，空车答空列表）
		backend.op("getShopShoppingCart", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Map<Integer, Map<String, Object>> groups = new LinkedHashMap<Integer, Map<String, Object>>();
				for (Store.ShopCartLine line : member.shopCart) {
					Store.Listing listing = store.listing(line.storeId);
					Store.Book book = store.book(listing.bookId);
					Map<String, Object> group = groups.get(listing.shpId);
					if (group == null) {
						Store.Shop shop = store.shop(listing.shpId);
						group = new LinkedHashMap<String, Object>();
						group.put("shpId", shop.shpId);
						group.put("shpName", shop.shpName);
						group.put("shpkeeper", shop.shpkeeper);
						group.put("address", shop.address);
						group.put("goldMedalSign", shop.goldMedalSign);
						group.put("cdMoneySign", shop.cdMoneySign);
						group.put("salePriceTotal", 0f);
						group.put("listPriceTotal", 0f);
						group.put("shpShoppingCartBookCount", 0);
						group.put("shpShoppingCartBookQuantity", 0);
						group.put("shopShoppingCartBooks", new ArrayList<Map<String, Object>>());
						groups.put(listing.shpId, group);
					}
					group.put("salePriceTotal", Store.money((Float) group.get("salePriceTotal") + listing.price * line.quantity));
					group.put("listPriceTotal", Store.money((Float) group.get("listPriceTotal") + book.listPrice * line.quantity));
					group.put("shpShoppingCartBookCount", (Integer) group.get("shpShoppingCartBookCount") + 1);
					group.put("shpShoppingCartBookQuantity", (Integer) group.get("shpShoppingCartBookQuantity") + line.quantity);
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("shoppingCartId", line.shoppingCartId);
					row.put("bookName", book.name);
					row.put("price", listing.price);
					row.put("quantity", line.quantity);
					row.put("stock", listing.stock);
					row.put("isbn", book.isbn);
					row.put("sortId", Integer.parseInt(book.sortId));
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> rows = (List<Map<String, Object>>) group.get("shopShoppingCartBooks");
					rows.add(row);
				}
				Map<String, Object> cart = new LinkedHashMap<String, Object>();
				cart.put("queryStatusCode", groups.isEmpty() ? "-1" : "1");
				cart.put("resultMsg", groups.isEmpty() ? "店铺购物车为空" : "");
				cart.put("shopShoppingCartShops", new ArrayList<Map<String, Object>>(groups.values()));
				return Store.json(cart);
			}
		});

		// 改店铺购物车数量（绝对数量，0 为删除）；客户端不查错误 JSON，错误也以 statusCode/error_message 答
		backend.op("shpBuyModify", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				Store.ShopCartLine line = null;
				if (member != null) {
					for (Store.ShopCartLine l : member.shopCart) {
						if (l.shoppingCartId == r.getInt("shoppingCartId")) {
							line = l;
						}
					}
				}
				int quantity = r.getInt("quantity");
				String error = member == null ? "请先登录" : line == null ? "购物车中没有该书" : quantity < 0 ? "购买数量不能小于0"
						: quantity > store.listing(line.storeId).stock ? "库存不足，该书仅剩" + store.listing(line.storeId).stock + "本" : null;
				if (error != null) {
					result.put("statusCode", member == null ? "-1" : "1");
					result.put("error_message", error);
					return Store.json(result);
				}
				if (quantity == 0) {
					member.shopCart.remove(line);
				}
				line.quantity = quantity;
				result.put("statusCode", "0");
				return Store.json(result);
			}
		});

		// 某店铺的结算信息：收货地址、配送方式、买家留言与金额（总额 = 图书 + 配送费）
		backend.op(SHOP_BUY, "getPayAndConsignInfoTemp", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				int shpId = r.getInt("shpId");
				List<Store.ShopCartLine> lines = shopLines(store, member, shpId);
				if (lines.isEmpty()) {
					return Store.error("20010", "该店铺购物车中没有图书");
				}
				Store.ShopSettlement settlement = settlement(member, shpId);
				Store.Address address = address(member, settlement.mAId);
				float goodPrice = goodPrice(store, lines);
				Store.ShopConsign consign = consign(store.shop(shpId), settlement.consignCode);
				float consignPrice = consign == null ? 0 : consignPrice(consign, goodPrice);
				int quantitySum = 0;
				for (Store.ShopCartLine line : lines) {
					quantitySum += line.quantity;
				}
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("memberId", member.memberId);
				info.put("shpId", shpId);
				info.put("mAId", address == null ? 0 : address.id);
				info.put("consignee", address == null ? "" : address.consignee);
				info.put("phone", address == null ? "" : address.phone);
				info.put("areaNameP", address == null ? "" : address.areaNameP);
				info.put("areaNameC", address == null ? "" : address.areaNameC);
				info.put("areaNameA", address == null ? "" : address.areaNameA);
				info.put("address", address == null ? "" : address.address);
				info.put("consignCode", consign == null ? "" : consign.consignCode);
				info.put("consignName", consign == null ? "" : consign.consignName);
				info.put("consignPrice", consignPrice);
				info.put("goodPrice", goodPrice);
				info.put("totalPrice", Store.money(goodPrice + consignPrice));
				info.put("quantitySum", quantitySum);
				info.put("qq", settlement.qq);
				info.put("wangwang", settlement.wangwang);
				info.put("buyerRemark", settlement.buyerRemark);
				return Store.json(info);
			}
		});

		// 某店铺结算选用会员的一个收货地址
		backend.op(SHOP_BUY, "updateConsignInfoTemp", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				if (store.shop(r.getInt("shpId")) == null || address(member, r.getInt("mAId")) == null) {
					return Store.error("20011", "收货地址不存在");
				}
				settlement(member, r.getInt("shpId")).mAId = r.getInt("mAId");
				return "success";
			}
		});

		// 店铺的配送方式，配送费按该店铺购物车的图书金额计（满额免运费）
		backend.op("getSettlementConsign", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.Shop shop = store.shop(r.getInt("shpId"));
				if (shop == null) {
					return Store.error("20012", "店铺不存在");
				}
				float goodPrice = goodPrice(store, shopLines(store, member, shop.shpId));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Store.ShopConsign c : shop.consigns) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("consignCode", c.consignCode);
					item.put("consignName", c.consignName);
					item.put("consignPrice", consignPrice(c, goodPrice));
					item.put("free", c.free);
					item.put("comDate", c.comDate);
					list.add(item);
				}
				return Store.json(list);
			}
		});

		// 选定配送方式（须为该店铺的）
		backend.op("setShpSettlmentSetConsign", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.Shop shop = store.shop(r.getInt("shpId"));
				if (shop == null || consign(shop, r.get("consignCode")) == null) {
					return Store.error("20013", "该店铺没有此配送方式");
				}
				settlement(member, shop.shpId).consignCode = r.get("consignCode");
				return "success";
			}
		});

		// 读买家留言
		backend.op("getBuyerRemark", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.ShopSettlement settlement = settlement(member, r.getInt("shpId"));
				Map<String, String> remark = new LinkedHashMap<String, String>();
				remark.put("qq", settlement.qq);
				remark.put("wangwang", settlement.wangwang);
				remark.put("buyerRemark", settlement.buyerRemark);
				return Store.json(remark);
			}
		});

		// 写买家留言：留言不超过500字，QQ 20，旺旺 50
		backend.op("setBuyerRemark", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				if (r.get("remark").length() > 500 || r.get("qq").length() > 20 || r.get("wangwang").length() > 50) {
					return Store.error("20014", "留言、QQ或旺旺过长");
				}
				Store.ShopSettlement settlement = settlement(member, r.getInt("shpId"));
				settlement.qq = r.get("qq");
				settlement.wangwang = r.get("wangwang");
				settlement.buyerRemark = r.get("remark");
				return "success";
			}
		});

		// 提交某店铺的订单：扣库存，移出购物车。选了配送方式的订单运费已定，直接待付款(03)；
		// 未选的须店主定运费确认(02)
		backend.op("shpSettlement", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				int shpId = r.getInt("shpId");
				List<Store.ShopCartLine> lines = shopLines(store, member, shpId);
				Store.ShopSettlement settlement = settlement(member, shpId);
				Store.Address address = address(member, settlement.mAId);
				if (lines.isEmpty()) {
					return Store.error("20010", "该店铺购物车中没有图书");
				}
				if (address == null) {
					return Store.error("20015", "请选择收货地址");
				}
				for (Store.ShopCartLine line : lines) {
					if (line.quantity > store.listing(line.storeId).stock) {
						return Store.error("20003", store.book(store.listing(line.storeId).bookId).name + " 库存不足");
					}
				}
				Store.ShopOrder order = new Store.ShopOrder();
				order.orderId = store.newId();
				order.shpId = shpId;
				order.orderDate = Store.now();
				order.bookPrice = goodPrice(store, lines);
				Store.ShopConsign consign = consign(store.shop(shpId), settlement.consignCode);
				order.statusCode = consign == null ? "02" : "03";
				order.consignCode = consign == null ? "" : consign.consignCode;
				order.consignName = consign == null ? "" : consign.consignName;
				order.consignPrice = consign == null ? 0 : consignPrice(consign, order.bookPrice);
				order.address = address;
				order.qq = settlement.qq;
				order.wangwang = settlement.wangwang;
				order.buyerRemark = settlement.buyerRemark;
				for (Store.ShopCartLine line : lines) {
					Store.Listing listing = store.listing(line.storeId);
					Store.ShopOrderLine orderLine = new Store.ShopOrderLine();
					orderLine.storeId = line.storeId;
					orderLine.quantity = line.quantity;
					orderLine.price = listing.price;
					order.lines.add(orderLine);
					listing.stock -= line.quantity;
					member.shopCart.remove(line);
				}
				member.shopOrders.add(order);
				member.shopSettlements.remove(shpId);
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				result.put("orderId", order.orderId);
				return Store.json(result);
			}
		});

		// 店铺订单列表，新订单在前，可按状态筛选，每页10条
		backend.op("getShopOrderList", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (int i = member.shopOrders.size() - 1; i >= 0; i--) {
					Store.ShopOrder order = member.shopOrders.get(i);
					if (r.get("statusCode").isEmpty() || r.get("statusCode").equals(order.statusCode)) {
						Store.Shop shop = store.shop(order.shpId);
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("orderId", order.orderId);
						row.put("shpId", order.shpId);
						row.put("statusCode", order.statusCode);
						row.put("statusName", statusName(order.statusCode));
						row.put("orderDate", order.orderDate);
						prices(row, order);
						row.put("consignee", order.address.consignee);
						row.put("address", order.address.address);
						row.put("seller_shpName", shop.shpName);
						row.put("seller_shpkeeper", shop.shpkeeper);
						row.put("seller_address", shop.address);
						row.put("seller_qq", shop.qq);
						row.put("seller_wangwang", shop.wangwang);
						row.put("seller_phone", shop.phone);
						row.put("seller_areaNameP", shop.areaNameP);
						row.put("seller_areaNameC", shop.areaNameC);
						row.put("seller_areaNameA", shop.areaNameA);
						row.put("data", books(store, order));
						rows.add(row);
					}
				}
				int pageCount = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
				rows = page(rows, r.getInt("pageIndex"));
				if (rows.isEmpty()) {
					return "noData:暂无店铺订单";
				}
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				result.put("pageCount", pageCount);
				result.put("data", rows);
				return Store.json(result);
			}
		});

		// 店铺订单详情
		backend.op("getShpOrderInfo", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.ShopOrder order = order(member, r.get("orderId"));
				if (order == null) {
					return Store.error("20020", "订单不存在");
				}
				Store.Shop shop = store.shop(order.shpId);
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("orderId", order.orderId);
				info.put("shpId", order.shpId);
				info.put("memberId", member.memberId);
				info.put("orderDate", order.orderDate);
				info.put("statusCode", order.statusCode);
				info.put("statusName", statusName(order.statusCode));
				info.put("consignee", order.address.consignee);
				info.put("buyer_address", order.address.address);
				info.put("buyer_phone", order.address.phone);
				info.put("buyer_zip", order.address.zip);
				info.put("areaNameP", order.address.areaNameP);
				info.put("areaNameC", order.address.areaNameC);
				info.put("areaNameA", order.address.areaNameA);
				info.put("buyer_qq", order.qq);
				info.put("buyer_wangwang", order.wangwang);
				info.put("buyerRemark", order.buyerRemark);
				info.put("consignCode", order.consignCode);
				info.put("consignName", order.consignName);
				info.put("sendCode", order.sendCode);
				info.put("payDate", order.payDate);
				info.put("c_reason", order.closeReason);
				prices(info, order);
				info.put("shpName", shop.shpName);
				info.put("shpKeeper", shop.shpkeeper);
				info.put("shp_qq", shop.qq);
				info.put("shp_wangwang", shop.wangwang);
				info.put("shp_phone", shop.phone);
				info.put("shopOrderBookListEntity", books(store, order));
				return Store.json(info);
			}
		});

		// 店内搜索：按书名、作者或ISBN（不分大小写），每页10条
		backend.op("shpSearchBooklist", new BackendServer.Op() {
			public String call(SoapRequest r) {
				String kind = r.get("kind");
				if (!kind.equals("bookName") && !kind.equals("author") && !kind.equals("isbn")) {
					return Store.error("20030", "搜索类型错误");
				}
				String keyword = r.get("keyword").trim().toLowerCase();
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Store.Listing listing : onSale(store, r.getInt("shpId"))) {
					Store.Book book = store.book(listing.bookId);
					String field = kind.equals("bookName") ? book.name : kind.equals("author") ? book.author : book.isbn;
					if (field.toLowerCase().contains(keyword)) {
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("storeId", listing.storeId);
						row.put("bookName", book.name);
						row.put("author", book.author);
						row.put("price", listing.price);
						row.put("listPrice", book.listPrice);
						row.put("isbn", book.isbn);
						row.put("sortId", Integer.parseInt(book.sortId));
						rows.add(row);
					}
				}
				int pageCount = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
				rows = page(rows, r.getInt("pageIndex"));
				if (rows.isEmpty()) {
					return "noData:未搜索到任何数据";
				}
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				result.put("pageCount", pageCount);
				result.put("shopSearchBookInfoList", rows);
				return Store.json(result);
			}
		});

		// 买家关闭订单：只限未付款的(02/03)，原因至少5字；退回库存
		backend.op("shpFailSubmitByBuyer", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.ShopOrder order = order(member, r.get("orderId"));
				if (order == null) {
					return Store.error("20020", "订单不存在");
				}
				if (!order.statusCode.equals("02") && !order.statusCode.equals("03")) {
					return Store.error("20021", "订单状态为" + statusName(order.statusCode) + "，不能关闭");
				}
				if (r.get("reason").trim().length() < 5) {
					return Store.error("20022", "关闭原因不能少于5个字");
				}
				order.statusCode = "08";
				order.closeReason = r.get("reason").trim();
				for (Store.ShopOrderLine line : order.lines) {
					store.listing(line.storeId).stock += line.quantity;
				}
				return "success";
			}
		});

		// 付款：从会员余额扣除订单总额(03→05)，余额不足时答错误
		backend.op("shpOrderPay", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.ShopOrder order = order(member, r.get("orderId"));
				String error = payable(order);
				if (error != null) {
					return error;
				}
				float total = total(order);
				if (member.balance < total) {
					return Store.error("20025", "余额不足，当前余额 " + member.balance + " 元，订单总额 " + total + " 元");
				}
				member.balance = Store.money(member.balance - total);
				Store.History history = new Store.History();
				history.changeValue = -total;
				history.after = member.balance;
				history.remark = "店铺订单 " + order.orderId + " 付款";
				history.createDate = Store.now();
				member.balanceHistory.add(history);
				order.statusCode = "05";
				order.payDate = history.createDate;
				return "success";
			}
		});

		// 支付宝充值余额以付店铺订单：答支付宝订单信息串（交给支付宝SDK）
		backend.op("getMemberBalanceFillAlipayPara", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (!Store.validTimecode(r.get("timestamp"), r.get("timecode"))) {
					return Store.timecodeError();
				}
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Store.ShopOrder order = order(member, r.get("shpOrderId"));
				String error = payable(order);
				if (error != null) {
					return error;
				}
				float changeValue = r.getFloat("changeValue");
				if (changeValue <= 0 || changeValue > total(order)) {
					return Store.error("20026", "充值金额错误");
				}
				return PayOps.alipayInfo(String.valueOf(store.newId()), "余额充值", "店铺订单" + order.orderId + "付款", changeValue);
			}
		});

		// 店铺首页：店铺信息与在售图书，链接用客户端的 openactivity: 形式
		backend.page("/shop/index.aspx", new BackendServer.Page() {
			public BackendServer.Response get(String path, Map<String, String> query) {
				Store.Shop shop = store.shop(query.get("shpId") == null ? 0 : Integer.parseInt(query.get("shpId")));
				if (shop == null) {
					return null;
				}
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(shop.shpName)
						.append("</title></head><body><h3>").append(shop.shpName).append("</h3><p>店主：").append(shop.shpkeeper)
						.append(" ").append(shop.areaNameP).append(shop.areaNameC).append(" 评分：").append(shop.scoreAvg)
						.append(shop.goldMedalSign ? " [金牌]" : "").append(shop.cdMoneySign ? " [诚保]" : "").append("</p>");
				for (Store.Listing listing : onSale(store, shop.shpId)) {
					Store.Book book = store.book(listing.bookId);
					html.append("<p><a href=\"openactivity:shpBookInfo_").append(shop.shpId).append("_").append(listing.storeId)
							.append("\">").append(book.name).append("</a> ").append(book.author).append(" ￥").append(listing.price)
							.append(" ").append(listing.phaseName).append(" <a href=\"openactivity:SearchResultActivity_")
							.append(CatalogueOps.encode(book.name)).append("\">全站搜索</a></p>");
				}
				return CatalogueOps.html(html.append("</body></html>"));
			}
		});

		// 物流查询页：由订单算出发货状态。webSiteOrShop=2 为店铺订单，=1 为网站订单
		backend.page("/mapp/muserCenter/consign/", new BackendServer.Page() {
			public BackendServer.Response get(String path, Map<String, String> query) {
				String[] shipment = null; // 配送方式, 运单号, 状态
				if ("2".equals(query.get("webSiteOrShop"))) {
					Store.ShopOrder order = null;
					for (Store.Member member : store.members) {
						order = order == null ? order(member, query.get("orderId")) : order;
					}
					if (order != null) {
						String state = order.statusCode.equals("06") ? "卖家已发货，运输途中"
								: order.statusCode.equals("07") ? "已签收" : order.statusCode.equals("08") ? "订单已关闭" : "卖家尚未发货";
						shipment = new String[] { order.consignName, order.sendCode, state };
					}
				} else if ("1".equals(query.get("webSiteOrShop"))) {
					Store.Order order = null;
					for (Store.Member member : store.members) {
						order = order == null ? PayOps.order(member, OrderOps.parse(query.get("orderId"))) : order;
					}
					if (order != null) {
						String state = order.statusCode.equals("08") ? "已发货，运输途中" : order.statusCode.equals("09") ? "已签收" : "尚未发货";
						shipment = new String[] { order.consignName, order.sendCode, state };
					}
				}
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>物流信息</title></head><body>");
				if (shipment == null || !shipment[1].equals(query.get("number"))) {
					html.append("<p>查无此单</p>");
				} else {
					html.append("<p>订单号：").append(query.get("orderId")).append("</p><p>配送方式：").append(shipment[0])
							.append("</p><p>运单号：").append(shipment[1]).append("</p><p>状态：").append(shipment[2]).append("</p>");
				}
				return CatalogueOps.html(html.append("<a href=\"openactivity:closeOrderReceive_").append(query.get("orderId"))
						.append("\">返回</a></body></html>"));
			}
		});
	}

	/** Listings in stock, of one shop (or of all shops for 0) whose book is still in the catalogue. */
	static List<Store.Listing> onSale(Store store, int shpId) {
		List<Store.Listing> listings = new ArrayList<Store.Listing>();
		for (Store.Listing listing : store.listings) {
			if ((shpId == 0 || listing.shpId == shpId) && listing.stock > 0 && store.book(listing.bookId) != null) {
				listings.add(listing);
			}
		}
		return listings;
	}

	/** Page pageIndex (from 1) of 10. */
	static <T> List<T> page(List<T> all, int pageIndex) {
		int from = Math.min(Math.max(pageIndex - 1, 0) * PAGE_SIZE, all.size());
		return new ArrayList<T>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
	}

	static Store.ShopCartLine cartLine(Store.Member member, int storeId) {
		for (Store.ShopCartLine line : member.shopCart) {
			if (line.storeId == storeId) {
				return line;
			}
		}
		return null;
	}

	/** The member's shop cart lines of one shop. */
	static List<Store.ShopCartLine> shopLines(Store store, Store.Member member, int shpId) {
		List<Store.ShopCartLine> lines = new ArrayList<Store.ShopCartLine>();
		for (Store.ShopCartLine line : member.shopCart) {
			if (store.listing(line.storeId).shpId == shpId) {
				lines.add(line);
			}
		}
		return lines;
	}

	static float goodPrice(Store store, List<Store.ShopCartLine> lines) {
		double sum = 0;
		for (Store.ShopCartLine line : lines) {
			sum += store.listing(line.storeId).price * line.quantity;
		}
		return Store.money(sum);
	}

	static Store.ShopSettlement settlement(Store.Member member, int shpId) {
		Store.ShopSettlement settlement = member.shopSettlements.get(shpId);
		if (settlement == null) {
			settlement = new Store.ShopSettlement();
			member.shopSettlements.put(shpId, settlement);
		}
		return settlement;
	}

	static Store.Address address(Store.Member member, int id) {
		for (Store.Address address : member.addresses) {
			if (address.id == id) {
				return address;
			}
		}
		return null;
	}

	static Store.ShopConsign consign(Store.Shop shop, String code) {
		for (Store.ShopConsign c : shop.consigns) {
			if (c.consignCode.equals(code)) {
				return c;
			}
		}
		return null;
	}

	/** The fee, waived when the books reach the free-shipping amount (free > 0). */
	static float consignPrice(Store.ShopConsign c, float goodPrice) {
		return c.free > 0 && goodPrice >= c.free ? 0 : c.consignPrice;
	}

	static Store.ShopOrder order(Store.Member member, String orderId) {
		for (Store.ShopOrder order : member.shopOrders) {
			if (String.valueOf(order.orderId).equals(orderId)) {
				return order;
			}
		}
		return null;
	}

	/** Error JSON unless the order awaits payment. */
	static String payable(Store.ShopOrder order) {
		if (order == null) {
			return Store.error("20020", "订单不存在");
		}
		if (order.statusCode.equals("02")) {
			return Store.error("20023", "订单等待店主确认，确认后才能付款");
		}
		if (!order.statusCode.equals("03")) {
			return Store.error("20024", "订单状态为" + statusName(order.statusCode) + "，不能付款");
		}
		return null;
	}

	static float total(Store.ShopOrder order) {
		return Store.money(order.bookPrice + order.consignPrice - order.discountPrice);
	}

	static void prices(Map<String, Object> row, Store.ShopOrder order) {
		int quantitySum = 0;
		for (Store.ShopOrderLine line : order.lines) {
			quantitySum += line.quantity;
		}
		row.put("kindSum", order.lines.size());
		row.put("quantitySum", quantitySum);
		row.put("bookPrice", order.bookPrice);
		row.put("consignPrice", order.consignPrice);
		row.put("discountPrice", order.discountPrice);
		row.put("totalPrice", total(order));
	}

	/** ShopOrderBookListEntity rows of an order. */
	static List<Map<String, Object>> books(Store store, Store.ShopOrder order) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.ShopOrderLine line : order.lines) {
			Store.Listing listing = store.listing(line.storeId);
			Store.Book book = store.book(listing.bookId);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("storeId", line.storeId);
			row.put("shpId", order.shpId);
			row.put("bookName", book.name);
			row.put("author", book.author);
			row.put("price", line.price);
			row.put("quantity", line.quantity);
			row.put("isbn", book.isbn);
			row.put("sortId", Integer.parseInt(book.sortId));
			rows.add(row);
		}
		return rows;
	}

	static String statusName(String code) {
		return code.equals("02") ? "等待店主确认" : code.equals("03") ? "等待买家付款" : code.equals("05") ? "买家已付款"
				: code.equals("06") ? "卖家已发货" : code.equals("07") ? "交易成功" : "已关闭";
	}
}
