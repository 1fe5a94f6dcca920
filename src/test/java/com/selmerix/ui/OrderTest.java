/*
 * Robolectric tests that drive the website-order screens against the in-process backend store
 * shared through AppTest. Each test seeds Store.Order objects on the member with order(), logs in
 * and opens a screen from an intent that carries a "data" bundle. It then waits out the background
 * loads with waitFor and asserts on view text, on the intent the screen started next, or on fields
 * of the same Store.Order objects the screens changed. nextStarted is expected to return null when
 * a tap started nothing, and open() checks an intent's target class before building that activity.
 */
package com.selmerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;

import com.nanchangyoulu.R;
import com.selmerix.AppTest;
import com.selmerix.im.demo.FragmentTabs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderTest extends AppTest {

	@Test
	public void accountTabShowsTheMemberWithOrderCountsAndOpensItsScreens() throws Exception {
		// Two orders at 05 and one at 08 give the expected counts 待付款(2) and 待收货(1), with 0 for
		// the other statuses.
		order("05");
		order("05");
		order("08");
		logIn();
		MySelmeRixActivity account = Robolectric.buildActivity(MySelmeRixActivity.class).setup().get();
		// The member info loads in the background, so the texts are read only once the info line
		// starts with 余额.
		waitFor(() -> text(account, R.id.tv_mySelmerix_memberInfo).startsWith("余额"));
		assertEquals("reader@example.com", text(account, R.id.tv_mySelmerix_userName));
		assertEquals("余额：100.0 元    积分：5000点", text(account, R.id.tv_mySelmerix_memberInfo));
		assertEquals("待付款(2) 待发货(0) 待收货(1) 交易成功(0)", text(account, R.id.tv_mySelmerix_order05) + " "
				+ text(account, R.id.tv_mySelmerix_order07) + " " + text(account, R.id.tv_mySelmerix_order08) + " "
				+ text(account, R.id.tv_mySelmerix_order09));

		// Each order row opens the order list with its own status code. The all-orders row passes
		// an empty code, which the list treats as no filter (see the test that lists a 01 and a 05
		// order with "").
		int[] rows = { R.id.tv_mySelmerix_allOrder, R.id.tv_mySelmerix_order05, R.id.tv_mySelmerix_order03,
				R.id.tv_mySelmerix_order07, R.id.tv_mySelmerix_order08, R.id.tv_mySelmerix_order09 };
		String[] codes = { "", "05", "03", "07", "08", "09" };
		for (int i = 0; i < rows.length; i++) {
			account.findViewById(rows[i]).performClick();
			Intent list = nextStarted(account);
			assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(codes[i], list.getBundleExtra("data").getString("statusCode"));
		}
		// These rows each open a separate screen and carry no status code, so only the target
		// class is checked.
		rows = new int[] { R.id.tv_mySelmerix_shpOrder, R.id.tv_mySelmerix_balance, R.id.tv_mySelmerix_point,
				R.id.tv_mySelmerix_coupon, R.id.tv_mySelmerix_settings, R.id.tv_mySelmerix_message };
		Class<?>[] screens = { ShpOrderListActivity.class, MyBalanceActivity.class, MyPointActivity.class,
				MyCpListActivity.class, SelmerixClientSettingsIndex.class, FragmentTabs.class };
		for (int i = 0; i < rows.length; i++) {
			account.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(account).getComponent().getClassName());
		}
	}

	@Test
	public void listOrdersByStatusPageThroughThemAndOpenOne() throws Exception {
		// The first order created should appear last, because the later asserts find it at group
		// 20 of a newest-first list.
		Store.Order first = order("05");
		for (int i = 0; i < 20; i++) {
			order("05");
		}
		order("08");
		logIn();
		ActivityController<OrderListActivity> screen = orderList("05");
		OrderListActivity list = screen.get();
		ExpandableListView orders = list.findViewById(R.id.elv_orderList);
		waitFor(() -> orders.getExpandableListAdapter() != null);
		assertEquals("待付款订单", text(list, R.id.tv_infoMsg));
		// 21 orders are at 05 but a page holds 20, so the oldest one is not listed yet.
		assertEquals(20, orders.getExpandableListAdapter().getGroupCount());

		// Selecting the last flat position scrolls to the end of the list, which makes the screen
		// fetch the next page. That page adds the 21st group.
		orders.setSelection(orders.getCount() - 1);
		waitFor(() -> orders.getExpandableListAdapter().getGroupCount() == 21);
		View last = orders.getExpandableListAdapter().getGroupView(20, true, null, orders);
		assertEquals("订单号: " + first.orderId, text(last, R.id.tv_orderListGroupOrderIdInfo));
		// performItemClick wants a flat list position, so group 20's packed position is converted
		// first.
		orders.performItemClick(last, orders.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(20)), 0);
		Intent details = nextStarted(list);
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(String.valueOf(first.orderId), details.getBundleExtra("data").getString("orderId"));

		// After pause and resume the screen installs a new adapter and starts again from the first
		// page, which again holds 20 groups.
		Object paged = orders.getExpandableListAdapter();
		screen.pause().resume();
		waitFor(() -> orders.getExpandableListAdapter() != paged);
		assertEquals(20, orders.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void aRowReusedForAnOrderWithNoActionHidesTheLastOrdersButton() throws Exception {
		// A 01 order has no operation button, while a 05 order shows 付款. Newest-first order puts
		// the 05 order at group 0 and the 01 order at group 1.
		order("01");
		order("05");
		logIn();
		ExpandableListView orders = orderList("").get().findViewById(R.id.elv_orderList);
		waitFor(() -> orders.getExpandableListAdapter() != null);
		View row = orders.getExpandableListAdapter().getChildView(0, 0, true, null, orders);
		assertEquals("付款", text(row, R.id.btn_orderOperation));
		// Group 1's row is built into the recycled view of group 0. The button and the cash-pay
		// block left over from the 05 order must be hidden again.
		orders.getExpandableListAdapter().getChildView(1, 0, true, row, orders);
		assertEquals(View.GONE, row.findViewById(R.id.btn_orderOperation).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.ll_orderList_wrap_cashPayInfo).getVisibility());
	}

	@Test
	public void viewAnOrderAndOpenOneOfItsBooks() throws Exception {
		Store.Order order = order("05");
		// A new-book line is added to the seeded two copies at 12.0: goods 24 + 15.3 = 39.3, and
		// cash 39.3 + 6.0 delivery = 45.3.
		Store.OrderLine line = new Store.OrderLine();
		line.bookId = 1001;
		line.isNewBook = true;
		line.quantity = 1;
		line.salePrice = 15.3f;
		order.lines.add(line);
		order.goodPrice = 39.3f;
		order.cashPay = 45.3f;
		logIn();
		OrderDetailsActivity details;
		// 订单还没载入时点两个按钮：什么也不做
		synchronized (backend.store) {
			details = open(detailsIntent(order), OrderDetailsActivity.class);
			details.findViewById(R.id.btn_websiteOrderDetails_orderCancel).performClick();
			details.findViewById(R.id.btn_orderDetail_orderDo).performClick();
		}
		// No started screen and no dialog show that both clicks were ignored.
		assertEquals(null, nextStarted(details));
		assertEquals(null, ShadowDialog.getLatestDialog());
		waitFor(() -> "订单状态:待付款".equals(text(details, R.id.tv_orderDetail_orderStatus)));
		assertEquals("张三 13900000003\n江西 南昌 东湖区 书院街2号", text(details, R.id.tv_order_address));
		assertEquals("¥ 45.3", text(details, R.id.tv_orderDetail_totalPrice));
		assertEquals("¥ 45.3", text(details, R.id.tv_orderDetail_cashPay));
		assertTrue(text(details, R.id.tv_orderDetail_msgInfo).startsWith("温馨提示:订单将于"));
		assertEquals("付款", text(details, R.id.btn_orderDetail_orderDo));
		ListView books = details.findViewById(R.id.lv_orderDetailsBookList);
		// Row 0 is the seeded 围城 line and row 1 is the added book, which is shown with the [新书]
		// prefix.
		assertEquals(2, books.getCount());
		View newBook = books.getAdapter().getView(1, null, books);
		assertEquals("[新书]边城", text(newBook, R.id.tv_orderDetailBookName));
		books.performItemClick(newBook, 1, 0);
		Intent book = nextStarted(details);
		assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("1001", book.getBundleExtra("data").getString("bookId"));
	}

	@Test
	public void cancelAPaidOrderWithAReasonGivesBackWhatItTook() throws Exception {
		Store.Member reader = reader();
		Store.Order order = order("07");
		// The 30.0 total is paid as 10 by coupon, 5 by 5000 points and 15 from the balance. The
		// member and the coupon are set to how that payment left them.
		order.cpNumber = "CP10050001";
		order.couponPay = 10;
		order.usedPoint = 5000;
		order.pointPay = 5;
		order.balancePay = 15;
		order.cashPay = 0;
		backend.store.coupon("CP10050001").useSign = true;
		reader.point = 0;
		reader.balance = 85;
		logIn();
		OrderDetailsActivity details = details(order);
		ListView reasons = cancelDialog(details);
		// Reason 1 of the three is "信息填写错误，重新下单". It is the reason the assert below expects with
		// status 10.
		reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
		waitFor(() -> "订单状态:交易失败".equals(text(details, R.id.tv_orderDetail_orderStatus)));
		// A successful cancel dismisses the reason dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("10 信息填写错误，重新下单", order.statusCode + " " + order.cancelReason);
		// The balance returns to 85 + 15 = 100, the points to 5000 and the coupon to unused. The
		// first history entries record the +15 and the +5000.
		assertEquals(100f, reader.balance, 0.001);
		assertEquals(5000, reader.point);
		assertFalse(backend.store.coupon("CP10050001").useSign);
		assertEquals(15f, reader.balanceHistory.get(0).changeValue, 0.001);
		assertEquals(5000f, reader.pointHistory.get(0).changeValue, 0.001);
	}

	@Test
	public void anOrderShippedMeanwhileCannotBeCancelled() throws Exception {
		Store.Order order = order("07");
		logIn();
		OrderDetailsActivity details = details(order);
		ListView reasons = cancelDialog(details);
		// 仓库在此期间发了货
		order.statusCode = "08";
		// The backend refuses the cancel because it sees status 08, so the dialog stays open and
		// the status is left at 08.
		reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
		waitFor(() -> "订单取消失败,原因:该订单已发货,不能取消".equals(lastToast()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("08", order.statusCode);
	}

	@Test
	public void chooseLogisticsForAnOrderWaitingForIt() throws Exception {
		Store.Order order = order("03");
		// Consign code "0" with no price marks an order that has no delivery yet, so the cash
		// covers only the 24.0 of goods.
		order.consignCode = "0";
		order.consignName = "";
		order.consignPrice = 0;
		order.cashPay = 24;
		logIn();
		OrderListActivity list = orderList("03").get();
		ExpandableListView orders = list.findViewById(R.id.elv_orderList);
		waitFor(() -> orders.getExpandableListAdapter() != null);
		View row = orders.getExpandableListAdapter().getChildView(0, 0, true, null, orders);
		assertEquals("选择物流", text(row, R.id.btn_orderOperation));
		row.findViewById(R.id.btn_orderOperation).performClick();

		SetOrderConsignActivity consign = open(nextStarted(list), SetOrderConsignActivity.class);
		AdapterView<?> consigns = consign.findViewById(R.id.lv_consign_list);
		waitFor(() -> consigns.getAdapter() != null);
		// Option 1 is the one with code 02 at 15.0. Choosing it moves the order to 05 and raises
		// the cash to 24 + 15 = 39.
		consigns.performItemClick(consigns.getAdapter().getView(1, null, consigns), 1, 1);
		waitFor(consign::isFinishing);
		assertEquals("05 02 15.0 39.0", order.statusCode + " " + order.consignCode + " " + order.consignPrice + " " + order.cashPay);
	}

	@Test
	public void requestARefundForAShippedOrder() throws Exception {
		Store.Order order = order("08");
		logIn();
		OrderDetailsActivity details = details(order);
		// For an 08 order the main button reads 退款 and opens the refund form.
		assertEquals("退款", text(details, R.id.btn_orderDetail_orderDo));
		details.findViewById(R.id.btn_orderDetail_orderDo).performClick();
		WebSiteOrderRefundActivity refund = open(nextStarted(details), WebSiteOrderRefundActivity.class);
		((EditText) refund.findViewById(R.id.et_refund_linkPhone)).setText("13900000003");
		((EditText) refund.findViewById(R.id.et_refund_linkName)).setText("张三");
		((EditText) refund.findViewById(R.id.et_refund_reasons)).setText("书有破损");
		refund.findViewById(R.id.btn_refund_confirm).performClick();
		waitFor(refund::isFinishing);
		// Submitting a refund records the reason and the contact but leaves the status at 08.
		assertEquals("08 书有破损 张三 13900000003", order.statusCode + " " + order.refundReasons + " " + order.refundLinkName
				+ " " + order.refundLinkPhone);
	}

	@Test
	public void aRefundWithoutAReasonIsRefused() throws Exception {
		Store.Order order = order("07");
		logIn();
		Bundle data = new Bundle();
		data.putString("orderId", String.valueOf(order.orderId));
		// The form is opened straight from an intent, without going through the details screen.
		WebSiteOrderRefundActivity refund = open(new Intent(app(), WebSiteOrderRefundActivity.class).putExtra("data", data),
				WebSiteOrderRefundActivity.class);
		((EditText) refund.findViewById(R.id.et_refund_linkPhone)).setText("13900000003");
		((EditText) refund.findViewById(R.id.et_refund_linkName)).setText("张三");
		refund.findViewById(R.id.btn_refund_confirm).performClick();
		waitFor(() -> "请填写退款原因".equals(lastToast()));
		assertFalse(refund.isFinishing());
		// Without a reason the form only toasts and stays open, and nothing is stored on the
		// order.
		assertEquals(null, order.refundReasons);
	}

	@Test
	public void confirmReceiptOnTheReceiptPage() throws Exception {
		Store.Order order = order("08");
		logIn();
		OrderListActivity list = orderList("08").get();
		ExpandableListView orders = list.findViewById(R.id.elv_orderList);
		waitFor(() -> orders.getExpandableListAdapter() != null);
		View row = orders.getExpandableListAdapter().getChildView(0, 0, true, null, orders);
		assertEquals("确认收货", text(row, R.id.btn_orderOperation));
		row.findViewById(R.id.btn_orderOperation).performClick();

		WebSiteOrderReceiveActivity receive = open(nextStarted(list), WebSiteOrderReceiveActivity.class);
		WebView web = receive.findViewById(R.id.webView_myWebSiteOrderReceive);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String page = shadowOf(web).getLastLoadedUrl();
		// The confirm link is found on the fetched page and resolved against the page URL, so a
		// relative href becomes absolute.
		String confirm = new URL(new URL(page), link(fetch(page), "[^\"]*confirm=1")).toString();
		// Finding the link does not change the order. Only fetching the confirm URL does.
		assertEquals("08", order.statusCode);
		// 站内链接和短的电话链接由 WebView 自己载入
		assertFalse(client.shouldOverrideUrlLoading(web, confirm));
		assertFalse(client.shouldOverrideUrlLoading(web, "tel:95338"));
		// The confirm URL is fetched directly rather than through the WebView, and that alone
		// moves the order to 09.
		String done = fetch(confirm);
		assertEquals("09", order.statusCode);
		// The openactivity link carrying this order's id is handled by the app (true) and finishes
		// the receipt screen.
		assertTrue(client.shouldOverrideUrlLoading(web, link(done, "openactivity:closeOrderReceive_" + order.orderId)));
		assertTrue(receive.isFinishing());
	}

	@Test
	public void trackAShipmentOnTheConsignmentPage() throws Exception {
		Store.Order order = order("08");
		logIn();
		OrderDetailsActivity details = details(order);
		// For an 08 order the cancel button turns into 物流信息 and opens the consignment page.
		assertEquals("物流信息", text(details, R.id.btn_websiteOrderDetails_orderCancel));
		details.findViewById(R.id.btn_websiteOrderDetails_orderCancel).performClick();
		QueryConsignActivity query = open(nextStarted(details), QueryConsignActivity.class);
		WebView web = query.findViewById(R.id.webView_myWebSiteOrderConsignDetails);
		String page = fetch(shadowOf(web).getLastLoadedUrl());
		assertTrue(page.contains("配送方式：普通快递</p><p>运单号：SF1001</p><p>状态：已发货，运输途中"));
		// The page's openactivity:closeOrderReceive link is handled by the app and closes the
		// screen.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "openactivity:closeOrderReceive")));
		assertTrue(query.isFinishing());
	}

	private Store.Member reader() {
		return backend.store.memberByName("reader@example.com");
	}

	/** An order of two copies of 围城 by express delivery (6.0), 30.0 in all, as the checkout leaves it in that status. */
	private Store.Order order(String statusCode) {
		// This address is what the details screen prints as the consignee line followed by the
		// province, city, district and street.
		Store.Address a = new Store.Address();
		a.consignee = "张三";
		a.phone = "13900000003";
		a.areaNameP = "江西";
		a.areaNameC = "南昌";
		a.areaNameA = "东湖区";
		a.address = "书院街2号";
		Store.Order order = new Store.Order();
		order.orderId = backend.store.newId();
		order.orderDate = Store.now();
		// The close date is one hour ahead, in milliseconds. The L keeps the product in long
		// arithmetic, and the details screen shows a 温馨提示 about this deadline.
		order.orderCloseDate = Store.date(System.currentTimeMillis() + 3600 * 1000L);
		order.statusCode = statusCode;
		Store.OrderLine line = new Store.OrderLine();
		line.bookId = 1002;
		line.quantity = 2;
		line.salePrice = 12;
		order.lines.add(line);
		// The total is 24 for two copies at 12 plus 6 delivery, which gives the 30 of cashPay.
		order.goodPrice = 24;
		order.weight = 0.8f;
		order.consignCode = "01";
		order.consignName = "普通快递";
		order.consignPrice = 6;
		order.cpNumber = "";
		order.cashPay = 30;
		order.address = a;
		// Only shipped orders get a waybill number, which the consignment page shows.
		if ("08".equals(statusCode)) {
			order.sendCode = "SF1001";
		}
		reader().orders.add(order);
		return order;
	}

	/**
	 * setup() takes the activity through create, start and resume. The controller is returned so
	 * that a test can pause and resume the screen later.
	 */
	private static ActivityController<OrderListActivity> orderList(String statusCode) {
		Bundle data = new Bundle();
		data.putString("statusCode", statusCode);
		return Robolectric.buildActivity(OrderListActivity.class,
				new Intent(app(), OrderListActivity.class).putExtra("data", data)).setup();
	}

	private static Intent detailsIntent(Store.Order order) {
		Bundle data = new Bundle();
		data.putString("orderId", String.valueOf(order.orderId));
		return new Intent(app(), OrderDetailsActivity.class).putExtra("data", data);
	}

	private static OrderDetailsActivity details(Store.Order order) throws Exception {
		OrderDetailsActivity details = open(detailsIntent(order), OrderDetailsActivity.class);
		// The details are usable only after the loading view is gone.
		waitFor(() -> details.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		return details;
	}

	/** Taps cancel on the details and returns the reason list once it is filled. */
	private static ListView cancelDialog(OrderDetailsActivity details) throws Exception {
		details.findViewById(R.id.btn_websiteOrderDetails_orderCancel).performClick();
		ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.blend_dialog_nextview);
		waitFor(() -> reasons.getAdapter() != null);
		// The cancel dialog always offers three reasons, which the tests pick by index.
		assertEquals(3, reasons.getCount());
		return reasons;
	}

	private static String fetch(String url) throws Exception {
		// The whole body is read and decoded as UTF-8, and try-with-resources closes the stream.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The first link on the page whose address matches. */
	private static String link(String page, String address) {
		// address is inserted as a regular expression, so callers may pass patterns such as
		// "[^\"]*confirm=1". The group runs up to the closing quote.
		Matcher m = Pattern.compile("href=\"(" + address + "[^\"]*)\"").matcher(page);
		assertTrue(m.find());
		// HTML-escaped ampersands are turned back into real ones. For example,
		// href="/r?id=5&amp;confirm=1" gives "/r?id=5&confirm=1".
		return m.group(1).replace("&amp;", "&");
	}

	private static <T extends Activity> T open(Intent intent, Class<T> screen) {
		// The test fails here if the click started a different screen from the one expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(View parent, int id) {
		// The cast fails if the id names a view that is not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		// The search starts at the decor view, so any view in the screen's window is found.
		return text(screen.getWindow().getDecorView(), id);
	}
}
