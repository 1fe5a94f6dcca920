/*
 * Builds the full-screen quantity editor for one book in the website cart. The constructor fills
 * the price label, the count label and the edit field. It remembers the starting count, the book
 * id and the new-book flag, and points all four buttons at the caller's listener.
 * addOrReduceQuantity changes only the field and the label. confirmBuyQuantity sends the
 * difference between the edited and starting counts to ShopWebService.buyBook and returns the
 * parsed result, or null when the field is empty or the server answers with error JSON.
 */
package com.selmerix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.ShopWebService;
import com.selmerix.entity.BookBuyResultEntity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

@SuppressLint("Instantiatable")
public class ShoppingCartDialogPopupWindow extends PopupWindow {
	private Button btn_shoppingCar_reduceQuantity;
	private Button btn_shoppingCar_addQuantity;
	private Button btn_editQuantity_cancel;
	private Button btn_editQuantity_confirm;
	private EditText et_shoppingCart_editQuantiy;
	private TextView tv_shoppingCart_pop_salePrice;
	private TextView tv_shoppingCart_pop_buyCount;
	private View mMenuView;
	private Context context;
	private int bookId=0;
	private int buyCountOld=0;
	private int needBuyCount=0;
	private boolean _buyNewBook=false;
	/**
	 * No super call is written, so PopupWindow's no-argument constructor runs. The Activity
	 * inflates the layout, and _context is used for toasts and for the stored user name and token.
	 * buyCount must parse as an integer, or the constructor throws NumberFormatException.
	 */
	public ShoppingCartDialogPopupWindow(Activity context,
			View.OnClickListener itemsOnClick,String salePrice,String buyCount,int _bookId,Context _context,boolean buyNewBook) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.popupwindow_shop_shoppingcart_dialog, null);
		btn_shoppingCar_addQuantity = (Button) mMenuView
				.findViewById(R.id.btn_shoppingCar_addQuantity);
		btn_shoppingCar_reduceQuantity = (Button) mMenuView
				.findViewById(R.id.btn_shoppingCar_reduceQuantity);
		btn_editQuantity_cancel = (Button) mMenuView
				.findViewById(R.id.btn_editQuantity_cancel);
		btn_editQuantity_confirm=(Button) mMenuView.findViewById(R.id.btn_editQuantity_confirm);
		
		et_shoppingCart_editQuantiy=(EditText)mMenuView.findViewById(R.id.et_shoppingCart_editQuantiy);
		
		tv_shoppingCart_pop_salePrice=(TextView)mMenuView.findViewById(R.id.tv_shoppingCart_pop_salePrice);
		tv_shoppingCart_pop_buyCount=(TextView)mMenuView.findViewById(R.id.tv_shoppingCart_pop_buyCount);
		
		tv_shoppingCart_pop_salePrice.setText("￥ "+salePrice);
		tv_shoppingCart_pop_buyCount.setText("x "+buyCount);
		et_shoppingCart_editQuantiy.setText(buyCount);
		
		buyCountOld=Integer.parseInt(buyCount);
		bookId=_bookId;
		this.context=_context;
		_buyNewBook=buyNewBook;
		// 减少数量按钮
		btn_shoppingCar_reduceQuantity.setOnClickListener(itemsOnClick);
		// 设置按钮监听
		btn_shoppingCar_addQuantity.setOnClickListener(itemsOnClick);
		
		btn_editQuantity_cancel.setOnClickListener(itemsOnClick);
		
		btn_editQuantity_confirm.setOnClickListener(itemsOnClick);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// A release above the top of pop_layout, measured in mMenuView coordinates,
				// dismisses the window. Every touch is consumed either way.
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
	/**
	 * Empty or non-numeric text only shows a reminder. Reduce never goes below 0, and add is unbounded.
	 */
	public void addOrReduceQuantity(String type,int bookCount){
		int count;
		try {
			count =Integer.parseInt(""+et_shoppingCart_editQuantiy.getText());
		} catch (NumberFormatException e) {
			CommonUtils.showShortToast(context, "购买数量格式不正确!");
			return;
		}
		// The field is parsed again and equals count, so add turns 0 into 1 and reduce turns 3
		// into 2.
		if("add".equals(type)){
			count =Integer.parseInt(""+et_shoppingCart_editQuantiy.getText())+1;
		}else{
			if(count>=1){
				count =Integer.parseInt(""+et_shoppingCart_editQuantiy.getText())-1;
			}
		}
		et_shoppingCart_editQuantiy.setText(count+"");
		tv_shoppingCart_pop_buyCount.setText("x "+count);
	}
	public BookBuyResultEntity confirmBuyQuantity(){
		BookBuyResultEntity resultEntity=null;
		String bookCountStr=""+et_shoppingCart_editQuantiy.getText();
		// Only the empty string skips the request. Whitespace or other non-integer text makes
		// Integer.parseInt throw NumberFormatException to the caller.
		if(!"".equals(bookCountStr)){
			String result="";
			int bookCount=Integer.parseInt(bookCountStr);
			// Only the change is sent. For example, a starting count of 3 with 5 in the field
			// sends 2, a field of 1 sends -2, and an unchanged count sends 0.
			this.needBuyCount=bookCount-buyCountOld;
			result=ShopWebService.buyBook(bookId, needBuyCount,UserConfigTools.getUserName(context),UserConfigTools.getToken(context),_buyNewBook);
			// Error JSON is not parsed, so the caller gets null, just as with an empty field.
			if(!ErrorTools.isErrorJson(result)){
				resultEntity=ShopWebService.parseBookBuyResult(result);
			}
		}
		return resultEntity;
	}
}
