/*
 * Lets the user pay for one shop order, optionally spending part of their member balance, and
 * shows how much is still owed. onCreate reads the order id and origin from the "data" bundle.
 * onResume and the reload button call fillData, which starts two independent tasks: one loads the
 * order, the other loads the balance, and their results can arrive in either order. Ticking the
 * balance box sets memberBalancePay to the smaller of balance and order total, and
 * initNeedPayInfoMsg recomputes needPay as total minus that. The pay button sends a positive
 * remainder to ShopOrderPaymentFlow; otherwise it runs ShopOrderPayTools behind a progress dialog
 * and opens the order details when the payment succeeds.
 */
package com.selmerix.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.MemberService;
import com.selmerix.api.ShopBuyService;
import com.selmerix.config.SysConfig;
import com.selmerix.entity.MemberInfoEntity;
import com.selmerix.entity.ShopOrderListEntity;
import com.selmerix.im.tools.ChattingTools;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.IMLoginHelper;
import com.selmerix.utils.ShopOrderDetailsNavigator;
import com.selmerix.utils.ShopOrderPayTools;
import com.selmerix.utils.ShopOrderPaymentFlow;
import com.selmerix.utils.UserConfigTools;

import java.math.BigDecimal;

/**
 * 商城订单支付界面，包含余额支付开关与卖家聊天功能
 */
public class ShpOrderPayActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_shpPay_orderIdInfo, tv_orderPayInfo,
			tv_memberBalanceInfo, tv_cashPayInfoMsg, tv_orderIdInfo,
			tv_infoMsgTitle, tv_msgDisplay, tv_isOnlineText, tv_waiConfirmMsg;
	private CheckBox cb_userBalancePay;
	private Button btn_pay, btn_reLoad;
	/**
	 * Parsed from the bundle's "orderId" string; stays 0 when no "data" bundle was passed.
	 */
	private int orderId = 0;
	private Context context = this;
	private ShopOrderListEntity shopOrderListEntity = null;
	private LinearLayout ll_openImChatting;
	private ImageView im_goBack;
	private MemberInfoEntity memberInfo = null;
	/**
	 * Latest loaded balance; it sets the cap on memberBalancePay.
	 */
	private float memberBalanceNow = 0;
	/**
	 * Balance amount applied to this order, at most the order total; 0 while the box is unticked.
	 */
	private float memberBalancePay = 0;
	/**
	 * Amount left to pay after the balance. The pay button and its label branch on whether it is
	 * above 0.
	 */
	float needPay = 0;
	ProgressDialog dialog ;
	/**
	 * Chat key built from the order's shop id once the order loads; empty until then, and used by
	 * the chat row.
	 */
	String toUserId = "";
	/**
	 * Origin marker from the bundle; initOrderInfo compares it with fromOrderDetail to pick the
	 * heading.
	 */
	String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shp_orderpay);
		Bundle data = getIntent().getBundleExtra("data");
		if (data != null) {
			// Integer.parseInt throws NumberFormatException if the string is null or not a whole
			// number.
			orderId = Integer.parseInt(data.getString("orderId"));
			from = data.getString("from");
		}
		findViewById();
		initView();

	}

	/**
	 * 查找当前布局文件中的组件对象
	 */
	@Override
	protected void findViewById() {
		tv_shpPay_orderIdInfo = (TextView) findViewById(R.id.tv_shpPay_orderIdInfo);
		tv_orderPayInfo = (TextView) findViewById(R.id.tv_orderPayInfo);
		tv_memberBalanceInfo = (TextView) findViewById(R.id.tv_memberBalanceInfo);
		tv_cashPayInfoMsg = (TextView) findViewById(R.id.tv_cashPayInfoMsg);
		cb_userBalancePay = (CheckBox) findViewById(R.id.cb_userBalancePay);
		tv_orderIdInfo = (TextView) findViewById(R.id.tv_orderIdInfo);
		tv_infoMsgTitle = (TextView) findViewById(R.id.tv_infoMsgTitle);
		tv_msgDisplay = (TextView) findViewById(R.id.tv_msgDisplay);
		ll_openImChatting = (LinearLayout) findViewById(R.id.ll_openImChatting);
		tv_isOnlineText = (TextView) findViewById(R.id.tv_isOnlineText);
		tv_waiConfirmMsg = (TextView) findViewById(R.id.tv_waiConfirmMsg);
		btn_reLoad = (Button) findViewById(R.id.btn_reLoad);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		// Set before anything loads, so the id shows at once; it reads 0 when no bundle was
		// passed.
		tv_shpPay_orderIdInfo.setText("订单号: " + orderId);
		btn_pay.setOnClickListener(this);
		btn_reLoad.setOnClickListener(this);
		ll_openImChatting.setOnClickListener(this);
		cb_userBalancePay
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Until the order and the balance have loaded there is nothing to apply, so
						// the box does not stay ticked.
						if (shopOrderListEntity == null || memberInfo == null) {
							buttonView.setChecked(false);
							return;
						}
						// Balance 50 with total 37.5 applies 37.5; balance 20 applies 20.
						if (cb_userBalancePay.isChecked()) {
							memberBalancePay = memberBalanceNow > shopOrderListEntity
									.getTotalPrice() ? shopOrderListEntity
									.getTotalPrice() : memberBalanceNow;
						} else {
							memberBalancePay = 0;
						}
						// Recomputes needPay and the remaining-amount text for the new
						// memberBalancePay.
						initNeedPayInfoMsg();
					}
				});

		im_goBack.setOnClickListener(this);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goBack:
			finish();
			break;
		case R.id.ll_openImChatting:
			IMLoginHelper mh = new IMLoginHelper();
			mh.openChat(toUserId, context);
			break;
		case R.id.btn_pay:
			// Nothing to pay until the order has loaded.
			if (shopOrderListEntity == null) {
				return;
			}
			// A positive remainder goes to the online payment flow, which is given the remainder
			// and this activity.
			if(needPay > 0){
				ShopOrderPaymentFlow orderPaymentFlow=new ShopOrderPaymentFlow(orderId, needPay, ShpOrderPayActivity.this.context, ShpOrderPayActivity.this);
				orderPaymentFlow.startPayment();
			}else{
				//余额足够，直接支付
				btn_pay.setClickable(false);
				dialog = ProgressDialog.show(context,null, "支付中", true, true);
				// Overrides the cancelable flag passed to show, so the back key cannot dismiss the
				// dialog during payment.
				dialog.setCancelable(false);
				ShopOrderPayTools spt = new ShopOrderPayTools(context,orderId);
				spt.startPayQuery();
				spt.setOnPayFinishListen(new ShopOrderPayTools.IOnPayFinishListen() {
					@Override
					public void onPayFinish(String result) {
						// Re-enabled on both success and error so the user can try again.
						btn_pay.setClickable(true);
						if (ErrorTools.isErrorJson(result)) {
							CommonUtils.showLongToast(context, ErrorTools
									.getErrorMessage(result));
							dialog.dismiss();
						} else {
							CommonUtils.showLongToast(context, "支付成功！");
							// On success the order details open and this screen closes.
							ShopOrderDetailsNavigator.openShopOrderDetails(orderId, context);
							dialog.dismiss();
							finish();
						}
					}
				});
				
			}
			break;
		case R.id.btn_reLoad:
			
			// Reruns both loads, e.g. after an error toast left the screen without data.
			fillData();
			break;
		}
	}

	/**
	 * 填充订单信息
	 */
	private void initOrderInfo() {
		// 读取订单具体的支付信息和订单号
		if (shopOrderListEntity != null) {
			String orderPayInfo = "图书总额：" + shopOrderListEntity.getBookPrice()
					+ "元 " + "<br/>配&nbsp;&nbsp;送&nbsp;&nbsp;费："
					+ shopOrderListEntity.getConsignPrice() + "元  "
					+ "<br />优&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp 惠："
					+ shopOrderListEntity.getDiscountPrice() + " 元" + "<br/>订单总额："
					+ "<font color=red>" + "￥"
					+ shopOrderListEntity.getTotalPrice() + "</font>元";
			// Html.fromHtml turns the br tags and the font colour into line breaks and red text.
			tv_orderPayInfo.setText(Html.fromHtml(orderPayInfo));
			// Resets needPay to the full total. showShopOrder then calls initNeedPayInfoMsg, which
			// subtracts any balance already applied.
			needPay = shopOrderListEntity.getTotalPrice();
			tv_orderIdInfo.setText("订单状态：" + shopOrderListEntity.getStatusName());

			if(from.equals(SysConfig.shpOrderPayActivityFrom.fromOrderDetail.toString())){
				tv_infoMsgTitle.setText("店铺订单付款");
				tv_msgDisplay.setVisibility(View.GONE);
			}else{
				tv_infoMsgTitle.setText("提交成功");
				tv_msgDisplay.setVisibility(View.VISIBLE);
			}
			// The shop id becomes the chat partner key used for the online status and for opening
			// a chat.
			toUserId = ChattingTools.buildKey(shopOrderListEntity.getShpId());
			IMLoginHelper mh = new IMLoginHelper();
			mh.showOnlineStatus(toUserId, tv_isOnlineText);

			// Only status code "02" shows the tv_waiConfirmMsg view.
			if (shopOrderListEntity.getStatusCode().equals("02")) {
				tv_waiConfirmMsg.setVisibility(View.VISIBLE);
			} else {
				tv_waiConfirmMsg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called only after MemberInfoLoadTask has parsed a non-null memberInfo.
	 */
	private void initBalanceInfo() {
		// A reloaded balance does not change memberBalancePay until the box is toggled again.
		String info = "当前余额 ：￥ " + memberInfo.getMemberBalance() + " 元";
		tv_memberBalanceInfo.setText(info);
		// The checkbox listener caps the balance payment with this value; the box cannot be ticked
		// until member info has loaded.
		memberBalanceNow = memberInfo.getMemberBalance();
	}

	private void fillData() {
		

		// Both tasks run separately, and each updates only its own views when it finishes.
		ShopOrderLoadTask shopOrderLoadTask = new ShopOrderLoadTask();
		shopOrderLoadTask.execute();

		MemberInfoLoadTask memberInfoLoadTask = new MemberInfoLoadTask();
		memberInfoLoadTask.execute();
		
	}

	/**
	 * Loads this order's settlement data; on failure only a toast appears and the screen stays for
	 * a reload.
	 */
	class ShopOrderLoadTask extends AsyncTask<Void, Void, Void> {
		String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			requestOrderDetail(params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showShopOrder(result);
		}

		protected Void requestOrderDetail(Void... params) {
			// The order id is sent as a string, together with the stored user name and token.
			result = ShopBuyService.getShpOrderInfo(orderId + "",
					UserConfigTools.getUserName(ShpOrderPayActivity.this.context),
					UserConfigTools.getToken(ShpOrderPayActivity.this.context));
			return null;
		}

		protected void showShopOrder(Void result2) {
			super.onPostExecute(result2);
			if (ErrorTools.isErrorJson(result)) {
				CommonUtils.showShortToast(ShpOrderPayActivity.this.context,
						ErrorTools.getErrorMessage(result));
			} else {
				// 商城订单结算类
				shopOrderListEntity = ShopBuyService
						.parseShpOrderSettlment(result);
				// 刷新商城订单信息
				if (shopOrderListEntity != null) {
					// initOrderInfo must run first because it sets needPay to the total that
					// initNeedPayInfoMsg then reduces.
					initOrderInfo();
					initNeedPayInfoMsg();
				}
			}
		}
	}

	class MemberInfoLoadTask extends AsyncTask<Void, Void, Void> {
		String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			requestMemberInfo(params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showMemberInfo(result);
		}

		protected Void requestMemberInfo(Void... params) {

			// Passes the token first and the user name second, unlike the order calls.
			result = MemberService.fetchBalanceAndPoint(UserConfigTools.getToken(ShpOrderPayActivity.this.context),UserConfigTools.getUserName(ShpOrderPayActivity.this.context));
			return null;
		}

		protected void showMemberInfo(Void result2) {
			super.onPostExecute(result2);
			if (ErrorTools.isErrorJson(result)) {
				CommonUtils.showShortToast(ShpOrderPayActivity.this.context,
						ErrorTools.getErrorMessage(result));
			} else {
				// 会员信息
				memberInfo = MemberService.parseMemberInfo(result);
				// 刷新余额信息
				if (memberInfo != null) {
					initBalanceInfo();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first start, since onResume follows onCreate, and again each time the user
		// returns, e.g. from the payment flow or chat.
		fillData();
		
	}

	/**
	 * Needs a non-null shopOrderListEntity; both callers check this before calling.
	 */
	private void initNeedPayInfoMsg() {
		String needPayInfoMsg;
		// Subtracts the decimal strings of the floats, so e.g. 10.0 minus 3.3 gives exactly 6.7
		// before converting back to float.
		BigDecimal totalPrice = new BigDecimal(Float.toString(shopOrderListEntity.getTotalPrice())); 
		BigDecimal balancePay = new BigDecimal(Float.toString(memberBalancePay)); 
		needPay = totalPrice.subtract(balancePay).floatValue();
		// memberBalancePay never exceeds the total, so this case means the balance covers the
		// whole order.
		if (needPay <= 0) {
			needPayInfoMsg = "您的余额足够本次支付，请点击下方确认付款按钮，完成支付！";
		} else {
			// 还需支付: 33 + 4;
			needPayInfoMsg = "还需支付: " + shopOrderListEntity.getBookPrice()
					+ " + " + shopOrderListEntity.getConsignPrice();
			if (shopOrderListEntity.getDiscountPrice() > 0) {
				needPayInfoMsg += " - " + shopOrderListEntity.getDiscountPrice();
			}
			if (memberBalancePay > 0) {
				needPayInfoMsg += " - " + memberBalancePay;
			}
			needPayInfoMsg += " = <font color=red><strong>￥" + needPay
					+ "</strong></font>";
			
		}
		tv_cashPayInfoMsg.setText(Html.fromHtml(needPayInfoMsg));
		
		// The label matches the branch that onClick takes for the same needPay value.
		if (needPay > 0) {
			btn_pay.setText("在线付款");
		}else {
			btn_pay.setText("确定支付");
		}
			
	}

}
