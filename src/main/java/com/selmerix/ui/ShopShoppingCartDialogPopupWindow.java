/*
 * Builds the full-screen quantity editor for one shop cart line. The constructor fills the price
 * label, the count label and the edit field from the caller's strings. It wires the reduce, add,
 * cancel and confirm buttons to one listener that the caller supplies, so the caller decides which
 * method each button runs. addOrReduceQuantity changes the edited count in the field and label
 * only. shopConfirmBuyQuantity sends the count to ShopBuyService for the stored cart line id, with
 * the stored user name and token, and returns the parsed result.
 */
package com.selmerix.ui;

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
import com.selmerix.api.ShopBuyService;
import com.selmerix.entity.ShpBuyModifyResultEntity;
import com.selmerix.utils.UserConfigTools;

public class ShopShoppingCartDialogPopupWindow extends PopupWindow {
	private Button btn_shoppingCar_reduceQuantity;
	private Button btn_shoppingCar_addQuantity;
	private Button btn_editQuantity_cancel;
	private Button btn_editQuantity_confirm;
	private EditText et_shoppingCart_editQuantiy;
	private TextView tv_shoppingCart_pop_salePrice;
	private TextView tv_shoppingCart_pop_buyCount;
	private View mMenuView;
	private Context context;
	private int shoppingCartId=0;
	private int buyCountOld=0;
	private int needBuyCount=0;
	/**
	 * buyCount must be a decimal integer string, or Integer.parseInt throws NumberFormatException
	 * here. The Activity is used to inflate the layout, while _context is kept for reading the
	 * user name and token later.
	 */
	public ShopShoppingCartDialogPopupWindow(Activity context,
			View.OnClickListener itemsOnClick,String salePrice,String buyCount,int _shoppingCartId,Context _context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.popupwindow_shoppingcart_dialog, null);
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
		shoppingCartId=_shoppingCartId;
		this.context=_context;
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

				// The top of pop_layout, in mMenuView coordinates, marks where the dialog body
				// starts. A touch released above it dismisses the window; for example, a release
				// at y 120 with the top at 300 dismisses it, while releases inside or below keep
				// it open.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch reaching mMenuView is consumed, whether or not it dismissed the
				// window.
				return true;
			}
		});

	}
	/**
	 * Empty or non-numeric text leaves the field as it is. Reduce stops at 0: 1 becomes 0
	 * and 0 stays 0. Add has no upper limit. The field and the "x n" label are kept in step.
	 */
	public void addOrReduceQuantity(String type,int bookCount){
		int count;
		try {
			count =Integer.parseInt(""+et_shoppingCart_editQuantiy.getText());
		} catch (NumberFormatException e) {
			return;
		}
		// Each branch parses the field again. It holds the same value as count, so add turns 4
		// into 5 and reduce turns 4 into 3.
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
	public ShpBuyModifyResultEntity shopConfirmBuyQuantity(){
		ShpBuyModifyResultEntity resultEntity=null;
		String bookCountStr=""+et_shoppingCart_editQuantiy.getText();
		// Only blank or whitespace-only text returns null without a request. Any other non-integer
		// text, including a number with surrounding spaces, makes Integer.parseInt throw
		// NumberFormatException to the caller.
		if(!"".equals(bookCountStr.trim())){
			int bookCount=Integer.parseInt(bookCountStr);
			// The new absolute count is sent rather than the change; for example, editing 2 to 5
			// sends 5 for this cart line.
			resultEntity=ShopBuyService.modifyShpBuyResult(shoppingCartId, bookCount, UserConfigTools.getUserName(context),UserConfigTools.getToken(context));
		}
		return resultEntity;
	}
}
