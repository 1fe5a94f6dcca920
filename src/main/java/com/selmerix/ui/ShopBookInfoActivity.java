/*
 * Shows one book listed in a shop and lets the user add it to the cart or message the shop over
 * IM. onCreate reads the store id, shop id and shop name from the "data" bundle, looks up the
 * views and shows the loading layout. Every onResume starts LoadBookInfoTask, whose parsed result
 * goes to infoBind to fill the panel. A valid add-to-cart click starts AddToCartTask and flies the
 * book image toward the cart icon in an overlay on the decor view, and the task's result triggers
 * another load. shopStoreBookInfoEntity, bookId and toUserId are filled only once a load
 * completes, so the click cases that read them depend on that.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.track.TrackBaseActivity;
import com.alibaba.mobileim.utility.x;
import com.google.gson.Gson;
import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.selmerix.api.ShopBuyService;
import com.selmerix.c.display.FadeInDisplayListener;
import com.selmerix.entity.ShopStoreBookInfoEntity;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;
import com.selmerix.im.entity.CustomMsgEntity;
import com.selmerix.im.sample.IMManager;
import com.selmerix.im.tools.ChattingTools;
import com.selmerix.utils.BookActivityLauncher;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.IMLoginHelper;
import com.selmerix.utils.UiCommonTools;
import com.selmerix.utils.UserConfigTools;

/**
 * 查看书本的详细信息，显示为页面框图的形式
 * 
 */
public class ShopBookInfoActivity extends TrackBaseActivity implements
		View.OnClickListener {
	// 书本图片
	private ImageView iv_shpBuy_bookInfoPic;
	// 动画位图
	private ImageView img_shpBuy_animation;
	/**
	 * infoBind fills these from the loaded entity; the selmerix message line starts hidden unless
	 * the entity reports a positive count.
	 */
	private TextView tv_shpBuy_bookName;
	private TextView tv_shpBuy_isbn;
	private TextView tv_shpBuy_listPrice;
	private TextView tv_shpBuy_anthor;
	private TextView tv_shpBuy_publisherName;
	private TextView tv_shpBuy_selmerixBuyMsg;
	private TextView tv_shpBuy_stock;
	// 店主联系信息
	private TextView tv_shopBuy_connectInfo;

	// 是否为诚保店铺,如果是在进入店铺图书详情页面的时候，显示诚保图标
	private LinearLayout ll_shopBuy_chengbao;
	// 是否为金牌店铺,如果是在进入店铺图书详情页面的时候，显示金牌图标
	private LinearLayout ll_shopBuy_goldmedal;
	// 购买数量
	private EditText et_shpBuy_buyCount;
	// 购物数量选择
	private Button btn_shpBuy_ReduceQuantity;
	private Button btn_shpBuy_AddQuantity;
	/**
	 * Last entity parsed by LoadBookInfoTask, replaced on each load; stays null until the first
	 * load succeeds, and the picture and chat clicks read it.
	 */
	private ShopStoreBookInfoEntity shopStoreBookInfoEntity;
	// 加入到购物车
	private Button btn_shpbuy_addToShoppingCart;
	private TextView tv_shpBuy_price;
	private TextView tv_shpBuy_price_top;
	// 上方信息
	private TextView tv_shp_infoMsg;
	// 店铺商品数量显示
	private TextView tv_shopBuy_number;
	// 购物车
	private ImageView iv_shopBuy_shoppingCartBg;
	// 书籍
	private RelativeLayout rl_shp_catalog;
	private RelativeLayout rl_shp_summary;
	private RelativeLayout rl_shp_authorIntro;
	// 返回主页面按钮
	private ImageView im_goBack;
	/**
	 * Set to this in onCreate, then used by the tasks, listeners and preference lookups for
	 * toasts, intents and stored credentials.
	 */
	private Context context;

	// 加载需要的参数
	private int shpId;
	/**
	 * storeId and shpId come from string extras parsed to int and stay 0 when no bundle was
	 * passed; both are sent with every request.
	 */
	private int storeId;
	private String shpName;

	// 图书信息面板
	private LinearLayout ll_shpBookinfoPanel;
	// 联系店主
	private LinearLayout ll_openImChatting;
	// 图书界面加载
	private LinearLayout loadLayout;

	/**
	 * One listener instance is shared by both displayImage calls in infoBind.
	 */
	private ImageLoadingListener animateFirstListener = new FadeInDisplayListener();

	// 购买的图书ID
	private String bookId;
	// 保存购买数量
	private String et_text_buyCount = "";
	// 当前购买数量
	private int buyCountNow = 0;

	/**
	 * Keeps image loading and picture sizing to the first bind, because onResume reloads and
	 * rebinds on every return to the page.
	 */
	private boolean firstLoad = true;
	/**
	 * IM key of the shop, built from the entity's shop id in infoBind; it stays empty until the
	 * first bind, and the chat click sends to it.
	 */
	private String toUserId ="";
	//加阿里订阅
	boolean haveSendInfoToAli =false;
	/**
	 * Milliseconds used by both the scale and the translate animation, so the two end together.
	 */
	private int animationDuration=1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shp_bookinfo);
		// The opening intent is expected to carry a Bundle under "data" whose ids are strings; the
		// shop click in onClick builds the same shape for ShpIndexActivity.
		Bundle args = getIntent().getBundleExtra("data");
		context = this;
		// 重新获得数据
		if (null != args) {
			storeId = Integer.parseInt(args.getString("storeId"));
			shpId = Integer.parseInt(args.getString("shpId"));
			shpName = args.getString("shpName");
		}
		// findViewById must run first, since initView dereferences the fields it assigns.
		findViewById();
		initView();
	}

	protected void findViewById() {
		// 书本图片
		iv_shpBuy_bookInfoPic = (ImageView) findViewById(R.id.iv_shpBuy_bookInfoPic);
		tv_shpBuy_bookName = (TextView) findViewById(R.id.tv_shpBuy_bookName);
		tv_shpBuy_isbn = (TextView) findViewById(R.id.tv_shpBuy_isbn);
		tv_shpBuy_listPrice = (TextView) findViewById(R.id.tv_shpBuy_listPrice);
		tv_shpBuy_anthor = (TextView) findViewById(R.id.tv_shpBuy_anthor);
		tv_shpBuy_publisherName = (TextView) findViewById(R.id.tv_shpBuy_publisherName);
		tv_shpBuy_selmerixBuyMsg = (TextView) findViewById(R.id.tv_shpBuy_selmerixBuyMsg);
		tv_shpBuy_stock = (TextView) findViewById(R.id.tv_shpBuy_stock);
		tv_shopBuy_connectInfo = (TextView) findViewById(R.id.tv_shopBuy_connectInfo);
		ll_shopBuy_chengbao = (LinearLayout) findViewById(R.id.ll_shopBuy_chengbao);
		ll_shopBuy_goldmedal = (LinearLayout) findViewById(R.id.ll_shopBuy_goldmedal);
		// 购买数量
		et_shpBuy_buyCount = (EditText) findViewById(R.id.et_shpBuy_buyCount);
		btn_shpBuy_ReduceQuantity = (Button) findViewById(R.id.btn_shpBuy_ReduceQuantity);
		btn_shpBuy_AddQuantity = (Button) findViewById(R.id.btn_shpBuy_AddQuantity);
		tv_shpBuy_price = (TextView) findViewById(R.id.tv_shpBuy_price);
		tv_shpBuy_price_top = (TextView) findViewById(R.id.tv_shpBuy_price_top);
		// 点击加入购物车
		btn_shpbuy_addToShoppingCart = (Button) findViewById(R.id.btn_shpbuy_addToShoppingCart);
		// 购物车上的工具条
		tv_shopBuy_number = (TextView) findViewById(R.id.tv_shopBuy_number);
		img_shpBuy_animation = (ImageView) findViewById(R.id.img_shpBuy_animation);
		iv_shopBuy_shoppingCartBg = (ImageView) findViewById(R.id.iv_shopBuy_shoppingCartBg);
		// 图书相关信息
		rl_shp_catalog = (RelativeLayout) findViewById(R.id.rl_shp_catalog);
		rl_shp_summary = (RelativeLayout) findViewById(R.id.rl_shp_summary);
		rl_shp_authorIntro = (RelativeLayout) findViewById(R.id.rl_shp_authorIntro);
		// 上方的店铺
		tv_shp_infoMsg = (TextView) findViewById(R.id.tv_shp_infoMsg);
		// 加载数据
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
		// 退回首页
		im_goBack = (ImageView) findViewById(R.id.im_goBack);

		ll_shpBookinfoPanel = (LinearLayout) findViewById(R.id.ll_shpBookinfoPanel);
		// 打开IM客户端
		ll_openImChatting = (LinearLayout) findViewById(R.id.ll_openImChatting);
		// This field is declared further down, just after infoBind.
		tv_isOnlineText = (TextView) findViewById(R.id.tv_isOnlineText);

		// The activity is the single listener, and onClick dispatches on the view id.
		btn_shpBuy_AddQuantity.setOnClickListener(this);
		btn_shpBuy_ReduceQuantity.setOnClickListener(this);
		btn_shpbuy_addToShoppingCart.setOnClickListener(this);

		iv_shopBuy_shoppingCartBg.setOnClickListener(this);
		tv_shp_infoMsg.setOnClickListener(this);
		im_goBack.setOnClickListener(this);
	}

	/**
	 * Shows the loading layout and hides the panel until LoadBookInfoTask.onPostExecute swaps
	 * them; the load itself is started from onResume, not here.
	 */
	protected void initView() {
		loadLayout.setVisibility(View.VISIBLE);
		ll_shpBookinfoPanel.setVisibility(View.GONE);
		rl_shp_catalog.setOnClickListener(this);
		rl_shp_summary.setOnClickListener(this);
		rl_shp_authorIntro.setOnClickListener(this);
		tv_shpBuy_selmerixBuyMsg.setOnClickListener(this);
		ll_openImChatting.setOnClickListener(this);
		iv_shpBuy_bookInfoPic.setOnClickListener(this);
		// 加入上方页面信息
		tv_shp_infoMsg.setText(shpName);
	}

	/**
	 * 加载数据
	 */
	protected void fillData() {
		// 加载数据
		new LoadBookInfoTask().execute();
	}

	/**
	 * AddToCartTask reads the count field when it is constructed, so this must run after the click
	 * handler has validated that field.
	 */
	protected void startAddBookToShpshoppingCart() {
		new AddToCartTask().execute();
	}

	/**
	 * 绑定需要的信息
	 */
	protected void infoBind(final ShopStoreBookInfoEntity sbie) {
		// Image display and height sizing run only on the first bind; later reloads from onResume
		// only refresh text and state.
		if (firstLoad) {
			firstLoad = false;
			String url = ImageUrlBuilder.buildNormalImageUrlAlt(sbie.getIsbn(),
					sbie.getSortId());
			ImageLoader.getInstance().displayImage(url, iv_shpBuy_bookInfoPic,
					ImageLoaderHelper
							.createDefaultDisplayOptions(true),
					animateFirstListener);
			ImageLoader.getInstance().displayImage(url, img_shpBuy_animation,
					ImageLoaderHelper
							.createRoundedDisplayOptions(15, true),
					animateFirstListener);
			// 设置ImageView高度，根据sp转换为px
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// convertUnit yields a float, and Math.round turns it into the int height passed to
			// setImageViewHeight for 150 sp.
			int unit = Math.round(UiCommonTools.convertUnit(
					TypedValue.COMPLEX_UNIT_SP, 150, dm));
			UiCommonTools.setImageViewHeight(iv_shpBuy_bookInfoPic, unit);
		}
		// Runs at most once per activity instance, and only when both stored IM user id and
		// password are non-empty; if anything throws, the catch leaves the flag false, so the next
		// bind tries again.
		if(!haveSendInfoToAli//没有注册阿里云
				&&(!UserConfigTools.getImUserId(context).equals("")
				&&!UserConfigTools.getImPassword(context).equals(""))//登陆情况下
				){
	        try {
	        	 // The callbacks only print, and the flag below is set once this call returns
	        	 // without throwing, not when onSuccess fires.
	        	 x.a(IMManager.getInstance().getIMKit().getIMCore().a(), "YOUR_APP_KEY", new IWxCallback() {
	 	            @Override
	 	            public void onError(int arg0, String arg1) {
	 	                System.out.println("YWTrackUtilinit: onProgress初始化失败 arg0:" + arg0+" arg1:"+arg1);
	 	            }
	 	            @Override
	 	            public void onProgress(int arg0) {
	 	                System.out.println("YWTrackUtilinit: onProgress");
	 	            }
	 	            @Override
	 	            public void onSuccess(Object... arg0) {
	 	            	System.out.println("YWTrackUtilinit:success");
	 	            }
	 	        });
	        	 // The tracked title and page address are built from the book name, the shop id
	        	 // field and the entity's store id.
	        	 setYWTrackTitleAndUrl("店铺图书："+sbie.getBookName(), "http://www.bookshop.example/shop/"+shpId+"/"+sbie.getStoreId()+".html");
	        	 haveSendInfoToAli=true;
	        } catch (Exception e) {
            	
            }
		}
		tv_shpBuy_bookName.setText(sbie.getBookName());
		// The title size is converted from 7 sp and each of the other info lines from 4 sp, all
		// with the current display metrics.
		tv_shpBuy_bookName.setTextSize(UiCommonTools.convertUnit(
				TypedValue.COMPLEX_UNIT_SP, 7, getResources()
						.getDisplayMetrics()));
		tv_shpBuy_isbn.setText("ISBN:" + sbie.getIsbn());
		tv_shpBuy_isbn.setTextSize(UiCommonTools.convertUnit(
				TypedValue.COMPLEX_UNIT_SP, 4, getResources()
						.getDisplayMetrics()));
		tv_shpBuy_listPrice.setText("定 价:" + sbie.getListPrice());
		tv_shpBuy_listPrice.setTextSize(UiCommonTools.convertUnit(
				TypedValue.COMPLEX_UNIT_SP, 4, getResources()
						.getDisplayMetrics()));
		tv_shpBuy_anthor.setText("作 者:" + sbie.getAuthor());
		tv_shpBuy_anthor.setTextSize(UiCommonTools.convertUnit(
				TypedValue.COMPLEX_UNIT_SP, 4, getResources()
						.getDisplayMetrics()));
		// substring(0, 7) keeps only the first seven characters of the publish date string inside
		// the parentheses.
		tv_shpBuy_publisherName.setText(sbie.getPublisherName() + "("
				+ sbie.getPublishDate().substring(0, 7) + ")");
		tv_shpBuy_publisherName.setTextSize(UiCommonTools.convertUnit(
				TypedValue.COMPLEX_UNIT_SP, 4, getResources()
						.getDisplayMetrics()));
		tv_shpBuy_stock.setText("库存:" + sbie.getStock());
		// The selmerix line, and the two badges below, are only ever set visible here, so once
		// shown they stay shown for this instance.
		if (sbie.getSelmerixStoreCounts() > 0) {
			tv_shpBuy_selmerixBuyMsg.setVisibility(View.VISIBLE);
		}
		tv_shopBuy_number.setText(sbie.getTotalShopBuyCounts() + "");

		// 联系店主信息
		tv_shopBuy_connectInfo.setText("联系店主 ↓\n旺旺:"
				+ sbie.getWangwang()
				+ "\nQ Q:" + sbie.getQq() + "\n手机:" + sbie.getPhone());
		// 诚保店铺,金牌店铺
		if (sbie.getCdMoneySign()) {
			ll_shopBuy_chengbao.setVisibility(View.VISIBLE);
		}
		if (sbie.getGoldMedalSign()) {
			ll_shopBuy_goldmedal.setVisibility(View.VISIBLE);
		}
		// 如果库存<1时，禁用加入到购物车按钮
		if (sbie.getStock() < 1) {// 图书缺货
			// Out of stock: the button is made unclickable and grey with a label saying so; a
			// reload after a cart attempt reapplies this from the fresh stock.
			btn_shpbuy_addToShoppingCart.setClickable(false);
			btn_shpbuy_addToShoppingCart.setBackgroundColor(getResources()
					.getColor(R.color.grey));
			btn_shpbuy_addToShoppingCart.setText("图书缺货");
		} else {// 图书未缺货
			btn_shpbuy_addToShoppingCart.setClickable(true);
			btn_shpbuy_addToShoppingCart.setBackgroundColor(getResources()
					.getColor(R.color.btn_addToShoppingCartBg));
			btn_shpbuy_addToShoppingCart.setText("加入购物车");
		}
		tv_shpBuy_price.setText("￥ " + sbie.getPrice());
		String tempStr = "售价:" + "<font color=red>" + "￥ " + sbie.getPrice()
				+ "</font>";
		// Html.fromHtml renders the font tag, so only the price part of the label appears red.
		tv_shpBuy_price_top.setText(Html.fromHtml(tempStr));
		// bookId keeps the string form used by the catalog, summary and author launches. The selmerix
		// detail launch parses it back to an int, so it depends on this bind having run.
		bookId = sbie.getBookId() + "";

		// 判断IM在线状态
		toUserId = ChattingTools.buildKey(sbie.getShpId());

		// Online status is looked up only with stored IM credentials; otherwise tv_isOnlineText is
		// left unchanged.
		if(!UserConfigTools.getImUserId(context).equals("")
		&&!UserConfigTools.getImPassword(context).equals("")){
			//显示在线
			IMLoginHelper helper = new IMLoginHelper();
			helper.showOnlineStatus(toUserId, tv_isOnlineText);
		}
		
	}
	//在线情况
	private TextView tv_isOnlineText;

	/**
	 * 实现点击事件
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goBack:
			finish();
			break;
		case R.id.ll_openImChatting:
			Log.i("tag", "chatting click");
			// Without both stored IM credentials the user is sent to LoginActivity and no message
			// is sent.
			if(UserConfigTools.getImUserId(context).equals("")
			||UserConfigTools.getImPassword(context).equals("")){
				CommonUtils.showShortToast(context, "请先登录吧！");
				startActivity(new Intent(context, LoginActivity.class));
				break;
			}
			// When the IM kit is null the click does nothing beyond the log line.
			if(IMManager.getInstance().getIMKit()!=null){
				CustomMsgEntity customMsgEntity = new CustomMsgEntity();
				Gson gson = new Gson();
				// The entity is serialised by Gson into a string held inside CustomMsgEntity, and
				// the wrapper is serialised again, so the sent text nests one JSON string in
				// another; the message is sent before the chat window opens.
				String bookInfo =gson.toJson(shopStoreBookInfoEntity);
				customMsgEntity.setMsgType(ChattingTools.CustomMessageType.goodsInfo.toString());
				customMsgEntity.setJsonData(bookInfo);
				String mycustommsgtype = gson.toJson(customMsgEntity);
				System.out.println("mycustommsgtype："+mycustommsgtype);
				YWMessage message = ChattingTools.buildConsultMessage(mycustommsgtype);
				ChattingTools.sendMessage(toUserId,message);
				IMLoginHelper helper = new IMLoginHelper();
				helper.openChat(toUserId,context);
			}
			break;
		case R.id.tv_shp_infoMsg:
			// 进入店铺
			Intent shpIntent = new Intent(context, ShpIndexActivity.class);
			Bundle shpBundle = new Bundle();
			// Shop id and name go as strings under "data", the same shape onCreate reads for this
			// activity.
			shpBundle.putString("shpId", shpId + "");
			shpBundle.putString("shpName", shpName + "");
			shpIntent.putExtra("data", shpBundle);
			startActivity(shpIntent);
			break;
		case R.id.iv_shpBuy_bookInfoPic:
			// The big-picture page gets the sort id as a string plus the ISBN; this needs a
			// completed load for the entity.
			BookActivityLauncher.startBookBigPic(shopStoreBookInfoEntity.getSortId() + "",
					shopStoreBookInfoEntity.getIsbn(), context);
			break;
		// 查看该书的图书详情
		case R.id.tv_shpBuy_selmerixBuyMsg:
			BookActivityLauncher.startBookInfo(Integer.parseInt(bookId),
					context);
			break;
		// 减少购买数量
		case R.id.btn_shpBuy_ReduceQuantity:
			// An empty field counts as 1, and the count only drops while the result stays above
			// zero: "3" becomes 2, "1" stays 1, and "0" stays 0 because 0 - 1 is not above zero.
			et_text_buyCount = et_shpBuy_buyCount.getText().toString();
			if ("".equals(et_text_buyCount)) {
				et_text_buyCount = "1";
			}
			try {
				buyCountNow = Integer.parseInt(et_text_buyCount);
				if (buyCountNow - 1 > 0) {
					buyCountNow--;
				}
				et_shpBuy_buyCount.setText(Integer.toString(buyCountNow));
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				CommonUtils.showShortToast(this, "购买数量格式不正确!");
			}
			break;
		case R.id.btn_shpBuy_AddQuantity:
			// An empty field counts as 1, so the first tap shows 2; no stock limit is applied to
			// the count here.
			et_text_buyCount = et_shpBuy_buyCount.getText().toString();
			if ("".equals(et_text_buyCount)) {
				et_text_buyCount = "1";
			}
			try {
				buyCountNow = Integer.parseInt(et_text_buyCount);
				buyCountNow++;
				et_shpBuy_buyCount.setText(Integer.toString(buyCountNow));
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				CommonUtils.showShortToast(this, "购买数量格式不正确!");
			}
			break;
		// 点击加入购物车,尝试转换为数据进行判断
		case R.id.btn_shpbuy_addToShoppingCart:
			int buyCount;
			try {
				// Empty or non-numeric text ends the click with a toast, and no request is made.
				buyCount = Integer
						.parseInt(et_shpBuy_buyCount.getText().toString());
			} catch (Exception e) {
				CommonUtils.showShortToast(context, "正确输入购买数量！");
				break;
			}
			// Zero and negative counts are rejected before any request starts. The task reads the
			// field again when it is made.
			if (buyCount <= 0) {
				CommonUtils.showShortToast(context, "购买数量不能为0！");
				break;
			}
			// The request starts first; then the label, the flight animation and the disabled
			// button follow on the UI thread while the task runs.
			startAddBookToShpshoppingCart();
			btn_shpbuy_addToShoppingCart.setText("正在加入到购物车...");
			// 加入购物车的动画
			setAnim();
			// 第一次显示图片从加载进来的
			img_shpBuy_animation.setVisibility(View.VISIBLE);
			// Blocks repeat taps while the request runs. AddToCartTask re-enables the button, or on
			// an error JSON the reload it starts rebinds it from stock.
			btn_shpbuy_addToShoppingCart.setClickable(false);
			btn_shpbuy_addToShoppingCart.setBackgroundColor(getResources()
					.getColor(R.color.grey));
			break;
		// 书籍相关信息
		case R.id.rl_shp_catalog:
			// These three launches pass the string bookId with a section key; bookId is null until
			// the first bind.
			BookActivityLauncher.startBookOtherInfo(bookId, "catalog", context);
			break;
		case R.id.rl_shp_summary:
			BookActivityLauncher.startBookOtherInfo(bookId, "summary", context);
			break;
		case R.id.rl_shp_authorIntro:
			BookActivityLauncher.startBookOtherInfo(bookId, "authorIntro",
					context);
			break;
		case R.id.iv_shopBuy_shoppingCartBg:
			// The cart icon is also where the flight animation ends.
			startActivity(new Intent(context, ShoppingCartActivity.class));
			break;
		}
	}

	// 创建一个以当前窗口为父容器的动画容器
	private ViewGroup createAnimLayout() {
		// The overlay is attached to the decor view, so the flying image can cross the whole
		// window rather than stay clipped to its original parent. Each call adds a full-size
		// transparent layer, removed again when the flight ends.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		// A LinearLayout is used because addViewToAnimLayout positions the flying view with
		// LinearLayout margins.
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places a parentless view in the overlay at the given window point using left and top
	 * margins; setAnim removes the image from its old parent before calling this.
	 */
	private View addViewToAnimLayout(
			final ViewGroup parent, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		parent.addView(view);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Builds the cart flight: the start takes the button's window y but half the screen width as
	 * x, and the translation is cart position minus start. With the cart at (600, 80) and start
	 * (360, 1100), the image moves by (240, -1020) while shrinking from 1.5 to 0.1 of its size,
	 * pivoting at a tenth of its own width and height.
	 */
	private void setAnim() {
		final ViewGroup vg = createAnimLayout();
		// 缩放动画
		Animation anim = new ScaleAnimation(1.5f, 0.1f, 1.5f, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
				0.1f);
		anim.setDuration(animationDuration);
		anim.setFillAfter(true);
		// 获取加入购物车按钮的位置
		int[] start_location = new int[2];
		btn_shpbuy_addToShoppingCart.getLocationInWindow(start_location);
		((ViewGroup) img_shpBuy_animation.getParent())
				.removeView(img_shpBuy_animation);

		// 起点横坐标设为屏幕宽度的一半
		start_location[0] = CommonUtils.getScreenSize(context).getWidth() / 2;
		// 将img添加到动画容器中
		final View view = addViewToAnimLayout(vg, img_shpBuy_animation,
				start_location);
		// Measured after the overlay is added, in the same window coordinates as the start point.
		int[] end_location = new int[2];
		iv_shopBuy_shoppingCartBg.getLocationInWindow(end_location);
		System.out.println("endx" + end_location[0] + "endy:"
				+ end_location[1]);
		int endX = end_location[0] - start_location[0];// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		// 当前点击图标坐标为0,0
		TranslateAnimation transAnimation = new TranslateAnimation(0, endX, 0,
				endY);
		transAnimation.setDuration(animationDuration);
		AnimationSet anim_set = new AnimationSet(false);
		anim_set.setFillAfter(false);
		anim_set.addAnimation(anim);
		anim_set.addAnimation(transAnimation);
		// The listener is set after startAnimation, still within this UI-thread call.
		view.startAnimation(anim_set);
		// 设置动画监听器
		transAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			// 不作处理
			public void onAnimationRepeat(Animation animation) {
			}

			// 结束的时候设定view为不可见
			@Override
			public void onAnimationEnd(Animation animation) {
				// The image is hidden but stays inside the overlay layout, which leaves the window
				// once the frame is drawn; the next flight moves the image to a new overlay.
				img_shpBuy_animation.setVisibility(View.GONE);
				// Removing the overlay is posted, so it leaves the decor view after the end
				// callback returns.
				vg.post(new Runnable() {
					@Override
					public void run() {
						((ViewGroup) getWindow().getDecorView()).removeView(vg);
					}
				});
			}
		});
	}

	// 每次显示数据时重新加载数据
	@Override
	protected void onResume() {
		// 重新加载数据
		super.onResume();
		// Reloads on every resume, including the first after onCreate, so stock and cart count are
		// fresh after visiting the cart or login pages.
		fillData();
	}

	/**
	 * 异步获取店铺图书信息
	 * 
	 */
	class LoadBookInfoTask extends AsyncTask<Void, Object, Void> {
		/**
		 * Written on the background thread and read in onPostExecute; AsyncTask makes the write
		 * visible on the UI thread.
		 */
		String response = "";

		@Override
		protected Void doInBackground(Void... params) {
			// 调用Httprequest接收相关数据
			response = ShopBuyService.getShopStoreBookInfo(shpId, storeId,
					UserConfigTools.getUserName(context),
					UserConfigTools.getToken(context));
			// Nothing is returned, and all handling uses the response field in onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The loading layout is hidden before the result is checked, so even the error paths
			// briefly swap in the panel.
			loadLayout.setVisibility(View.GONE);
			ll_shpBookinfoPanel.setVisibility(View.VISIBLE);
			// An error JSON shows its message and closes the page; valid data is parsed, kept in
			// the field and bound; anything else counts as a missing book and also closes the
			// page.
			if (ErrorTools.isErrorJson(response)) {
				CommonUtils.showShortToast(context,
						ErrorTools.getErrorMessage(response));
				finish();
			} else {
				if (CommonUtils.isValidData(response)) {
					shopStoreBookInfoEntity = ShopBuyService
							.parseShopStoreBookInfo(response);
					infoBind(shopStoreBookInfoEntity);
				} else {//图书不存在情况
					CommonUtils.showLongToast(context, "图书不存在,可能已被删除!");
					loadLayout.setVisibility(View.GONE);
					ll_shpBookinfoPanel.setVisibility(View.GONE);
					finish();
				}
			}
		}
	}

	/**
	 * 异步将图书加入购物车
	 * 
	 */
	class AddToCartTask extends AsyncTask<Void, Object, Void> {
		/**
		 * The raw server reply, kept for onPostExecute.
		 */
		String response = "";
		// Read on the UI thread when the click makes the task, just after the click checked it.
		int buyCount = Integer.parseInt(et_shpBuy_buyCount.getText().toString());

		@Override
		protected Void doInBackground(Void... params) {
			// 调用Httprequest接收相关数据
			response = ShopBuyService.getShopBuy(shpId, storeId,
					buyCount,
					UserConfigTools.getUserName(context),
					UserConfigTools.getToken(context));
			// The request uses the same shop and store ids as the load, plus the count captured
			// when the task was made.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On an error JSON only a reload follows; otherwise a status code of "-1" opens
			// LoginActivity, and in both non-error cases the button is restored and the data
			// reloaded.
			if (ErrorTools.isErrorJson(response)) {
				CommonUtils.showShortToast(context,
						ErrorTools.getErrorMessage(response));
				// The reload rebinds the button from stock.
				fillData();
			} else {
				// 未登录状态下
				if ("-1".equals(ShopBuyService
						.parseAddBookToShpShoppingCart(response).getStatusCode())) {
					// The button restore below still runs after login opens, so it is enabled
					// again on return.
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
				// 重新设置button文字及颜色
				btn_shpbuy_addToShoppingCart.setText("加入购物车");
				// Restores the button greyed out by the click handler. The following fillData
				// refreshes stock and cart count, which rebinds the button state from stock again.
				btn_shpbuy_addToShoppingCart.setClickable(true);
				btn_shpbuy_addToShoppingCart.setBackgroundColor(getResources()
						.getColor(R.color.btn_addToShoppingCartBg));
				// 重新加载数据
				fillData();
			}
		}
	}
	 
}
