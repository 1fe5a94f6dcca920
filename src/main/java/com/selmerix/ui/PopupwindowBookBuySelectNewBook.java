/*
 * A bottom popup that lets the user choose a new or used copy of a book and a quantity before
 * adding it to the cart. The constructor inflates the layout, wires the plus and minus buttons and
 * the two radio buttons, and passes the confirm button to the caller's listener. infoInit redraws
 * the picture, quantity, price, stock and confirm button from the book entity, according to the
 * public flags selected and buyNewBook. A touch released above the pop_layout panel dismisses the
 * popup.
 */
package com.selmerix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmerix.c.display.FadeInDisplayListener;
import com.selmerix.entity.BookEntityForBookInfo;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.UserConfigTools;

public class PopupwindowBookBuySelectNewBook extends PopupWindow {
	private Activity _context = null;
	private View mMenuView;
	private RadioButton rbt_bookinfo_selectNewBook, rbt_bookinfo_selectUsedBook;
	private Button btn_bookinfo_confirmAddToShoppingCart,
			btn_bookInfo_QuantityReduice, btn_bookinfo_QuantityAdd;
	private EditText et_bookinfo_buyCount;
	private TextView tv_bookinfo_price,
			tv_bookinfo_storecounts, tv_bookinfo_selectedinfo;
	private ImageView iv_bookinfo_bookpic;

	/**
	 * Meaningful only once selected is true; the two radio listeners set both flags.
	 */
	public boolean buyNewBook = false;
	public int buyCount = 0;
	public boolean selected = false;
	private float buyPriceNow = 0;
	/**
	 * Stock for the current choice, recomputed by infoInit; it decides whether the confirm button
	 * is enabled.
	 */
	private int storeCount = 0;

	/**
	 * The constructor guarantees a value of at least 1.
	 */
	private int _defaultBuyCount;// 默认购买数量

	private BookEntityForBookInfo _mBookEntityForBookInfo;// 定义相同Entity名称的实例

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 * @param itemsOnClick
	 *            关联监听事件
	 * @param defaultBuyCount
	 *            默认购买数量
	 * @param bookEntityForBookInfo
	 *            图书的实体
	 */
	public PopupwindowBookBuySelectNewBook(Activity context,
			View.OnClickListener itemsOnClick, int defaultBuyCount,
			BookEntityForBookInfo bookEntityForBookInfo) {
		super(context);
		_context = context;
		_defaultBuyCount = defaultBuyCount;
		// For example, a default of 0 or -3 becomes 1.
		if (_defaultBuyCount <= 0) {
			_defaultBuyCount = 1;
		}
		this._mBookEntityForBookInfo = bookEntityForBookInfo;
		// The book entity must not be null, because its stock and fields are read straight away.
		storeCount = this._mBookEntityForBookInfo.getStoreCounts();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.popupwindow_shoppingcart_bookbuy_selectnewbook, null);

		rbt_bookinfo_selectNewBook = (RadioButton) mMenuView
				.findViewById(R.id.rbt_bookinfo_selectNewBook);
		rbt_bookinfo_selectUsedBook = (RadioButton) mMenuView
				.findViewById(R.id.rbt_bookinfo_selectUsedBook);
		btn_bookinfo_confirmAddToShoppingCart = (Button) mMenuView
				.findViewById(R.id.btn_bookinfo_confirmAddToShoppingCart);
		btn_bookInfo_QuantityReduice = (Button) mMenuView
				.findViewById(R.id.btn_bookInfo_QuantityReduice);
		btn_bookinfo_QuantityAdd = (Button) mMenuView
				.findViewById(R.id.btn_bookinfo_QuantityAdd);
		et_bookinfo_buyCount = (EditText) mMenuView
				.findViewById(R.id.et_bookinfo_buyCount);
		tv_bookinfo_price = (TextView) mMenuView
				.findViewById(R.id.tv_bookinfo_price);
		tv_bookinfo_storecounts = (TextView) mMenuView
				.findViewById(R.id.tv_bookinfo_storecounts);
		tv_bookinfo_selectedinfo = (TextView) mMenuView
				.findViewById(R.id.tv_bookinfo_selectedinfo);
		iv_bookinfo_bookpic = (ImageView) mMenuView
				.findViewById(R.id.iv_bookinfo_bookpic);

		// Runs before any choice is made, so the popup first shows the price range and the total
		// stock.
		infoInit();

		btn_bookinfo_QuantityAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field counts as 0 so that parseInt does not throw on "".
				if (PopupwindowBookBuySelectNewBook.this.et_bookinfo_buyCount.getText()
						.toString().equals("")) {
					PopupwindowBookBuySelectNewBook.this.et_bookinfo_buyCount.setText("0");
				}
				int buyCountOld = Integer
						.parseInt(PopupwindowBookBuySelectNewBook.this.et_bookinfo_buyCount.getText()
								.toString());
				// Values from 0 to 99 go up by one and anything above 99 shows the toast, so this
				// button reaches at most 100; for example 99 becomes 100, and 100 then stays 100.
				if (buyCountOld > 99) {
					CommonUtils.showShortToast(_context,
							"最多只能购买100本，无法继续购买更多！如需超过100请联系在线客服。");
				} else {
					int buyCNew = buyCountOld + 1;
					PopupwindowBookBuySelectNewBook.this.et_bookinfo_buyCount.setText(buyCNew
							+ "");
				}
			}
		});

		btn_bookInfo_QuantityReduice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PopupwindowBookBuySelectNewBook.this.et_bookinfo_buyCount.getText()
						.toString().equals("")) {
					PopupwindowBookBuySelectNewBook.this.et_bookinfo_buyCount.setText("0");
				}
				int buyCountOld = Integer
						.parseInt(PopupwindowBookBuySelectNewBook.this.et_bookinfo_buyCount.getText()
								.toString());
				// The count never drops below 1 through this button: 2 becomes 1, and 1 stays 1.
				// An emptied field becomes 0 and stays 0.
				if (buyCountOld > 1) {
					int buyCNew = buyCountOld - 1;
					PopupwindowBookBuySelectNewBook.this.et_bookinfo_buyCount.setText(buyCNew
							+ "");
				}
			}
		});

		rbt_bookinfo_selectNewBook
				.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("ResourceAsColor")
					@Override
					public void onClick(View v) {
						PopupwindowBookBuySelectNewBook.this.buyNewBook = true;
						PopupwindowBookBuySelectNewBook.this.selected = true;
						// infoInit also resets the quantity to the default, so switching between
						// new and used discards any count the user typed.
						infoInit();
					}
				});

		rbt_bookinfo_selectUsedBook
				.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("ResourceAsColor")
					@Override
					public void onClick(View v) {
						PopupwindowBookBuySelectNewBook.this.buyNewBook = false;
						PopupwindowBookBuySelectNewBook.this.selected = true;
						infoInit();
					}
				});

		// The popup does not add to the cart itself; the caller's listener handles the confirm
		// click.
		btn_bookinfo_confirmAddToShoppingCart.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The top of pop_layout is where the visible panel starts inside the full-size
				// root view. A touch released above it, for example in the dimmed area, closes the
				// popup. Returning true consumes every touch on the root.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	@SuppressLint("ResourceAsColor")
	private void infoInit() {
		this.et_bookinfo_buyCount.setText(_defaultBuyCount + "");
		// sortId must be an integer string, or parseInt throws.
		String bookPicUrl = ImageUrlBuilder.buildNormalImageUrlAlt(_mBookEntityForBookInfo.getIsbn().toString(), Integer.parseInt(_mBookEntityForBookInfo.getSortId()));
		ImageLoader.getInstance().displayImage(bookPicUrl, this.iv_bookinfo_bookpic,
				ImageLoaderHelper.createDefaultDisplayOptions(true), new FadeInDisplayListener());
		// 如果没有手动选择新旧
		if (!selected) {
			// Before a choice is made, the price shows the sale price, a dash and the new-book
			// price, with the total stock.
			this.tv_bookinfo_price.setText("￥ " + this._mBookEntityForBookInfo.getSalePrice() + "-" + this._mBookEntityForBookInfo.getNewBookSalePrice());
			storeCount = this._mBookEntityForBookInfo.getStoreCounts();
			this.tv_bookinfo_storecounts.setText("库存："
					+ this._mBookEntityForBookInfo.getStoreCounts());
			tv_bookinfo_selectedinfo.setText("请选择新旧图书");

		} else if (buyNewBook) {
			this.tv_bookinfo_price.setText("￥ " + this._mBookEntityForBookInfo.getNewBookSalePrice());
			tv_bookinfo_selectedinfo.setText("已选择：新书");
			storeCount = this._mBookEntityForBookInfo.getNewBookStoreCounts();
			this.tv_bookinfo_storecounts.setText("库存："
					+ storeCount);
		} else {
			// Used stock is total stock minus new stock; for example, 10 in total and 4 new leaves
			// 6 used.
			storeCount = this._mBookEntityForBookInfo.getStoreCounts() - this._mBookEntityForBookInfo.getNewBookStoreCounts();
			// The VIP price applies only to used copies; new copies always show
			// getNewBookSalePrice.
			if (!UserConfigTools.isVip(_context)) {
				this.tv_bookinfo_price.setText("￥ " + this._mBookEntityForBookInfo.getSalePrice());
			} else {
				this.tv_bookinfo_price.setText("￥ " + this._mBookEntityForBookInfo.getSalePriceVip());
			}
			tv_bookinfo_selectedinfo.setText("已选择：旧书");
			this.tv_bookinfo_storecounts.setText("库存："
					+ storeCount);
		}

		// With stock above 0 the button is red and clickable. Otherwise it turns grey, stops
		// responding and shows the out-of-stock text.
		if (storeCount > 0) {
			btn_bookinfo_confirmAddToShoppingCart
					.setBackgroundColor(0XFFda0000);
			btn_bookinfo_confirmAddToShoppingCart.setClickable(true);
			btn_bookinfo_confirmAddToShoppingCart.setText("确            定");
		} else {
			btn_bookinfo_confirmAddToShoppingCart
					.setBackgroundColor(0XFFcccccc);
			btn_bookinfo_confirmAddToShoppingCart.setClickable(false);
			btn_bookinfo_confirmAddToShoppingCart.setText("缺            货");
		}
	}
}
