package com.selmerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.AppTest;
import com.selmerix.utils.AppExitUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

public class StartTest extends AppTest {

	/** What the host does: start the manifest's launcher screen and let its start-up run. */
	private Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		ResolveInfo launcher = app().getPackageManager().resolveActivity(main, 0);
		Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();
		waitFor(() -> !backend.store.appOpens.isEmpty());
		// its reply arrives, then the rest of its two seconds pass
		waitFor(() -> {
			advance(2000);
			return splash.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		return splash;
	}

	/** The screen of the tab a tab host shows (Robolectric's TabHost keeps each tab's intent). */
	static Intent currentTab(TabActivity host) {
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host.getTabHost()).getCurrentTabSpec());
		return spec.getContentAsIntent();
	}

	@Test
	public void splashRecordsTheStartThenHomeShowsEachTab() throws Exception {
		Activity splash = launch();
		assertEquals("版本：3.0(Build 30)", ((TextView) splash.findViewById(R.id.tv_versionInfo)).getText().toString());
		assertEquals("30", backend.store.appOpens.get(0).get("versionNum"));
		Intent home = nextStarted(splash);
		assertTrue(splash.isFinishing());
		HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		Intent tab = currentTab(homeActivity);
		System.out.println("Showing: " + home.getComponent().getShortClassName() + ", tab " + homeActivity.getTabHost().getCurrentTabTag()
				+ ": " + tab.getComponent().getShortClassName());
		assertEquals(IndexActivity.class.getName(), tab.getComponent().getClassName());

		int[] buttons = { R.id.home_tab_search, R.id.home_tab_category, R.id.home_tab_cart, R.id.home_tab_personal, R.id.home_tab_main };
		Class<?>[] screens = { SearchActivityNew.class, ClassIfyActivity.class, ShoppingCartActivity.class, MySelmeRixActivity.class,
				IndexActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			homeActivity.findViewById(buttons[i]).performClick();
			tab = currentTab(homeActivity);
			assertEquals(screens[i].getName(), tab.getComponent().getClassName());
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), tab).setup();
		}
	}

	@Test
	public void goToTabOpensTheTabItIsGiven() {
		String[] codes = { "01", "2", "4", "9" };
		Class<?>[] screens = { IndexActivity.class, SearchActivity.class, ShoppingCartActivity.class, MySelmeRixActivity.class };
		for (int i = 0; i < codes.length; i++) {
			Bundle data = new Bundle();
			data.putString("tabCode", codes[i]);
			Intent intent = new Intent(app(), GoToTabActivity.class).putExtra("data", data);
			GoToTabActivity host = Robolectric.buildActivity(GoToTabActivity.class, intent).setup().get();
			assertEquals(screens[i].getName(), currentTab(host).getComponent().getClassName());
		}
	}

	@Test
	public void aClosedScreenIsNoLongerKeptToBeClosedOnExit() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		ActivityController<IndexActivity> tab = Robolectric.buildActivity(IndexActivity.class, currentTab(home.get())).setup();
		assertTrue(AppExitUtils.activities.contains(tab.get()));
		tab.pause().stop().destroy();
		home.pause().stop().destroy();
		assertFalse(AppExitUtils.activities.contains(tab.get()));
		assertFalse(AppExitUtils.activities.contains(home.get()));
	}

	@Test
	public void aBuildTheServerNoLongerSupportsMustUpdate() throws Exception {
		backend.store.version.oldestBuild = 31;
		Activity splash = launch();
		// the checking dialog first, then the update dialog
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本(强制升级)", shadowOf(update).getTitle().toString());
		assertTrue(shadowOf(update).getMessage().toString().contains("新版本:3.1"));
		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertEquals(null, nextStarted(splash));
	}
}
