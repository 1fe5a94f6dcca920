/*
 * Shows the website shopping cart, with a two-tab bar that links to the shop cart. Every onResume
 * checks the login state and either starts a CartLoadTask or sends the user to LoginActivity and
 * closes this screen. The task fetches the cart off the main thread. Back on the main thread, it
 * hides the loading view, parses the response and acts on the query status code: "1" fills the
 * list and totals, "-1" shows the empty state, and "0" opens the login screen. The list adapter
 * receives myHandler, and a message with what 1 sent through it reloads the cart.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.adapter.ShoppingCartListViewAdapter;
import com.selmerix.entity.ShoppingCartEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {
	private ShoppingCartEntity shoppingCartEntity=null;
	private TextView tv_salePriceOverTotalInfo;
	private TextView tv_salePriceTotalAndDiscountInfo;
	private com.selmerix.adapter.ShoppingCartListViewAdapter mAdapter;
	private LinearLayout ll_shoppingCartNoBookDisplay;
	private LinearLayout ll_settlementPanel;
	private LinearLayout ll_wrap_shoppingCart_nav;
	private ImageView im_goBack;
	private TextView tv_goToShoppingCart;
	private TextView tv_goToShopShoppingCart;
	private LinearLayout view_loading;
	private Button btn_settlementNext;
	private ListView mListView;
	private Context context=this;
	Handler myHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcart);
		findViewById(); 
		initView();
		// Created after initView, but no load starts until onResume, which Android calls after
		// onCreate, so the adapter always gets this handler.
		myHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 1:
					fillData();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	protected void fillData(){
		CartLoadTask loadTask=new CartLoadTask();
		loadTask.execute();
	}
	class CartLoadTask extends AsyncTask<Void, Void, Void>{
		String response="";
		@Override
		protected Void doInBackground(Void... params) {
			return requestCart(params);
		}
		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}
		protected Void requestCart(Void... params){
			response=com.selmerix.api.ShopWebService.getShoppingCart(UserConfigTools.getUserName(ShoppingCartActivity.this),UserConfigTools.getToken(ShoppingCartActivity.this));
			return null;
		}
		protected void showResult(Void result){
			// The loading view is hidden before any parsing, so it disappears even when the
			// response is an error.
			view_loading.setVisibility(View.GONE);
			if(ErrorTools.isErrorJson(response)){
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(response));
			}else{
				shoppingCartEntity=com.selmerix.api.ShopWebService.parseShoppingCart(response);
				if(shoppingCartEntity!=null){
					mListView.setVisibility(View.VISIBLE);
					// The tab bar appears only when the shop cart holds books; with an empty shop
					// cart it stays hidden.
					if(shoppingCartEntity.getShpShoppingCartBookCount()>0){
						ll_wrap_shoppingCart_nav.setVisibility(View.VISIBLE);
					}else{
						ll_wrap_shoppingCart_nav.setVisibility(View.GONE);
					}
					if(shoppingCartEntity.getShpShoppingCartBookCount()>0){
						ll_wrap_shoppingCart_nav.setVisibility(View.VISIBLE);
						// Both tab labels are refreshed only in this case, and the shop count is
						// drawn in red through Html.fromHtml.
						tv_goToShoppingCart.setText("网站购物车("+shoppingCartEntity.getShoppingCartBookCount()+")");
						String text="店铺购物车(<font color='red'>"+shoppingCartEntity.getShpShoppingCartBookCount()+"</font>)";
						tv_goToShopShoppingCart.setText(Html.fromHtml(text));
					}
					if("1".equals(shoppingCartEntity.getQueryStatusCode())){
						ll_shoppingCartNoBookDisplay.setVisibility(View.GONE);
						ll_settlementPanel.setVisibility(View.VISIBLE);
						mAdapter=new com.selmerix.adapter.ShoppingCartListViewAdapter(ShoppingCartActivity.this, shoppingCartEntity,ShoppingCartActivity.this,myHandler);
						mListView.setAdapter(mAdapter);
						tv_salePriceOverTotalInfo.setText("总计: \u00a5"+shoppingCartEntity.getSalePricericeOverTotal());
						float totalOldFloat=shoppingCartEntity.getSalePriceTotal();
						float totalNewFloat=shoppingCartEntity.getSalePricericeOverTotal();
						// The discount is the plain total minus the discounted total. When the
						// difference is exactly zero as a float, no discount text is shown.
						float discountFloat=totalOldFloat-totalNewFloat;
						if(totalOldFloat-totalNewFloat==0){
							tv_salePriceTotalAndDiscountInfo.setText("图书总额: \u00a5"+shoppingCartEntity.getSalePriceTotal());
						}else{
							// Rounds to two decimals through hundredths. For example, totals 59.9
							// and 49.95 give about 9.950001; times 100 that is about 995.0001,
							// which rounds to 995 and is shown as 9.95.
							float roundedDiscount=Math.round(discountFloat*100)/100f;
							tv_salePriceTotalAndDiscountInfo.setText("图书总额: \u00a5"+shoppingCartEntity.getSalePriceTotal()+", 已优惠: "+roundedDiscount);
						}
						btn_settlementNext.setText("去结算("+shoppingCartEntity.getShoppingCartBookCount()+")");
					}
					// An empty website cart hides the list and the settlement panel. The
					// empty-state panel appears only when the shop cart is empty too; otherwise
					// the tab bar still leads there.
					if("-1".equals(shoppingCartEntity.getQueryStatusCode())){
						if(shoppingCartEntity.getShpShoppingCartBookCount()==0){ //网站和店铺购物车都为空
							ll_shoppingCartNoBookDisplay.setVisibility(View.VISIBLE);
						}
						mListView.setAdapter(null);
						mListView.setVisibility(View.GONE);
						btn_settlementNext.setText("去结算(0)");
						ll_settlementPanel.setVisibility(View.GONE);
					}
					// Status 0 shows the server message and opens LoginActivity with an
					// explanatory msg extra. This activity is not finished, so it stays on the
					// back stack.
					if("0".equals(shoppingCartEntity.getQueryStatusCode())){
						CommonUtils.showLongToast(context, shoppingCartEntity.getResultMsg());
						Intent intent=new Intent(context,LoginActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("msg", "身份验证失败,登录后方可进行操作!");
						intent.putExtra("data", bundle);
						startActivity(intent);
					}
				}
			}
		}
	}
	@Override
	protected void findViewById() {
		tv_goToShoppingCart=(TextView) findViewById(R.id.tv_goToShoppingCart);
		tv_goToShopShoppingCart=(TextView) findViewById(R.id.tv_goToShopShoppingCart);
		mListView=(ListView)findViewById(R.id.shoppingCartList);
		tv_salePriceOverTotalInfo=(TextView) findViewById(R.id.tv_salePriceOverTotalInfo);
		tv_salePriceTotalAndDiscountInfo=(TextView) findViewById(R.id.tv_salePriceTotalAndDiscountInfo);
		btn_settlementNext=(Button) findViewById(R.id.btn_settlementNext);
		
		ll_settlementPanel=(LinearLayout)findViewById(R.id.ll_settlementPanel);
		ll_shoppingCartNoBookDisplay=(LinearLayout) findViewById(R.id.ll_shoppingCartNoBookDisplay);
		view_loading=(LinearLayout) findViewById(R.id.view_loading);
		ll_wrap_shoppingCart_nav=(LinearLayout) findViewById(R.id.ll_wrap_shoppingCart_nav);
	}

	@Override
	protected void initView() {
		tv_goToShoppingCart.setOnClickListener(this);
		tv_goToShopShoppingCart.setOnClickListener(this);
		// The website tab stands for this screen, so it is made unclickable and greyed out while
		// the shop tab stays active.
		tv_goToShoppingCart.setClickable(false);
		tv_goToShoppingCart.setTextColor(getResources().getColor(R.color.tv_webViewNoClick));
		tv_goToShopShoppingCart.setClickable(true);
		btn_settlementNext.setOnClickListener(this);
		// The loading view is shown only here, not again on later reloads.
		view_loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goBack:
			this.finish();
			break;
		case R.id.btn_settlementNext:
			openActivity(SettlementActivity.class);
			break;
		case R.id.tv_goToShoppingCart:
			openActivity(ShoppingCartActivity.class);
			break;
		case R.id.tv_goToShopShoppingCart:
			openActivity(ShopShoppingCart.class);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When not logged in, the user is sent to LoginActivity with a from extra naming this
		// screen. finish then closes this screen, so going back does not return to an unloaded
		// cart.
		if(UserConfigTools.isLoggedIn(context)){
			this.fillData();
		}else{
			CommonUtils.showShortToast(context, "登录后再访问购物车！");
			Bundle bundle=new Bundle();
    		bundle.putString("from", "ShoppingCartActivity");
    		Intent intent=new Intent(context,LoginActivity.class);
			intent.putExtra("data", bundle);
			startActivity(intent);
			finish();
		}
	}
	
}
