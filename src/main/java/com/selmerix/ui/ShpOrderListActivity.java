/*
 * Shows the signed-in user's shop orders in an expandable list, loading them page by page in the
 * background and opening a details screen when an order row is tapped. onCreate binds the views,
 * then initView wires the listeners and requests the first page. Scrolling to the last row
 * requests the next page while pageIndex is below pageCount. OrderListLoadTask fetches a page off
 * the main thread, then either builds the adapter or appends to it and expands every group. An
 * error or invalid reply shows a toast and closes the screen.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.adapter.ShpOrderListExpandableListAllListAdapter;
import com.selmerix.api.ShopBuyService;
import com.selmerix.entity.ShpBuyerOrderListEntity;
import com.selmerix.entity.ShpOrderListResult;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.util.List;

/**
 * 商城订单列表
 */
public class ShpOrderListActivity extends BaseActivity implements
		View.OnClickListener {

	private ExpandableListView elv_shp_orderList;
	private ShpOrderListExpandableListAllListAdapter myAdapter;
	private ImageView im_goBack;
	/**
	 * Sent as the status filter on every request; nothing in this class changes it.
	 */
	private String statusCode = ""; // 订单状态码未定义
	/**
	 * Page number sent with each request, starting at 1; the scroll listener raises it before each
	 * further load.
	 */
	private int pageIndex = 1;
	private Context context = this;
	private ShpOrderListResult mShpOrderListResult;
	private List<ShpBuyerOrderListEntity> buyerOrderListEntities;
	/**
	 * Copied from each reply. It stays 0 until the first page arrives, so scrolling cannot start a
	 * second load before then.
	 */
	private int pageCount = 0;
	/**
	 * Set before a scroll-triggered load and cleared in showOrders, so scroll events during a
	 * fetch start no further requests.
	 */
	private Boolean loadingData = false;
	private LinearLayout loadLayout;
	public View loadMoreView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shp_orderlist);

		findViewById();
		initView();
	}

	/**
	 * 查找当前布局文件中的组件对象
	 */
	@Override
	protected void findViewById() {
		elv_shp_orderList = (ExpandableListView) findViewById(R.id.elv_shp_orderList);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent so it can be attached as the list footer that shows while a page
		// is loading.
		loadMoreView = inflater.inflate(R.layout.activity_search_loadmore,
				null);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
	}

	@Override
	protected void initView() {
		im_goBack.setOnClickListener(this);
		elv_shp_orderList.addFooterView(loadMoreView);
		// Full-screen loading view for the first page; showOrders hides it.
		loadLayout.setVisibility(View.VISIBLE);
		elv_shp_orderList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last row is on screen, e.g. last visible position 9 with 10 items
				// in total; the count includes the footer while it is attached.
				if (elv_shp_orderList.getLastVisiblePosition() + 1 == totalItemCount) {
					// With pageCount 3 this loads page 2 and then page 3; once pageIndex reaches 3
					// scrolling loads nothing more.
					if (loadingData == false && pageCount > pageIndex) {
						pageIndex++;
						loadingData = true;
						fillData();
					}
				}
			}
		});

		elv_shp_orderList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// The order id is read from the tapped group row's text, so the group
						// layout must show the id in this view.
						TextView tv_shp_orderList_orderId = (TextView) v
								.findViewById(R.id.tv_shp_orderList_orderId);
						String orderId = tv_shp_orderList_orderId.getText().toString();

						Bundle data = new Bundle();
						data.putString("orderId", orderId);
						// The id is passed as "orderId" inside a Bundle stored under the extra
						// "data".
						Intent intent = new Intent(ShpOrderListActivity.this.context,ShpOrderDetailsActivity.class);
						intent.putExtra("data", data);
						startActivity(intent);
						// Returning true consumes the click, so tapping a group opens details
						// instead of collapsing it.
						return true;
					}
				});

		fillData();
	}

	protected void fillData() {
		new OrderListLoadTask().execute();
	}

	/**
	 * 返回按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goBack:
			finish();
			break;
		}
	}

	/**
	 * 订单加载任务
	 */
	class OrderListLoadTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Raw reply string, written in the background and read in showOrders on the main thread.
		 */
		private String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			requestOrderList(params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showOrders(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Re-attaches the loading footer that showOrders removed after the previous page, so
			// it shows again during this fetch.
			if (elv_shp_orderList.getFooterViewsCount() == 0) elv_shp_orderList.addFooterView(loadMoreView);
		}

		protected Void requestOrderList(Void... params) {
			result = ShopBuyService.getShopOrderList(statusCode, pageIndex,
					UserConfigTools.getUserName(ShpOrderListActivity.this.context),
					UserConfigTools.getToken(ShpOrderListActivity.this.context));
			return null;
		}

		protected void showOrders(Void result2) {
			super.onPostExecute(result2);
			// Clearing the flag lets the next scroll to the bottom request another page.
			loadingData = false;
			loadLayout.setVisibility(View.GONE);
			if (ErrorTools.isErrorJson(result)) {
				CommonUtils.showShortToast(ShpOrderListActivity.this.context,
						ErrorTools.getErrorMessage(result));
				// Any error reply closes the screen, even when earlier pages are already shown.
				ShpOrderListActivity.this.finish();
			} else {
				if (CommonUtils.isValidData(result)) {
					mShpOrderListResult = ShopBuyService
							.parseShpOrderList(result);
					buyerOrderListEntities = mShpOrderListResult.getData();
					pageCount = mShpOrderListResult.getPageCount();
					// The first page creates the adapter; later pages are appended to it with
					// addMoreRecord.
					if (myAdapter == null) {
						myAdapter = new ShpOrderListExpandableListAllListAdapter(
								context, buyerOrderListEntities,
								mShpOrderListResult);
						elv_shp_orderList.setAdapter(myAdapter);
					} else {
						myAdapter.addMoreRecord(mShpOrderListResult);
						myAdapter.notifyDataSetChanged();
					}
					// 自动展开二级列表
					for (int i = 0; i < myAdapter.getGroupCount(); i++) {
						elv_shp_orderList.expandGroup(i);
					}
					if (myAdapter != null) {
						// Removed after each page; onPreExecute adds it back before the next
						// fetch.
						elv_shp_orderList.removeFooterView(loadMoreView);
					}
				} else {
					CommonUtils.showShortToast(ShpOrderListActivity.this.context,
							CommonUtils.stripJsonPrefix(result));
					ShpOrderListActivity.this.finish();
				}
			}
		}
	}
}
