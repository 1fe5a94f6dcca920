/*
 * Shows orders as groups and each order's books as children in an expandable list. A group row
 * shows the order number and the sum of coupon, point and balance payments, read from the Temp
 * fields when the status is 01 to 05. For status 05 or 07 it shows a cancel icon that opens a
 * cancel-reason dialog tied to the shared handler. A child row shows one book. The last child of
 * each order also shows the order's price totals, and the status code sets the action button's
 * label and the screen it opens. addMoreRecord appends to the caller's list in place without
 * notifying observers.
 */
package com.selmerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.selmerix.c.display.FadeInDisplayListener;
import com.selmerix.entity.OrderBookInfoEntity;
import com.selmerix.entity.OrderInfoEntity;
import com.selmerix.image.ImageLoaderHelper;
import com.selmerix.image.ImageUrlBuilder;
import com.selmerix.ui.SetOrderConsignActivity;
import com.selmerix.ui.SetOrderPayInfoActivity;
import com.selmerix.ui.WebSiteOrderRefundActivity;
import com.selmerix.utils.BookActivityLauncher;
import com.selmerix.utils.CancelReasonLoader;
import com.selmerix.utils.OrderNavigator;
import com.selmerix.utils.OrderPaymentFlow;

import java.util.List;

public class OrderListExpandableListAllListAdapter extends
		BaseExpandableListAdapter {

	private Context context;
	private List<OrderInfoEntity> orderInfoEntityList;
	/**
	 * Passed to CancelReasonLoader, so the cancel dialog's results go to whoever owns this
	 * handler.
	 */
	private Handler mHandler;
	private ImageLoadingListener animateFirstListener = new FadeInDisplayListener();
	/**
	 * Given to OrderPaymentFlow together with the context when payment starts.
	 */
	private Activity activity;

	public OrderListExpandableListAllListAdapter(Context context,
			List<OrderInfoEntity> orderInfoEntityList, Activity activity,
			Handler mHandler) {
		this.context = context;
		this.activity = activity;
		this.orderInfoEntityList = orderInfoEntityList;
		this.mHandler = mHandler;
	}

	/**
	 * Appends after the existing groups; a null list throws, and an empty list changes nothing.
	 */
	public void addMoreRecord(List<OrderInfoEntity> list) {
		for (OrderInfoEntity orderInfoEntity : list) {
			orderInfoEntityList.add(orderInfoEntity);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are not looked up by object or id: this gives null, and getChildId gives 0.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		OrderListChildViewHolder holder;

		// Inflation passes no parent here, so layout_ attributes on the layout's root are not
		// turned into layout params.
		if (convertView == null) {
			holder = new OrderListChildViewHolder();

			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.order_list_child_book_item, null);

			// init the elements
			holder.goodPrice = (TextView) convertView
					.findViewById(R.id.tv_order_goodPirce);
			holder.author = (TextView) convertView
					.findViewById(R.id.tv_orderBookAuthor);
			holder.bookName = (TextView) convertView
					.findViewById(R.id.tv_orderBookName);

			holder.quantity = (TextView) convertView
					.findViewById(R.id.tv_orderBookQuantity);

			holder.salePriceOver = (TextView) convertView
					.findViewById(R.id.tv_orderBookSalePriceOver);

			holder.cashPay = (TextView) convertView
					.findViewById(R.id.tv_orderCashPay);

			holder.consignPrice = (TextView) convertView
					.findViewById(R.id.tv_orderConsigPrice);

			holder.favorablePrice = (TextView) convertView
					.findViewById(R.id.tv_orderFavorablePrice);

			holder.totalPrice = (TextView) convertView
					.findViewById(R.id.tv_orderTotalPirce);

			holder.cashPay = (TextView) convertView
					.findViewById(R.id.tv_orderCashPay);

			holder.bookPic = (ImageView) convertView
					.findViewById(R.id.im_orderBook_pic);

			holder.operationButton = (Button) convertView
					.findViewById(R.id.btn_orderOperation);

			holder.cashPayLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_orderList_wrap_cashPayInfo);

			holder.bookInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_orderList_wrap_bookinfo);

			holder.detailsButton = (Button) convertView
					.findViewById(R.id.btn_orderOperationForOrderDetails);

			convertView.setTag(holder);
		} else {
			holder = (OrderListChildViewHolder) convertView.getTag();
		}

		// Both codes are read once per bind into finals, so the click listeners below see the
		// order as it was at bind time.
		final String statusCode = orderInfoEntityList.get(groupPosition)
				.getStatusCode();
		final String payTypeCode = orderInfoEntityList.get(groupPosition)
				.getPayTypeCodeTemp();// 支付类型
		holder.operationButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if ("03".equals(statusCode)) {
					Intent intent = new Intent(context,
							SetOrderConsignActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString(
							"orderId",
							Integer.toString(orderInfoEntityList.get(
									groupPosition).getOrderId()));

					intent.putExtra("data", bundle);
					context.startActivity(intent);
				} else if ("".equals(payTypeCode)) {

					Intent intent = new Intent(context,
							SetOrderPayInfoActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString(
							"orderId",
							Integer.toString(orderInfoEntityList.get(
									groupPosition).getOrderId()));

					intent.putExtra("data", bundle);
					context.startActivity(intent);
				}

			}

		});

		OrderBookInfoEntity orderBookInfoEntity = new OrderBookInfoEntity();

		// The child's book is the entry at childPosition in the order's own data list.
		orderBookInfoEntity = orderInfoEntityList.get(groupPosition).getData()
				.get(childPosition);

		holder.goodPrice.setText(orderInfoEntityList.get(groupPosition)
				.getGoodPrice() + "");
		holder.author.setText(orderBookInfoEntity.getAuthor());

		String bookName = orderBookInfoEntity.getBookName();
		// New books get a bold green tag in front. The whole name then goes through Html.fromHtml,
		// so any markup characters in the name are also read as HTML.
		if (orderBookInfoEntity.getIsNewBook()) {
			bookName = "<strong><font color=\"#368c05\">[新书]</font></strong>"
					+ bookName;
		}
		holder.bookName.setText(Html.fromHtml(bookName));

		// A quantity of 2 shows as "x2".
		holder.quantity.setText("x" + orderBookInfoEntity.getBookQuantity());

		holder.salePriceOver.setText(orderBookInfoEntity.getSalePrice() + "");

		// This default is overwritten below with getCashPayTemp when the status is 05.
		holder.cashPay.setText(orderInfoEntityList.get(groupPosition)
				.getCashPay()
				+ "");

		holder.consignPrice.setText(orderInfoEntityList.get(groupPosition)
				.getConsignPrice()
				+ "");

		holder.favorablePrice.setText(orderInfoEntityList.get(groupPosition)
				.getFavorablePrice()
				+ "");

		holder.totalPrice.setText(orderInfoEntityList.get(groupPosition)
				.getTotalPrice()
				+ "");

		// 设置图片
		String imageUrl = ImageUrlBuilder.buildNormalImageUrlAlt(
				orderBookInfoEntity.getIsbn().toString(),
				orderBookInfoEntity.getSortId());

		// sortId is passed to the URL builder as is, without the string parse the book adapter
		// uses.
		ImageLoader.getInstance().displayImage(imageUrl, holder.bookPic,
				ImageLoaderHelper.createDefaultDisplayOptions(true),
				animateFirstListener);

		// 控制最后一个child的显示与否 ，最后一个才显示
		LinearLayout payInfoTotal = (LinearLayout) convertView
				.findViewById(R.id.ll_orderPayInfoTotal);

		// Only the last child shows the totals: for an order with 3 books, children 0 and 1 hide
		// them and child 2 shows them. Both branches set visibility because the row may be reused
		// from another position.
		if (childPosition == orderInfoEntityList.get(groupPosition).getData()
				.size() - 1) {
			payInfoTotal.setVisibility(View.VISIBLE);
		} else {
			payInfoTotal.setVisibility(View.GONE);
		}

		// Each status sets both the button and the cash-pay visibility because views are reused.
		// Codes with no action here (09, 10, and 01, 02, 04 or 06) hide both.
		if ("05".equals(statusCode)) {// 待付款
			// Status 05 shows the Temp cash-pay amount instead of the default set above.
			holder.operationButton.setVisibility(View.VISIBLE);
			holder.operationButton.setText("付款");
			holder.cashPayLayout.setVisibility(View.VISIBLE);
			holder.cashPay.setText(orderInfoEntityList.get(groupPosition)
					.getCashPayTemp()
					+ "");

		} else if ("03".equals(statusCode)) {
			holder.operationButton.setVisibility(View.VISIBLE);
			holder.operationButton.setText("选择物流");
			holder.cashPayLayout.setVisibility(View.VISIBLE);
			holder.cashPay.setText(orderInfoEntityList.get(groupPosition)
					.getCashPay()
					+ "");

		} else if ("07".equals(statusCode)) {
			// INVISIBLE hides the button but keeps its space in the row, unlike the GONE used by
			// the other hidden cases.
			holder.operationButton.setVisibility(View.INVISIBLE);
			holder.operationButton.setText("退款");
			holder.cashPayLayout.setVisibility(View.GONE);
		} else if ("08".equals(statusCode)) {// 确认收货
			holder.operationButton.setVisibility(View.VISIBLE);
			holder.cashPayLayout.setVisibility(View.GONE);
			holder.operationButton.setText("确认收货");
		} else {
			holder.cashPayLayout.setVisibility(View.GONE);
			holder.operationButton.setVisibility(View.GONE);
		}

		// 订单详细情况
		holder.detailsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int orderId = orderInfoEntityList.get(groupPosition)
						.getOrderId();
				OrderNavigator.openOrderDetails(orderId, context);
			}
		});

		// A new instance is made on every bind. It fixes orderId when it is constructed and keeps
		// the captured statusCode, so both match this bind.
		class OperationButtonOnListener implements OnClickListener {
			int orderId;

			OperationButtonOnListener() {
				orderId = orderInfoEntityList.get(groupPosition).getOrderId();
			}

			@Override
			public void onClick(View v) {
				// Each status handled here matches a label set above. 05 starts the payment flow,
				// 07 opens refund, 08 opens receive and 03 opens logistics. The screens get the id
				// as a string under "orderId" in a bundle stored as extra "data"; any other code
				// does nothing.
				if ("05".equals(statusCode)) {// 待付款

					// 支付流程
					new OrderPaymentFlow(orderId, context, activity)
							.startPayment();

				} else if ("07".equals(statusCode)) {

					Intent intent = new Intent(context,
							WebSiteOrderRefundActivity.class);

					Bundle bundle = new Bundle();
					// Order id 1234 becomes the string "1234".
					bundle.putString("orderId", orderId + "");

					intent.putExtra("data", bundle);
					context.startActivity(intent);

				} else if ("08".equals(statusCode)) {// 确认收货
					OrderNavigator.openOrderReceive(context, orderId);
				} else if ("03".equals(statusCode)) {// 选择物流

					Intent intent = new Intent(context,
							SetOrderConsignActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("orderId", orderId + "");

					intent.putExtra("data", bundle);
					context.startActivity(intent);

				}

			}
		}

		holder.operationButton.setOnClickListener(new OperationButtonOnListener());

		// listenter for bookinfo
		holder.bookInfoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到书籍详情页面
				int bookId = orderInfoEntityList.get(groupPosition).getData()
						.get(childPosition).getBookId();
				BookActivityLauncher.startBookInfo(bookId, context);
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if an order's data list is null; an empty list gives the group no children.
		return orderInfoEntityList.get(groupPosition).getData().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return orderInfoEntityList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		OrderListGroupViewHolder holder;

		// Group rows are recycled the same way as child rows, with their holder kept in the tag.
		if (convertView == null) {
			holder = new OrderListGroupViewHolder();

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.order_list_group, null);

			// init the elements
			holder.orderIdInfo = (TextView) convertView
					.findViewById(R.id.tv_orderListGroupOrderIdInfo);
			holder.payInfo = (TextView) convertView
					.findViewById(R.id.tv_orderListOrderIdPayInfo);
			holder.orderId = (TextView) convertView
					.findViewById(R.id.tv_orderList_orderId);

			holder.cancelButton = (ImageView) convertView
					.findViewById(R.id.im_OrderListOrderCancel);

			convertView.setTag(holder);
		} else {
			holder = (OrderListGroupViewHolder) convertView.getTag();
		}

		// set the elements
		float couponPointBalanceTotal = 0;
		String statusCode = orderInfoEntityList.get(groupPosition)
				.getStatusCode();
		float couponPay = 0;
		float pointPay = 0;
		float balancePay = 0;
		// 状态为01到05时取Temp字段
		if ("05".equals(statusCode)
				|| "04".equals(statusCode)

				|| "03".equals(statusCode)
				|| "02".equals(statusCode)
				|| "01".equals(statusCode)) {

			// For status 01 to 05 the payment split comes from the Temp fields.
			couponPay = orderInfoEntityList.get(groupPosition)
					.getCouponPayTemp();
			pointPay = orderInfoEntityList.get(groupPosition).getPointPayTemp();
			balancePay = orderInfoEntityList.get(groupPosition)
					.getBalancePayTemp();

		} else {

			// All other codes, and a null status, use the regular payment fields.
			couponPay = orderInfoEntityList.get(groupPosition).getCouponPay();

			pointPay = orderInfoEntityList.get(groupPosition).getPointPay();

			balancePay = orderInfoEntityList.get(groupPosition).getBalancePay();

		}

		holder.orderIdInfo.setText("订单号: "
				+ orderInfoEntityList.get(groupPosition).getOrderId());
		// Float addition, so point 1.5, balance 2 and coupon 0.5 give 4.0, shown as "4.0" after
		// the label.
		couponPointBalanceTotal = pointPay + (balancePay + couponPay);
		holder.payInfo.setText("礼券积分余额合计:" + couponPointBalanceTotal);
		holder.orderId.setText(orderInfoEntityList.get(groupPosition)
				.getOrderId()
				+ "");

		// 状态为05或07时可以取消订单
		class CancelOnClickListener implements OnClickListener {

			@Override
			public void onClick(View v) {
				int orderId = orderInfoEntityList.get(groupPosition)
						.getOrderId();
				// The order id is read at click time, and the loader is given the fixed dialog
				// title and the shared handler.
				new CancelReasonLoader(context, "选择取消原因", mHandler)
						.showCancelDialog(orderId);
			}
		}

		// The listener is attached on every bind whatever the status; only the visibility set
		// below decides whether the icon can be tapped.
		holder.cancelButton.setOnClickListener(new CancelOnClickListener());

		// Cancelling is offered only for 05 and 07; both branches set visibility because group
		// rows are reused.
		if ("05".equals(statusCode)
				|| "07".equals(statusCode)) {
			holder.cancelButton.setVisibility(View.VISIBLE);
		} else {
			holder.cancelButton.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are all 0, so they are reported as not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable themselves; clicks are handled by the buttons and the
		// book-info layout inside them.
		return false;
	}

	/**
	 * Holds the group row's views for reuse through the tag.
	 */
	class OrderListGroupViewHolder {
		TextView orderIdInfo;
		TextView payInfo;
		TextView orderId;

		ImageView cancelButton;
	}

	/**
	 * Holds the child row's views; cashPayLayout and operationButton are shown or hidden per
	 * status on each bind.
	 */
	class OrderListChildViewHolder {
		ImageView bookPic;
		TextView bookName;
		TextView author;
		TextView quantity;
		TextView salePriceOver;
		TextView goodPrice;
		TextView consignPrice;
		TextView totalPrice;
		TextView favorablePrice;

		TextView cashPay;
		LinearLayout cashPayLayout;
		LinearLayout bookInfoLayout;
		Button operationButton;
		Button detailsButton;

	}

}
