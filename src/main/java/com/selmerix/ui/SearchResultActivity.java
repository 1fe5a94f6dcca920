/*
 * Shows paged book search results for a keyword received from the launching intent, and opens a
 * book's detail screen when a row is tapped. initView resets the paging state and starts the first
 * BookSearchTask. Each task fetches pageIndex in the background and then either creates the
 * adapter or appends to it. A scroll listener asks for the next page when the bottom of the list
 * is reached. It is guarded by loadingData, which blocks overlapping requests, and by nextLoad,
 * which says whether the last page looked full. The load-more footer is added before each request
 * and removed once an adapter exists.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.BookSearchService;
import com.selmerix.adapter.BooksListViewAdapter;
import com.selmerix.entity.BookEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;

import java.util.List;

public class SearchResultActivity extends BaseActivity {

	private ImageView mGoBack;
	private LinearLayout search_top_layout;
	private TextView tv_keyWord;
	private ListView mListView;
	private String keyWord = "";
	/**
	 * One-based page number sent to the search call. Only the scroll listener increments it, just
	 * before fetching the next page.
	 */
	private int pageIndex = 1;
	private BooksListViewAdapter mAdapter = null;
	private boolean loadingData = false;
	public View loadMoreView;
	/**
	 * Set to true only after a page came back with exactly 20 books, which is taken as a sign that
	 * more may follow.
	 */
	private boolean nextLoad = false;
	private LinearLayout loadLayout;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchresult);

		findViewById();
		initView();

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: after a first page of 20 rows with the footer removed, totalItemCount
				// is 20. Scrolling until position 19 is visible gives 19 + 1 == 20, and 20 > 19,
				// so page 2 is requested if nextLoad is set. A list of fewer than 20 items never
				// triggers paging.
				if (mListView.getLastVisiblePosition() + 1 == totalItemCount
						&& !loadingData && totalItemCount > 19) {
					// The flag is set before nextLoad is checked. When nextLoad is false it stays
					// true and further scrolling requests nothing; onPostExecute is the only place
					// that clears it.
					loadingData = true;
					if (totalItemCount > 0 && nextLoad) {
						pageIndex++;
						fillData();
					}
				}
			}
		});

		mListView.setOnTouchListener(new View.OnTouchListener() {
			float downX = 0, downY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		mGoBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchResultActivity.this.finish();
			}

		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				TextView tv_bookId = (TextView) view
						.findViewById(R.id.tv_bookId);
				// Rows without this TextView, such as the footer, are ignored.
				if (tv_bookId == null) return;
				Bundle bundle = new Bundle();
				bundle.putString("bookId", tv_bookId.getText().toString());
				Intent intent = new Intent();
				intent.setClass(SearchResultActivity.this,
						BookInfoActivity.class);
				intent.putExtra("data", bundle);
				SearchResultActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void findViewById() {
		mGoBack = (ImageView) findViewById(R.id.im_goBack);
		search_top_layout = (LinearLayout) findViewById(R.id.search_top_layout);
		tv_keyWord = (TextView) findViewById(R.id.tv_keyWord);
		mListView = (ListView) findViewById(R.id.search_list);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadMoreView = inflater.inflate(R.layout.activity_search_loadmore, null);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
	}

	@Override
	protected void initView() {
		mListView.addFooterView(loadMoreView);
		loadLayout.setVisibility(View.VISIBLE);
		pageIndex = 1;
		mAdapter = null;
		loadingData = false;
		nextLoad = false;

		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			keyWord = bundle.getString("keyWord");

			if (!"".equals(keyWord) && null != keyWord) {
				tv_keyWord.setText(keyWord);
			} else {
				tv_keyWord.setText("关键字为空");
			}
		}
		fillData();
	}

	protected void fillData() {
		BookSearchTask task = new BookSearchTask();
		task.execute();
	}

	// 获取网站数据
	class BookSearchTask extends AsyncTask<Void, Void, Void> {
		String result = "";

		protected void onPreExecute() {
			// After the first page the footer has been removed, so it is added back here to show
			// loading while the next page is fetched.
			if (mListView.getFooterViewsCount() == 0) mListView.addFooterView(loadMoreView);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			result = BookSearchService.luceneSearch(keyWord, "", "", "",
					pageIndex, 1, 0);
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			loadingData = false;
			loadLayout.setVisibility(View.GONE);
			if (ErrorTools.isErrorJson(result)) {
				CommonUtils.showShortToast(context,
						ErrorTools.getErrorMessage(result));
			} else {
				if (CommonUtils.isValidData(result)) {
					booksList = BookSearchService.parseBookList(result);
					if (booksList != null) {
						if (mAdapter == null) {
							mAdapter = new BooksListViewAdapter(booksList,
									SearchResultActivity.this);
							mListView.setAdapter(mAdapter);
						} else {
							mAdapter.addMoreBook(booksList);
							mAdapter.notifyDataSetChanged();
						}
						// A page of exactly 20 books enables the next scroll-triggered fetch. Any
						// other size, for example 7, ends paging.
						if (booksList.size() == 20) {
							nextLoad = true;
						} else {
							nextLoad = false;
						}
					} else {
						nextLoad = false;
						loadingData = false;
					}
					if (mAdapter != null) {
						mListView.removeFooterView(loadMoreView);
					}

				} else {
					CommonUtils.showShortToast(context, "无搜索结果");
					nextLoad = false;
				}
			}
		}
	}

	/**
	 * Holds only the latest page. The adapter keeps the accumulated rows.
	 */
	List<BookEntity> booksList = null;
}
