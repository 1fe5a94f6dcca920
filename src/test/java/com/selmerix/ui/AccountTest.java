/*
 * Drives the account screens under Robolectric against the backend's store: balance and points
 * history, the member's coupons and coupon binding, and the settings screen. Tests seed the store
 * directly and log in through the shared helper where a session is needed. They start each screen
 * from a bare intent, then poll with waitFor until the list or text that the screen loads appears.
 * Paged lists are read through the wrapped adapter, so loading footers are not counted as rows.
 */
package com.selmerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import cn.jpush.android.api.JPushInterface;

import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmerix.AppTest;
import com.selmerix.im.sample.NotifyPrefs;
import com.selmerix.utils.UserConfigTools;
import com.selmerix.widgets.BadgeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class AccountTest extends AppTest {

	/** A screen started as the account tab starts it. */
	private static <T extends Activity> T open(Class<T> screen) {
		// setup() runs create, start and resume, so any loading the screen starts in those
		// callbacks is already under way when this returns.
		return Robolectric.buildActivity(screen, new Intent(app(), screen)).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The rows the list shows (footers left out). */
	private static int rows(ListView list) {
		// Casts to HeaderViewListAdapter, the wrapper ListView uses once a footer has been added;
		// a null adapter (nothing loaded yet) counts as zero rows.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static View row(ListView list, int position) {
		// Goes through the wrapping adapter; with no headers, position 0 is the first data row.
		return list.getAdapter().getView(position, null, list);
	}

	/** Adds history lines 1..n, each changing the value by i to base + i. */
	private static void history(List<Store.History> history, int n, int base) {
		for (int i = 1; i <= n; i++) {
			Store.History h = new Store.History();
			h.changeValue = i;
			h.after = base + i;
			h.remark = "记录" + i;
			h.createDate = "2026-02-01 10:00:00";
			history.add(h);
		}
	}

	/** Scrolls to the list's end, as the user does to load the next page, until it shows that many rows. */
	private static void scrollUntil(ListView list, int count) throws Exception {
		waitFor(() -> {
			// Selecting the last item, footer included, is what asks the list for its next page;
			// it is repeated on every poll, so a failed or slow fetch gets retried.
			list.setSelection(list.getCount() - 1);
			return rows(list) == count;
		});
	}

	/** Binds ten more coupons to the seeded member, so that its coupons fill two pages. */
	private void tenMoreCoupons() {
		for (int i = 0; i < 10; i++) {
			Store.Coupon coupon = new Store.Coupon();
			coupon.cpNumber = "CP2000000" + i;
			coupon.cName = "5元礼券";
			coupon.dateBeginUse = "2026-01-01 00:00:00";
			// The far end date keeps these coupons usable.
			coupon.dateEndUse = "2099-12-31 23:59:59";
			// Tied by member id, so they show up as the reader's bound coupons.
			coupon.memberId = reader().memberId;
			backend.store.coupons.add(coupon);
		}
	}

	private Store.Member reader() {
		return backend.store.memberByName("reader@example.com");
	}

	@Test
	public void balanceHistoryPagesNewestFirstUnderTheCurrentBalance() throws Exception {
		logIn();
		// Twelve lines make a full first page of ten and a second page of two.
		history(reader().balanceHistory, 12, 100);
		MyBalanceActivity screen = open(MyBalanceActivity.class);
		ListView list = screen.findViewById(R.id.lv_myBalanceList);
		waitFor(() -> rows(list) == 10);
		// The header shows the member's own balance, not the last history value (112).
		assertEquals("当前账户余额为：100.0 元", text(screen.getWindow().getDecorView(), R.id.tv_mySelmerix_mybalance));
		View newest = row(list, 0);
		assertEquals("记录12", text(newest, R.id.tv_mybalance_remark));
		assertEquals("+12.0", text(newest, R.id.tv_mybalance_changeValue));
		assertEquals("余额: ￥112.0", text(newest, R.id.tv_mybalance_balance));

		// 翻页时网络断了：每次滚动都重新拉取这一页，底部只有一个加载条
		String port = System.getProperty("http.proxyPort");
		// Nothing listens on port 1, so the app's next requests through the proxy fail to connect.
		System.setProperty("http.proxyPort", "1");
		int toasts = ShadowToast.shownToastCount();
		waitFor(() -> {
			list.setSelection(list.getCount() - 1);
			// At least two new failure toasts show that each scroll retried the page rather than
			// stopping after one error.
			return ShadowToast.shownToastCount() >= toasts + 2;
		});
		assertEquals("网络连接失败,请重试!", lastToast());
		// Repeated failed loads must not pile up footers.
		assertEquals(1, list.getFooterViewsCount());
		System.setProperty("http.proxyPort", port);
		scrollUntil(list, 12);
		assertEquals("记录1", text(row(list, 11), R.id.tv_mybalance_remark));
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void pointsHistoryPagesNewestFirstUnderTheCurrentPoints() throws Exception {
		logIn();
		// Eleven lines: ten on page one and one left for page two.
		history(reader().pointHistory, 11, 4000);
		MyPointActivity screen = open(MyPointActivity.class);
		ListView list = screen.findViewById(R.id.lv_myPointList);
		waitFor(() -> rows(list) == 10);
		// Current points (5000) come from the member record, not from the history's last value,
		// 4011.
		assertEquals("当前账户积分为：5000点", text(screen.getWindow().getDecorView(), R.id.tv_mySelmerix_myPoint));
		View newest = row(list, 0);
		assertEquals("+11", text(newest, R.id.tv_mypoint_changeValue));
		assertEquals("积分余额: 4011", text(newest, R.id.tv_mypoint_point));
		scrollUntil(list, 11);
		assertEquals("记录1", text(row(list, 10), R.id.tv_mypoint_remark));
	}

	@Test
	public void myCouponsListTheBoundOnesAndBindOneByItsNumber() throws Exception {
		logIn();
		// The seeded coupon plus ten more make eleven, one past the page size of ten.
		tenMoreCoupons();
		MyCpListActivity screen = open(MyCpListActivity.class);
		ListView list = screen.findViewById(R.id.lv_mySelmerix_cpList);
		waitFor(() -> rows(list) == 10);
		// The seeded coupon comes first, ahead of the ten added ones.
		assertEquals("CP10050001", text(row(list, 0), R.id.tv_mycp_cpNumber));
		assertEquals("可使用", text(row(list, 0), R.id.tv_mycp_state));
		scrollUntil(list, 11);

		((EditText) screen.findViewById(R.id.et_cplist_cpNumber)).setText("CP10050002");
		screen.findViewById(R.id.btn_cplist_bdCpNumber).performClick();
		waitFor(() -> "礼券绑定成功".equals(lastToast()));
		// A successful bind reloads the list from page one, so it is scrolled again until all
		// twelve coupons are shown.
		scrollUntil(list, 12);
		// 50001 is the seeded reader's member id, so the store now ties the coupon to them.
		assertEquals(50001, backend.store.coupon("CP10050002").memberId);
		assertEquals("CP10050002", text(row(list, 1), R.id.tv_mycp_cpNumber));
	}

	@Test
	public void bindingAnUnknownOrAlreadyBoundCouponIsRefused() throws Exception {
		logIn();
		tenMoreCoupons();
		MyCpListActivity screen = open(MyCpListActivity.class);
		ListView list = screen.findViewById(R.id.lv_mySelmerix_cpList);
		scrollUntil(list, 11);
		String[] numbers = { "CP99999999", "CP10050001" };
		String[] refusals = { "没有该礼券,请核对券号", "该礼券已被绑定" };
		for (int i = 0; i < numbers.length; i++) {
			// The adapter shown before the tap; a different one afterwards proves the list was
			// reloaded after the refusal.
			Object shown = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			((EditText) screen.findViewById(R.id.et_cplist_cpNumber)).setText(numbers[i]);
			screen.findViewById(R.id.btn_cplist_bdCpNumber).performClick();
			String refusal = refusals[i];
			waitFor(() -> refusal.equals(lastToast()) && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != shown);
			// The reload starts again at page one, so the second page is fetched again before the
			// next round.
			scrollUntil(list, 11);
		}
		// The second number already belongs to the reader, and refusing it leaves its owner
		// unchanged.
		assertEquals(50001, backend.store.coupon("CP10050001").memberId);
	}

	@Test
	public void settingsShowTheNewBadgeAndTheUpdateDialog() throws Exception {
		SelmerixClientSettingsIndex settings = open(SelmerixClientSettingsIndex.class);
		assertEquals("检测更新 (当前版本 3.0)", text(settings.getWindow().getDecorView(), R.id.tv_settings_nowVersion));
		View checkUpdate = settings.findViewById(R.id.rl_mySelmerix_checkUpdate);
		// The badge appears once the version check finds a newer build; BadgeView puts the target
		// at index 0 of its FrameLayout and itself at index 1.
		waitFor(() -> ((ViewGroup) checkUpdate.getParent()).getChildAt(1) instanceof BadgeView);
		BadgeView badge = (BadgeView) ((ViewGroup) checkUpdate.getParent()).getChildAt(1);
		assertEquals("New", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		checkUpdate.performClick();
		waitFor(() -> "发现新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// The message gives the current and new versions, then the size, then the change notes.
		assertTrue(shadowOf(update).getMessage().toString().startsWith("当前版本:3.0 新版本:3.1\n新版软件大小:5 MB\n1.店铺订单支持余额付款"));
		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs whatever the button click posted to the main looper before the dialog's state is
		// read.
		advance(0);
		assertFalse(update.isShowing());
	}

	@Test
	public void settingsOnTheLatestBuildShowNoBadgeAndSaySo() throws Exception {
		// With 30 as the latest build, the check finds nothing newer, so no badge is added and the
		// tap only shows a toast.
		backend.store.version.latestBuild = 30;
		SelmerixClientSettingsIndex settings = open(SelmerixClientSettingsIndex.class);
		View checkUpdate = settings.findViewById(R.id.rl_mySelmerix_checkUpdate);
		checkUpdate.performClick();
		waitFor(() -> "该版本已为最新版".equals(lastToast()));
		// a BadgeView would have wrapped its target in a FrameLayout
		assertFalse(checkUpdate.getParent() instanceof android.widget.FrameLayout);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void settingsClearTheImageCacheAndSetNotifications() throws Exception {
		SelmerixClientSettingsIndex settings = open(SelmerixClientSettingsIndex.class);
		ImageLoader images = ImageLoader.getInstance();
		// The memory cache key is the URL plus a size suffix, while the disc cache file is found
		// by the bare URL; the clear must empty both.
		images.getMemoryCache().put("http://img.example/1.jpg_2x2", Bitmap.createBitmap(2, 2, Bitmap.Config.RGB_565));
		File cached = images.getDiscCache().get("http://img.example/1.jpg");
		assertTrue(cached.createNewFile());
		settings.findViewById(R.id.rl_mySelmerix_ClearnCache).performClick();
		// Checked right after the click, so the clearing and its toast happen within the click.
		assertEquals("缓存清除成功!", lastToast());
		assertTrue(images.getMemoryCache().keys().isEmpty());
		assertFalse(cached.exists());

		settings.findViewById(R.id.rl_mySelmerix_NofitySetting).performClick();
		// Robolectric only records the started intent, so the test builds the notification screen
		// from it.
		Intent next = nextStarted(settings);
		assertEquals(NofitySettingAcitivity.class.getName(), next.getComponent().getClassName());
		NofitySettingAcitivity notify = Robolectric.buildActivity(NofitySettingAcitivity.class, next).setup().get();
		int sound = NotifyPrefs.getSound();
		notify.findViewById(R.id.chk_notify_sound).performClick();
		// One tap flips the sound setting between its two values.
		assertEquals(1 - sound, NotifyPrefs.getSound());
	}

	@Test
	public void logOutClearsTheSessionPushAliasAndImLogin() throws Exception {
		logIn();
		// Logging in sets the push alias to the member id, 50001.
		assertEquals("50001", JPushInterface.getAlias());
		assertTrue(com.alibaba.mobileim.d.isOnline("m50001"));
		SelmerixClientSettingsIndex settings = open(SelmerixClientSettingsIndex.class);
		settings.findViewById(R.id.btn_selmerixClientSetting_logout).performClick();
		assertEquals("已退出", lastToast());
		// Logout finishes the settings screen within the click, with no confirmation step.
		assertTrue(settings.isFinishing());
		assertFalse(UserConfigTools.isLoggedIn(app()));
		assertEquals("", JPushInterface.getAlias());
		assertFalse(com.alibaba.mobileim.d.isOnline("m50001"));
	}
}
