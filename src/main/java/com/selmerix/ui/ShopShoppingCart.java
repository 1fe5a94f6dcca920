/*
 * Shows the shop shopping cart as an expandable list grouped by shop. Each load runs a
 * ShopCartLoadTask, which fetches the cart off the main thread using the stored user name and
 * token. Back on the main thread, the task either toasts the server's error or parses the
 * response, installs a new ShopShoppingCartListAdapter and expands every group. The adapter is
 * given myHandler, and a message with what 1 sent through it starts a fresh load. Loads start from
 * initView during onCreate and again from every onResume.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.nanchangyoulu.R;
import com.selmerix.adapter.ShopShoppingCartListAdapter;
import com.selmerix.api.ShopBuyService;
import com.selmerix.entity.ShopShoppingCartEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

public class ShopShoppingCart extends BaseActivity{
	private Context context=this;
	private ExpandableListView elv_shpShoppingCart_list;
	private Handler myHandler;
	private ImageView im_goBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_shoppingcart);
		findViewById();
		initView();
		// Assigned after initView has already started a load. The adapter still receives it,
		// because onPostExecute runs on the main thread only after onCreate has returned.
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

	@Override
	protected void findViewById() {
		elv_shpShoppingCart_list=(ExpandableListView) findViewById(R.id.elv_shpShoppingCart_list);
		im_goBack=(ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		this.fillData();
		// Returning true consumes group clicks, so the groups expanded after each load cannot be
		// collapsed by tapping their headers.
		elv_shpShoppingCart_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent,
					View v, int groupPosition, long id) {
				return true;
		  }
		});
		im_goBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ShopShoppingCart.this.finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		this.fillData();
	}
	protected void fillData(){
		ShopCartLoadTask shopLoadTask=new ShopCartLoadTask();
		shopLoadTask.execute();
	}
	
	class ShopCartLoadTask extends AsyncTask<Void, Void, Void>{
		String response="";
		ShopShoppingCartEntity shopCartEntity;
		@Override
		protected Void doInBackground(Void... params) {
			return requestShopCart(params);
		}
		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}
		protected Void requestShopCart(Void... params){
			response=ShopBuyService.getShopShoppingCart(UserConfigTools.getUserName(context),UserConfigTools.getToken(context));
			return null;
		}
		protected void showResult(Void result){
			super.onPostExecute(result);
			if(ErrorTools.isErrorJson(response)){
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(response));
			}else if(CommonUtils.isValidData(response)){
				shopCartEntity=ShopBuyService.parseShopShoppingCart(response);
				// A new adapter is built on every load, so the previous load's list is replaced
				// rather than updated in place.
				elv_shpShoppingCart_list.setAdapter(new ShopShoppingCartListAdapter(ShopShoppingCart.this,ShopShoppingCart.this.context,shopCartEntity,myHandler));
				// Groups are expanded one by one from index 0 to the shop count minus one; for
				// example, three shops expand groups 0, 1 and 2.
				for(int i=0;i<shopCartEntity.getShopShoppingCartShops().size();i++){
					elv_shpShoppingCart_list.expandGroup(i);
				}
			}
			else if(shopCartEntity!=null&&"0".equals(shopCartEntity.getQueryStatusCode())){
				CommonUtils.showLongToast(context, shopCartEntity.getResultMsg());
			}
		}
	}
}
