/*
 * Shows a paged list of books for one classification code passed in the launching intent, fetching
 * each page on a background task and appending it to the list. onCreate reads the intent's bundle,
 * adds a load-more footer and starts the first fetch. The scroll listener starts later pages when
 * the last row comes into view. LoadBooksTask fetches the page off the UI thread, then copies the
 * parsed entries into BookEntity objects, creating the adapter on the first page and appending on
 * later ones. The scroll listener and the task share pageIndex, loadingData and nextLoad.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.adapter.BooksListViewAdapter;
import com.selmerix.api.ClassifyApi;
import com.selmerix.entity.BookEntity;
import com.selmerix.entity.ClassifyBookListEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.BookActivityLauncher;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;

import java.util.ArrayList;
import java.util.List;

public class ClassIfyBookList extends BaseActivity implements View.OnClickListener {
	String jsonStr = "noData";
	/**
	 * pageIndex starts at 1 and the scroll listener raises it before each later fetch; rowCount
	 * and pageCount are passed unchanged to the API call.
	 */
	int pageIndex = 1, rowCount = 0, pageCount = 0;
	/**
	 * loadingData stops the scroll listener from starting a second fetch until onPostExecute
	 * clears it; nextLoad is true only after a page came back with exactly 20 entries.
	 */
	private boolean nextLoad = false, loadingData = false;
	private List<BookEntity> booksList;
	private Context context;
	BooksListViewAdapter mAdapter;
	private ListView mListView;
	private View loadMoreView;
	private LinearLayout loadLayout;
	TextView tv_infoMsg;
	String classifyCode;
	/**
	 * Hold the last parsed response and the page of books copied out of it.
	 */
	ClassifyBookListEntity classifyBookListEntity = null;
	List<BookEntity> bookEntities = null;
	private ImageView mGoback;

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify_booklist);
		context = this;
		findViewById();
		initView();
		// 加载更多;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is added before any adapter is set and shows while a page is loading.
		loadMoreView = inflater.inflate(
				R.layout.common_booklist_listview_loadmore, null);
		mListView.addFooterView(loadMoreView);
		
		Intent intent = getIntent();
		// The launching intent must carry a bundle under "data", or the getString calls below
		// throw.
		Bundle bundle = intent.getBundleExtra("data");
		String groupName = bundle.getString("GroupName");
		classifyCode = bundle.getString("code");
		int bookCount = bundle.getInt("bookCount");
		String classifyName = bundle.getString("childName");
		tv_infoMsg.setText(classifyName + " (" + bookCount + "");
		mGoback.setOnClickListener(this);
		fillData();

		// 加载更多监听
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 判断是否滚动到底部;
				if (mListView.getLastVisiblePosition() + 1 == totalItemCount
						&& !loadingData) {
					if (totalItemCount > 19) {
						// loadingData is set before nextLoad is checked.
						loadingData = true;
						if (totalItemCount > 0 && nextLoad == true) {
							pageIndex = pageIndex + 1;
							fillData();
						}
					}
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override 
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The book id is read from a view inside the row; rows without that view, such as
				// the footer, are ignored, and the text must parse as an int.
				TextView bookIdText = (TextView) view.findViewById(R.id.tv_bookId);
				if (bookIdText == null) return;
				String bookIdString = bookIdText.getText()+"";
				int bookIdInt = Integer.parseInt(bookIdString);
				BookActivityLauncher.startBookInfo(bookIdInt, ClassIfyBookList.this.context);
			}
		});
	}

	@Override
	protected void findViewById() {
		tv_infoMsg = (TextView) findViewById(R.id.tv_infoMsg);
		mGoback = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
		mListView = (ListView) findViewById(R.id.lv_bookList);
	}

	/**
	 * 填充数据
	 */
	protected void fillData() {
		// Each call starts a new task, which reads pageIndex when it runs.
		new LoadBooksTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goBack:
			finish();
			break;
		default:
			break;
		}
	}

	class LoadBooksTask extends AsyncTask<Void, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// An earlier successful page removes the footer, so it is added back here for the next
			// fetch.
			if (mListView.getFooterViewsCount() == 0) mListView.addFooterView(loadMoreView);
		}

		String responseJson = "";

		@Override
		protected Integer doInBackground(Void... params) {
			// Runs on a background thread; the response is kept in a field for onPostExecute on
			// the UI thread.
			responseJson = ClassifyApi.fetchBookListByCode(classifyCode, pageIndex,
					rowCount, pageCount);
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Cleared for every outcome, including error responses.
			loadingData = false;
			if (ErrorTools.isErrorJson(responseJson)) {
				CommonUtils.showShortToast(context,
						ErrorTools.getErrorMessage(responseJson));
			} else {
				if (CommonUtils.isValidData(responseJson) == false) {
					CommonUtils.showShortToast(context,
							ErrorTools.getErrorMessage(responseJson));
				} else {
					classifyBookListEntity = ClassifyApi
							.parseBookList(responseJson);
					if (classifyBookListEntity != null) {
						bookEntities = new ArrayList<BookEntity>();
						// Seven fields are copied from each parsed entry.
						for (int i = 0; i < classifyBookListEntity.getData()
								.size(); i++) {
							BookEntity bookEntity = new BookEntity();
							bookEntity.setName(classifyBookListEntity.getData()
									.get(i).getName());
							bookEntity.setSalePrice(classifyBookListEntity
									.getData().get(i).getSalePrice());
							bookEntity.setIsbn(classifyBookListEntity.getData()
									.get(i).getIsbn());
							bookEntity.setSortId(classifyBookListEntity
									.getData().get(i).getSortId());
							bookEntity.setId(classifyBookListEntity.getData()
									.get(i).getId());
							bookEntity.setAuthor(classifyBookListEntity
									.getData().get(i).getAuthor());
							bookEntity.setListPrice(classifyBookListEntity
									.getData().get(i).getListPrice());
							bookEntities.add(bookEntity);
						}

						// A page of exactly 20 means another page may follow; for example 13
						// entries sets nextLoad to false and scrolling stops fetching.
						if (classifyBookListEntity.getData().size() == 20) {
							nextLoad = true;
						} else {
							nextLoad = false;
						}
					} else {
						// A null parse result becomes an empty page.
						bookEntities = new ArrayList<BookEntity>();
						nextLoad = false;
						loadingData = false;
					}
					loadLayout.setVisibility(View.GONE);
					// The first successful page creates the adapter; later pages are appended to
					// it.
					if (mAdapter == null) {
						mAdapter = new BooksListViewAdapter(bookEntities, ClassIfyBookList.this);
						mListView.setAdapter(mAdapter);
					} else {
						mAdapter.addMoreBook(bookEntities);
						mAdapter.notifyDataSetChanged();
					}

					// The footer is removed after each successful page and comes back in
					// onPreExecute.
					if (mAdapter != null) {
						// 移出加载布局;
						mListView.removeFooterView(loadMoreView);
					}
				}
			}
		}
	}
}
