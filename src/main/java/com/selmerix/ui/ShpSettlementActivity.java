/*
 * Shows the checkout summary for one shop cart, identified by a shpId from the "data" bundle
 * extra, and submits the settlement. onCreate binds the views, and initView wires the clicks and
 * starts LoadSettlementInfoTask; onResume starts that task again. The task fetches the temporary
 * delivery and payment info on a background thread, and infoBind then fills the text views and
 * keeps mAId. Tapping the address, delivery or remark rows opens an editor screen that receives
 * shpId. The settle button runs SubmitSettlementTask, which on success replaces this screen with
 * ShpOrderPayActivity for the new order id.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.ShopBuyService;
import com.selmerix.config.SysConfig;
import com.selmerix.entity.ShopConsignAndPayInfoTempEntity;
import com.selmerix.entity.ShpOrderSettlmentResultEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.UserConfigTools;

public class ShpSettlementActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_shpSettlement_address;
	private TextView tv_shpSettlement_consignName;
	private TextView tv_shpSettlement_buyerRemark;
	private TextView tv_shpSettlement_bookKindAndQuantity;
	private TextView tv_shpSettlement_needCashPay;
	private Button btn_shpSettlement_settlementNext;
	private ImageView im_goBack;
	private Context context;
	private int shpId;
	private int mAId;	//收货地址ID
	private ShopConsignAndPayInfoTempEntity mShopConsignAndPayInfoTempEntity;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shpsettlement);
		context = this;
		// Without the "data" bundle, shpId stays 0. A present bundle whose "shpId" value is
		// missing or not numeric makes parseInt throw NumberFormatException.
		Bundle extras = getIntent().getBundleExtra("data"); 
		if(extras!=null){
			this.shpId = Integer.parseInt(extras.getString("shpId"));
			
		}
		this.findViewById();
		this.initView();
	}

	@Override
	protected void findViewById() {
		tv_shpSettlement_address = (TextView) findViewById(R.id.tv_shpSettlement_address);
		tv_shpSettlement_consignName = (TextView) findViewById(R.id.tv_shpSettlement_consignName);
		tv_shpSettlement_buyerRemark = (TextView) findViewById(R.id.tv_shpSettlement_buyerRemark);
		tv_shpSettlement_bookKindAndQuantity = (TextView) findViewById(R.id.tv_shpSettlement_bookKindAndQuantity);
		tv_shpSettlement_needCashPay = (TextView) findViewById(R.id.tv_shpSettlement_needCashPay);
		btn_shpSettlement_settlementNext = (Button) findViewById(R.id.btn_shpSettlement_settlementNext);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		tv_shpSettlement_address.setOnClickListener(this);
		tv_shpSettlement_consignName.setOnClickListener(this);
		tv_shpSettlement_buyerRemark.setOnClickListener(this);
		btn_shpSettlement_settlementNext.setOnClickListener(this);
		im_goBack.setOnClickListener(this);
		// Views and listeners must be set before loading, because infoBind writes into these
		// fields when the task finishes.
		this.fillData();
		
	}
	protected void fillData(){
		LoadSettlementInfoTask task = new LoadSettlementInfoTask();
		task.execute();
	}

	/**
	 * Runs on the UI thread from LoadSettlementInfoTask.onPostExecute. It formats the address
	 * block as "consignee phone" on the first line and "province city area street" on the second.
	 * For example, Li, 138, P, C, A and No.1 become "Li 138\nP C A No.1". A null part shows as
	 * "null".
	 */
	protected void infoBind(ShopConsignAndPayInfoTempEntity entity){
		String tempAddress = String.valueOf(entity.getConsignee()) + " "
				+ entity.getPhone() + "\n" + entity.getAreaNameP() + " "
				+ entity.getAreaNameC() + " " + entity.getAreaNameA() + " "
				+ entity.getAddress();
		tv_shpSettlement_address.setText(tempAddress);
		// Only an empty consign code shows the placeholder. A null code falls to the else branch
		// and shows name(price).
		if("".equals(entity.getConsignCode())){
			tv_shpSettlement_consignName.setText("请选择");
		}else{
			tv_shpSettlement_consignName.setText(entity.getConsignName()+"("+entity.getConsignPrice()+")");
		}
		tv_shpSettlement_buyerRemark.setText(entity.getBuyerRemark());
		tv_shpSettlement_bookKindAndQuantity.setText(String.valueOf(entity.getQuantitySum()));
		// The amount is marked up as red, larger text and parsed with Html.fromHtml, so the label
		// keeps normal styling.
		String temp = "还需支付: <font color='red'><big>" + entity.getTotalPrice() +"</big></font> 元";
		tv_shpSettlement_needCashPay.setText(Html.fromHtml(temp));
		// mAId is kept so that the address row can pass the current address id to
		// SetConsigneeActivity.
		this.mAId = entity.getmAId();	//给收货人ID赋值
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		
		switch (v.getId()) {
		// 返回
		case R.id.im_goBack:
			finish();
			break;
		// 收货人
		case R.id.tv_shpSettlement_address:
			intent = new Intent(context, SetConsigneeActivity.class);
			Bundle consigneeData = new Bundle();
			// Each editor receives its values as strings inside a nested bundle under "shpIdData",
			// not as direct extras.
			consigneeData.putString("shpId", String.valueOf(shpId));
			consigneeData.putString("mAId", String.valueOf(mAId));
			intent.putExtra("shpIdData", consigneeData);
			startActivity(intent);
			break;
		case R.id.tv_shpSettlement_consignName:	//选择配送方式
			intent = new Intent(context, ShpSetConsignActivity.class);
			Bundle consignData = new Bundle();
			consignData.putString("shpId", String.valueOf(shpId));
			intent.putExtra("shpIdData", consignData);
			startActivity(intent);
			break;
		case R.id.tv_shpSettlement_buyerRemark:	//填写买家备注
			intent = new Intent(context, ShpSetBuyerRemarkActivity.class);
			Bundle remarkData = new Bundle();
			remarkData.putString("shpId", String.valueOf(shpId));
			intent.putExtra("shpIdData", remarkData);
			startActivity(intent);
			break; 
		case R.id.btn_shpSettlement_settlementNext:	//结算
			shpSettlement();
			break;
		default:
			break;
		}
		
	}
	public void shpSettlement(){
		SubmitSettlementTask task = new SubmitSettlementTask();
		task.execute();
	}
	
	/**
	 * On first start this runs after the load already started from initView, so the info is
	 * requested twice. On return from an editor screen it reloads, so values set there are shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.fillData();
	}
	
	//执行结算的异步线程
	class SubmitSettlementTask extends AsyncTask<Void, Void, Void> {
		String response = "";
		@Override
		protected Void doInBackground(Void... params) {
			// The "A" argument is passed as given to ShopBuyService.shpSettlement.
			response = ShopBuyService
					.shpSettlement(shpId, UserConfigTools
							.getUserName(context), UserConfigTools
							.getToken(context),"A");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ShpOrderSettlmentResultEntity resultEntity = null;
			super.onPostExecute(result);
			
			// An error JSON only shows a toast and leaves the screen open, so the user can retry.
			if(ErrorTools.isErrorJson(response)){
				CommonUtils.showLongToast(context, ErrorTools.getErrorMessage(response));
			}else{
				resultEntity = ShopBuyService.parseShpOrderSettlment(response);
				Intent intent = new Intent(context, ShpOrderPayActivity.class);
				int orderId = resultEntity.getOrderId();
				Bundle putData = new Bundle();
				putData.putString("orderId", String.valueOf(orderId));
				putData.putString("from", SysConfig.shpOrderPayActivityFrom.fromSettlement.toString());
				intent.putExtra("data", putData);
				// This screen is finished before the payment screen starts, so Back from payment
				// does not return to checkout.
				finish();
				startActivity(intent);
			}
			
		}
	}
	
	/**
	 * Loads the temporary delivery and payment info for shpId. On success it stores the parsed
	 * entity and binds it; on an error it only shows a short toast.
	 */
	class LoadSettlementInfoTask extends AsyncTask<Void, Void, Void> {
		String response = "";
		@Override
		protected Void doInBackground(Void... params) {
			response = ShopBuyService.getPayAndConsignInfoTemp(shpId, UserConfigTools.getUserName(context), UserConfigTools.getToken(context));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(ErrorTools.isErrorJson(response)){
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(response));
			}else{
				mShopConsignAndPayInfoTempEntity = ShopBuyService.parsePayAndConsignInfoTemp(response);
				infoBind(mShopConsignAndPayInfoTempEntity);
			}
			
		}
	}
}
