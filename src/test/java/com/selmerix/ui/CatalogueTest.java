/*
 * Drives the catalogue screens under Robolectric against the backend's in-process store: search
 * suggestions and paged results, the category tree, a book's page with its cart count and linked
 * screens, site links and the page-to-app bridge of the WebView, and empty, missing or failing
 * results. Each test builds the next activity from the Intent the previous screen started, read
 * through nextStarted, and waits with waitFor until background loads reach the views. Books are
 * added to the store before a screen opens, so the first request already sees them. The static
 * helpers at the end are also imported by the other tests of this package.
 */
package com.selmerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;

import com.google.gson.Gson;
import com.nanchangyoulu.R;
import com.selmerix.AppTest;
import com.selmerix.api.BookInfoApi;
import com.selmerix.config.AppConfig;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalogueTest extends AppTest {

	/**
	 * The 20 added books get ids 3001 to 3020 and names Java实战1 to Java实战20. The suggestion's
	 * count of 21 expects one more matching book already in the store, so the results show a full
	 * first page of 20 rows and a second page of one.
	 */
	@Test
	public void searchSuggestsKeywordsAndPagesThroughTheResultsToABook() throws Exception {
		addBooks("Java实战", "0201", 20);
		SearchActivityNew search = homeTab(R.id.home_tab_search, SearchActivityNew.class);
		((EditText) search.findViewById(R.id.search_edit)).setText("jav");
		ListView suggestions = search.findViewById(R.id.listView);
		waitFor(() -> suggestions.getAdapter() != null);
		// Row 0 is inflated straight from the adapter, so its texts can be read without a layout
		// pass.
		View first = suggestions.getAdapter().getView(0, null, suggestions);
		assertEquals("Java", text(first, R.id.tv_search_keywordrecommend_keyword));
		assertEquals("约21个结果", text(first, R.id.tv_search_keywordrecommend_recordCount));
		suggestions.performItemClick(first, 0, 0);

		// Tapping the suggestion searches its full keyword "Java", not the typed prefix "jav".
		Intent found = nextStarted(search);
		assertEquals("Java", found.getBundleExtra("data").getString("keyWord"));
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, found).setup().get();
		ListView list = results.findViewById(R.id.search_list);
		waitFor(() -> rows(list) == 20);
		// The loading row is tapped while the second page is held back and must open nothing; only
		// after that page arrives does the list grow to 21 rows.
		tapTheLoadingRow(backend.store, results, list);
		waitFor(() -> rows(list) == 21);
		// Index 20 is the 21st row, which the assertion expects to be book 3020, the last id
		// added.
		tap(list, 20);
		assertEquals("3020", nextStarted(results).getBundleExtra("data").getString("bookId"));
	}

	/**
	 * With 20 books added under code 0101, the count of 23 in the heading and the final 23 rows
	 * expect three books of that category already in the store.
	 */
	@Test
	public void categoryTreeOpensASubcategoryAndPagesThroughItsBooks() throws Exception {
		addBooks("小说", "0101", 20);
		ClassIfyActivity tab = homeTab(R.id.home_tab_category, ClassIfyActivity.class);
		ExpandableListView tree = tab.findViewById(R.id.expandablelist);
		waitFor(() -> tree.getExpandableListAdapter() != null);
		assertEquals("文学", tree.getExpandableListAdapter().getGroup(0));
		// Group 0 must be expanded first: only then is flat position 1 its first child, the
		// subcategory whose code 0101 the started Intent carries.
		tree.expandGroup(0);
		tap(tree, 1);

		Intent category = nextStarted(tab);
		assertEquals("0101", category.getBundleExtra("data").getString("code"));
		ClassIfyBookList books = Robolectric.buildActivity(ClassIfyBookList.class, category).setup().get();
		// Only the text up to the count is compared, so the rest of the heading is left open.
		assertEquals("小说 (23", text(books, R.id.tv_infoMsg));
		ListView list = books.findViewById(R.id.lv_bookList);
		waitFor(() -> rows(list) == 20);
		tapTheLoadingRow(backend.store, books, list);
		waitFor(() -> rows(list) == 23);
		// Row 22 is the last of the 23 and opens the page of book 3020.
		tap(list, 22);
		Intent book = nextStarted(books);
		assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("3020", book.getBundleExtra("data").getString("bookId"));
	}

	/**
	 * The reader's cart holds two lines with counts 2 and 1, and the page must show their sum, 3,
	 * not the number of lines, 2.
	 */
	@Test
	public void bookPageShowsPriceStockAndCartCountAndOpensCoverAndTexts() throws Exception {
		Store.Member reader = backend.store.members.get(0);
		reader.cart.add(cartLine(1001, 2));
		reader.cart.add(cartLine(1004, 1));
		// Signing in before the page opens lets its cart count request carry the token.
		signIn(reader, "tok-reader");
		BookInfoActivity book = openFirstFound("边城");
		assertEquals("3", text(book, R.id.tv_number));
		assertTrue(text(book, R.id.tv_bookPriceInfo).contains("售价：￥9.5"));
		assertEquals("￥: 9.5", text(book, R.id.tv_salePrice));
		assertTrue(text(book, R.id.tv_bookMoreInfo).contains("书名：边城"));
		assertTrue(text(book, R.id.tv_bookMoreInfo).contains("作者：沈从文"));
		assertTrue(text(book, R.id.tv_bookMoreInfo).contains("ISBN：9787020073454"));
		assertEquals("加入购物车", text(book, R.id.btn_addToShoppingCart));

		book.findViewById(R.id.bookInfoPic).performClick();
		Intent cover = nextStarted(book);
		assertEquals(BookBigPicActivity.class.getName(), cover.getComponent().getClassName());
		assertEquals("9787020073454", cover.getBundleExtra("data").getString("isbn"));
		// The cover screen only has to build from that Intent without failing.
		Robolectric.buildActivity(BookBigPicActivity.class, cover).setup();

		// 去购物车：开在图书页之上的首页，音量键不关掉它，返回键关掉
		book.findViewById(R.id.rl_gotoShoppingCart).performClick();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(book)).setup().get();
		assertEquals(ShoppingCartActivity.class.getName(), StartTest.currentTab(home).getComponent().getClassName());
		// Marking the home screen as not the root of its task makes it behave as opened on top of
		// the book page when the keys arrive.
		shadowOf(home).setIsTaskRoot(false);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());

		// The catalogue screen fills its HTML text in the background, so the test waits for the
		// exact text with its line break.
		book.findViewById(R.id.rl_catalog).performClick();
		BookOtherInfoActivity catalog = Robolectric.buildActivity(BookOtherInfoActivity.class, nextStarted(book)).setup().get();
		assertEquals("图书目录", text(catalog, R.id.tv_bookOhterInfo_topInfo));
		waitFor(() -> "一 边城\n二 长河".equals(text(catalog, R.id.tv_bookOtherInfoHtml)));
	}

	/**
	 * The URL the index tab's WebView loaded is fetched directly to find its openactivity links,
	 * which are then handed to the WebView's client as a tapped link would be.
	 */
	@Test
	public void indexPageLinksOpenABookAndASearch() throws Exception {
		IndexActivity index = homeTab(R.id.home_tab_main, IndexActivity.class);
		WebView web = index.findViewById(R.id.wb_index_webView);
		String page = fetch(shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A true return means the client handled the link itself, here by starting
		// BookInfoActivity for book 1001 instead of loading the link.
		assertTrue(client.shouldOverrideUrlLoading(web, link(page, "BookInfoActivity")));
		Intent book = nextStarted(index);
		assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("1001", book.getBundleExtra("data").getString("bookId"));
		assertTrue(client.shouldOverrideUrlLoading(web, link(page, "SearchResultActivity")));
		Intent search = nextStarted(index);
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("Java", search.getBundleExtra("data").getString("keyWord"));
	}

	/**
	 * The page link keeps the token stored at sign-in, tok-reader, while the store now holds
	 * tok-newer, so the page fetched with the old token must call the bridge's invaildToken and
	 * the one fetched with the newer token must not.
	 */
	@Test
	public void siteLinkOpensInTheAppAndAPageFindingTheTokenInvalidSendsToLoginThenHome() throws Exception {
		Store.Member reader = backend.store.members.get(0);
		signIn(reader, "tok-reader");
		BookInfoActivity book = openFirstFound("边城");
		reader.token = "tok-newer";
		// The first clickable span of the price text is the site link; calling onClick directly
		// skips the touch handling.
		TextView price = book.findViewById(R.id.tv_bookPriceInfo);
		((Spanned) price.getText()).getSpans(0, price.length(), ClickableSpan.class)[0].onClick(price);

		Intent web = nextStarted(book);
		String url = web.getBundleExtra("data").getString("url");
		// The URL is built from the token and userName in the config preferences, not from the
		// store's newer token.
		assertEquals("http://m.selmerix.example/mapp/vip/?token=tok-reader&username=reader@example.com", url);
		WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		WebView view = browser.findViewById(R.id.webView);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertTrue(fetch(url).contains("android.invaildToken("));
		assertFalse(fetch(url.replace("tok-reader", "tok-newer")).contains("invaildToken"));

		// 页面脚本只能调用带 @JavascriptInterface 的方法
		Object bridge = shadowOf(view).getJavascriptInterface("android");
		// Reflection reaches the bridge method as page script would: by name, with one String
		// parameter.
		Method invaildToken = bridge.getClass().getMethod("invaildToken", String.class);
		assertNotNull(invaildToken.getAnnotation(JavascriptInterface.class));
		invaildToken.invoke(bridge, "登录已失效,请重新登录");
		Intent login = nextStarted(browser);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The result code travels as the string "3" in the bundle named fromWebViewActivity, and
		// the browser later receives it back as the int 3.
		assertEquals("3", login.getBundleExtra("fromWebViewActivity").getString("resultCode"));

		// Result code 3 makes the browser finish and start GoToTabActivity with tabCode "01".
		shadowOf(browser).receiveResult(login, 3, null);
		assertTrue(browser.isFinishing());
		Intent home = nextStarted(browser);
		assertEquals(GoToTabActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("01", home.getBundleExtra("data").getString("tabCode"));
	}

	/**
	 * handleLink is called with null as its second argument: an https site URL gets the token
	 * appended as a query, while a tel: link ends in the error toast and starts nothing.
	 */
	@Test
	public void aSecureSiteLinkOpensInTheAppAndALinkOfNoKnownKindIsRefused() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		CommonUtils.handleLink("https://m.selmerix.example/mapp/vip/", null, screen);
		Intent web = nextStarted(screen);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getBundleExtra("data").getString("url").startsWith("https://m.selmerix.example/mapp/vip/?token="));

		CommonUtils.handleLink("tel:110", null, screen);
		assertEquals("软件内部错误 001", lastToast());
		assertNull(nextStarted(screen));
	}

	/**
	 * The browser starts directly on the site's index page, and the first search link of that page
	 * is handed to its client.
	 */
	@Test
	public void searchLinkInAWebPageOpensTheResults() throws Exception {
		Bundle data = new Bundle();
		data.putString("url", AppConfig.baseUrl + "/mapp/index/");
		WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(app(), WebViewActivity.class).putExtra("data", data)).setup().get();
		WebView view = browser.findViewById(R.id.webView);
		String link = link(fetch(data.getString("url")), "SearchResultActivity");

		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
		Intent results = nextStarted(browser);
		assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("Java", results.getBundleExtra("data").getString("keyWord"));

		// 比 openactivity 短的链接照常载入；没有关键字的搜索链接什么也不打开
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
		// This link names the screen but carries no keyword part after it, so the client consumes
		// it (true) yet starts nothing.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "openactivity:SearchResultActivity"));
		assertNull(nextStarted(browser));
	}

	/**
	 * The bridge named "android" must be attached only while the current history entry is on the
	 * site, and is checked again after each move through the history.
	 */
	@Test
	public void goingBackOrForwardToAnOffSitePageTakesTheAppBridgeAway() throws Exception {
		Bundle data = new Bundle();
		data.putString("url", "http://www.example.org/");
		WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(app(), WebViewActivity.class).putExtra("data", data)).setup().get();
		WebView view = browser.findViewById(R.id.webView);
		// the WebView keeps each page it loads in its history
		shadowOf(view).pushEntryToHistory(data.getString("url"));
		assertNull(shadowOf(view).getJavascriptInterface("android"));
		String site = AppConfig.baseUrl + "/mapp/index/";
		// The site URL loads inside the WebView (false) rather than opening an app screen.
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, site));
		shadowOf(view).pushEntryToHistory(site);
		assertNotNull(shadowOf(view).getJavascriptInterface("android"));

		// History holds the off-site page, then the site page: going back leaves the site, going
		// forward returns to it, and the back key leaves it again.
		browser.findViewById(R.id.tv_goBack).performClick();
		assertNull(shadowOf(view).getJavascriptInterface("android"));
		browser.findViewById(R.id.tv_goForward).performClick();
		assertNotNull(shadowOf(view).getJavascriptInterface("android"));
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(view).getJavascriptInterface("android"));
	}

	/**
	 * tabCode "2" makes GoToTabActivity host SearchActivity as its current tab.
	 */
	@Test
	public void anEmptyKeywordSearchesNothingAndAnUnknownOneFindsNothing() throws Exception {
		Bundle data = new Bundle();
		data.putString("tabCode", "2");
		GoToTabActivity host = Robolectric.buildActivity(GoToTabActivity.class,
				new Intent(app(), GoToTabActivity.class).putExtra("data", data)).setup().get();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, StartTest.currentTab(host)).setup().get();
		EditText box = search.findViewById(R.id.search_edit);
		// Whitespace alone counts as empty: nothing is started, and the box gets an animation
		// instead.
		box.setText("  ");
		search.findViewById(R.id.search_button).performClick();
		assertNull(nextStarted(search));
		assertNotNull(box.getAnimation());

		box.setText("不存在的书");
		search.findViewById(R.id.search_button).performClick();
		SearchResultActivity none = Robolectric.buildActivity(SearchResultActivity.class, nextStarted(search)).setup().get();
		waitFor(() -> "无搜索结果".equals(lastToast()));
		// When the search finds nothing, no adapter is set at all.
		assertNull(((ListView) none.findViewById(R.id.search_list)).getAdapter());

		// 结果页收到空关键字：提示关键字为空，服务端也不当作"全部图书"
		data.putString("keyWord", "");
		// The same bundle, still holding tabCode "2", now also carries an empty keyWord.
		SearchResultActivity blank = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent(app(), SearchResultActivity.class).putExtra("data", data)).setup().get();
		assertEquals("关键字为空", text(blank, R.id.tv_keyWord));
		// The loading view being hidden shows the request has finished before the adapter is
		// checked.
		waitFor(() -> blank.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		assertNull(((ListView) blank.findViewById(R.id.search_list)).getAdapter());
	}

	@Test
	public void visitorSeesNoCartCountAndMissingOrOutOfStockBooksAreTold() throws Exception {
		// Without a session the cart count reads 0; this book is expected to be out of stock, so
		// its button reads 图书缺货 and is made unclickable.
		BookInfoActivity outOfStock = openFirstFound("城南旧事");
		assertEquals("0", text(outOfStock, R.id.tv_number));
		assertEquals("图书缺货", text(outOfStock, R.id.btn_addToShoppingCart));
		assertFalse(outOfStock.findViewById(R.id.btn_addToShoppingCart).isClickable());

		// 列表显示后图书下架了
		SearchResultActivity results = search("围城");
		// Book 1002 is removed after the results show, so the tap opens a page for a book the
		// backend no longer has; that page toasts and finishes.
		backend.store.books.remove(backend.store.book(1002));
		tap((ListView) results.findViewById(R.id.search_list), 0);
		BookInfoActivity gone = Robolectric.buildActivity(BookInfoActivity.class, nextStarted(results)).setup().get();
		waitFor(() -> gone.isFinishing());
		assertEquals("不存在该图书", lastToast());

		// A direct API call whose last argument is "bad" must return error code 10003.
		assertEquals("10003", ErrorTools.getErrorCode(BookInfoApi.fetchBookInfo(1001, "", "", "1", "bad")));
	}

	@Test
	public void aSearchOfOneFullPageAsksForTheEmptyNextPageOnce() throws Exception {
		// 19 added books plus the matching one already in the store fill exactly one page of 20,
		// so a second page is asked for and comes back empty.
		addBooks("Java实战", "0201", 19);
		SearchResultActivity results = search("Java");
		scrollToTheEmptyNextPageTwice(results.findViewById(R.id.search_list), "无搜索结果");
	}

	/**
	 * The backend stops only after both lists hold a full first page of 20. Each scroll to the end
	 * then retries and toasts, and each list must still carry a single loading footer, not one per
	 * failure.
	 */
	@Test
	public void nextPagesThatFailToLoadLeaveOneLoadingRow() throws Exception {
		addBooks("Java实战", "0201", 20);
		ListView found = search("Java").findViewById(R.id.search_list);
		Bundle data = new Bundle();
		data.putString("code", "0201");
		ListView listed = Robolectric.buildActivity(ClassIfyBookList.class,
				new Intent(app(), ClassIfyBookList.class).putExtra("data", data)).setup().get().findViewById(R.id.lv_bookList);
		waitFor(() -> rows(listed) == 20);
		backend.stop();
		for (ListView list : new ListView[] { found, listed }) {
			// 连不上时每次滚到底都再试一次
			for (int i = 0; i < 2; i++) {
				int toasts = ShadowToast.shownToastCount();
				// Row 19 is the last of the 20 and makes the list ask for the next page.
				list.setSelection(19);
				waitFor(() -> ShadowToast.shownToastCount() > toasts);
			}
			assertEquals(1, list.getFooterViewsCount());
		}
	}

	/** The screen of a tab of the home screen, opened as the user opens it. */
	private static <T extends Activity> T homeTab(int button, Class<T> screen) {
		// Clicking the tab button records the tab's Intent in the home screen;
		// StartTest.currentTab returns that Intent, and the tab's screen is built from it as a
		// separate activity.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(button).performClick();
		return Robolectric.buildActivity(screen, StartTest.currentTab(home)).setup().get();
	}

	private SearchResultActivity search(String keyword) throws Exception {
		Bundle data = new Bundle();
		data.putString("keyWord", keyword);
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent(app(), SearchResultActivity.class).putExtra("data", data)).setup().get();
		ListView list = results.findViewById(R.id.search_list);
		// Waits only for the first rows to appear, not for a full page.
		waitFor(() -> rows(list) > 0);
		return results;
	}

	/** Searches the keyword, taps the first book found and waits for its page. */
	private BookInfoActivity openFirstFound(String keyword) throws Exception {
		SearchResultActivity results = search(keyword);
		tap((ListView) results.findViewById(R.id.search_list), 0);
		BookInfoActivity book = Robolectric.buildActivity(BookInfoActivity.class, nextStarted(results)).setup().get();
		// The page counts as loaded once its loading view is gone.
		waitFor(() -> book.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		return book;
	}

	/** The member's session, as the app keeps it after a login. */
	private static void signIn(Store.Member member, String token) {
		// The session is set in both places: the member's token in the store and the config
		// preferences the app reads it from. commit writes them before the next screen starts.
		member.token = token;
		app().getSharedPreferences("config", 0).edit().putString("token", token).putString("userName", member.email).commit();
	}

	private static Store.CartLine cartLine(int bookId, int count) {
		Store.CartLine line = new Store.CartLine();
		line.bookId = bookId;
		line.buyCount = count;
		return line;
	}

	/** n more books in a category, copies of one of its own. */
	private void addBooks(String name, String code, int n) {
		// The Gson round trip of the store's first book gives a separate copy, so changing its id,
		// name and code leaves the original untouched. Ids run from 3001 to 3000+n and names end
		// in 1 to n.
		for (int i = 1; i <= n; i++) {
			Store.Book book = new Gson().fromJson(Store.json(backend.store.books.get(0)), Store.Book.class);
			book.id = 3000 + i;
			book.name = name + i;
			book.code = code;
			backend.store.books.add(book);
		}
	}

	/** Scrolls to the end and, while the stand-in holds the next page back, taps the loading row: it opens nothing. */
	static void tapTheLoadingRow(Store store, Activity screen, ListView list) throws Exception {
		// Holding the store's monitor while scrolling and tapping is what holds the next page
		// back. The loading row sits at index rows(list), just past the last book.
		synchronized (store) {
			list.setSelection(rows(list) - 1);
			waitFor(() -> list.getFooterViewsCount() == 1);
			tap(list, rows(list));
		}
		// Checked only after the lock is released, so a start caused by the tap would already be
		// recorded.
		assertNull(nextStarted(screen));
	}

	/** Scrolls a list of one full page to its end, twice: the empty next page is asked for, and told, once. */
	static void scrollToTheEmptyNextPageTwice(ListView list, String told) throws Exception {
		// The first scroll brings the told toast; the second must add none.
		list.setSelection(rows(list) - 1);
		waitFor(() -> told.equals(lastToast()));
		int toasts = ShadowToast.shownToastCount();
		list.setSelection(rows(list) - 1);
		// the screen lays out, then the background work started by then finishes and shows its result
		advance(100);
		// execute() runs AsyncTasks one at a time on the serial executor, so once this empty task
		// has finished, every task queued before it has finished too.
		AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				return null;
			}
		}.execute();
		waitFor(() -> last.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	static void tap(ListView list, int position) {
		// The row's view is inflated from the adapter and passed with row id 0.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	static int rows(ListView list) {
		// With 20 books and a loading footer, getCount is 21 and this returns 20.
		return list.getCount() - list.getFooterViewsCount();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		// The lookup goes through the decor view, so any view in the activity's window is found.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** A page of the site, fetched as the WebView would fetch it (through the proxy to the stand-in). */
	static String fetch(String url) throws Exception {
		// openStream follows the JVM's proxy settings; readAllBytes reads to the end, and the
		// bytes are decoded as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The first link on the page to that screen. */
	static String link(String page, String screen) {
		// Captures only the href value that starts with openactivity:, the screen name and an
		// underscore, up to the closing quote, and fails the test if there is none.
		Matcher m = Pattern.compile("href=\"(openactivity:" + screen + "_[^\"]*)\"").matcher(page);
		assertTrue(m.find());
		return m.group(1);
	}
}
