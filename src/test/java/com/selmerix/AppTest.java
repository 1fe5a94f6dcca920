package com.selmerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.selmerix.task.LoginManager;
import com.selmerix.utils.UserConfigTools;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the app under Robolectric against a fresh backend stand-in, reached through the JVM's http proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = BackendServer.start(0);
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/**
	 * Runs the main looper, its clock moving on as time passes (frames, delayed posts), and lets background work run,
	 * until the condition holds, for at most 10 s.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Lets the main looper's clock run on, for delayed posts. */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The next screen the app started, or null. */
	protected static Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** The text of the latest toast (the app's toasts are custom views holding toast_message). */
	protected static String lastToast() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		View view = ShadowToast.getLatestToast().getView();
		if (view != null) {
			return ((TextView) view.findViewById(com.nanchangyoulu.R.id.toast_message)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs the seeded member (reader@example.com) in as the app does, through LoginManager, until the session is stored. */
	protected static void logIn() throws Exception {
		new LoginManager("reader@example.com", "reader123", "", "", new Handler(Looper.getMainLooper()), app()).login();
		waitFor(() -> UserConfigTools.isLoggedIn(app()) && app().getSharedPreferences("config", 0).getString("isVip", null) != null);
	}

	protected static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
