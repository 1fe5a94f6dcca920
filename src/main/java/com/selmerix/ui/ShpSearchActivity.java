/*
 * Lets the user search one shop's books by title, author or ISBN and shows the results in a paged
 * list. A search click resets paging and starts SearchTask. SearchTask fetches one page off the
 * main thread, then either builds a fresh adapter or appends to the current one. Reaching the last
 * row loads the next page while pageIndex is below the pageCount the server reported, and
 * loadingData keeps scroll loads from overlapping. Tapping a result opens ShopBookInfoActivity for
 * that store item.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.adapter.ShpBooksListViewAdapter;
import com.selmerix.api.ShopBuyService;
import com.selmerix.entity.ShopSearchBookEntity;
import com.selmerix.entity.ShopSearchBookInfo;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;

import java.util.List;

/**
 * 书店图书搜索列表
 */
public class ShpSearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shop id and name come from the "data" bundle extra and are passed on unchanged to the detail
	 * screen. shpId is parsed as an int for each search, so it must hold a decimal number by then.
	 */
	private String shpId = "";
	private String shpName = "";
	private String selectKind = "";
	private String keyword = "";
	private Context context = ShpSearchActivity.this;

	private LinearLayout loadLayout;

	// 图书搜索结果对象
	private ShopSearchBookEntity shopSearchBookEntity;

	private ImageButton imb_shp_search_button;// 搜索按钮
	private ListView lv_shp_search_result_list;// 结果列表
	private EditText et_search_keyword;// 搜索字串
	private ShpBooksListViewAdapter myAdapter;// 适配器
	private Spinner sp_shpSearch_selectKind;

	public View loadMoreView;// 加载更多
	/**
	 * Set only by the scroll listener and cleared in SearchTask.onPostExecute, so scrolling does
	 * not start a second page request while one is pending.
	 */
	private Boolean loadingData = false;// 是否正在加载
	/**
	 * pageIndex is the page the current or next request asks for. pageCount stays 0 until the
	 * first response arrives, which keeps the scroll trigger off before any results exist.
	 */
	private int pageIndex = 1;// 当前页号
	private int pageCount = 0;// 总页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shp_search);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("data");
		if (bundle != null) {
			shpId = bundle.getString("shpId");
			shpName = bundle.getString("shpName");

			if (!"".equals(shpId)) {
			}
		}

		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		loadMoreView = inflater.inflate(R.layout.activity_search_loadmore,	null);

		
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
		sp_shpSearch_selectKind = (Spinner) findViewById(R.id.sp_shpSearch_selectKind);
		imb_shp_search_button = (ImageButton) findViewById(R.id.imb_shp_search_button);
		lv_shp_search_result_list = (ListView) findViewById(R.id.lv_shp_search_result_list);
		et_search_keyword = (EditText) findViewById(R.id.et_search_keyword);
	}

	@Override
	protected void initView() {

		// The footer is attached before any adapter is set, which older Android releases require
		// for addFooterView.
		lv_shp_search_result_list.addFooterView(loadMoreView);

		imb_shp_search_button.setOnClickListener(this);
		
		lv_shp_search_result_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row, footer included, is on screen. Example: if the first
				// search reports pageCount 3, reaching the bottom requests page 2 and then page 3,
				// and after that 3 > 3 fails so loading stops.
				if (lv_shp_search_result_list.getLastVisiblePosition() + 1 == totalItemCount 
						&& !loadingData
						&& (pageCount > pageIndex)) {
					pageIndex++;
					loadingData = true;
					fillData();
				}
			}
		});

		lv_shp_search_result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView tv_shp_search_storeId = (TextView) view.findViewById(R.id.tv_shp_search_storeId);
				// The load-more footer has no store id.
				if (tv_shp_search_storeId == null) return;
				
				Intent intent = new Intent(context, ShopBookInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("shpId", shpId);
				bundle.putString("shpName", shpName);
				bundle.putString("storeId", tv_shp_search_storeId.getText() + "");
				intent.putExtra("data", bundle);
				
				startActivity(intent);				
			}
		});
	}

	/**
	 * Maps the spinner label (title, author or ISBN) to the server's search field; any other label
	 * falls back to bookName.
	 */
	private String getKind(String selKind){
		String kind =  "bookName";
		if("书名".equals(selKind)) kind = "bookName";
		if("作者".equals(selKind)) kind = "author";
		if("ISBN".equals(selKind)) kind = "isbn";
		return kind;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imb_shp_search_button:
			keyword = et_search_keyword.getText()+"";
			selectKind = sp_shpSearch_selectKind.getSelectedItem().toString();
			loadLayout.setVisibility(View.VISIBLE);
			// Clearing the adapter makes the next response replace the list instead of adding to
			// the old results. Resetting the counters restarts paging from page 1.
			myAdapter = null;
			pageIndex = 1;
			pageCount = 0;
			fillData();
			break;
		}
	}

	/**
	 * 搜索图书
	 */
	private void fillData() {
		new SearchTask().execute();
	}

	/**
	 * 异步搜索图书任务
	 */
	class SearchTask extends AsyncTask<Void, Void, Void> {

		private String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread and reads the activity fields as they are at that moment,
			// so pageIndex must already be advanced before execute is called.
			result = ShopBuyService.shpSearchBooklist(Integer.parseInt(shpId), getKind(selectKind), keyword, pageIndex);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// The busy flag and loading view are cleared first so that the early error return
			// below does not leave scrolling blocked.
			loadingData = false;
			loadLayout.setVisibility(View.GONE);
			// The Void parameter shadows the response field, so the response is read as
			// this.result.
			if (ErrorTools.isErrorJson(this.result)) {
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(this.result));
				return;
			}

			if (CommonUtils.isValidData(this.result)) {
				shopSearchBookEntity = ShopBuyService.parseShopSearchBook(this.result);
				// 图书搜索结果列表
				List<ShopSearchBookInfo> shopSearchBookInfoList = shopSearchBookEntity.getShopSearchBookInfoList();
				pageCount = shopSearchBookEntity.getPageCount();				
				if (myAdapter == null) {
					myAdapter = new ShpBooksListViewAdapter(shopSearchBookInfoList, context);
					lv_shp_search_result_list.setAdapter(myAdapter);
				} else {
					// 翻页更多的数据
					myAdapter.addMoreRecord(shopSearchBookInfoList);
					myAdapter.notifyDataSetChanged();
				}
			} else {
				CommonUtils.showLongToast(context, "未搜索到任何数据");
			}

			if (myAdapter != null) {
				// The footer is put back in onPreExecute, when not already there, for each request and
				// removed here once results have been shown.
				lv_shp_search_result_list.removeFooterView(loadMoreView);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (lv_shp_search_result_list.getFooterViewsCount() == 0) lv_shp_search_result_list.addFooterView(loadMoreView);
		}

	}

}
