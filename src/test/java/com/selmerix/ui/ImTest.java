/*
 * Tests each way into the IM chat: customer service from a book page; the seller from a shop
 * order, its payment screen and a listing; the message centre's contact list; an opened push
 * notification; and the login demanded when no IM account is stored. Each screen is built from the
 * Intent the previous one started, through the open, screen and listing helpers of ShopTest and
 * the tap and text helpers of CatalogueTest. The chat helper builds the chat screen and returns
 * its peer and message text for the assertions.
 */
package com.selmerix.ui;

import static com.selmerix.ui.CatalogueTest.tap;
import static com.selmerix.ui.CatalogueTest.text;
import static com.selmerix.ui.ShopTest.listing;
import static com.selmerix.ui.ShopTest.open;
import static com.selmerix.ui.ShopTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.g;
import com.alibaba.mobileim.d;
import com.alibaba.mobileim.kit.chat.ChattingActivity;

import com.nanchangyoulu.R;
import com.selmerix.AppTest;
import com.selmerix.im.demo.FragmentTabs;
import com.selmerix.im.tools.ChattingTools;
import com.selmerix.jpush.JpushReaderActivity;
import com.selmerix.utils.UserConfigTools;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImTest extends AppTest {

	@Test
	public void askCustomerServiceAboutABookSendsItsIdFirst() throws Exception {
		// logIn, from AppTest, signs the reader in before the book page loads.
		logIn();
		BookInfoActivity book = bookPage();
		book.findViewById(R.id.ll_openImChatting).performClick();
		// The relay screen finishes at once and only forwards to the chat, carrying the IM user id
		// stored for this member.
		GoToEchatServiceWithBookIdActivity relay = open(nextStarted(book), GoToEchatServiceWithBookIdActivity.class);
		assertTrue(relay.isFinishing());
		Intent chat = nextStarted(relay);
		assertEquals(UserConfigTools.getImUserId(app()), chat.getStringExtra(ChattingActivity.EXTRA_USER_ID));
		String[] shown = chat(chat);
		assertEquals("示例书店客服", shown[0]);
		// The message text must end with book 1001's id followed by a line break.
		assertTrue(shown[1].endsWith("1001\n"));
	}

	@Test
	public void chatWithASellerFromAListingAnOrderAndItsPayment() throws Exception {
		logIn();
		// 书香阁的店主不在线
		Store.ShopOrder order = new Store.ShopOrder();
		order.orderId = backend.store.newId();
		order.shpId = 12;
		order.orderDate = Store.now();
		order.statusCode = "03";
		order.address = new Store.Address();
		backend.store.memberByName("reader@example.com").shopOrders.add(order);
		ShpOrderDetailsActivity details = open(screen(ShpOrderDetailsActivity.class, "orderId", order.orderId + ""),
				ShpOrderDetailsActivity.class);
		// The label reads 离线留言 because no client has logged in under shop 12's key.
		waitFor(() -> "离线留言".equals(text(details, R.id.tv_isOnlineText)));
		details.findViewById(R.id.ll_openImChatting).performClick();
		assertEquals(ChattingTools.buildKey(12), chat(nextStarted(details))[0]);

		// The order's action button leads to the payment screen, which looks up the seller's
		// status again.
		details.findViewById(R.id.btn_shpOrderDetail_orderDo).performClick();
		ShpOrderPayActivity pay = open(nextStarted(details), ShpOrderPayActivity.class);
		waitFor(() -> "离线留言".equals(text(pay, R.id.tv_isOnlineText)));
		pay.findViewById(R.id.ll_openImChatting).performClick();
		assertEquals(ChattingTools.buildKey(12), chat(nextStarted(pay))[0]);

		// 旧书小铺的店主在线：他的客户端已登录IM
		String seller = ChattingTools.buildKey(11);
		d.registerAccount(seller, "seller");
		// The callbacks are left empty; the test waits on the listing's label instead.
		d.b(seller, "YOUR_OPENIM_APPKEY").getLoginService().login(seller, "seller", new IWxCallback() {
			public void onSuccess(Object... result) {
			}

			public void onProgress(int progress) {
			}

			public void onError(int code, String info) {
			}
		});
		// Listing 501 is expected to belong to shop 11, so its label must turn to 在线咨询.
		ShopBookInfoActivity offer = listing("501");
		waitFor(() -> "在线咨询".equals(text(offer, R.id.tv_isOnlineText)));
		offer.findViewById(R.id.ll_openImChatting).performClick();
		String[] shown = chat(nextStarted(offer));
		assertEquals(seller, shown[0]);
		// The book reaches the chat as a goodsInfo message naming 边城.
		assertTrue(shown[1].contains("\"msgType\":\"goodsInfo\""));
		assertTrue(shown[1].contains("边城"));
	}

	@Test
	public void messageCentreListsWhomTheMemberChattedWithAndOpensTheChat() throws Exception {
		logIn();
		String seller = ChattingTools.buildKey(12);
		// The message sent beforehand is what puts this seller in the contact list.
		ChattingTools.sendMessage(seller, g.d("还有货吗"));
		MySelmeRixActivity my = Robolectric.buildActivity(MySelmeRixActivity.class).setup().get();
		my.findViewById(R.id.tv_mySelmerix_message).performClick();
		Intent centre = nextStarted(my);
		// The message centre is opened with the extra loginSuccess set to its own name.
		assertEquals("loginSuccess", centre.getStringExtra("loginSuccess"));
		FragmentTabs tabs = open(centre, FragmentTabs.class);
		ListView contacts = tabs.findViewById(R.id.lv_im_contactList);
		// The adapter holds the contacts' keys as strings, so getPosition finds the seller's row.
		tap(contacts, ((ArrayAdapter<String>) contacts.getAdapter()).getPosition(seller));
		String[] shown = chat(nextStarted(tabs));
		assertEquals(seller, shown[0]);
		assertTrue(shown[1].endsWith("还有货吗\n"));
	}

	@Test
	public void anOpenedNotificationShowsTheMessageAndBackGoesToTheHomeTab() throws Exception {
		// The category must be the app's package for the broadcast to reach its receiver; idling
		// the main looper delivers it before the started activity is read.
		app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName())
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新书上架").putExtra(JPushInterface.EXTRA_ALERT, "<b>边城</b>到货了"));
		shadowOf(Looper.getMainLooper()).idle();
		JpushReaderActivity reader = open(shadowOf((Application) app()).getNextStartedActivity(), JpushReaderActivity.class);
		assertEquals("新书上架", text(reader, R.id.tv_msgTitle));
		// The alert's HTML bold tags must be gone from the shown text.
		assertEquals("边城到货了", text(reader, R.id.tv_msgContent));
		reader.findViewById(R.id.im_goBack).performClick();
		assertTrue(reader.isFinishing());
		GoToTabActivity home = open(nextStarted(reader), GoToTabActivity.class);
		// Back from the message leads to the home tab, IndexActivity.
		assertEquals(IndexActivity.class.getName(), StartTest.currentTab(home).getComponent().getClassName());
	}

	@Test
	public void chattingWithoutAnImAccountSendsToLogIn() throws Exception {
		// 游客问客服
		BookInfoActivity book = bookPage();
		book.findViewById(R.id.ll_openImChatting).performClick();
		assertEquals("请先登录吧！", lastToast());
		assertEquals(LoginActivity.class.getName(), nextStarted(book).getComponent().getClassName());

		// 会员登录了，但没有存下IM帐号：消息中心
		logIn();
		// Removing imPassword from the config preferences leaves the member signed in with no
		// stored IM credentials.
		app().getSharedPreferences("config", 0).edit().remove("imPassword").commit();
		MySelmeRixActivity my = Robolectric.buildActivity(MySelmeRixActivity.class).setup().get();
		my.findViewById(R.id.tv_mySelmerix_message).performClick();
		// Lets the delayed work run, so the toast and the login start have both happened.
		advance(100);
		assertEquals("系统异常，请退出帐号重新登录再访问消息功能！", lastToast());
		assertEquals(LoginActivity.class.getName(), nextStarted(my).getComponent().getClassName());
		// Exactly one login screen may be started.
		assertNull(nextStarted(my));
	}

	private BookInfoActivity bookPage() throws Exception {
		// Book 1001 is opened directly by its id.
		BookInfoActivity book = open(screen(BookInfoActivity.class, "bookId", "1001"), BookInfoActivity.class);
		waitFor(() -> book.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		return book;
	}

	/** The IM chat screen the intent opens: its peer and its messages, one a line. */
	private static String[] chat(Intent intent) {
		Activity chat = open(intent, ChattingActivity.class);
		// The chat screen's content root holds the peer's TextView first and the messages'
		// TextView second.
		ViewGroup layout = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
		return new String[] { ((TextView) layout.getChildAt(0)).getText().toString(), ((TextView) layout.getChildAt(1)).getText().toString() };
	}
}
