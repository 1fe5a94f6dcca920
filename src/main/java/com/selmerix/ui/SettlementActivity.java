/*
 * Runs the order settlement screen. When created and each time it resumes, it loads the pending
 * order's consignee, shipping, coupon, point and balance details from ShopWebService in a
 * background task, fills the labels and computes the cash still owed. Taps on the address,
 * shipping, coupon, point and balance rows open separate activities, passing the loaded values
 * where needed. The submit button sends the order through a second background task, asking for
 * confirmation first when nothing is left to pay in cash. On success it closes this screen and
 * opens OrderPayActivity with the new order id. The loaded entity, needCashPay and mAId are
 * written by the load task and read by the click handlers.
 */
package com.selmerix.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.ShopWebService;
import com.selmerix.entity.ConsignAndPayInfoTempEntity;
import com.selmerix.entity.SettlmentResultEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.math.BigDecimal;

public class SettlementActivity extends BaseActivity implements View.OnClickListener
{

	private LinearLayout loadLayout;
	private ImageView im_goBack;
	private TextView tv_address;
	private TextView tv_consignName;
	private TextView tv_cpUseInfo;
	private TextView tv_pointPayInfo;
	private TextView tv_useBalancePay; // 余额可用账户

	private TextView tv_bookKindAndQuantity;

	private TextView tv_cpValue; // 礼券总价值
	private TextView tv_pointPay;
	private TextView tv_usePointPay; // 积分抵用现金
	private TextView tv_memberBalance;// 会员余额

	private TextView tv_consignInfoPanel;
	private TextView tv_CouponPayInfoPanel;
	private TextView tv_payInfo;
	private TextView tv_balancePay; // 余额支付
	private TextView tv_needCashPay;

	private Button btn_settlementNext;

	/**
	 * Null until a load gets a non-error response, and set again on each such load, to null if
	 * parsing yields nothing. The point and balance handlers return early while it is null.
	 */
	private ConsignAndPayInfoTempEntity consignAndPayInfoTempEntity = null;// 存放订单结算信息的实体类
	/**
	 * Used by the background tasks for UserConfigTools lookups and toasts.
	 */
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settlement);
		findViewById();
		// Must follow findViewById, because initView registers listeners on the fields that call
		// assigns.
		initView();
	}

	@Override
	protected void findViewById()
	{
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);

		tv_address = (TextView) findViewById(R.id.tv_address);

		tv_consignName = (TextView) findViewById(R.id.tv_consignName);
		tv_cpUseInfo = (TextView) findViewById(R.id.tv_cpUseInfo);
		tv_pointPayInfo = (TextView) findViewById(R.id.tv_pointPayInfo);
		tv_useBalancePay = (TextView) findViewById(R.id.tv_useBalancePay);
		tv_bookKindAndQuantity = (TextView) findViewById(R.id.tv_bookKindAndQuantity);
		tv_cpValue = (TextView) findViewById(R.id.tv_cpValue);
		tv_pointPayInfo = (TextView) findViewById(R.id.tv_pointPayInfo);
		tv_usePointPay = (TextView) findViewById(R.id.tv_usePointPay);

		tv_consignInfoPanel = (TextView) findViewById(R.id.tv_consignInfoPanel);
		tv_CouponPayInfoPanel = (TextView) findViewById(R.id.tv_CouponPayInfoPanel);
		tv_pointPay = (TextView) findViewById(R.id.tv_pointPay);
		tv_memberBalance = (TextView) findViewById(R.id.tv_memberBalance);
		tv_balancePay = (TextView) findViewById(R.id.tv_balancePay);
		btn_settlementNext = (Button) findViewById(R.id.btn_settlementNext);

		tv_payInfo = (TextView) findViewById(R.id.tv_payInfo);
		tv_needCashPay = (TextView) findViewById(R.id.tv_needCashPay);


		im_goBack = (ImageView) findViewById(R.id.im_goBack);

	}

	@Override
	protected void initView()
	{
		/*
		 * 将结算界面所有弹出面板初始化
		 */
		loadLayout.setVisibility(View.VISIBLE);

		tv_address.setOnClickListener(this);

		tv_consignInfoPanel.setOnClickListener(this);
		tv_CouponPayInfoPanel.setOnClickListener(this);
		tv_pointPay.setOnClickListener(this);
		tv_balancePay.setOnClickListener(this);
		btn_settlementNext.setOnClickListener(this);
		im_goBack.setOnClickListener(this);
		// Starts the first load. The loader shown above is hidden only in
		// LoadSettlementTask.onPostExecute, and reloads from onResume don't show it again.
		fillData();
	}

	protected void fillData()
	{
		// A new task is created on every call because an AsyncTask instance can execute only once.
		new LoadSettlementTask().execute();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.im_goBack:
			finish();
			break;
		case R.id.tv_address:
			Intent addressIntent = new Intent(this, SetConsigneeActivity.class);
			Bundle addressBundle = new Bundle();
			// mAId is 0 before a load finishes or when the order has no address. It is sent as a
			// string inside a nested bundle under "shpIdData".
			addressBundle.putString("mAId", mAId + "");
			addressIntent.putExtra("shpIdData", addressBundle);
			startActivity(addressIntent);
			break;
		case R.id.tv_consignInfoPanel:
			// 不需要传递数据
			openActivity(SetConsignActivity.class);
			break;
		case R.id.tv_CouponPayInfoPanel:
			openActivity(SetCouponPayActivity.class);
			break;
		case R.id.tv_pointPay:
			if (consignAndPayInfoTempEntity == null) {
				return;
			}
			Intent pointIntent = new Intent(this, SetPointPayActivity.class);
			Bundle pointBundle = new Bundle();

			// The numbers are turned into strings by concatenation and nested under "data", so the
			// receiving activity must parse them back.
			pointBundle.putString("pointNow", consignAndPayInfoTempEntity.getPointNow() + "");
			pointBundle.putString("usePoint", consignAndPayInfoTempEntity.getUsePoint() + "");
			pointBundle.putString("usePointPay", consignAndPayInfoTempEntity.getUsePointPay() + "");
			pointBundle.putString("pointPay", consignAndPayInfoTempEntity.getPointPay() + "");

			pointIntent.putExtra("data", pointBundle);
			startActivity(pointIntent);
			break;
		case R.id.tv_balancePay:
			if (consignAndPayInfoTempEntity == null) {
				return;
			}
			Intent balanceIntent = new Intent(this, SetBalancePayActivity.class);
			Bundle balanceBundle = new Bundle();

			balanceBundle.putString("memberBalance", consignAndPayInfoTempEntity.getMemberBalance() + "");
			balanceBundle.putString("balancePay", consignAndPayInfoTempEntity.getBalancePay() + "");

			balanceIntent.putExtra("data", balanceBundle);
			startActivity(balanceIntent);
			break;
		case R.id.btn_settlementNext:
			// needCashPay stays null until a load has computed it, so taps before then are
			// ignored.
			if (needCashPay == null) {
				return;
			}
			// Blocks a second submission while one is pending. The cancel button and the submit
			// error path restore it, while success finishes the activity.
			btn_settlementNext.setClickable(false);
			btn_settlementNext.setText("正在提交...");
			settlement();
			break;
		}
		}
	
	//如果全部抵扣完成，需要提示
	protected void settlement(){
		BigDecimal zero= new BigDecimal("0.00");
		// BigDecimal.compareTo returns 1 only for a larger value and ignores scale. With 40.5 owed
		// the order is submitted directly. With 0.00 or a negative amount the full-balance
		// confirmation dialog appears instead.
		if(needCashPay.compareTo(zero)==1){
			new SubmitOrderTask().execute();
		}else{
			AlertDialog.Builder b=new AlertDialog.Builder(this);
	  		b.setMessage("该订单将使用有路余额全额支付，确定操作？");
	 		b.setTitle("支付提醒");
	 		// Not cancelable, so the dialog can only end through its two buttons, and the negative
	 		// one is what re-enables the submit button.
	 		b.setCancelable(false);
	 		b.setPositiveButton("确认", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					new SubmitOrderTask().execute();
					dialog.dismiss();
				}
			});
	 		b.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					btn_settlementNext.setText("提交订单");
					btn_settlementNext.setClickable(true);
					dialog.dismiss();
				}
			});
	 		b.create().show();
		}
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{

		default:
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads from the service each time the activity returns to the foreground, for example
		// after a screen opened from onClick closes. On first start this runs right after
		// onCreate's own load.
		fillData();
	}

	/**
	 * Copied from the loaded entity at the end of each successful load.
	 */
	private int mAId;// mAId,用于提交给第二个activity
	/**
	 * Cash still to pay. It is derived in LoadSettlementTask and checked by onClick and
	 * settlement.
	 */
	BigDecimal needCashPay;

	class LoadSettlementTask extends AsyncTask<Void, Void, Void>
	{
		String response = "";

		@Override
		protected Void doInBackground(Void... params)
		{
			// Runs off the main thread. The token and user name identify whose pending order is
			// fetched.
			response = ShopWebService.getPayAndConsignInfoTemp(UserConfigTools.getToken(context), UserConfigTools.getUserName(context));
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// The loader is hidden even for an error response. In that case none of the labels,
			// the entity's fields, needCashPay or mAId are touched, so earlier values stay on
			// screen.
			loadLayout.setVisibility(View.GONE);

			if (!ErrorTools.isErrorJson(response))
			{
				consignAndPayInfoTempEntity = ShopWebService.parseConsignAndPayInfoTemp(response);
				if (consignAndPayInfoTempEntity != null)
				{
					// An mAId of 0 is treated as no saved address, and the label invites the user
					// to add one.
					if (consignAndPayInfoTempEntity.getmAId() == 0)
					{
						tv_address.setText("无收货地址,点此新增收货地址！");
					}
					else
					{
						tv_address.setText(consignAndPayInfoTempEntity.getConsignee() + " " + " " + consignAndPayInfoTempEntity.getPhone() + "\n"
								+ consignAndPayInfoTempEntity.getAreaNameP() + consignAndPayInfoTempEntity.getAreaNameC()
								+ consignAndPayInfoTempEntity.getAreaNameA() + consignAndPayInfoTempEntity.getAddress());
					}
					// The free-shipping label needs a consign code other than "0" and a price of
					// 0. Every other case shows the price in yuan.
					if (!("0").equals(consignAndPayInfoTempEntity.getConsignCode()) && consignAndPayInfoTempEntity.getConsignPrice() == 0)
					{
						tv_consignName.setText(consignAndPayInfoTempEntity.getConsignName() + "(免邮)");
					}
					else {
						tv_consignName.setText(consignAndPayInfoTempEntity.getConsignName() + "("+consignAndPayInfoTempEntity.getConsignPrice()+"元)");
					}
					tv_cpUseInfo.setText("共" + consignAndPayInfoTempEntity.getCpCount() + "张,可用" + consignAndPayInfoTempEntity.getCpUseCount() + "张");
					tv_cpValue.setText(consignAndPayInfoTempEntity.getCpValue() + "元");
					if (consignAndPayInfoTempEntity.getPointNow() == 0)
					{
						tv_pointPayInfo.setText("无积分");
					}else{
					  tv_pointPayInfo.setText("可抵"+consignAndPayInfoTempEntity.getUsePointPay()+"元");
					}
					tv_usePointPay.setText(consignAndPayInfoTempEntity.getPointPay() + "元");
					tv_bookKindAndQuantity.setText(consignAndPayInfoTempEntity.getBookKind() + "种," + consignAndPayInfoTempEntity.getBookQuantity()
							+ "本," + consignAndPayInfoTempEntity.getWeight() + " kg");
					tv_memberBalance.setText("结余" + consignAndPayInfoTempEntity.getMemberBalance() + "元");
					tv_useBalancePay.setText(consignAndPayInfoTempEntity.getBalancePay() + "元");

					// Float.toString gives the shortest decimal for the float, so 0.1f becomes 0.1
					// instead of the long binary expansion that new BigDecimal(float) would
					// produce.
					BigDecimal goodPrice = new BigDecimal(Float.toString(consignAndPayInfoTempEntity.getGoodPrice()));
					BigDecimal consignPrice = new BigDecimal(Float.toString(consignAndPayInfoTempEntity.getConsignPrice()));
					BigDecimal cpValue = new BigDecimal(Float.toString(consignAndPayInfoTempEntity.getCpValue()));
					BigDecimal pointPay = new BigDecimal(Float.toString(consignAndPayInfoTempEntity.getPointPay()));
					BigDecimal balancePay = new BigDecimal(Float.toString(consignAndPayInfoTempEntity.getBalancePay()));
					 // Goods plus shipping, minus coupon, points and balance. For example, 50.5 +
					 // 5 - 10 - 2 - 3 = 40.5. The result can be zero or negative if the deductions
					 // cover everything.
					 needCashPay = goodPrice.add(consignPrice).subtract(cpValue).subtract(pointPay)
							.subtract(balancePay);
					// The &nbsp; runs pad the shorter labels so the lines align once rendered by
					// Html.fromHtml.
					String payInfo = "图书金额: " + consignAndPayInfoTempEntity.getGoodPrice() + "元 <br>&nbsp;&nbsp;&nbsp;配送费: "
							+ consignAndPayInfoTempEntity.getConsignPrice() + "元 <br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;礼券: "
							+ consignAndPayInfoTempEntity.getCpValue() + "元  <br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;积分: "
							+ consignAndPayInfoTempEntity.getPointPay() + "元 <br>余额支付: " + consignAndPayInfoTempEntity.getBalancePay()
							+ "元 <br>还需支付: " + consignAndPayInfoTempEntity.getGoodPrice() + " + "
							+ consignAndPayInfoTempEntity.getConsignPrice() + " - " + consignAndPayInfoTempEntity.getCpValue() + " - "
							+ consignAndPayInfoTempEntity.getPointPay() + " - " + consignAndPayInfoTempEntity.getBalancePay() + " = " + needCashPay
							+ "元";
					// Html.fromHtml turns the br tags into line breaks. The breakdown shows the
					// same subtraction as a written formula ending in needCashPay.
					tv_payInfo.setText(Html.fromHtml(payInfo));
					// The font and big tags render the amount owed in red and larger than the
					// surrounding text.
					String needCashInfo = "还需支付: <font color='red'><big>" + needCashPay + "</big></font> 元";
					tv_needCashPay.setText(Html.fromHtml(needCashInfo));

					mAId = consignAndPayInfoTempEntity.getmAId();

				}
			}
		}
	}

	 class SubmitOrderTask extends AsyncTask<Void, Void, String>
	 {
	 String response = "";
	
	 @Override
	 protected String doInBackground(Void... params)
	 {
	 response = ShopWebService.settlement(UserConfigTools.getToken(SettlementActivity.this),
	 UserConfigTools.getUserName(SettlementActivity.this));
	 // The returned value is the same string stored in response, so submitResult and response hold
	 // identical text in the later callbacks.
	 return response;
	 }
	
	 @Override
	 protected void onPostExecute(String submitResult)
	 {
	 super.onPostExecute(submitResult);
	 // An error response reloads the settlement data, shows the server's message and restores the
	 // submit button so the user can try again.
	 if (!ErrorTools.isErrorJson(response))
	 {
	 onOrderSubmitted(submitResult);
	 }
	 else
	 {
		 fillData();
		 CommonUtils.showLongToast(context, ErrorTools.getErrorMessage(response));
		 btn_settlementNext.setText("提交订单");
		 btn_settlementNext.setClickable(true);
	 }
	 }
	
	
	 protected void onOrderSubmitted(String submitResult)
	 {
	
	 if (!ErrorTools.isErrorJson(submitResult.toString()))
	 {
		 // The order id is taken from the parsed settlement result and passed as a string under
		 // "data".
		 SettlmentResultEntity settlmentResultEntity = ShopWebService.parseSettlementResult(response);
		 String orderId = settlmentResultEntity.getOrderId()+"";
	 Intent intent = new Intent(SettlementActivity.this, OrderPayActivity.class);//跳转支付界面
	 Bundle bundle = new Bundle();
	 bundle.putString("orderId", orderId);
	 intent.putExtra("data", bundle);
	 // finish is called before startActivity, so this screen leaves the back stack and returning
	 // from payment does not come back here.
	 finish();
	 startActivity(intent);
	 }
	 else
	 {
	 CommonUtils.showLongToast(context, "订单生成失败,原因:" + ErrorTools.getErrorMessage(response));
	 }
	 }
	
	 }

}
