/*
 * Shows one website order, whose id arrives as "orderId" in the intent's "data" bundle. onCreate
 * reads that id and binds the views, then initView shows the loading layout, wires the click
 * listeners and starts an OrderDetailLoadTask. The task fetches the order off the UI thread,
 * parses it in onPostExecute, fills the status, prices, address and book list, and chooses button
 * labels and visibility from the status code. The two buttons then act on the parsed entity's
 * status: paying, choosing logistics, cancelling, querying consignment or requesting a refund. A
 * handler message with what 1 starts a fresh load; the handler is given to the cancel-reason
 * dialog.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.OrderService;
import com.selmerix.adapter.OrderDetailBookListAdapter;
import com.selmerix.entity.OrderBookInfoEntity;
import com.selmerix.entity.WebsiteOrderDetailEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.BookActivityLauncher;
import com.selmerix.utils.CancelReasonLoader;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.FormatStatusTools;
import com.selmerix.utils.ListViewTools;
import com.selmerix.utils.OrderNavigator;
import com.selmerix.utils.OrderPaymentFlow;
import com.selmerix.utils.UserConfigTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 网站订单详情页面
 */
public class OrderDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	public ListView lv_orderDetailsBookList;
	public LinearLayout ly_order_detail_wrap_bookList;

	public TextView tv_orderDetail_orderId;
	public TextView tv_orderDetail_orderDate;
	public TextView tv_orderDetail_orderStatus;
	public Button btn_orderDetail_orderDo;
	public TextView tv_orderDetail_msgInfo;
	public TextView tv_orderDetail_totalPrice;
	public TextView tv_orderDetail_goodPrice;
	public TextView tv_orderDetail_consignPrice;
	public TextView tv_orderDetail_couponPay;
	public TextView tv_orderDetail_pointPay;
	public TextView tv_orderDetail_balancePay;
	public TextView tv_orderDetail_favorablePrice;
	public TextView tv_orderDetail_cashPay;
	public TextView tv_order_address;
	public Button btn_websiteOrderDetails_orderCancel;
    public WebSiteOrderCancelDialog dialog;
	/**
	 * Null until a load succeeds, so both button handlers return early and do nothing while the
	 * first request is still running or after it failed.
	 */
	public WebsiteOrderDetailEntity websiteOrderDetailEntity;
	/**
	 * Assigned from the parsed entity in onPostExecute and given to the adapter; the item click
	 * indexes into it by position, so it must stay the list the adapter shows.
	 */
	public List<OrderBookInfoEntity> orderBookInfoEntityList;
	private ImageView im_goBack; // 返回
	public Context context = this;
	/**
	 * Taken from the launching intent; cancel, payment and the consignment query pass it through
	 * Integer.parseInt, so those actions need a numeric id.
	 */
	public String orderId = "";
	private LinearLayout loadLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		context = this;
		// Requires a "data" Bundle extra; without it getBundleExtra returns null and this line
		// throws before any view is bound.
		orderId = getIntent().getBundleExtra("data").getString("orderId");

		findViewById();
		initView();

		// Any message whose what is not 1 is ignored; what 1 reloads the whole order and redraws
		// every view.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					fillData();
					break;
				}
			}

		};

	}

	@Override
	protected void findViewById() {
	 
		lv_orderDetailsBookList = (ListView) findViewById(R.id.lv_orderDetailsBookList);
		ly_order_detail_wrap_bookList = (LinearLayout) findViewById(R.id.ly_order_detail_wrap_bookList);
		

		tv_orderDetail_orderId = (TextView) findViewById(R.id.tv_orderDetail_orderId);
		tv_orderDetail_orderDate = (TextView) findViewById(R.id.tv_orderDetail_orderDate);
		tv_orderDetail_orderStatus = (TextView) findViewById(R.id.tv_orderDetail_orderStatus);
		btn_orderDetail_orderDo = (Button) findViewById(R.id.btn_orderDetail_orderDo);
		tv_orderDetail_msgInfo = (TextView) findViewById(R.id.tv_orderDetail_msgInfo);
		
		tv_orderDetail_totalPrice = (TextView) findViewById(R.id.tv_orderDetail_totalPrice);
		tv_orderDetail_goodPrice = (TextView) findViewById(R.id.tv_orderDetail_goodPrice);
		tv_orderDetail_consignPrice = (TextView) findViewById(R.id.tv_orderDetail_consignPrice);
		tv_orderDetail_couponPay = (TextView) findViewById(R.id.tv_orderDetail_couponPay);
		tv_orderDetail_pointPay = (TextView) findViewById(R.id.tv_orderDetail_pointPay);
		tv_orderDetail_balancePay = (TextView) findViewById(R.id.tv_orderDetail_balancePay);
		tv_orderDetail_favorablePrice = (TextView) findViewById(R.id.tv_orderDetail_favorablePrice);
		tv_orderDetail_cashPay = (TextView) findViewById(R.id.tv_orderDetail_cashPay);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		btn_websiteOrderDetails_orderCancel = (Button) findViewById(R.id.btn_websiteOrderDetails_orderCancel);
		

		im_goBack = (ImageView) findViewById(R.id.im_goBack);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);

	}

	@Override
	protected void initView() { 
		// Stays visible until onPostExecute hides it, whatever the outcome of the request.
		loadLayout.setVisibility(View.VISIBLE);

		btn_websiteOrderDetails_orderCancel.setOnClickListener(this);
		btn_orderDetail_orderDo.setOnClickListener(this);

		im_goBack.setOnClickListener(this);
		lv_orderDetailsBookList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Opens the book at the tapped row, using the book id from the same list
						// the adapter was built from.
						BookActivityLauncher.startBookInfo(
								orderBookInfoEntityList.get(position)
										.getBookId(), context);
					}
				});
		


		// First load of the order; each later reload goes through the handler.
		fillData();

	}

	private void fillData() {

		// Each call starts a new AsyncTask whose onPostExecute rewrites all views from its own
		// response.
		new OrderDetailLoadTask().execute();
	}
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goBack: // 返回
			finish();
			break;
		case R.id.btn_websiteOrderDetails_orderCancel:
				if (websiteOrderDetailEntity == null) {
					return;
				}
				// Cancel is offered only for 05 (awaiting payment) and 07 (awaiting shipment). For
				// 08 this same button is relabelled 物流信息 in onPostExecute and opens the
				// consignment query instead. Any other status only shows a toast.
				if (!websiteOrderDetailEntity.getStatusCode().equals("05") && !websiteOrderDetailEntity.getStatusCode().equals("07")) {
					if (websiteOrderDetailEntity.getStatusCode().equals("08")) {
						String sendCode = websiteOrderDetailEntity.getSendCode();
						String consignCode = websiteOrderDetailEntity.getConsignCode();
						OrderNavigator.openConsignQuery(context, sendCode, consignCode, Integer.parseInt(orderId),"1");
					} else {
						CommonUtils.showShortToast(context, "不允许操作");
					}
				} else {
					// The dialog receives mHandler, which reloads the order on a message with what
					// 1.
					new CancelReasonLoader(context,"选择取消原因",mHandler).showCancelDialog(Integer.parseInt(orderId));
				}
			break;
		case R.id.btn_orderDetail_orderDo:
			if (websiteOrderDetailEntity == null) {
				return;
			}
			// 05 starts payment, 03 opens the logistics choice and 08 opens the refund screen;
			// other codes do nothing here, and onPostExecute hides this button for 07, 09 and 10.
			if (websiteOrderDetailEntity.getStatusCode().equals("05")) {  // 待付款
				new OrderPaymentFlow(
					Integer.parseInt(orderId),
					context,
					this
				).startPayment();
			} else if (websiteOrderDetailEntity.getStatusCode().equals("03")) {  // 待选择物流
	
				Intent activity3 = new Intent(context,
						SetOrderConsignActivity.class);
				Bundle data3 = new Bundle();
				// Uses the same "data" bundle with "orderId" key that this activity reads in
				// onCreate.
				data3.putString("orderId", orderId);
				activity3.putExtra("data", data3);
				startActivity(activity3);
	
			} else if (websiteOrderDetailEntity.getStatusCode().equals("08")) {  // 待收货

				Intent intent = new Intent(context, WebSiteOrderRefundActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderId+"");
				intent.putExtra("data", bundle);
				context.startActivity(intent);
			}
		}
	}
 
	/**
	 * doInBackground stores the reply in the response field, and onPostExecute reads that field on
	 * the UI thread.
	 */
	class OrderDetailLoadTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Empty until doInBackground assigns it; a reply that is still empty falls into the 无数据
		 * branch.
		 */
		String response = "";

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadLayout.setVisibility(View.GONE);

			// An error reply shows its message and closes the screen. An empty or invalid reply
			// only shows a toast and leaves the screen open, with the cancel button still in its
			// layout state because it is made visible only on success.
			if (ErrorTools.isErrorJson(response)) {

				CommonUtils.showShortToast(context,
						ErrorTools.getErrorMessage(response));
				finish();
			} else if ("".equals(response) || !CommonUtils.isValidData(response)) {

				CommonUtils.showLongToast(context, "无数据");

			} else {
				// Shown on every successful load, then hidden again below for 09 and 10.
				btn_websiteOrderDetails_orderCancel.setVisibility(View.VISIBLE);

				websiteOrderDetailEntity = OrderService
						.parseWebsiteOrderDetail(response);
				
				orderBookInfoEntityList = websiteOrderDetailEntity.getData();
				OrderDetailBookListAdapter adapter = new OrderDetailBookListAdapter(
						orderBookInfoEntityList, context);
				// For a status name of 待付款 this builds 订单状态:<font color=red>待付款</font>, which
				// Html.fromHtml later renders with the name in red.
				String statusCode = websiteOrderDetailEntity.getStatusCode();
				StringBuilder sb = new StringBuilder();
				sb.append("订单状态:");
				sb.append("<font color=red>");
				sb.append(websiteOrderDetailEntity.getStatusName());
				sb.append("</font>");
				String statusString = sb.toString();
				
				// Produces consignee and phone on the first line, then province, city, area and
				// street address; the <br> becomes a line break when rendered through
				// Html.fromHtml.
				sb = new StringBuilder();
				sb.append(websiteOrderDetailEntity.getConsignee());// 收货人
				sb.append(" ");
				sb.append(websiteOrderDetailEntity.getPhone());// 联系方式
				sb.append("<br>");
				sb.append(websiteOrderDetailEntity.getAreaNameP());
				sb.append(" ");
				sb.append(websiteOrderDetailEntity.getAreaNameC());
				sb.append(" ");
				sb.append(websiteOrderDetailEntity.getAreaNameA());
				sb.append(" ");
				sb.append(websiteOrderDetailEntity.getAddress());
				String addressString = sb.toString();

				String closeTime = websiteOrderDetailEntity.getOrderCloseDate();
				
				if (websiteOrderDetailEntity.getStatusCode().equals("10") || 
						websiteOrderDetailEntity.getStatusCode().equals("09") ) {
					btn_websiteOrderDetails_orderCancel.setVisibility(View.INVISIBLE);
				}
				
				if (websiteOrderDetailEntity.getStatusCode().equals("08")) {
					btn_websiteOrderDetails_orderCancel.setText("物流信息");
				}

				String msgInfo = "";
				// Formats the current time in the same pattern passed to formatTimeDiff, together
				// with the close date. When formatTimeDiff returns an empty string, msgInfo stays
				// empty and the hint line is blank.
				if ("05".equals(statusCode)) { // 待付款
					String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
					String timeLeft = CommonUtils.formatTimeDiff(nowTime, closeTime, "yyyy-MM-dd HH:mm:ss");
					msgInfo ="";
					if (!"".equals(timeLeft)) {
						msgInfo += "温馨提示:订单将于<font color=red>" + timeLeft + "</font>后关闭!请及时付款...";
					}
				}
  
				// Each status branch sets the action button's visibility explicitly because a
				// reload reuses the same views; 05 and 03 set none and keep whatever visibility
				// the button already has.
				if ("07".equals(statusCode)) { // 待发货
					msgInfo = "温馨提示:等待发货中,下单后24小时内发货";
					btn_orderDetail_orderDo.setVisibility(View.INVISIBLE);
				}
 
				if ("08".equals(statusCode)) { // 待收货
						msgInfo = "温馨提示:等待确认收货";
					btn_orderDetail_orderDo.setVisibility(View.VISIBLE);
					
				}
 
				// A failed trade hides both buttons, so neither cancel nor any action is
				// reachable.
				if ("10".equals(statusCode)) { // 交易失败
					msgInfo = "温馨提示:订单交易失败啦。如果您长时间未付款系统会自动取消订单，欢迎重新下单!";
					btn_orderDetail_orderDo.setVisibility(View.INVISIBLE);
					btn_websiteOrderDetails_orderCancel.setVisibility(View.INVISIBLE);
						
				}

				if ("09".equals(statusCode)) { // 交易成功
					btn_orderDetail_orderDo.setVisibility(View.INVISIBLE);
					btn_websiteOrderDetails_orderCancel.setVisibility(View.INVISIBLE);
				}
		
				// The order number shown is the id from the intent, not a field of the reply.
				tv_orderDetail_orderId.setText("订单号:" + orderId);
				tv_orderDetail_orderDate.setText("下单时间:" + websiteOrderDetailEntity.getOrderDate());
				tv_orderDetail_orderStatus.setText(Html.fromHtml(statusString));
				// The action button's label comes from the status code alone, even when the button
				// is hidden.
				btn_orderDetail_orderDo.setText(FormatStatusTools.getPayStatusText(statusCode));
				tv_orderDetail_msgInfo.setText(Html.fromHtml(msgInfo));
				
				// Amounts are shown as the entity returns them, only prefixed with ¥.
				tv_orderDetail_totalPrice.setText("¥ " + websiteOrderDetailEntity.getTotalPrice());
				tv_orderDetail_goodPrice.setText("¥ " + websiteOrderDetailEntity.getGoodPrice());
				tv_orderDetail_consignPrice.setText("¥ " + websiteOrderDetailEntity.getConsignPrice());
				tv_orderDetail_couponPay.setText("¥ " + websiteOrderDetailEntity.getCouponPayTemp());
				tv_orderDetail_pointPay.setText("¥ " + websiteOrderDetailEntity.getPointPayTemp());
				tv_orderDetail_balancePay.setText("¥ " + websiteOrderDetailEntity.getBalancePayTemp());
				tv_orderDetail_favorablePrice.setText("¥ " + websiteOrderDetailEntity.getFavorablePrice());
				tv_orderDetail_cashPay.setText("¥ " + websiteOrderDetailEntity.getCashPayTemp());
				tv_order_address.setText(Html.fromHtml(addressString));
				lv_orderDetailsBookList.setAdapter(adapter);
				// Runs after setAdapter so it works on the new adapter's rows.
				ListViewTools.setListViewHeight(lv_orderDetailsBookList);

			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Reads the stored token and user name on the background thread and sends them with
			// orderId.
			response = OrderService.getWebsiteOrderDetail(
					UserConfigTools.getToken(context),
					UserConfigTools.getUserName(context), orderId);
			return null;
		}

	}

 
	/**
	 * Assigned in onCreate after initView; the first load does not use it.
	 */
	private Handler mHandler;
	 

	private ArrayList<String> list = new ArrayList<String>();
}
