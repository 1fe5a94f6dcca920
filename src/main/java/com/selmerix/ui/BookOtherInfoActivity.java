/*
 * Shows one kind of extra text for a book (summary, catalog or author bio), chosen by the
 * bookInfoType passed in the launching intent's "data" bundle. onCreate reads bookId and
 * bookInfoType, binds the views, then initView sets the heading and starts the background fetch,
 * so the views exist before the task's onPostExecute writes to them.
 */
package com.selmerix.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.BookInfoApi;
import com.selmerix.ui.base.BaseActivity;

/**
 * 图书内容提要、图书目录、作者简介等信息界面
 */
public class BookOtherInfoActivity extends BaseActivity {

	private String bookId;
	private String bookInfoType;
	private TextView tv_bookOtherInfoHtml;
	private TextView tv_bookOhterInfo_topInfo;
	private ImageView im_goBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_other_info);

		Bundle sendBundle = getIntent().getBundleExtra("data");
		if (sendBundle != null) {
			bookId = sendBundle.getString("bookId");
			bookInfoType = sendBundle.getString("bookInfoType");

			if (!"".equals(bookId)) {

			}
		}

		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tv_bookOtherInfoHtml = (TextView) findViewById(R.id.tv_bookOtherInfoHtml);
		tv_bookOhterInfo_topInfo = (TextView) findViewById(R.id.tv_bookOhterInfo_topInfo);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
		
		im_goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initView() {
		// Any type other than summary or catalog, including a null one when the bundle is missing,
		// gets the author-bio heading.
		if ("summary".equals(bookInfoType)) {
			tv_bookOhterInfo_topInfo.setText("内容提要");
		} else if ("catalog".equals(bookInfoType)) {
			tv_bookOhterInfo_topInfo.setText("图书目录");
		} else {
			tv_bookOhterInfo_topInfo.setText("作者简介");
		}
		fillData();
	}

	protected void fillData() {
		new BookInfoLoadTask().execute();
	}

	class BookInfoLoadTask extends AsyncTask<Void, Void, Void> {
		String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; the fetched text is kept in result for onPostExecute, which
			// runs on the UI thread.
			result = BookInfoApi
					.fetchBookIntroduction(bookId, bookInfoType);
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);
			// A reply equal to the literal anyType{} shows 暂无; any other reply is shown as plain
			// text.
			if (!"anyType{}".equals(result)) {
				tv_bookOtherInfoHtml.setText(result);
			} else {
				tv_bookOtherInfoHtml.setText("暂无");
			}
		}
	}

}
