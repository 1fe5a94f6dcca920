/*
 * Shows the signed-in member's coupons in a paged list and lets the member bind a new coupon by
 * its number. initView wires the scroll, bind and back handlers, then fillData runs
 * CouponListTask, which fetches the page at pageIndex in the background and, on the UI thread,
 * either builds the list adapter or appends the new rows to it. Scrolling to the bottom raises
 * pageIndex and fetches again while pageCount shows more pages, and loadingData keeps
 * scroll-triggered fetches from overlapping. CouponBindTask sends cpNumber; after an error or a
 * valid response it clears the input, drops the adapter and reloads from page 1.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nanchangyoulu.R;
import com.selmerix.adapter.MySelmerixCpListAdapter;
import com.selmerix.api.MemberService;
import com.selmerix.entity.CouponEntity;
import com.selmerix.entity.MemberCouponListResult;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.util.List;

public class MyCpListActivity extends BaseActivity {

	private ListView lv_mySelmerix_cpList;//我的优惠列表
	private Button btn_cplist_bdCpNumber;//绑定优惠券按钮
	private EditText et_cplist_cpNumber;//优惠券编号输入框
	private ImageView im_goBack;//后退键
	
	public View loadMoreView; //加载更多效果
	private LinearLayout loadLayout;//加载数据总效果

	private Context context = this;//上下文

	private List<CouponEntity> couponEntities;//结果记录列表
	private MySelmerixCpListAdapter myAdapter;//适配器

	/**
	 * Page number sent with the next list request; reset to 1 after a bind so the list reloads
	 * from the top.
	 */
	private int pageIndex = 1;//页索引
	/**
	 * Set before a scroll-triggered fetch and cleared when any list response arrives, so repeated
	 * onScroll calls during one load start no second request.
	 */
	private Boolean loadingData = false;//是否数据正在被加载
	/**
	 * Stays 0 until the first valid list response, so scrolling cannot request more pages before
	 * then.
	 */
	private int pageCount = 0;//总页数

	private MemberCouponListResult memberCouponListResult;

	private String cpNumber;//优惠券编号

	// onCreate事件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycplist);

		findViewById();
		initView();
	}

	/**
	 * 取得控件
	 */
	@Override
	protected void findViewById() {
		lv_mySelmerix_cpList = (ListView) findViewById(R.id.lv_mySelmerix_cpList);
		btn_cplist_bdCpNumber = (Button) findViewById(R.id.btn_cplist_bdCpNumber);
		et_cplist_cpNumber = (EditText) findViewById(R.id.et_cplist_cpNumber);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
		
		//取得加载更多布局
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadMoreView = inflater.inflate(R.layout.activity_search_loadmore, null);
		//全局加载布局
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
	}

	/**
	 * 显示界面，加载事件
	 */
	@Override
	protected void initView() {
		//后加入的试图是在所有试图下面
		lv_mySelmerix_cpList.addFooterView(loadMoreView);
		//展现全局加载效果
		loadLayout.setVisibility(View.VISIBLE);
		//om滚动事件
		lv_mySelmerix_cpList.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}
			
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer view counts in totalItemCount, so this holds when the last row or the
				// loading footer is on screen.
				if(lv_mySelmerix_cpList.getLastVisiblePosition() + 1 == totalItemCount) {
					// With pageCount 3 and pageIndex 1 this raises pageIndex to 2 and fetches;
					// after page 3 loads, 3 > 3 fails and paging stops.
					if (!loadingData && pageCount > pageIndex) {
						pageIndex = pageIndex + 1;
						loadingData = true;
						fillData();
					}
				}
			}
		});
		
		//绑定优惠券事件
		btn_cplist_bdCpNumber.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Concatenating with an empty string turns the Editable into a String, which
				// CouponBindTask reads in the background.
				cpNumber = "" + et_cplist_cpNumber.getText();
				SetMemberCoupon();
			}
		});
		
		//点击后退事件
		im_goBack.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		fillData();
	}

	/**
	 * 自动填充
	 */
	protected void fillData() {
		new CouponListTask().execute();
	}
	
	/**
	 * 绑定优惠券
	 */
	private void SetMemberCoupon() {
		new CouponBindTask().execute();
	}
	
	/**
	 * 子类：加载优惠列表
	 * @ClassName CouponListTask
	 *
	 */
	class CouponListTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Raw response text; onPostExecute uses this.result because its Void parameter has the
		 * same name.
		 */
		String result = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The footer is removed after a page arrives, so it is put back before each later
			// request to show loading at the bottom.
			if (lv_mySelmerix_cpList.getFooterViewsCount() == 0) {
				lv_mySelmerix_cpList.addFooterView(loadMoreView);
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			result = MemberService.fetchCpList(UserConfigTools.getToken(context), UserConfigTools.getUserName(context), pageIndex);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			//不管如何加载效果一定消灭
			loadLayout.setVisibility(View.GONE);
			loadingData = false;
			//如果返回的是错误信息
			if (ErrorTools.isErrorJson(this.result)) {
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(this.result));
				// If page 2 fails, pageIndex drops to 1 and the next scroll to the bottom raises
				// it to 2 again.
				pageIndex--;//下次滚动重新拉取失败的页
			} else {
				//如果返回数据正确
				if (CommonUtils.isValidData(this.result)) {
					//解析结果
					memberCouponListResult = MemberService.parseCpList(this.result);
					pageCount = memberCouponListResult.getPageCount();
					//取到记录集
					couponEntities = memberCouponListResult.getData();

					// A null adapter means the first page or a reload after binding, so a fresh
					// adapter replaces the list contents; otherwise this page's rows are appended.
					if (null == myAdapter) {
						myAdapter = new MySelmerixCpListAdapter(context, couponEntities);
						lv_mySelmerix_cpList.setAdapter(myAdapter);
					} else {
						myAdapter.addMoreRecord(couponEntities);
						myAdapter.notifyDataSetChanged();
					}
				}
				// Until an adapter exists, the loading footer stays in place below the empty list.
				if (null != myAdapter) {
					lv_mySelmerix_cpList.removeFooterView(loadMoreView);
				}
			}
		}
	}
	
	/**
	 * 子类：优惠券绑定
	 * @ClassName CouponBindTask
	 *
	 */
	class CouponBindTask extends AsyncTask<Void, Void, Void> {

		String result = "";
		
		@Override
		protected Void doInBackground(Void... params) {
			// cpNumber holds the field's text as it was when the bind button was pressed.
			result = MemberService.bindMemberCoupon(UserConfigTools.getToken(context), UserConfigTools.getUserName(context), 
					cpNumber);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			//如果返回的是错误信息
			if (ErrorTools.isErrorJson(this.result)) {
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(this.result));
				et_cplist_cpNumber.setText("");
				// Clearing the adapter makes the next list result, from page 1, build a new adapter
				// instead of appending to the old rows.
				myAdapter = null;
				pageIndex = 1;
				//重新拉取记录集
				fillData();
			} else {
				//如果返回数据正确
				if (CommonUtils.isValidData(this.result)) {
					//将编号文本置空再
					et_cplist_cpNumber.setText("");
					CommonUtils.showLongToast(context, "礼券绑定成功");
					myAdapter = null;
					pageIndex = 1;
					//重新拉取记录集
					fillData();
				}
				else{
					// A response that is neither an error nor valid data is shown after stripping
					// its prefix, and the list is not reloaded.
					CommonUtils.showLongToast(context, CommonUtils.stripJsonPrefix(this.result));
				}
			}
		}
	}
}
