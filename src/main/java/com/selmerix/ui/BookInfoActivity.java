/*
 * Shows the details of one book, whose id arrives as "bookId" in the "data" bundle extra, and lets
 * the user add it to the shopping cart. Each onResume runs LoadBookInfoTask, which fetches the
 * book JSON in the background, parses it into bookEntityForBookInfo, then fills the texts, images,
 * price links and the add-to-cart button's stock state. onClick sends each tap to a screen or
 * action. Adding to the cart goes through a popup for choosing the book's condition when the
 * entity offers a valid new copy; otherwise it validates the count directly. Both paths play a
 * fly-to-cart animation and run AddToCartTask, which reloads the page on success. The tasks, spans
 * and handlers share the static context, buyCountNow and the popup reference.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.kit.track.TrackBaseActivity;
import com.alibaba.mobileim.utility.x;
import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.selmerix.api.BookInfoApi;
import com.selmerix.api.ShopWebService;
import com.selmerix.c.display.FadeInDisplayListener;
import com.selmerix.crypto.CryptoUtils;
import com.selmerix.entity.BookBuyResultEntity;
import com.selmerix.entity.BookEntityForBookInfo;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;
import com.selmerix.im.sample.IMManager;
import com.selmerix.utils.BookActivityLauncher;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UiCommonTools;
import com.selmerix.utils.UserConfigTools;

public class BookInfoActivity extends TrackBaseActivity implements View.OnClickListener {

	/**
	 * Stays null until LoadBookInfoTask parses a non-error response, so handlers that read it
	 * depend on the first load having finished.
	 */
	private BookEntityForBookInfo bookEntityForBookInfo = null;// 本页显示的图书实体对象
	private BookBuyResultEntity mBookBuyResultEntity = null;
	/**
	 * Assigned in onCreate and read by both tasks, UrlClickableSpan and onClick. Being static, it
	 * holds the most recently created instance of this screen.
	 */
	public static Context context = null; // 该屏Activity的上下文对象
	private LinearLayout view_loading = null;
	private ImageLoadingListener animateFirstListener = new FadeInDisplayListener();
	TextView tv_bookPriceInfo;
	ImageView bookInfoPic;
	private TextView tv_bookMoreInfo; // 图书简单信息，如出版社、价格等
	private TextView tv_book_lookShopSale;
	private TextView tv_salePrice; // 售价文本
	private ImageView im_goBack; // 返回前一屏按钮
	private RelativeLayout rl_shoppingCartPanel; // 加入购物车按钮的容器
	private RelativeLayout rl_gotoShoppingCart; // 去购物车
	private Button btn_ReduceQuantity; // “－”购买数量
	private Button btn_AddQuantity; // “＋”购买数量
	private RelativeLayout rl_summary; // “内容简介”按钮
	private RelativeLayout rl_catalog; // “目录”
	private RelativeLayout rl_authorIntro; // “作者介绍”
	private LinearLayout infoPanel;
	private LinearLayout loadLayout;
	private LinearLayout ll_openImChatting; // 启动EChat
	private EditText et_buyCount; // 图书购买数量
	private String bookId; // 图书ID号（非标准图书代码）
	private String author = ""; // 作者
	private String bookName = ""; // 图书名称
	private String isbn = ""; // 图书条码
	private int sortId = 0; // 图书索引号
	/**
	 * Written by the minus, plus and add-to-cart handlers and read by AddToCartTask in the
	 * background, so it must be set before that task is executed.
	 */
	private int buyCountNow; // 现在购买图书数量
	/**
	 * Guards the two image loads so that they happen once, not on every reload. It is also cleared
	 * on an add-to-cart tap, so the reload after a purchase keeps the images already shown.
	 */
	private boolean firstLoad = true;
	/**
	 * Makes the tracking setup in onPostExecute run at most once per instance. It is set only
	 * after the calls return without throwing.
	 */
	boolean haveSendInfoToAli = false;

	private Button btn_addToShoppingCart;

	/**
	 * Null until the first condition-choice popup is built. Once set, the reference is kept after
	 * dismissal, and AddToCartTask reads its buyNewBook flag on every later add.
	 */
	PopupwindowBookBuySelectNewBook mPopupwindowBookBuySelectNewBook = null;

	private ImageView iv_shoppingCartBg;
	private TextView tv_number;
	private ViewGroup anim_mask_layout;// 动画层
	private ImageView img_animation;// 用于在动画效果期间呈现在屏幕上边的移动着的小图标

	/**
	 * Duration in milliseconds shared by the scale and translate parts of the cart animation.
	 */
	private int AnimationDuration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookinfo);

		AnimationDuration = 1000;
		// The overlay is added to the decor view after setContentView, so as a later child it is
		// drawn above the inflated content.
		anim_mask_layout = createAnimLayout();

		Bundle bundle;
		// bookId is later parsed as an int by both tasks and passed as-is to the other screens.
		bundle = this.getIntent().getBundleExtra("data");
		if (bundle != null) {
			bookId = bundle.getString("bookId");
			if (!"".equals(bookId))
				;
		}
		context = this;
		// initView registers listeners on the fields bound here, so this order is required.
		findViewById();
		initView();

	}

	/**
	 * Binds every view field used elsewhere. Any id missing from activity_bookinfo would leave a
	 * null field that initView then dereferences.
	 */
	protected void findViewById() {
		tv_bookPriceInfo = (TextView) findViewById(R.id.tv_bookPriceInfo);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
		bookInfoPic = (ImageView) findViewById(R.id.bookInfoPic);
		tv_bookMoreInfo = (TextView) findViewById(R.id.tv_bookMoreInfo);
		infoPanel = (LinearLayout) findViewById(R.id.infoPanel);
		btn_addToShoppingCart = (Button) findViewById(R.id.btn_addToShoppingCart);
		tv_salePrice = (TextView) findViewById(R.id.tv_salePrice);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
		rl_shoppingCartPanel = (RelativeLayout) findViewById(R.id.rl_shoppingCartPanel);
		rl_gotoShoppingCart = (RelativeLayout) findViewById(R.id.rl_gotoShoppingCart);
		btn_ReduceQuantity = (Button) findViewById(R.id.btn_ReduceQuantity);
		btn_AddQuantity = (Button) findViewById(R.id.btn_AddQuantity);
		et_buyCount = (EditText) findViewById(R.id.et_buyCount);
		rl_summary = (RelativeLayout) findViewById(R.id.rl_summary);
		rl_catalog = (RelativeLayout) findViewById(R.id.rl_catalog);
		rl_authorIntro = (RelativeLayout) findViewById(R.id.rl_authorIntro);
		ll_openImChatting = (LinearLayout) findViewById(R.id.ll_openImChatting);

		iv_shoppingCartBg = (ImageView) findViewById(R.id.iv_shoppingCartBg);
		tv_number = (TextView) findViewById(R.id.tv_number);
		img_animation = (ImageView) findViewById(R.id.img_animation);
		tv_book_lookShopSale = (TextView) findViewById(R.id.tv_book_lookShopSale);

	}

	protected void initView() {
		// Starts in the loading state: the spinner is shown and the details and cart panel stay
		// hidden until LoadBookInfoTask.onPostExecute swaps them.
		infoPanel.setVisibility(View.GONE);
		loadLayout.setVisibility(View.VISIBLE);
		rl_shoppingCartPanel.setVisibility(View.GONE);
		im_goBack.setOnClickListener(this);
		btn_ReduceQuantity.setOnClickListener(this);
		btn_AddQuantity.setOnClickListener(this);
		btn_addToShoppingCart.setOnClickListener(this);
		rl_gotoShoppingCart.setOnClickListener(this);
		rl_shoppingCartPanel.setOnClickListener(this);
		tv_book_lookShopSale.setOnClickListener(this);
		rl_summary.setOnClickListener(this);
		rl_catalog.setOnClickListener(this);
		rl_authorIntro.setOnClickListener(this);
		ll_openImChatting.setOnClickListener(this);
		bookInfoPic.setOnClickListener(this);
	}

	/**
	 * Starts a fresh task each time. It is called from onResume and again after a successful
	 * purchase.
	 */
	protected void fillData() {
		new LoadBookInfoTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goBack:
			finish();
			break;
		case R.id.bookInfoPic:
			// A tap on the cover is ignored until the first load has produced the entity.
			if (bookEntityForBookInfo != null) {
				BookActivityLauncher.startBookBigPic(
						bookEntityForBookInfo.getSortId(),
						bookEntityForBookInfo.getIsbn(), BookInfoActivity.context);
			}
			break;
		case R.id.btn_ReduceQuantity:
			// Empty input counts as 1, and the count never drops below 1. For example, "3" becomes
			// 2, while "1" or "" stays 1. Non-numeric text shows a toast and leaves the field
			// unchanged.
			String buyCount = et_buyCount.getText().toString();
			buyCount = "".equals(buyCount) ? "1" : buyCount;
			try {
				buyCountNow = Integer.parseInt(buyCount);
				if (buyCountNow - 1 > 0)
					buyCountNow--;
				et_buyCount.setText(Integer.toString(buyCountNow));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				CommonUtils.showShortToast(this, "购买数量格式不正确！");
			}
			break;
		case R.id.btn_AddQuantity:
			// Same parsing as the minus button, with no upper bound: "" becomes 2 and "7" becomes
			// 8.
			buyCount = et_buyCount.getText().toString();
			buyCount = "".equals(buyCount) ? "1" : buyCount;
			try {
				buyCountNow = Integer.parseInt(buyCount);

				buyCountNow++;
				et_buyCount.setText(Integer.toString(buyCountNow));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				CommonUtils.showShortToast(this, "购买数量格式不正确!");
			}
			break;
		case R.id.btn_addToShoppingCart:
			// Stops the reload that follows this purchase from loading the cover and animation
			// images again.
			firstLoad = false;

			// A new copy with a valid sign needs a choice of condition, so the popup takes over.
			// It receives itemsOnClick as its confirm handler and the current buyCountNow.
			if (bookEntityForBookInfo.getNewBookId() > 0
					&& bookEntityForBookInfo.getNewBookValidSign()) {
				mPopupwindowBookBuySelectNewBook = new PopupwindowBookBuySelectNewBook(
						BookInfoActivity.this, itemsOnClick, buyCountNow,
						bookEntityForBookInfo);
				// 从最底部上移
				mPopupwindowBookBuySelectNewBook.showAtLocation(
						(View) findViewById(R.id.rl_shoppingCartPanel),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// Dims the page to 20% opacity while the popup is open. The dismiss listener
				// restores full opacity however the popup closes.
				UiCommonTools.setWindowAlpha(0.2f, this);
				mPopupwindowBookBuySelectNewBook
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								UiCommonTools.setWindowAlpha(1f,
										BookInfoActivity.this);
							}
						});

			} else {
				// 加入购物车中
				int enteredCount;
				// On the direct path, unparsable text or a count of 0 or less shows a toast and
				// breaks out before any state changes. For example, "abc" and "0" both stop here.
				try {
					enteredCount = Integer
							.parseInt(et_buyCount.getText().toString());
				} catch (Exception e) {
					CommonUtils.showShortToast(BookInfoActivity.context,
							"正确输入购买数量！");
					break;
				}
				if (enteredCount <= 0) {
					CommonUtils
							.showShortToast(BookInfoActivity.context, "购买数量不能为0！");
					break;
				}
				buyCountNow = Integer
						.parseInt(et_buyCount.getText().toString());
				// The button stays disabled and grey until AddToCartTask.onPostExecute re-enables
				// it, which blocks a second tap while the request is running.
				btn_addToShoppingCart.setText("正在加入购物车...");

				// The animation starts before the task and runs alongside the request.
				setAnim(iv_shoppingCartBg);
				img_animation.setVisibility(View.VISIBLE);
				btn_addToShoppingCart.setBackgroundColor(getResources()
						.getColor(R.color.grey));
				btn_addToShoppingCart.setClickable(false);
				new AddToCartTask().execute();

			}
			break;
		case R.id.rl_catalog:
			// Each of the three detail rows passes bookId and a section key to the same launcher.
			BookActivityLauncher.startBookOtherInfo(bookId,
					"catalog", BookInfoActivity.context);
			break;
		case R.id.rl_summary:
			BookActivityLauncher.startBookOtherInfo(bookId,
					"summary", BookInfoActivity.context);
			break;
		case R.id.rl_authorIntro:
			BookActivityLauncher.startBookOtherInfo(bookId,
					"authorIntro",
					BookInfoActivity.context);
			break;
		case R.id.tv_book_lookShopSale:
			// Passes the book's id, name, author, isbn and sortId as strings. Before the first
			// load finishes, name, author and isbn are empty and sortId is "0".
			Intent intentShopSale = new Intent(this,
					BookSaleShopListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("bookId", bookId);
			bundle.putString("bookName", bookName);
			bundle.putString("author", author);
			bundle.putString("isbn", isbn);
			bundle.putString("sortId", sortId + "");
			intentShopSale.putExtra("data", bundle);
			startActivity(intentShopSale);
			break;
		case R.id.ll_openImChatting: // 启动EChat
			// Chat needs both a stored IM user id and password. If either is empty, the user is
			// sent to the login screen instead.
			if (UserConfigTools.getImUserId(BookInfoActivity.context).equals("")
					|| UserConfigTools.getImPassword(BookInfoActivity.context).equals("")) {
				// 未登录，不能开启EChat
				CommonUtils.showShortToast(BookInfoActivity.context, "请先登录吧！");
				startActivity(new Intent(BookInfoActivity.context,
						LoginActivity.class));
			} else {
				// 打开EChat
				Intent intentEChat = new Intent(BookInfoActivity.context,
						GoToEchatServiceWithBookIdActivity.class);
				Bundle bundleEChat = new Bundle();
				bundleEChat.putString("bookId", bookId);
				bundleEChat.putString("bookName", bookName);
				intentEChat.putExtra("data", bundleEChat);
				startActivity(intentEChat);
			}
			break;
		case R.id.rl_gotoShoppingCart:
			// Opens HomeActivity with tabCode "4" in its "data" bundle.
			Intent intentOrder = new Intent(this,
					HomeActivity.class);
			Bundle bundleOrder = new Bundle();
			bundleOrder.putString("tabCode", "4");
			intentOrder.putExtra("data", bundleOrder);
			startActivity(intentOrder);
			break;
		}
	}

	// 创建动画层
	private ViewGroup createAnimLayout() {
		// Builds a transparent full-size LinearLayout on the window's decor view. It is returned
		// as anim_mask_layout, the layer where the flying icon is placed.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// 将要显示到动画层的图片的信息aim_View(imageView)，startLocation，定位到初始位置
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// The view must have no parent when passed in, which is why setAnim detaches it first. Its
		// top-left corner is placed at the given window coordinates through margins. For example,
		// {540, 1600} becomes leftMargin 540 and topMargin 1600.
		int x = location[0];
		int y = location[1];
		vg.addView(view);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	// set animations效果
	private void setAnim(View v) {
		// 缩小动画
		android.view.animation.Animation scaleAnimation = new ScaleAnimation(
				1.5f, 0.1f, 1.5f, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.1f);
		scaleAnimation.setDuration(AnimationDuration);
		scaleAnimation.setFillAfter(true);

		int[] startLocation = new int[2];// 一个整型数组用来存储按钮的在屏幕的X及Y坐标
		// The start height comes from the add button's window position, but the x coordinate is
		// replaced by half the screen width. On a screen 1080 pixels wide, startX is 540.
		btn_addToShoppingCart.getLocationInWindow(startLocation);// 获取添加按钮在屏幕的X及Y坐标
		startLocation[0] = CommonUtils.getScreenSize(context).getWidth() / 2;

		// Moves img_animation out of its current parent into the overlay. After the first run,
		// that parent is the overlay itself, so the icon is removed from and re-added to the same
		// layer.
		ViewGroup moveGroup = (ViewGroup) img_animation.getParent();
		moveGroup.removeView(img_animation);
		final View animView = addViewToAnimLayout(anim_mask_layout, img_animation,
				startLocation);
		int[] endLocation = new int[2];// 存储动画2结束位置的X，Y坐标
		iv_shoppingCartBg.getLocationInWindow(endLocation);// shoppingCart在屏幕中的X，Y坐标

		System.out.println("endx" + endLocation[0] + "endy:" + endLocation[1]);
		// 计算位移
		int endX = endLocation[0] - startLocation[0];// 动画位移的X坐标
		int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标

		android.view.animation.Animation translateAnimation = new TranslateAnimation(
				0, endX, 0, endY);

		translateAnimation.setDuration(AnimationDuration);
		// AnimationSet(false) lets each child keep its own interpolator. Both children run
		// together over AnimationDuration.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);
		animView.startAnimation(animationSet);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the icon once it reaches the cart. Callers make it visible again just
				// after calling setAnim.
				img_animation.setVisibility(View.GONE);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the book on every resume, including the first start, so stock and cart count are
		// refreshed when the user comes back from another screen.
		fillData();
	}

	/**
	 * 异步加载图书详细信息
	 * 
	 * 
	 */
	class LoadBookInfoTask extends AsyncTask<Void, Void, String> {
		String response = ""; // 请求服务器端获取的JSON值

		@Override
		protected String doInBackground(Void... params) {
			// 从服务器端获取图书信息
			final String requestTimeAsString = CryptoUtils.currentTimeMillisString();
			final String requestTimeAsStringSecret = CryptoUtils.encodeSecret(requestTimeAsString);
			response=BookInfoApi.fetchBookInfo(Integer.parseInt(bookId), UserConfigTools.getToken(BookInfoActivity.context), 
					UserConfigTools.getUserName(BookInfoActivity.context), requestTimeAsString, requestTimeAsStringSecret);
			return response;

		}

		/**
		 * 在服务器端返回数据后调用本方法，填充相关项
		 * 
		 */
		@Override
		protected void onPostExecute(String response) {
			// The panels are revealed before the response is checked, so the two failure branches
			// show them briefly and then finish.
			loadLayout.setVisibility(View.GONE);
			infoPanel.setVisibility(View.VISIBLE);
			rl_shoppingCartPanel.setVisibility(View.VISIBLE);
			// An invalid response means the book does not exist. An error JSON shows the server's
			// message. Both close the screen.
			if (CommonUtils.isValidData(response)) {
				if (!ErrorTools.isErrorJson(response)) {
					bookEntityForBookInfo = BookInfoApi.parseBookInfo(response);
					// The image URL is built from the isbn and the sortId, which is parsed as an
					// int here and again for the sortId field.
					String imageURI = ImageUrlBuilder.buildNormalImageUrlAlt(
							bookEntityForBookInfo.getIsbn().toString(),
							Integer.parseInt(bookEntityForBookInfo.getSortId()));
					author = bookEntityForBookInfo.getAuthor();
					bookName = bookEntityForBookInfo.getName();
					isbn = bookEntityForBookInfo.getIsbn();
					sortId = Integer.parseInt(bookEntityForBookInfo.getSortId());
					if (firstLoad) {
						firstLoad = false;
						ImageLoader.getInstance()
								.displayImage(imageURI, bookInfoPic,
										ImageLoaderHelper
												.createDefaultDisplayOptions(true),
										animateFirstListener);
						// Fixes the cover height at 150sp converted to pixels with the current
						// display metrics.
						UiCommonTools.setImageViewHeight(bookInfoPic, Math
								.round(UiCommonTools.convertUnit(
										TypedValue.COMPLEX_UNIT_SP, 150,
										getResources().getDisplayMetrics())));
						// The same image is loaded into the flying icon with 15-pixel rounded
						// corners.
						ImageLoader.getInstance()
								.displayImage(imageURI, img_animation,
										ImageLoaderHelper
												.createRoundedDisplayOptions(15,
														true),
										animateFirstListener);
					}
					tv_bookPriceInfo.setText(Html.fromHtml(bookEntityForBookInfo
							.getBookPriceInfoHtml()));
					tv_bookMoreInfo.setText(Html.fromHtml(bookEntityForBookInfo
							.getBookMoreInfoHtml()));
					// This check runs on every load, so the button's enabled state always follows
					// the latest stock count: 0 means disabled and grey.
					if (0 == bookEntityForBookInfo.getStoreCounts()) {
						btn_addToShoppingCart.setClickable(false);
						btn_addToShoppingCart.setBackgroundColor(getResources()
								.getColor(R.color.grey));
						btn_addToShoppingCart.setText("图书缺货");
					} else {
						btn_addToShoppingCart.setClickable(true);
						btn_addToShoppingCart.setBackgroundColor(getResources()
								.getColor(R.color.btn_addToShoppingCartBg));
						btn_addToShoppingCart.setText("加入购物车");
					}
					// Shows the cart item count returned with the book info.
					tv_number.setText(bookEntityForBookInfo
							.getShoppingCartByCount() + "");
					// LinkMovementMethod is needed for taps on the spans set below to reach their
					// onClick.
					tv_bookPriceInfo
							.setMovementMethod(LinkMovementMethod.getInstance());
					CharSequence text = tv_bookPriceInfo.getText();
					tv_salePrice.setText("￥: "
							+ bookEntityForBookInfo.getSalePrice().toString());
					// Runs only when it has not succeeded yet and both IM credentials are present.
					// If an exception occurs, the flag stays false and the next load tries again.
					if (!haveSendInfoToAli
							&& !UserConfigTools.getImUserId(BookInfoActivity.context).equals("")
							&& !UserConfigTools.getImPassword(BookInfoActivity.context)
									.equals("")) {
						try {
							x.a(IMManager.getInstance().getIMKit().getIMCore().a(),
									"YOUR_APP_KEY", new IWxCallback() {
										@Override
										public void onSuccess(Object... result) {
											System.out.println("YWTrackUtilinit:success");
										}

										@Override
										public void onProgress(int progress) {
											System.out.println("YWTrackUtilinit: onProgress");
										}

										@Override
										public void onError(int code, String info) {
											System.out.println("YWTrackUtilinit: onProgress初始化失败 arg0:"
													+ code + " arg1:" + info);
										}
									});
							setYWTrackTitleAndUrl(bookName, "http://www.bookstore.example/"
									+ bookId);
							haveSendInfoToAli = true;
						} catch (Exception e) {

						}
					}
					// Rebuilds the price text so that each URLSpan range gets a UrlClickableSpan
					// instead. clearSpans removes every span, so only the link ranges keep a span
					// after this.
					if (text instanceof Spannable) {
						int end = text.length();
						Spannable sp = (Spannable) tv_bookPriceInfo.getText();
						URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
						SpannableStringBuilder style = new SpannableStringBuilder(
								text);
						style.clearSpans();// should clear old spans
						for (URLSpan url : urls) {
							UrlClickableSpan myURLSpan = new UrlClickableSpan(
									url.getURL(), BookInfoActivity.context);
							style.setSpan(myURLSpan, sp.getSpanStart(url),
									sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						tv_bookPriceInfo.setText(style);
					}

				} else {
					CommonUtils.showLongToast(BookInfoActivity.context,
							ErrorTools.getErrorMessage(response));
					finish();
				}
			} else {
				CommonUtils.showShortToast(BookInfoActivity.context, "不存在该图书");
				finish();
			}
		}
	}

	/**
	 * 点击超链接事件处理句柄
	 * 
	 * 
	 */
	private static class UrlClickableSpan extends ClickableSpan {
		/**
		 * The URL copied from the original URLSpan. Taps route it through CommonUtils.handleLink
		 * using the static context.
		 */
		private String url;

		UrlClickableSpan(String url, Context ctx) {
			this.url = url;
		}

		@Override
		public void onClick(View view) {
			CommonUtils.handleLink(url, null, BookInfoActivity.context);
		}
	}

	/**
	 * 购买图书添加到购物车中，异步加载
	 * 
	 * 
	 */
	class AddToCartTask extends AsyncTask<Void, Void, Void> {
		String response = "";

		@Override
		protected Void doInBackground(Void... params) {
			// Before the popup exists, the purchase is sent as not a new copy. Afterwards, the
			// popup's buyNewBook flag decides the last argument.
			if (mPopupwindowBookBuySelectNewBook == null)
				response = ShopWebService.buyBook(Integer.parseInt(bookId),
						buyCountNow, UserConfigTools.getUserName(BookInfoActivity.context),
						UserConfigTools.getToken(BookInfoActivity.context), false);
			else
				response = ShopWebService.buyBook(Integer.parseInt(bookId),
						buyCountNow, UserConfigTools.getUserName(BookInfoActivity.context),
						UserConfigTools.getToken(BookInfoActivity.context),
						mPopupwindowBookBuySelectNewBook.buyNewBook);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Status "0" reloads the page, "-1" opens the login screen, and any other status shows
			// the server's error message. The button is reset on every branch.
			if (!ErrorTools.isErrorJson(response)) {
				mBookBuyResultEntity = ShopWebService
						.parseBookBuyResult(response);
				if ("0".equals(mBookBuyResultEntity.getStatusCode())) {
					// fillData is asynchronous, so the reload's stock check runs after the button
					// reset below and can grey the button out again when stock has reached 0.
					fillData();

				} else if ("-1".equals(mBookBuyResultEntity.getStatusCode())) {
					Intent intent = new Intent(BookInfoActivity.context,
							LoginActivity.class);
					startActivity(intent);
				} else {
					CommonUtils.showLongToast(BookInfoActivity.this, "购买失败："
							+ mBookBuyResultEntity.getError_message());
				}
				btn_addToShoppingCart.setText("加入购物车");

				btn_addToShoppingCart.setClickable(true);
				btn_addToShoppingCart.setBackgroundColor(getResources()
						.getColor(R.color.btn_addToShoppingCartBg));

			} else {
				CommonUtils.showShortToast(BookInfoActivity.context,
						ErrorTools.getErrorMessage(response));
				btn_addToShoppingCart.setText("加入购物车");
				btn_addToShoppingCart.setClickable(true);
				btn_addToShoppingCart.setBackgroundColor(getResources()
						.getColor(R.color.btn_addToShoppingCartBg));
			}
		}
	}

	/**
	 * Confirm handler for the condition popup. The popup must report a selection, and its own
	 * count field must hold a positive integer. Otherwise a toast is shown and the popup stays
	 * open.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_bookinfo_confirmAddToShoppingCart:
				if (mPopupwindowBookBuySelectNewBook.selected) {
					EditText buyCntView = (EditText)mPopupwindowBookBuySelectNewBook.getContentView().findViewById(R.id.et_bookinfo_buyCount);
					// A wrong or zero count keeps the popup open with a reminder, as on the page.
					int enteredCount;
					try {
						enteredCount = Integer.parseInt(buyCntView.getText().toString());
					} catch (NumberFormatException e) {
						CommonUtils.showShortToast(BookInfoActivity.context, "正确输入购买数量！");
						return;
					}
					if (enteredCount <= 0) {
						CommonUtils.showShortToast(BookInfoActivity.context, "购买数量不能为0！");
						return;
					}
					// Dismissing fires the listener set in onClick, which restores the page's
					// opacity before the animation starts.
					mPopupwindowBookBuySelectNewBook.dismiss();
					buyCountNow =Integer.parseInt(buyCntView.getText().toString());
					setAnim(iv_shoppingCartBg);
					img_animation.setVisibility(View.VISIBLE);
					// Unlike the direct path, this path does not grey out the add button while the
					// request runs.
					new AddToCartTask().execute();
				} else {
					CommonUtils.showLongToast(BookInfoActivity.context,
							"请选择购买图书的新旧成色");
					return;
				}
				break;
			default:
				break;
			}
		}

	};

}
