/*
 * Runs the shopping flow end to end: adding books from the book page, editing the cart tab,
 * picking a delivery address, checking out with delivery, coupon, points and balance, and paying
 * the placed order. Most tests seed the reader's cart and checkout choices straight into the
 * backend store before logging in, so each screen loads them as if earlier screens had set them.
 * Screens that another screen starts are built from the intent it started, after open() checks
 * that the intent names the expected class. Screens are paused and resumed so that they reload
 * after a child screen finishes.
 */
package com.selmerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Store;

import com.alipay.sdk.app.PayTask;
import com.nanchangyoulu.R;
import com.selmerix.AppTest;
import com.selmerix.api.ShopWebService;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class CartTest extends AppTest {

	@Test
	public void addABookWithItsQuantityAndChooseNewOrUsedWhereANewEditionExists() throws Exception {
		logIn();
		// Book 1002 is added straight from the page with the chosen quantity, with no new-or-used
		// chooser.
		BookInfoActivity used = bookPage(1002).get();
		used.findViewById(R.id.btn_AddQuantity).performClick();
		used.findViewById(R.id.btn_addToShoppingCart).performClick();
		// The page's cart counter shows the total number of books in the cart.
		waitFor(() -> "2".equals(text(used, R.id.tv_number)));
		assertLine(1002, false, 2);

		BookInfoActivity book = bookPage(1001).get();
		book.findViewById(R.id.btn_addToShoppingCart).performClick();
		// Adding 1001 opens the popup where new or used must be chosen first.
		View chooser = popup();
		chooser.findViewById(R.id.btn_bookinfo_confirmAddToShoppingCart).performClick();
		assertEquals("请选择购买图书的新旧成色", lastToast());
		chooser.findViewById(R.id.rbt_bookinfo_selectNewBook).performClick();
		// The stock shown once new is picked is two copies.
		assertEquals("库存：2", text(chooser, R.id.tv_bookinfo_storecounts));
		chooser.findViewById(R.id.btn_bookinfo_QuantityAdd).performClick();
		chooser.findViewById(R.id.btn_bookinfo_confirmAddToShoppingCart).performClick();
		// 2 used copies of 1002 plus 2 new copies of 1001 make a counter of 4.
		waitFor(() -> "4".equals(text(book, R.id.tv_number)));
		assertLine(1001, true, 2);

		// 新书只剩 2 本
		book.findViewById(R.id.btn_addToShoppingCart).performClick();
		chooser = popup();
		chooser.findViewById(R.id.rbt_bookinfo_selectNewBook).performClick();
		EditText count = chooser.findViewById(R.id.et_bookinfo_buyCount);
		count.setText("");
		chooser.findViewById(R.id.btn_bookinfo_confirmAddToShoppingCart).performClick();
		assertEquals("正确输入购买数量！", lastToast());
		count.setText("0");
		chooser.findViewById(R.id.btn_bookinfo_confirmAddToShoppingCart).performClick();
		assertEquals("购买数量不能为0！", lastToast());
		// Neither invalid count closes the popup.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		count.setText("1");
		chooser.findViewById(R.id.btn_bookinfo_confirmAddToShoppingCart).performClick();
		// Two new copies are already in the cart and the stock is two, so even one more is refused
		// and the line stays at 2.
		waitFor(() -> "购买失败：库存不足，最多可购买2本".equals(lastToast()));
		assertLine(1001, true, 2);
	}

	@Test
	public void addingWhileLoggedOutGoesToLoginAndBackToTheBook() throws Exception {
		ActivityController<BookInfoActivity> page = bookPage(1002);
		BookInfoActivity book = page.get();
		book.findViewById(R.id.btn_addToShoppingCart).performClick();
		Intent[] started = new Intent[1];
		// When logged out, the tap starts the login screen instead of adding; the array lets the
		// lambda hand the intent out.
		waitFor(() -> (started[0] = nextStarted(book)) != null);
		LoginActivity login = open(started[0], LoginActivity.class);
		((EditText) login.findViewById(R.id.et_userName)).setText("reader@example.com");
		((EditText) login.findViewById(R.id.et_password)).setText("reader123");
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		// Logging in does not replay the interrupted add.
		assertTrue(reader().cart.isEmpty());

		// Pausing and resuming lets the book page pick up the new login; the add button is waited
		// on until it is clickable again.
		page.pause().resume();
		waitFor(() -> book.findViewById(R.id.btn_addToShoppingCart).isClickable());
		book.findViewById(R.id.btn_addToShoppingCart).performClick();
		waitFor(() -> "1".equals(text(book, R.id.tv_number)));
		assertLine(1002, false, 1);
	}

	@Test
	public void cartTabListsTheBooksAndChangesAQuantity() throws Exception {
		// Set before logging in, since the login helper waits until the member's VIP flag has been
		// stored.
		reader().isVip = true;
		addToCart(1002, false, 2);
		addToCart(1001, true, 1);
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_cart).performClick();
		// The cart tab is built from the intent the home screen used for its current tab.
		ShoppingCartActivity cart = open(StartTest.currentTab(home), ShoppingCartActivity.class);
		AdapterView<?> list = cart.findViewById(R.id.shoppingCartList);
		waitFor(() -> list.getAdapter() != null);
		// A book total of 39.3 less the 1.0 discount gives 38.3, and the button counts 2 + 1 = 3
		// books.
		assertEquals("总计: ¥38.3", text(cart, R.id.tv_salePriceOverTotalInfo));
		assertEquals("图书总额: ¥39.3, 已优惠: 1.0", text(cart, R.id.tv_salePriceTotalAndDiscountInfo));
		assertEquals("去结算(3)", text(cart, R.id.btn_settlementNext));
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 is the new copy of 1001, marked as new before its title.
		assertTrue(text(row, R.id.tv_infoPanel).startsWith("[新书]边城"));

		View popup = editQuantity(list, 0);
		popup.findViewById(R.id.btn_shoppingCar_addQuantity).performClick();
		popup.findViewById(R.id.btn_editQuantity_confirm).performClick();
		// One more on the first row's 2 copies makes 4 books in all.
		waitFor(() -> "去结算(4)".equals(text(cart, R.id.btn_settlementNext)));
		assertLine(1002, false, 3);

		// 减到 0 即移出购物车
		popup = editQuantity(list, 1);
		EditText quantity = popup.findViewById(R.id.et_shoppingCart_editQuantiy);
		quantity.setText("");
		popup.findViewById(R.id.btn_shoppingCar_reduceQuantity).performClick();
		// An empty quantity is rejected before anything is reduced.
		assertEquals("购买数量格式不正确!", lastToast());
		quantity.setText("1");
		popup.findViewById(R.id.btn_shoppingCar_reduceQuantity).performClick();
		popup.findViewById(R.id.btn_editQuantity_confirm).performClick();
		// Reducing the new book's single copy to 0 removes its line, leaving only the used book's.
		waitFor(() -> "去结算(3)".equals(text(cart, R.id.btn_settlementNext)));
		assertEquals(1, reader().cart.size());
	}

	@Test
	public void chooseANewDeliveryAddressFromTheAreaLists() throws Exception {
		addToCart(1005, false, 1);
		logIn();
		ActivityController<SettlementActivity> checkout = Robolectric.buildActivity(SettlementActivity.class).setup();
		SettlementActivity settlement = checkout.get();
		// The reader has no saved address yet, and checkout says so.
		waitFor(() -> text(settlement, R.id.tv_address).startsWith("无收货地址"));
		settlement.findViewById(R.id.tv_address).performClick();
		ActivityController<SetConsigneeActivity> choose = Robolectric.buildActivity(SetConsigneeActivity.class,
				nextStarted(settlement)).setup();
		SetConsigneeActivity consignee = choose.get();
		waitFor(() -> "无任何地址,请点击右上方的新建按钮创建收货地址！".equals(lastToast()));
		consignee.findViewById(R.id.tv_createAddress).performClick();

		CreateMemberAddressActivity form = open(nextStarted(consignee), CreateMemberAddressActivity.class);
		Spinner province = form.findViewById(R.id.spinner_province);
		Spinner city = form.findViewById(R.id.spinner_city);
		Spinner area = form.findViewById(R.id.spinner_area);
		// The spinners fill in cascade from province to city to area, starting at the first
		// province.
		waitFor(() -> "东湖区".equals(area.getSelectedItem()));
		assertEquals("江西", province.getSelectedItem());
		assertEquals(2, city.getCount());
		province.setSelection(1);
		// Changing the province reloads the cities and then the areas.
		waitFor(() -> "海淀区".equals(area.getSelectedItem()));
		assertEquals("北京", city.getSelectedItem());
		assertEquals(2, province.getCount());
		((EditText) form.findViewById(R.id.et_consignee)).setText("张三");
		((EditText) form.findViewById(R.id.et_phone)).setText("13900000003");
		((EditText) form.findViewById(R.id.et_address)).setText("学院路3号");
		((EditText) form.findViewById(R.id.et_zip)).setText("100083");
		form.findViewById(R.id.btn_createAddress).performClick();
		waitFor(form::isFinishing);
		Store.Address added = reader().addresses.get(0);
		// The stored codes are those of the chosen province, city and area, each one extending the
		// code before it.
		assertEquals("11 1101 110108", added.areaCodeP + " " + added.areaCodeC + " " + added.areaCodeA);

		// Resuming reloads the address list, so it now holds the new address.
		choose.pause().resume();
		AdapterView<?> list = consignee.findViewById(R.id.consign_list);
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor(consignee::isFinishing);
		checkout.pause().resume();
		// The address line joins consignee and phone, then province, city, area and street; here
		// the city name repeats the province name.
		waitFor(() -> text(settlement, R.id.tv_address).equals("张三  13900000003\n北京北京海淀区学院路3号"));
	}

	@Test
	public void checkOutWithDeliveryCouponPointsAndBalanceThenSubmit() throws Exception {
		// A balance of 20, all of which this checkout will use.
		reader().balance = 20;
		addToCart(1005, false, 1);
		// Consign code "0" leaves no delivery method chosen, as the 0.0 label below shows.
		choose(address(), "0", "", false, false);
		logIn();
		ActivityController<SettlementActivity> checkout;
		// 结算信息还没载入时点积分、余额和提交：什么也不做
		synchronized (backend.store) {
			// The three taps run right after setup while this thread holds the store's monitor;
			// the checks after the block expect that none of them started a screen, opened a
			// dialog or left the submit button unclickable.
			checkout = Robolectric.buildActivity(SettlementActivity.class).setup();
			for (int id : new int[] { R.id.tv_pointPay, R.id.tv_balancePay, R.id.btn_settlementNext }) {
				checkout.get().findViewById(id).performClick();
			}
		}
		SettlementActivity settlement = checkout.get();
		assertEquals(null, nextStarted(settlement));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(settlement.findViewById(R.id.btn_settlementNext).isClickable());
		// The summary line reads kinds, copies and weight; waiting for it shows that the
		// settlement info has arrived.
		waitFor(() -> "1种,1本,1.5 kg".equals(text(settlement, R.id.tv_bookKindAndQuantity)));
		assertEquals("请选择配送方式(0.0元)", text(settlement, R.id.tv_consignName));

		settlement.findViewById(R.id.tv_consignInfoPanel).performClick();
		SetConsignActivity consign = open(nextStarted(settlement), SetConsignActivity.class);
		AdapterView<?> consigns = consign.findViewById(R.id.lv_consign_list);
		waitFor(() -> consigns.getAdapter() != null);
		View first = consigns.getAdapter().getView(0, null, consigns);
		// Delivery costs 8.0 and is free from 59.0 upward.
		assertEquals("普通快递 配送费: 8.0 元\n满 59.0 免运费", text(first, R.id.tv_consignName));
		consigns.performItemClick(first, 0, 0);
		waitFor(consign::isFinishing);

		settlement.findViewById(R.id.tv_CouponPayInfoPanel).performClick();
		SetCouponPayActivity coupons = open(nextStarted(settlement), SetCouponPayActivity.class);
		AdapterView<?> cpList = coupons.findViewById(R.id.lv_cpList);
		waitFor(() -> cpList.getAdapter() != null);
		assertEquals(1, cpList.getCount());
		cpList.performItemClick(cpList.getAdapter().getView(0, null, cpList), 0, 0);
		// Picking a coupon is saved straight to the backend settlement.
		waitFor(() -> "CP10050001".equals(reader().settlement.cpNumber));

		checkout.pause().resume();
		waitFor(() -> "10.0元".equals(text(settlement, R.id.tv_cpValue)));
		// The points the reader holds can take 5.0 off this order.
		assertEquals("可抵5.0元", text(settlement, R.id.tv_pointPayInfo));
		settlement.findViewById(R.id.tv_pointPay).performClick();
		SetPointPayActivity points = open(nextStarted(settlement), SetPointPayActivity.class);
		points.findViewById(R.id.chk_setPointPay).performClick();
		waitFor(points::isFinishing);
		settlement.findViewById(R.id.tv_balancePay).performClick();
		SetBalancePayActivity balance = open(nextStarted(settlement), SetBalancePayActivity.class);
		balance.findViewById(R.id.chk_setBalancePay).performClick();
		waitFor(balance::isFinishing);

		checkout.pause().resume();
		// 62.0 due, less a 10.0 coupon, 5.0 from points and 20.0 from balance, leaves 27.0.
		waitFor(() -> "还需支付: 27.0 元".equals(text(settlement, R.id.tv_needCashPay)));
		settlement.findViewById(R.id.btn_settlementNext).performClick();
		Intent[] pay = new Intent[1];
		waitFor(() -> (pay[0] = nextStarted(settlement)) != null);
		Store.Order order = reader().orders.get(0);
		assertEquals(OrderPayActivity.class.getName(), pay[0].getComponent().getClassName());
		assertEquals(String.valueOf(order.orderId), pay[0].getBundleExtra("data").getString("orderId"));
		// Status 05 is the awaiting-payment state that an unpaid order keeps, as the
		// unpaid-payment test also checks; the amounts repeat 62.0 - 10.0 - 5.0 - 20.0 = 27.0.
		assertEquals("05 62.0 10.0 5.0 20.0 27.0", order.statusCode + " " + (order.goodPrice + order.consignPrice) + " "
				+ order.couponPay + " " + order.pointPay + " " + order.balancePay + " " + order.cashPay);
		// Placing the order empties the cart.
		assertTrue(reader().cart.isEmpty());
	}

	@Test
	public void aCouponBelowItsSpendingLimitIsNeitherOfferedNorCounted() throws Exception {
		// 礼券是购书金额够时选的，之后购物车改少了
		addToCart(1002, false, 1);
		// The coupon was chosen earlier, but one copy of 1002 does not reach its 50.0 spending
		// limit.
		choose(address(), "01", "CP10050001", false, false);
		logIn();
		SettlementActivity settlement = Robolectric.buildActivity(SettlementActivity.class).setup().get();
		// One coupon held, none of them usable.
		waitFor(() -> "共1张,可用0张".equals(text(settlement, R.id.tv_cpUseInfo)));
		assertEquals("0.0元", text(settlement, R.id.tv_cpValue));

		settlement.findViewById(R.id.tv_CouponPayInfoPanel).performClick();
		SetCouponPayActivity coupons = open(nextStarted(settlement), SetCouponPayActivity.class);
		AdapterView<?> cpList = coupons.findViewById(R.id.lv_cpList);
		waitFor(() -> cpList.getAdapter() != null);
		assertEquals(0, cpList.getCount());
		// Calling the backend directly shows that the backend refuses the coupon, and not just the
		// screen.
		String refused = ShopWebService.setMemberSettlementCouponPay(token(), "reader@example.com", "CP10050001");
		assertEquals("购书金额满50.0元方可使用该礼券", ErrorTools.getErrorMessage(refused));
	}

	@Test
	public void payAnOrderOnlineThroughAlipay() throws Exception {
		logIn();
		OrderPayActivity pay = orderPay(placeOrder());
		waitFor(() -> "还需支付: 62.0 元".equals(text(pay, R.id.tv_cashPayInfo)));
		// Presets the pay task's next answer; status 9000 is read as success here.
		PayTask.setNextResult("resultStatus={9000};result={};memo={}");
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(pay::isFinishing);
		assertEquals("支付成功!", lastToast());
		Intent details = nextStarted(pay);
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		int orderId = reader().orders.get(0).orderId;
		assertEquals(String.valueOf(orderId), details.getBundleExtra("data").getString("orderId"));
		// The order string sent for payment carries the order id and the full 62.00 due, with two
		// decimals.
		assertTrue(PayTask.getLastPayInfo().contains("&out_trade_no=\"" + orderId + "\"&"));
		assertTrue(PayTask.getLastPayInfo().contains("&total_fee=\"62.00\"&"));
	}

	@Test
	public void anUnpaidAnswerFromAlipayLeavesTheOrderUnpaid() throws Exception {
		logIn();
		OrderPayActivity pay = orderPay(placeOrder());
		// With no preset result, the pay answer is a cancel, as the toast checked below shows.
		waitFor(() -> "在线付款".equals(text(pay, R.id.btn_pay)));
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> lastToast() != null && lastToast().startsWith("支付失败!原因: 用户中途取消"));
		assertFalse(pay.isFinishing());
		assertEquals("05", reader().orders.get(0).statusCode);
	}

	@Test
	public void anOrderWithNothingDueIsPaidFromBalancePointsAndCoupon() throws Exception {
		addToCart(1005, false, 1);
		// With points and balance both on, 62.0 less the 10.0 coupon and 5.0 from points leaves
		// 47.0, all taken from the balance.
		choose(address(), "01", "CP10050001", true, true);
		logIn();
		SettlementActivity settlement = Robolectric.buildActivity(SettlementActivity.class).setup().get();
		waitFor(() -> "还需支付: 0.0 元".equals(text(settlement, R.id.tv_needCashPay)));
		settlement.findViewById(R.id.btn_settlementNext).performClick();
		// A submit with nothing due asks for confirmation first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] pay = new Intent[1];
		waitFor(() -> (pay[0] = nextStarted(settlement)) != null);

		OrderPayActivity orderPay = open(pay[0], OrderPayActivity.class);
		// With nothing due, the pay screen pays from balance by itself and closes without a tap.
		waitFor(orderPay::isFinishing);
		assertEquals("余额支付成功!", lastToast());
		assertEquals(OrderDetailsActivity.class.getName(), nextStarted(orderPay).getComponent().getClassName());
		Store.Member reader = reader();
		assertEquals("07", reader.orders.get(0).statusCode);
		// 53 is what remains after the 47.0 taken.
		assertEquals(53f, reader.balance, 0.001);
		assertEquals(0, reader.point);
		assertTrue(backend.store.coupon("CP10050001").useSign);
		assertEquals(-47f, reader.balanceHistory.get(0).changeValue, 0.001);
		assertEquals(-5000f, reader.pointHistory.get(0).changeValue, 0.001);

		// 已付的订单不能再付
		OrderPayActivity again = orderPay(reader.orders.get(0).orderId);
		// The order is now at status 07, no longer awaiting payment, so paying it again is
		// refused.
		waitFor(() -> "余额支付失败!原因:该订单不是待付款订单".equals(lastToast()));
		assertFalse(again.isFinishing());
		// The failure hides the loading view but keeps the screen open.
		assertEquals(View.GONE, again.findViewById(R.id.view_loading).getVisibility());
		assertEquals("还需支付: 0.0 元", text(again, R.id.tv_cashPayInfo));
	}

	private Store.Member reader() {
		return backend.store.memberByName("reader@example.com");
	}

	private static String token() {
		return UserConfigTools.getToken(app());
	}

	/**
	 * Writes the cart line straight into the store, so it only shows once a screen loads the cart.
	 */
	private void addToCart(int bookId, boolean isNewBook, int count) {
		Store.CartLine line = new Store.CartLine();
		line.bookId = bookId;
		line.isNewBook = isNewBook;
		line.buyCount = count;
		reader().cart.add(line);
	}

	/**
	 * Matches on both book and edition, since new and used copies of one book are separate lines.
	 */
	private void assertLine(int bookId, boolean isNewBook, int count) {
		for (Store.CartLine line : reader().cart) {
			if (line.bookId == bookId && line.isNewBook == isNewBook) {
				assertEquals(count, line.buyCount);
				return;
			}
		}
		throw new AssertionError("not in the cart: " + bookId);
	}

	/** A saved address of the reader's. */
	private Store.Address address() {
		Store.Address a = new Store.Address();
		// A fresh store id, so the settlement can point at this address.
		a.id = backend.store.newId();
		a.consignee = "张三";
		a.phone = "13900000003";
		a.areaNameP = "江西";
		a.areaNameC = "南昌";
		a.areaNameA = "东湖区";
		a.address = "书院街2号";
		reader().addresses.add(a);
		return a;
	}

	/** The checkout choices, as the checkout screens leave them. */
	private void choose(Store.Address address, String consignCode, String cpNumber, boolean usePoint, boolean useBalance) {
		// Edits the reader's stored settlement in place.
		Store.Settlement s = reader().settlement;
		s.mAId = address.id;
		s.consignCode = consignCode;
		s.cpNumber = cpNumber;
		s.usePoint = usePoint;
		s.useBalance = useBalance;
	}

	/** An order of one Java book by express delivery, all of it (62.0) left to pay, placed as the checkout places it. */
	private int placeOrder() {
		addToCart(1005, false, 1);
		choose(address(), "01", "", false, false);
		// Places the order through the same backend call that checkout uses and returns its id.
		return ShopWebService.parseSettlementResult(ShopWebService.settlement(token(), "reader@example.com")).getOrderId();
	}

	private static OrderPayActivity orderPay(int orderId) {
		Bundle data = new Bundle();
		data.putString("orderId", String.valueOf(orderId));
		return open(new Intent(app(), OrderPayActivity.class).putExtra("data", data), OrderPayActivity.class);
	}

	private static ActivityController<BookInfoActivity> bookPage(int bookId) throws Exception {
		Bundle data = new Bundle();
		data.putString("bookId", String.valueOf(bookId));
		ActivityController<BookInfoActivity> page = Robolectric.buildActivity(BookInfoActivity.class,
				new Intent(app(), BookInfoActivity.class).putExtra("data", data)).setup();
		// The loading view is gone once the book details have arrived.
		waitFor(() -> page.get().findViewById(R.id.view_loading).getVisibility() == View.GONE);
		return page;
	}

	/** Taps the edit icon of a cart row; returns the quantity popup. */
	private static View editQuantity(AdapterView<?> list, int position) {
		list.getAdapter().getView(position, null, list).findViewById(R.id.im_shoppingCart_editNum).performClick();
		return popup();
	}

	/** The content of the latest popup shown. */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static <T extends Activity> T open(Intent intent, Class<T> screen) {
		// Fails at once when a tap started a different screen than expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}
}
