/*
 * Robolectric tests for the marketplace side of the app. They cover the shops that sell a book, a
 * shop's home web page and in-shop search, a listing page, the shop cart, settlement and payment,
 * and listing, closing and tracking shop orders. Each test seeds Store objects directly (listings,
 * cart lines, per-shop settlements, addresses, shop orders) on the member before opening screens.
 * It then asserts on view text, on the next started intent and on the objects the screens changed.
 * Paging, tapping, text and fetch helpers come from CatalogueTest, while open, screen and listing
 * are package-visible here. Background AsyncTasks are either waited out, run inline through
 * ShadowPausedAsyncTask.overrideExecutor, or held and released later. Each override is reset to
 * null afterwards.
 */
package com.selmerix.ui;

import static com.selmerix.ui.CatalogueTest.fetch;
import static com.selmerix.ui.CatalogueTest.link;
import static com.selmerix.ui.CatalogueTest.rows;
import static com.selmerix.ui.CatalogueTest.scrollToTheEmptyNextPageTwice;
import static com.selmerix.ui.CatalogueTest.tap;
import static com.selmerix.ui.CatalogueTest.tapTheLoadingRow;
import static com.selmerix.ui.CatalogueTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import backend.Store;
import com.alipay.sdk.app.PayTask;

import com.nanchangyoulu.R;
import com.selmerix.AppTest;
import com.selmerix.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class ShopTest extends AppTest {

	@Test
	public void shopsSellingABookOpenFromItsPageTenToAPage() throws Exception {
		// Nine added listings plus the two seeded ones make 11 shops. The first page shows 10, and
		// tapping the loading row fetches the 11th.
		BookSaleShopListActivity shops = shopsSelling(9);
		ListView list = shops.findViewById(R.id.lv_booksale_shopSaleList);
		waitFor(() -> rows(list) == 10);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("旧书小铺", text(first, R.id.tv_booksale_shopList_shpName));
		assertEquals("￥ 6.0  八五品", text(first, R.id.tv_booksale_shopList_price));
		assertEquals("[金牌] [诚保]", text(first, R.id.tv_booksale_shopList_sign));
		tapTheLoadingRow(backend.store, shops, list);
		waitFor(() -> rows(list) == 11);

		// Row 10 is listing 609 of shop 12, one of the listings added by shopsSelling.
		View last = list.getAdapter().getView(10, null, list);
		list.performItemClick(last, 10, 0);
		Bundle offer = nextStarted(shops).getBundleExtra("data");
		assertEquals("609", offer.getString("storeId"));
		assertEquals("12", offer.getString("shpId"));
		list.performItemClick(first, 0, 0);
		assertEquals("旧书小铺", nextStarted(shops).getBundleExtra("data").getString("shpName"));
		// Tapping the shop name inside a row opens that shop's home page rather than the listing.
		last.findViewById(R.id.tv_booksale_shopList_shpName).performClick();
		Intent home = nextStarted(shops);
		assertEquals(ShpIndexActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("12", home.getBundleExtra("data").getString("shpId"));
		assertEquals("书香阁", home.getBundleExtra("data").getString("shpName"));
	}

	@Test
	public void shopsSellingABookOnOneFullPageAskForTheEmptyNextPageOnce() throws Exception {
		// Eight added plus two seeded listings fill exactly one page of 10, so the following page
		// is empty.
		ListView list = shopsSelling(8).findViewById(R.id.lv_booksale_shopSaleList);
		waitFor(() -> rows(list) == 10);
		scrollToTheEmptyNextPageTwice(list, "无店铺挂售该书");
	}

	/** n more shops' listings of book 1001 (the seed has two), then its list of shops, opened from its page. */
	private BookSaleShopListActivity shopsSelling(int n) throws Exception {
		// Listings get ids 601 to 600 + n, all in shop 12, priced 8 with one copy each.
		for (int i = 1; i <= n; i++) {
			Store.Listing listing = new Store.Listing();
			listing.storeId = 600 + i;
			listing.shpId = 12;
			listing.bookId = 1001;
			listing.price = 8;
			listing.stock = 1;
			backend.store.listings.add(listing);
		}
		BookInfoActivity book = open(screen(BookInfoActivity.class, "bookId", "1001"), BookInfoActivity.class);
		// The book page is tapped only after its loading view is gone.
		waitFor(() -> book.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		book.findViewById(R.id.tv_book_lookShopSale).performClick();
		return open(nextStarted(book), BookSaleShopListActivity.class);
	}

	@Test
	public void shopHomePageListsItsBooksWhoseLinksOpenAListingOrASearch() throws Exception {
		ShpIndexActivity home = shopHome();
		assertEquals("旧书小铺", text(home, R.id.tv_shpIndex_shpNameInfoMsg));
		WebView web = home.findViewById(R.id.wb_shpIndex_webView);
		// The home URL is the configured prefix followed by the shop id 11.
		assertEquals(AppConfig.SHP_INDEX_URL + "11", shadowOf(web).getLastLoadedUrl());
		String page = fetch(shadowOf(web).getLastLoadedUrl());
		// The page lists only shop 11's books, so a book that shop does not sell is absent.
		assertTrue(page.contains("Java编程思想"));
		assertFalse(page.contains("TCP/IP"));
		WebViewClient client = shadowOf(web).getWebViewClient();
		// tel: links return false and are left to the WebView.
		assertFalse(client.shouldOverrideUrlLoading(web, "tel:10001"));

		// A shpBookInfo link is handled by the app and opens listing 501 of shop 11. A
		// SearchResultActivity link opens a site search for its keyword.
		assertTrue(client.shouldOverrideUrlLoading(web, link(page, "shpBookInfo")));
		Intent offer = nextStarted(home);
		assertEquals(ShopBookInfoActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals("501", offer.getBundleExtra("data").getString("storeId"));
		assertEquals("11", offer.getBundleExtra("data").getString("shpId"));
		assertTrue(client.shouldOverrideUrlLoading(web, link(page, "SearchResultActivity")));
		Intent search = nextStarted(home);
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("边城", search.getBundleExtra("data").getString("keyWord"));
	}

	@Test
	public void searchInsideAShopByAuthorThenByIsbnOpensAListing() throws Exception {
		ShpIndexActivity home = shopHome();
		home.findViewById(R.id.im_shpIndex_search_button).performClick();
		ShpSearchActivity search = open(nextStarted(home), ShpSearchActivity.class);
		ListView list = search.findViewById(R.id.lv_shp_search_result_list);
		// Kind 1 searches by author, and the lowercase keyword matches exactly one book. Kind 2
		// then finds 边城 by ISBN.
		shopSearch(search, 1, "eckel");
		assertEquals(1, rows(list));
		assertEquals("Java编程思想", text(list.getAdapter().getView(0, null, list), R.id.tv_shp_search_name));

		shopSearch(search, 2, "9787020073454");
		assertEquals(1, rows(list));
		assertEquals("边城", text(list.getAdapter().getView(0, null, list), R.id.tv_shp_search_name));
		tap(list, 0);
		Bundle offer = nextStarted(search).getBundleExtra("data");
		assertEquals("501", offer.getString("storeId"));
		assertEquals("11", offer.getString("shpId"));
	}

	@Test
	public void aShopSearchWithNoMatchSaysSo() throws Exception {
		ShpSearchActivity search = open(screen(ShpSearchActivity.class, "shpId", "11", "shpName", "旧书小铺"), ShpSearchActivity.class);
		shopSearch(search, 0, "不存在的书");
		assertEquals("未搜索到任何数据", lastToast());
		ListView list = search.findViewById(R.id.lv_shp_search_result_list);
		// With no match the screen toasts and installs no adapter at all.
		assertNull(list.getAdapter());

		// 再搜到结果：加载行已去掉；又一次无结果留下加载行，点它不开任何页
		shopSearch(search, 1, "eckel");
		assertEquals(1, rows(list));
		// When results arrive, the loading footer is removed.
		assertEquals(0, list.getFooterViewsCount());
		shopSearch(search, 0, "不存在的书");
		// Position rows(list) is the row just past the last result, which is the loading row left
		// by the search that found nothing.
		tap(list, rows(list));
		assertNull(nextStarted(search));
	}

	@Test
	public void listingPageShowsDetailsAndBadgesAndAddsToTheShopCart() throws Exception {
		logIn();
		ShopBookInfoActivity offer = listing("501");
		assertEquals("边城", text(offer, R.id.tv_shpBuy_bookName));
		assertEquals("￥ 6.0", text(offer, R.id.tv_shpBuy_price));
		assertEquals("人民文学出版社(2009-05)", text(offer, R.id.tv_shpBuy_publisherName));
		assertTrue(text(offer, R.id.tv_shopBuy_connectInfo).contains("Q Q:10001"));
		assertEquals(View.VISIBLE, offer.findViewById(R.id.ll_shopBuy_chengbao).getVisibility());
		assertEquals(View.VISIBLE, offer.findViewById(R.id.ll_shopBuy_goldmedal).getVisibility());
		// This counter is the member's shop-cart count. It reads 0 before the add and 2 after.
		assertEquals("0", text(offer, R.id.tv_shopBuy_number));

		((EditText) offer.findViewById(R.id.et_shpBuy_buyCount)).setText("2");
		offer.findViewById(R.id.btn_shpbuy_addToShoppingCart).performClick();
		waitFor(() -> "2".equals(text(offer, R.id.tv_shopBuy_number)));
		assertEquals(501, reader().shopCart.get(0).storeId);
		assertEquals(2, reader().shopCart.get(0).quantity);

		// 网站自营也有售：点击进入网站的图书页
		offer.findViewById(R.id.tv_shpBuy_selmerixBuyMsg).performClick();
		Intent own = nextStarted(offer);
		assertEquals(BookInfoActivity.class.getName(), own.getComponent().getClassName());
		assertEquals("1001", own.getBundleExtra("data").getString("bookId"));
	}

	@Test
	public void aVisitorAddingToTheShopCartIsSentToLogInAndNoMoreThanTheStockGoesIn() throws Exception {
		// The add is tried without logging in first.
		ShopBookInfoActivity offer = listing("502");
		offer.findViewById(R.id.btn_shpbuy_addToShoppingCart).performClick();
		// Waiting for the button text to return confirms that the attempt has finished and sent
		// the visitor to log in.
		waitFor(() -> "加入购物车".equals(text(offer, R.id.btn_shpbuy_addToShoppingCart)));
		assertEquals(LoginActivity.class.getName(), nextStarted(offer).getComponent().getClassName());

		logIn();
		((EditText) offer.findViewById(R.id.et_shpBuy_buyCount)).setText("2");
		offer.findViewById(R.id.btn_shpbuy_addToShoppingCart).performClick();
		// Listing 502 has one copy left, so asking for 2 is refused and the cart stays empty.
		waitFor(() -> "库存不足，该书仅剩1本".equals(lastToast()));
		assertTrue(reader().shopCart.isEmpty());
	}

	@Test
	public void shopCartGroupsByShopAndChangesAQuantityWhereNoneRemovesTheBook() throws Exception {
		logIn();
		// Listings 501 and 504 belong to shop 11 and 502 to 书香阁, which gives two groups: the first
		// has two books and the second has one.
		inCart(501, 1);
		inCart(504, 1);
		inCart(502, 1);
		ShopShoppingCart cart = Robolectric.buildActivity(ShopShoppingCart.class).setup().get();
		ExpandableListView list = cart.findViewById(R.id.elv_shpShoppingCart_list);
		waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter shops = list.getExpandableListAdapter();
		assertEquals(2, shops.getGroupCount());
		assertEquals("旧书小铺", text(shops.getGroupView(0, true, null, list), R.id.tv_shoppingCart_list_shpName));
		assertEquals(2, shops.getChildrenCount(0));
		assertEquals("书香阁", text(shops.getGroupView(1, true, null, list), R.id.tv_shoppingCart_list_shpName));
		// Group 1's header is built into group 0's recycled view. The gold-medal and 诚保 badges
		// must be hidden again for a shop without them.
		View row = shops.getGroupView(0, true, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.im_shoppingCart_list_goldmedal).getVisibility());
		shops.getGroupView(1, true, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.im_shoppingCart_list_goldmedal).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.im_shoppingCart_list_chenbaoSign).getVisibility());

		// 清空数量再点加号：什么也不变
		child(list, 0, 0).findViewById(R.id.im_shopShoppingCart_editNum).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.et_shoppingCart_editQuantiy)).setText("");
		popup.findViewById(R.id.btn_shoppingCar_addQuantity).performClick();
		assertEquals("", text(popup, R.id.et_shoppingCart_editQuantiy));
		popup.findViewById(R.id.btn_editQuantity_cancel).performClick();

		// The + button on the first book of shop 11 raises its quantity from 1 to 2.
		editQuantity(cart, 0, 0, R.id.btn_shoppingCar_addQuantity);
		waitFor(() -> "数量: 2".equals(text(child(list, 0, 0), R.id.tv_shoppingCart_list_BookQuantity)));
		assertEquals(2, reader().shopCart.get(0).quantity);

		// The − button on shop 书香阁's only book takes it from 1 to 0. That removes the line and the
		// whole group, leaving two cart lines.
		editQuantity(cart, 1, 0, R.id.btn_shoppingCar_reduceQuantity);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals(2, reader().shopCart.size());
	}

	@Test
	public void checkOutOneShopWithAddressDeliveryAndRemarkThenSubmit() throws Exception {
		logIn();
		Store.Address address = address();
		inCart(501, 2);
		inCart(504, 1);
		// A settlement preset for shop 11 with a QQ number, which the remark screen later shows.
		settlement(11).qq = "12345";
		ShopShoppingCart cart = Robolectric.buildActivity(ShopShoppingCart.class).setup().get();
		ExpandableListView list = cart.findViewById(R.id.elv_shpShoppingCart_list);
		waitFor(() -> list.getExpandableListAdapter() != null);
		// The operation button on a shop's book starts settlement for that shop only.
		child(list, 0, 0).findViewById(R.id.btn_tv_shoppingCart_list_Operation).performClick();
		Intent toSettle = nextStarted(cart);
		assertEquals("11", toSettle.getBundleExtra("data").getString("shpId"));
		ActivityController<ShpSettlementActivity> settling = Robolectric.buildActivity(ShpSettlementActivity.class, toSettle).setup();
		ShpSettlementActivity settle = settling.get();
		// Before a delivery option is chosen, the amount due is the books alone: 2 × 6.0 = 12.0.
		waitFor(() -> "还需支付: 12.0 元".equals(text(settle, R.id.tv_shpSettlement_needCashPay)));
		assertEquals("请选择", text(settle, R.id.tv_shpSettlement_consignName));

		settle.findViewById(R.id.tv_shpSettlement_address).performClick();
		SetConsigneeActivity consignee = open(nextStarted(settle), SetConsigneeActivity.class);
		ListView addresses = consignee.findViewById(R.id.consign_list);
		waitFor(() -> addresses.getAdapter() != null);
		tap(addresses, 0);
		waitFor(consignee::isFinishing);

		settle.findViewById(R.id.tv_shpSettlement_consignName).performClick();
		// The delivery and remark screens load their data with background tasks run inline, so
		// their lists are filled during setup.
		ShpSetConsignActivity delivery = openRunningTasksAtOnce(nextStarted(settle), ShpSetConsignActivity.class);
		ListView options = delivery.findViewById(R.id.lv_shp_consign_list);
		waitFor(() -> options.getAdapter() != null);
		// Option 1 is the 快递 choice at 10.0 that the asserts below expect.
		assertEquals("到货时间: 2-4 天", text(options.getAdapter().getView(1, null, options), R.id.tv_arrivalTime));
		tap(options, 1);
		waitFor(delivery::isFinishing);

		settle.findViewById(R.id.tv_shpSettlement_buyerRemark).performClick();
		ShpSetBuyerRemarkActivity remark = openRunningTasksAtOnce(nextStarted(settle), ShpSetBuyerRemarkActivity.class);
		waitFor(() -> "12345".equals(text(remark, R.id.et_buyerRrmark_qq)));
		((EditText) remark.findViewById(R.id.et_buyerRrmark_buyerRemark)).setText("请包好");
		remark.findViewById(R.id.btn_buyerRrmark_addFinish).performClick();
		waitFor(remark::isFinishing);

		// Pause and resume make the settlement screen reload the address, delivery and remark
		// chosen on the other screens, and the total rises to 12 + 10 = 22.
		settling.pause().resume();
		waitFor(() -> "还需支付: 22.0 元".equals(text(settle, R.id.tv_shpSettlement_needCashPay)));
		assertEquals("张三 13900000000\n江西 南昌 东湖区 书院街5号", text(settle, R.id.tv_shpSettlement_address));
		assertEquals("快递(10.0)", text(settle, R.id.tv_shpSettlement_consignName));
		assertEquals("请包好", text(settle, R.id.tv_shpSettlement_buyerRemark));
		assertEquals("2", text(settle, R.id.tv_shpSettlement_bookKindAndQuantity));

		// Submitting creates an 03 order of 22.0 for shop 11 and removes its cart line while 504
		// stays. Listing 501's stock ends at 0.
		settle.findViewById(R.id.btn_shpSettlement_settlementNext).performClick();
		waitFor(settle::isFinishing);
		Store.ShopOrder order = reader().shopOrders.get(0);
		Bundle pay = nextStarted(settle).getBundleExtra("data");
		assertEquals(order.orderId + "", pay.getString("orderId"));
		assertEquals("fromSettlement", pay.getString("from"));
		assertEquals("03", order.statusCode);
		assertEquals(22f, order.bookPrice + order.consignPrice, 0);
		assertEquals("请包好", order.buyerRemark);
		assertEquals(address.id, order.address.id);
		assertEquals(504, reader().shopCart.get(0).storeId);
		assertEquals(1, reader().shopCart.size());
		assertEquals(0, backend.store.listing(501).stock);
	}

	@Test
	public void anOrderSubmittedWithoutDeliveryWaitsForTheShopAndCannotBePaidYet() throws Exception {
		logIn();
		// The settlement has an address but no delivery option chosen.
		settlement(11).mAId = address().id;
		inCart(501, 1);
		ShpSettlementActivity settle = open(screen(ShpSettlementActivity.class, "shpId", "11"), ShpSettlementActivity.class);
		waitFor(() -> "还需支付: 6.0 元".equals(text(settle, R.id.tv_shpSettlement_needCashPay)));
		settle.findViewById(R.id.btn_shpSettlement_settlementNext).performClick();
		waitFor(settle::isFinishing);
		// Without delivery the order is created at 02 and must wait for the shop.
		assertEquals("02", reader().shopOrders.get(0).statusCode);

		ShpOrderPayActivity pay = open(nextStarted(settle), ShpOrderPayActivity.class);
		// The pay screen shows a waiting-for-confirmation message, and the pay button only toasts.
		waitFor(() -> pay.findViewById(R.id.tv_waiConfirmMsg).getVisibility() == View.VISIBLE);
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> "订单等待店主确认，确认后才能付款".equals(lastToast()));
		assertEquals("02", reader().shopOrders.get(0).statusCode);
	}

	@Test
	public void payAShopOrderAfterAnUnpaidAlipayTopUpFromTheBalance() throws Exception {
		logIn();
		// The order() helper gives a total of 6.0 for the book plus 10.0 delivery, which is 16.0.
		Store.ShopOrder order = order("03");
		ShpOrderDetailsActivity details = details(order, "订单状态: 等待买家付款");
		assertEquals("付款", text(details, R.id.btn_shpOrderDetail_orderDo));
		details.findViewById(R.id.btn_shpOrderDetail_orderDo).performClick();
		ShpOrderPayActivity pay = open(nextStarted(details), ShpOrderPayActivity.class);
		waitFor(() -> "在线付款".equals(text(pay, R.id.btn_pay)) && text(pay, R.id.tv_memberBalanceInfo).contains("100.0"));

		// 不用余额：支付宝充值全额，支付替身答未付
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> lastToast() != null && lastToast().startsWith("支付失败"));
		// The payment request is inspected through PayTask.getLastPayInfo: it asks for 16.00 and
		// names the shop order.
		assertTrue(PayTask.getLastPayInfo().contains("total_fee=\"16.00\""));
		assertTrue(PayTask.getLastPayInfo().contains("店铺订单" + order.orderId));
		assertEquals("03", order.statusCode);

		// Ticking the balance box changes the button from 在线付款 to 确定支付.
		pay.findViewById(R.id.cb_userBalancePay).performClick();
		assertEquals("确定支付", text(pay, R.id.btn_pay));
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> "支付成功！".equals(lastToast()));
		assertTrue(pay.isFinishing());
		assertEquals(order.orderId + "", nextStarted(pay).getBundleExtra("data").getString("orderId"));
		assertEquals("05", order.statusCode);
		// The balance drops from 100 to 84, and the first history entry records −16.
		assertEquals(84f, reader().balance, 0);
		assertEquals(-16f, reader().balanceHistory.get(0).changeValue, 0);
	}

	@Test
	public void aShopOrderIsNotPaidFromABalanceTooSmall() throws Exception {
		logIn();
		Store.ShopOrder order = order("03");
		ShpOrderPayActivity pay = open(screen(ShpOrderPayActivity.class, "orderId", order.orderId + "", "from", "fromOrderDetail"),
				ShpOrderPayActivity.class);
		waitFor(() -> text(pay, R.id.tv_memberBalanceInfo).contains("100.0") && text(pay, R.id.tv_orderPayInfo).contains("16.0"));
		pay.findViewById(R.id.cb_userBalancePay).performClick();
		// 余额在别处用掉了
		reader().balance = 10;
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> lastToast() != null && lastToast().startsWith("余额不足"));
		assertFalse(pay.isFinishing());
		assertEquals("03", order.statusCode);
		assertEquals(10f, reader().balance, 0);
	}

	@Test
	public void payAndTheBalanceBoxDoNothingBeforeTheOrderHasLoaded() throws Exception {
		logIn();
		Store.ShopOrder order = order("03");
		// 订单和余额还没载入时就点
		List<Runnable> held = new ArrayList<>();
		// Tasks are collected here instead of run, which keeps the order and the balance from
		// loading while the two clicks happen.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ShpOrderPayActivity pay = open(screen(ShpOrderPayActivity.class, "orderId", order.orderId + "", "from", "fromOrderDetail"),
				ShpOrderPayActivity.class);
		pay.findViewById(R.id.cb_userBalancePay).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		// The executor is restored before the held tasks run, so later tasks are not held.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The held loads run on a separate thread and are joined, which finishes them before the
		// UI is checked.
		Thread loads = new Thread(() -> held.forEach(Runnable::run));
		loads.start();
		loads.join();
		waitFor(() -> text(pay, R.id.tv_memberBalanceInfo).contains("100.0") && text(pay, R.id.tv_orderPayInfo).contains("16.0"));
		// Both clicks made before loading were ignored: the box is unchecked, the button still
		// offers online payment and nothing was paid.
		assertFalse(((CheckBox) pay.findViewById(R.id.cb_userBalancePay)).isChecked());
		assertEquals("在线付款", text(pay, R.id.btn_pay));
		assertEquals("03", order.statusCode);
		assertEquals(100f, reader().balance, 0);
	}

	@Test
	public void listShopOrdersViewOneAndCloseItWithAReason() throws Exception {
		logIn();
		order("05");
		Store.ShopOrder unpaid = order("03");
		ShpOrderListActivity orders = Robolectric.buildActivity(ShpOrderListActivity.class).setup().get();
		ExpandableListView list = orders.findViewById(R.id.elv_shp_orderList);
		waitFor(() -> list.getExpandableListAdapter() != null);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		// Group 0 is the unpaid order, which was created second, so the list is newest first.
		View newest = list.getExpandableListAdapter().getGroupView(0, true, null, list);
		assertEquals("店铺订单号: " + unpaid.orderId, text(newest, R.id.tv_shp_orderListGroupOrderIdInfo));
		View book = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertEquals("边城", text(book, R.id.tv_shp_orderBookName));
		assertEquals("￥ 16.0", text(book, R.id.tv_orderTotalPirce));

		list.performItemClick(newest, 0, 0);
		ShpOrderDetailsActivity details = open(nextStarted(orders), ShpOrderDetailsActivity.class);
		waitFor(() -> "订单状态: 等待买家付款".equals(text(details, R.id.tv_shp_orderDetail_orderStatus)));
		assertEquals("张三 13900000000\n江西 南昌 东湖区 书院街5号", text(details, R.id.tv_shp_order_address));
		assertEquals("￥ 16.0", text(details, R.id.tv_shp_orderDetail_totalPrice));
		ShpOrderCancelActivity cancel = closeOrder(details, "不想要了，谢谢");
		waitFor(cancel::isFinishing);
		assertEquals("08", unpaid.statusCode);
		assertEquals("不想要了，谢谢", unpaid.closeReason);
		// Two orders each took one copy of 501, and closing one gives a copy back, so the stock
		// reads 1.
		assertEquals(1, backend.store.listing(501).stock);
	}

	@Test
	public void anOrderAlreadyPaidIsNotClosedAndOnlyTellsAboutRefunds() throws Exception {
		logIn();
		Store.ShopOrder order = order("03");
		ActivityController<ShpOrderDetailsActivity> showing = Robolectric.buildActivity(ShpOrderDetailsActivity.class,
				screen(ShpOrderDetailsActivity.class, "orderId", order.orderId + "")).setup();
		ShpOrderDetailsActivity details = showing.get();
		waitFor(() -> "订单状态: 等待买家付款".equals(text(details, R.id.tv_shp_orderDetail_orderStatus)));
		// The order becomes paid after the details loaded. The close button still shows, but the
		// backend refuses the close.
		order.statusCode = "05";
		ShpOrderCancelActivity cancel = closeOrder(details, "不想要了，谢谢");
		waitFor(() -> "订单状态为买家已付款，不能关闭".equals(lastToast()));
		assertFalse(cancel.isFinishing());
		assertEquals("05", order.statusCode);

		// Reloading the details shows the paid state: the cancel button becomes 申请退款 and only
		// toasts that refunds are unsupported.
		showing.pause().resume();
		waitFor(() -> "申请退款".equals(text(details, R.id.btn_shpOrderOrderDetails_orderCancel)));
		details.findViewById(R.id.btn_shpOrderOrderDetails_orderCancel).performClick();
		assertTrue(lastToast().startsWith("app暂不支持退款"));
		assertNull(nextStarted(details));
	}

	@Test
	public void trackAShippedOrderOnTheConsignmentPage() throws Exception {
		logIn();
		// An 06 order with a waybill shows 查看物流 as its main button.
		Store.ShopOrder order = order("06");
		order.sendCode = "SF1001";
		ShpOrderDetailsActivity details = details(order, "订单状态: 卖家已发货");
		assertEquals("查看物流", text(details, R.id.btn_shpOrderDetail_orderDo));
		details.findViewById(R.id.btn_shpOrderDetail_orderDo).performClick();
		QueryConsignActivity query = open(nextStarted(details), QueryConsignActivity.class);
		WebView web = query.findViewById(R.id.webView_myWebSiteOrderConsignDetails);
		String url = shadowOf(web).getLastLoadedUrl();
		// The consignment URL carries the waybill, the delivery code, the order id and
		// webSiteOrShop=2 for a shop order.
		assertEquals(AppConfig.baseUrl + "/mapp/muserCenter/consign/?number=SF1001&consignCode=KD&orderId=" + order.orderId
				+ "&webSiteOrShop=2", url);
		String page = fetch(url);
		assertTrue(page.contains("运单号：SF1001"));
		assertTrue(page.contains("配送方式：快递"));
		assertTrue(page.contains("状态：卖家已发货，运输途中"));
		// An unknown waybill number gives a page that says 查无此单.
		assertTrue(fetch(url.replace("SF1001", "SF9999")).contains("查无此单"));

		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "closeOrderReceive")));
		assertTrue(query.isFinishing());
	}

	static <T extends Activity> T open(Intent intent, Class<T> screen) {
		// The test fails here if the click started a different screen from the one expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen with its background tasks run the moment they start. */
	private static <T extends Activity> T openRunningTasksAtOnce(Intent intent, Class<T> screen) {
		// Running each task directly on the calling thread fills the screen during setup. The
		// finally block restores the executor even when open fails.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			return open(intent, screen);
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
	}

	/** An intent to the screen with a "data" bundle of the given key/value pairs. */
	static Intent screen(Class<?> screen, String... pairs) {
		Bundle data = new Bundle();
		// pairs alternates keys and values, so an odd count runs past the array. For example,
		// ("shpId", "11") gives a bundle {shpId: "11"}.
		for (int i = 0; i < pairs.length; i += 2) {
			data.putString(pairs[i], pairs[i + 1]);
		}
		return new Intent(app(), screen).putExtra("data", data);
	}

	private static ShpIndexActivity shopHome() {
		return open(screen(ShpIndexActivity.class, "shpId", "11", "shpName", "旧书小铺"), ShpIndexActivity.class);
	}

	/** Picks the spinner's kind (0 书名, 1 作者, 2 ISBN), types the keyword and searches. */
	private static void shopSearch(ShpSearchActivity search, int kind, String keyword) throws Exception {
		((Spinner) search.findViewById(R.id.sp_shpSearch_selectKind)).setSelection(kind);
		((EditText) search.findViewById(R.id.et_search_keyword)).setText(keyword);
		search.findViewById(R.id.imb_shp_search_button).performClick();
		// A search counts as finished when the loading view is gone.
		waitFor(() -> search.findViewById(R.id.view_loading).getVisibility() == View.GONE);
	}

	static ShopBookInfoActivity listing(String storeId) throws Exception {
		ShopBookInfoActivity offer = open(screen(ShopBookInfoActivity.class, "storeId", storeId, "shpId", "11", "shpName", "旧书小铺"),
				ShopBookInfoActivity.class);
		// The listing has loaded once its panel is visible.
		waitFor(() -> offer.findViewById(R.id.ll_shpBookinfoPanel).getVisibility() == View.VISIBLE);
		return offer;
	}

	/** Opens the quantity popup of a cart row, taps + or − and confirms. */
	private static void editQuantity(ShopShoppingCart cart, int shop, int book, int button) {
		ExpandableListView list = cart.findViewById(R.id.elv_shpShoppingCart_list);
		child(list, shop, book).findViewById(R.id.im_shopShoppingCart_editNum).performClick();
		// The popup is the latest one the app showed, which is the one the edit tap just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
		popup.getContentView().findViewById(R.id.btn_editQuantity_confirm).performClick();
	}

	private static View child(ExpandableListView list, int group, int child) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// isLastChild is true only for the final book of the group, as the list itself would pass
		// it.
		return adapter.getChildView(group, child, child == adapter.getChildrenCount(group) - 1, null, list);
	}

	private ShpOrderDetailsActivity details(Store.ShopOrder order, String status) throws Exception {
		ShpOrderDetailsActivity details = open(screen(ShpOrderDetailsActivity.class, "orderId", order.orderId + ""),
				ShpOrderDetailsActivity.class);
		// The details count as loaded once the expected status line appears.
		waitFor(() -> status.equals(text(details, R.id.tv_shp_orderDetail_orderStatus)));
		return details;
	}

	/** From the order's page: 关闭订单, type the reason and submit. */
	private static ShpOrderCancelActivity closeOrder(ShpOrderDetailsActivity details, String reason) {
		// Only an order that can be closed shows 关闭订单 on this button.
		assertEquals("关闭订单", text(details, R.id.btn_shpOrderOrderDetails_orderCancel));
		details.findViewById(R.id.btn_shpOrderOrderDetails_orderCancel).performClick();
		ShpOrderCancelActivity cancel = open(nextStarted(details), ShpOrderCancelActivity.class);
		((EditText) cancel.findViewById(R.id.et_cancelReason)).setText(reason);
		// The screen is returned without waiting, so callers can check whether it finishes or
		// stays open.
		cancel.findViewById(R.id.btn_shpOrderDetails_orderCancel).performClick();
		return cancel;
	}

	private Store.Member reader() {
		return backend.store.memberByName("reader@example.com");
	}

	private void inCart(int storeId, int quantity) {
		Store.ShopCartLine line = new Store.ShopCartLine();
		// Each cart line gets a fresh id from the store.
		line.shoppingCartId = backend.store.newId();
		line.storeId = storeId;
		line.quantity = quantity;
		reader().shopCart.add(line);
	}

	private Store.ShopSettlement settlement(int shpId) {
		Store.ShopSettlement settlement = new Store.ShopSettlement();
		// put replaces any settlement already stored for that shop.
		reader().shopSettlements.put(shpId, settlement);
		return settlement;
	}

	private Store.Address address() {
		Store.Address address = new Store.Address();
		// The address gets a fresh id, so tests can match the one an order points to.
		address.id = backend.store.newId();
		address.consignee = "张三";
		address.phone = "13900000000";
		address.areaNameP = "江西";
		address.areaNameC = "南昌";
		address.areaNameA = "东湖区";
		address.address = "书院街5号";
		reader().addresses.add(address);
		return address;
	}

	/** A shop order of one 边城 (listing 501, 6.0) sent by 快递 (10.0), as checkout makes it. */
	private Store.ShopOrder order(String status) {
		Store.ShopOrder order = new Store.ShopOrder();
		order.orderId = backend.store.newId();
		order.shpId = 11;
		order.orderDate = Store.now();
		order.statusCode = status;
		Store.ShopOrderLine line = new Store.ShopOrderLine();
		line.storeId = 501;
		line.quantity = 1;
		line.price = 6;
		order.lines.add(line);
		order.bookPrice = 6;
		order.consignCode = "KD";
		order.consignName = "快递";
		order.consignPrice = 10;
		order.address = address();
		// Each order takes one copy of listing 501, which closing the order gives back.
		backend.store.listing(501).stock--;
		reader().shopOrders.add(order);
		return order;
	}
}
