/*
 * Shows the payment screen for an order that already exists, whose id arrives as a string in the
 * intent's "data" bundle. On start, a background task fetches the order's payment breakdown. If no
 * cash is owed, a second task pays at once from the account balance; otherwise the views are
 * filled and the pay button hands the order id to OrderPaymentFlow. A successful balance payment
 * closes this screen and opens OrderDetailsActivity for the same order. A failed one falls back to
 * showing the breakdown. orderId and orderPayInfoEntity are shared by the activity and both tasks.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.PayService;
import com.selmerix.api.ShopWebService;
import com.selmerix.crypto.CryptoUtils;
import com.selmerix.entity.OrderPayInfoEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.OrderPaymentFlow;
import com.selmerix.utils.UserConfigTools;

/**
 * <p>
 * Title: OrderPayActivity
 * </p>
 * <p>
 * Description: 已生成的订单的支付界面
 * 
 * 涉及到：
 * 余额支付
 * 支付宝支付
 * 获取信息并且显示的API
 * </p>
 * 
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
	private static final int RQF_PAY = 1;
	private Button btn_pay;
	private TextView tv_orderIdInfo, tv_orderPayInfo, tv_cashPayInfo,
			tv_nextMsgInfo;
	private LinearLayout loadLayout;// 载入view

	/**
	 * Set once in initView from the intent, then read by both tasks and by the pay button handler.
	 */
	int orderId;
	/**
	 * Stays null until a non-error fetch result is parsed; the balance-pay failure path binds it
	 * again.
	 */
	OrderPayInfoEntity orderPayInfoEntity = null;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpay);
		context = OrderPayActivity.this;
		// Views must be looked up before initView, which sets the button listener and the loading
		// view's visibility.
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() {
		tv_orderIdInfo = (TextView) findViewById(R.id.tv_orderIdInfo);
		tv_orderPayInfo = (TextView) findViewById(R.id.tv_orderPayInfo);
		tv_cashPayInfo = (TextView) findViewById(R.id.tv_cashPayInfo);
		tv_nextMsgInfo = (TextView) findViewById(R.id.tv_nextMsgInfo);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initView() {
		btn_pay.setOnClickListener(this);
		// The loading view stays visible until orderPayInfoBind hides it, so on a fetch error it
		// is never hidden.
		loadLayout.setVisibility(View.VISIBLE);
	      /* 读取上层传过来的orderId */
        Bundle data = getIntent().getBundleExtra("data");
		// The caller must supply a "data" bundle whose "orderId" is a decimal string, for example
		// "1024" becomes 1024; anything else makes parseInt throw.
		orderId = Integer.parseInt(data.getString("orderId").toString());
		fillData();
	}

	/**
	 * 装载界面内容
	 */
	private void fillData() {
		new FetchOrderPayInfoTask().execute();
	}

	class FetchOrderPayInfoTask extends
			AsyncTask<Void, Object, Object> {
		@Override
		protected Object doInBackground(Void... params) {
			// Runs off the UI thread because it makes the network call; its String result is cast
			// back in onPostExecute.
			return fetchOrderPayInfo(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleOrderPayInfo((String) result);
		}
		
		protected String fetchOrderPayInfo(Void... params) {
			return ShopWebService.getOrderPayInfoByOrderId(UserConfigTools.getToken(OrderPayActivity.this), UserConfigTools.getUserName(OrderPayActivity.this), orderId);
		}

		protected void handleOrderPayInfo(String result) {
			super.onPostExecute(result);
			// On an error reply only a toast is shown and nothing is parsed, so orderPayInfoEntity
			// stays null.
			if (!ErrorTools.isErrorJson(result)) {
				orderPayInfoEntity = ShopWebService.parseOrderPayInfo(result.toString());
				// 无需现金支付时直接进行余额支付
				if (orderPayInfoEntity.getCashPay() == 0) {
					// The loading view stays up until the balance payment finishes; the page is
					// bound only if it fails.
					new BalancePayTask().execute();
				} else {
					orderPayInfoBind(orderPayInfoEntity);
				}
			} else {
				// The toast shows the raw reply with its JSON prefix removed by
				// CommonUtils.stripJsonPrefix.
				CommonUtils.showLongToast(OrderPayActivity.this, CommonUtils.stripJsonPrefix(result.toString()));
			}
		}
	}

	/**
	 * 绑定界面内容
	 * 
	 * @param orderPayInfoEntity
	 */

	private void orderPayInfoBind(OrderPayInfoEntity orderPayInfoEntity) {
		loadLayout.setVisibility(View.GONE);
		if (orderPayInfoEntity != null) {
			tv_orderIdInfo.setText("订单编号：" + orderPayInfoEntity.getOrderId());
			// The lines are joined with <br> so that Html.fromHtml shows each amount on its own
			// line.
			String orderPayInfoTemp = "图书总额: " + orderPayInfoEntity.getTotalPrice()
					+ " <br>配送费: " + orderPayInfoEntity.getConsignPrice()
					+ " 元<br>礼券支付: " + orderPayInfoEntity.getCouponPay()
					+ " 元 <br>积分支付: " + orderPayInfoEntity.getPointPay()
					+ " 元 <br>余额支付: " + orderPayInfoEntity.getBalancePay()
					+ " 元 <br>优惠: " + orderPayInfoEntity.getFavorablePrice()
					+ " 元";
			tv_orderPayInfo.setText(Html.fromHtml(orderPayInfoTemp));

			String cashPayInfoTemp = "还需支付:<font color='red'><big> "
					+ orderPayInfoEntity.getCashPay() + "</big></font> 元";
			tv_cashPayInfo.setText(Html.fromHtml(cashPayInfoTemp));
			if (orderPayInfoEntity.getCashPay() == 0) {
				tv_nextMsgInfo
						.setText(Html
								.fromHtml("您已经选择使用余额支付全部费用，接下来您只需要点击下方的 确认支付 按钮即可完成支付！"));
				btn_pay.setText("确认支付");
			}
			tv_nextMsgInfo
					.setText(Html
							.fromHtml("订单已生成，接下来您需要使用下方的 在线付款 按钮，使用<font color='red'><big>支付宝</big></font>完成剩余款项的支付即可。"));
			btn_pay.setText("在线付款");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_pay:
			// Each click builds a new OrderPaymentFlow from the current orderId, the saved context
			// and this activity.
			new OrderPaymentFlow(orderId, context, this).startPayment();
			break;
		default:
			break;
		}
	}

	class BalancePayTask extends AsyncTask<Void, Void, Void> {
		/**
		 * The reply is passed through this field rather than the Void result: it is written in
		 * doInBackground and read in onPostExecute.
		 */
		String payResult = "";

		@Override
		protected Void doInBackground(Void... params) {
			return payByBalance(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			handleBalancePayResult(result);
		}

		protected Void payByBalance(Void... params) {
			/* 获取时间戳和对应的Secret */
			String timeStamp = CryptoUtils.currentTimeMillisString();
			// The secret is derived from this exact timestamp, and both are sent together.
			String secret = CryptoUtils.encodeSecret(timeStamp);

			payResult = PayService.orderPayWithNoCashPay(
					UserConfigTools.getToken(context),
					UserConfigTools.getUserName(context), timeStamp, secret,
					orderId);
			return null;
		}

		protected void handleBalancePayResult(Void result) {
			super.onPostExecute(result);
			if (ErrorTools.isErrorJson(payResult)) {
				CommonUtils.showLongToast(context, "余额支付失败!原因:" + ErrorTools.getErrorMessage(payResult));
				// Binding here shows the breakdown that was skipped when the cash amount was zero.
				orderPayInfoBind(orderPayInfoEntity);
			} else {
				CommonUtils.showLongToast(context, "余额支付成功!");
				// Finishing before starting the details screen means this payment screen does not
				// stay on the back stack.
				finish();
				/* 打开订单详情界面 */
				Intent intent = new Intent(OrderPayActivity.this,
						OrderDetailsActivity.class);
				Bundle data = new Bundle();
				// The id goes back as a string in a "data" bundle, the same shape this activity
				// reads in initView.
				data.putString("orderId", orderId + "");
				intent.putExtra("data", data);
				startActivity(intent);
			}
		}
	}
}
