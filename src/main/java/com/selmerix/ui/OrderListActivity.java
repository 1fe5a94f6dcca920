/*
 * Lists the member's website orders for the status code passed as "statusCode" in the intent's
 * "data" bundle, loading pages of pageSize into an expandable list. Each OrderListLoadTask fetches
 * the current pageIndex. In onPostExecute it creates the adapter for a fresh list or appends to
 * the existing one, then expands every group and removes the load-more footer. Scrolling to the
 * last row loads the next page while pageCount exceeds pageIndex and no scroll-triggered load is
 * running. onResume and handler message 1 both restart from page 1, and tapping a group opens
 * OrderDetailsActivity for that order.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.selmerix.api.OrderService;
import com.selmerix.adapter.OrderListExpandableListAllListAdapter;
import com.selmerix.c.display.FadeInDisplayListener;
import com.selmerix.entity.MemberOrderResult;
import com.selmerix.entity.OrderInfoEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.util.List;

/*
 * 订单列表
 * 
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {


	private ImageView im_goBack; // 返回
	private ExpandableListView expandableListView;
	private LinearLayout ll_listViewNodata;
	private TextView tv_infoMsg;
	private MemberOrderResult memberOrderResult;
	private int orderIdForBtnClick;
	private String statusCode = "";
	
	List<OrderInfoEntity> orderInfoEntityList = null;
	private ImageLoadingListener animateFirstListener = new FadeInDisplayListener();
	private OrderListExpandableListAllListAdapter myAdapter = null;
	/**
	 * Sent with every request as the number of orders per page.
	 */
	private int pageSize = 20;
	private Context context = this;
	/**
	 * One-based page number; onScroll increments it before the task reads it in doInBackground.
	 */
	private int pageIndex = 1;
	public View loadMoreView;
	private LayoutInflater inflater;
	/**
	 * Set only by onScroll and cleared in every onPostExecute, so at most one scroll-triggered
	 * page load runs at a time.
	 */
	private Boolean loadingData = false;
	/**
	 * Zero until a page has been parsed, so onScroll cannot start extra loads before the first
	 * result arrives.
	 */
	private int pageCount = 0;
	private int bookId;
	private LinearLayout loadLayout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);

		findViewById();
		initView();
		// This handler is passed to the adapter; a message with what 1 reloads the list from page
		// 1.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Dropping the adapter makes the next result replace the list, from page 1, instead
					// of being appended to it.
					myAdapter = null;
					pageIndex = 1;
					fillData();

					break;
				}
			}
		};

	}

	@Override
	protected void findViewById() {
		expandableListView = (ExpandableListView) this
				.findViewById(R.id.elv_orderList);
		tv_infoMsg = (TextView) this
				.findViewById(R.id.tv_infoMsg);
		

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		im_goBack = (ImageView) this.findViewById(R.id.im_goBack);
		loadMoreView = inflater.inflate(R.layout.activity_search_loadmore,
				null);
		

		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
		ll_listViewNodata = (LinearLayout) this
				.findViewById(R.id.ll_listViewNodata);

	}

	@Override
	protected void initView() {
		
		im_goBack.setOnClickListener(this);
	


		// Each task's onPreExecute adds the footer again if it has gone. It is removed once data is bound.
		expandableListView.addFooterView(loadMoreView);
		loadLayout.setVisibility(View.VISIBLE);
		
		// getString returns null when the key is missing; the literal-first equals checks then
		// fall through to the all-orders title, and the null is passed on to the request.
		statusCode = getIntent().getBundleExtra("data").getString("statusCode");
		
    if("05".equals(statusCode)) {
    	tv_infoMsg.setText("待付款订单");
    } else if("03".equals(statusCode)) {
    	tv_infoMsg.setText("待选择物流订单");
    } else if("07".equals(statusCode)) {
    	tv_infoMsg.setText("待发货订单");
    } else if("08".equals(statusCode)) {
    	tv_infoMsg.setText("待收货订单");
    } else if("09".equals(statusCode)) {
    	tv_infoMsg.setText("交易成功订单");	
    } else {
    	tv_infoMsg.setText("官网全部订单");
    }

		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// The id is read from the row's displayed text, so the group layout must
						// show the bare order id. Returning true consumes the click, so tapping a
						// group does not collapse it.
						String orderId = ((TextView) v
								.findViewById(R.id.tv_orderList_orderId))
								.getText().toString();

						Bundle data = new Bundle();
						data.putString("orderId", orderId);
						Intent activity = new Intent(OrderListActivity.this,
								OrderDetailsActivity.class);
						activity.putExtra("data", data);
						startActivity(activity);
						return true;
					}
				});

		expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, with 20 orders on page 1 and pageCount 3, reaching the last row
				// makes lastVisible + 1 equal totalItemCount, so pageIndex becomes 2 and a load
				// starts.
				if ((expandableListView.getLastVisiblePosition() + 1 == totalItemCount)) {
					if (!loadingData && pageCount > pageIndex) {
						pageIndex++;
						loadingData = true;
						fillData();
					}
				}

			}
		});

	}

	protected void fillData() {
		new OrderListLoadTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goBack: // 返回
			finish();
			break;
		
		default:
			break;
		}
	}

	class OrderListLoadTask extends AsyncTask<Void, Void, String> {

		/**
		 * doInBackground returns this same string, so result and response hold the same reply when
		 * onPostExecute runs.
		 */
		String response = "noData";

		@Override
		protected void onPostExecute(String result) {
	
			super.onPostExecute(result);
			
			loadLayout.setVisibility(View.GONE);
		
			// Cleared whatever the outcome, so the next scroll to the end can start another load.
			loadingData = false;
			if (ErrorTools.isErrorJson(result.toString())) {

				CommonUtils.showShortToast(context,
						ErrorTools.getErrorMessage(result.toString()));
				finish();
			} else if (!CommonUtils.isValidData(result.toString())) {

				// Any invalid reply, including one for a later page, hides the whole list and
				// shows the empty view.
				ll_listViewNodata.setVisibility(View.VISIBLE);
				expandableListView.setVisibility(View.GONE);
			} else {
				memberOrderResult = OrderService
						.parseMemberOrderResult(response);
				orderInfoEntityList = memberOrderResult.getData();
				pageCount = memberOrderResult.getPageCount();
					
				// A null adapter means a fresh list, so page 1 replaces the contents; otherwise
				// the page is appended and the adapter notified.
				if (myAdapter == null) {
					myAdapter = new OrderListExpandableListAllListAdapter(
							context, orderInfoEntityList,
							OrderListActivity.this, mHandler);
					expandableListView.setAdapter(myAdapter);
				} else {
					myAdapter.addMoreRecord(orderInfoEntityList);
					myAdapter.notifyDataSetChanged();
				}

				// Expands every group, including previously loaded ones, so each order's items
				// show without tapping, since group clicks are consumed.
				for (int i = 0; i < myAdapter.getGroupCount(); i++) {
					expandableListView.expandGroup(i);
				}

				// The footer is removed after each successful bind; onPreExecute puts it back
				// before the next request.
				if (myAdapter != null) {
					expandableListView
							.removeFooterView(loadMoreView);
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Adds the footer only when none is attached, so repeated loads never stack copies.
			if (expandableListView.getFooterViewsCount() == 0) {
				expandableListView
						.addFooterView(loadMoreView);
			}

		}

		@Override
		protected String doInBackground(Void... params) {
		
			// pageIndex is read at this moment on the background thread, so it reflects the latest
			// increment from onScroll.
			response = OrderService.getMemberOrder2(
					UserConfigTools.getToken(context),
					UserConfigTools.getUserName(context), statusCode, pageIndex, pageSize);
			return response;
		}
	}


	@Override
	protected void onResume() {
	 
		// onResume also runs right after onCreate, so this is where the first page is actually
		// requested; initView only shows the loader and footer.
		super.onResume();
		// Returning to this screen, for example from the details page, rebuilds the list from
		// page 1 instead of appending to it.
		myAdapter = null;
		pageIndex = 1;
	    fillData();
	}
 	

	/**
	 * Assigned in onCreate after initView and handed to each new adapter.
	 */
	private Handler mHandler;
}
