/*
 * Shows the member centre tab: the user name, balance and points, and order counts per status,
 * with rows that open order lists, shop orders, balance, points, coupons, messages and settings.
 * Each onResume checks login. A signed-in user gets fresh data from MemberInfoTask, while anyone
 * else is sent to LoginActivity and this screen is finished. MemberInfoTask makes both network
 * calls off the UI thread and updates the text views in onPostExecute.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.MemberService;
import com.selmerix.entity.GetOrderCountByStatusResultEntity;
import com.selmerix.entity.MemberInfoEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.IMLoginHelper;
import com.selmerix.utils.UserConfigTools;

/**
 * 我的悠乐：会员中心(第5个tab)
 */
public class MySelmeRixActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private TextView tv_mySelmerix_userName, tv_mySelmerix_memberInfo;
	/**
	 * Only these four order rows show counts; the order03 row is clickable but gets no count.
	 */
	private TextView tv_mySelmerix_order05, tv_mySelmerix_order07, tv_mySelmerix_order08, tv_mySelmerix_order09;
	/** 可点击的各行 */
	private int[] itemIds = { R.id.tv_mySelmerix_allOrder, R.id.tv_mySelmerix_order05, R.id.tv_mySelmerix_order03,
			R.id.tv_mySelmerix_order07, R.id.tv_mySelmerix_order08, R.id.tv_mySelmerix_order09,
			R.id.tv_mySelmerix_shpOrder, R.id.tv_mySelmerix_balance, R.id.tv_mySelmerix_point,
			R.id.tv_mySelmerix_coupon, R.id.tv_mySelmerix_message, R.id.tv_mySelmerix_settings };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myselmerix);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tv_mySelmerix_userName = (TextView) findViewById(R.id.tv_mySelmerix_userName);
		tv_mySelmerix_memberInfo = (TextView) findViewById(R.id.tv_mySelmerix_memberInfo);
		tv_mySelmerix_order05 = (TextView) findViewById(R.id.tv_mySelmerix_order05);
		tv_mySelmerix_order07 = (TextView) findViewById(R.id.tv_mySelmerix_order07);
		tv_mySelmerix_order08 = (TextView) findViewById(R.id.tv_mySelmerix_order08);
		tv_mySelmerix_order09 = (TextView) findViewById(R.id.tv_mySelmerix_order09);
	}

	@Override
	protected void initView() {
		// Each id in itemIds must be in the layout and needs a matching case in onClick, or
		// tapping it does nothing.
		for (int id : itemIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 未登录时先登录，登录后回到本tab
		if (UserConfigTools.isLoggedIn(context)) {
			// The name shows at once from stored config; balance and counts fill in later, when
			// the task returns.
			tv_mySelmerix_userName.setText(UserConfigTools.getUserName(context));
			// A new task is made on each resume because an AsyncTask instance can run only once.
			new MemberInfoTask().execute();
		} else {
			CommonUtils.showShortToast(context, "登录后再访问我的悠乐！");
			Bundle bundle = new Bundle();
			// Sent as from inside the data bundle, the same wrapping that openOrderList uses for
			// statusCode.
			bundle.putString("from", "MySelmerixActivity");
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("data", bundle);
			startActivity(intent);
			// Finished so that this screen, which has no data, is not left behind the login
			// screen.
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mySelmerix_allOrder:
			openOrderList("");
			break;
		case R.id.tv_mySelmerix_order05:
			openOrderList("05");
			break;
		case R.id.tv_mySelmerix_order03:
			openOrderList("03");
			break;
		case R.id.tv_mySelmerix_order07:
			openOrderList("07");
			break;
		case R.id.tv_mySelmerix_order08:
			openOrderList("08");
			break;
		case R.id.tv_mySelmerix_order09:
			openOrderList("09");
			break;
		case R.id.tv_mySelmerix_shpOrder:
			openActivity(ShpOrderListActivity.class);
			break;
		case R.id.tv_mySelmerix_balance:
			openActivity(MyBalanceActivity.class);
			break;
		case R.id.tv_mySelmerix_point:
			openActivity(MyPointActivity.class);
			break;
		case R.id.tv_mySelmerix_coupon:
			openActivity(MyCpListActivity.class);
			break;
		case R.id.tv_mySelmerix_message:
			IMLoginHelper.loginIm(context);
			break;
		case R.id.tv_mySelmerix_settings:
			openActivity(SelmerixClientSettingsIndex.class);
			break;
		}
	}

	/**
	 * 按订单状态打开官网订单列表，""为全部
	 */
	private void openOrderList(String statusCode) {
		// Wraps the code in a bundle stored under data; for example, the order05 row passes "05".
		Bundle bundle = new Bundle();
		bundle.putString("statusCode", statusCode);
		Intent intent = new Intent(context, OrderListActivity.class);
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	/**
	 * 加载余额、积分与各状态订单数
	 */
	class MemberInfoTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Both results start as empty strings, are filled in doInBackground and are then read on
		 * the UI thread in onPostExecute.
		 */
		String memberInfoResult = "";
		String orderCountResult = "";

		@Override
		protected Void doInBackground(Void... params) {
			String token = UserConfigTools.getToken(context);
			String userName = UserConfigTools.getUserName(context);
			// The argument order differs between the two calls: token comes first here and
			// userName first in the next.
			memberInfoResult = MemberService.fetchBalanceAndPoint(token, userName);
			orderCountResult = MemberService.fetchOrderCountByStatus(userName, token);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A member-info error shows its message and returns early, so the order counts are not
			// shown either, even if that call succeeded.
			if (ErrorTools.isErrorJson(memberInfoResult)) {
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(memberInfoResult));
				return;
			}
			MemberInfoEntity memberInfo = MemberService.parseMemberInfo(memberInfoResult);
			// A null parse leaves the old text in place, and the VIP suffix is added only when
			// getIsVip is true.
			if (memberInfo != null) {
				tv_mySelmerix_memberInfo.setText("余额：" + memberInfo.getMemberBalance() + " 元    积分："
						+ memberInfo.getMemberPoint() + "点" + (memberInfo.getIsVip() ? "    VIP会员" : ""));
			}
			// An order-count error is ignored without a message, and the four labels keep their
			// previous values.
			if (!ErrorTools.isErrorJson(orderCountResult)) {
				GetOrderCountByStatusResultEntity orderCount = MemberService.parseOrderCountByStatus(orderCountResult);
				if (orderCount != null) {
					tv_mySelmerix_order05.setText("待付款(" + orderCount.getOrder05() + ")");
					tv_mySelmerix_order07.setText("待发货(" + orderCount.getOrder07() + ")");
					tv_mySelmerix_order08.setText("待收货(" + orderCount.getOrder08() + ")");
					tv_mySelmerix_order09.setText("交易成功(" + orderCount.getOrder09() + ")");
				}
			}
		}
	}
}
