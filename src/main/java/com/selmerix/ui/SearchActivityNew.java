/*
 * Offers live keyword suggestions while the user types and hands the chosen keyword to
 * SearchResultActivity. Every text change stores the box's text in keyword and starts a
 * KeywordSearchTask, whose result replaces the suggestion list's adapter. The search button is the
 * one exit. The keyboard's search action, a tapped suggestion and a keyword passed in the
 * launching intent all end in performClick on it, and it checks for blank input before starting
 * the result screen. findViewById must run before initView, since initView attaches listeners to
 * the views it looks up.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nanchangyoulu.R;
import com.selmerix.adapter.KeywordRecommendAdapter;
import com.selmerix.api.ShopWebService;
import com.selmerix.entity.KeywordRecommendEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.ErrorTools;
import com.selmerix.widgets.AutoClearEditText;

import java.util.List;

public class SearchActivityNew extends BaseActivity {

	private Context context = this;
	private AutoClearEditText mEditText = null;
	private ImageButton mImageButton = null;
	String keyword;
	/**
	 * Holds the last parsed suggestion list. It is only replaced when a reply parses, so an error
	 * reply leaves the previous list in place.
	 */
	List<KeywordRecommendEntity> kreList = null;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_new);

		findViewById();
		initView();

		// The keyword arrives inside a nested Bundle under "data", the same shape the search
		// button sends to SearchResultActivity.
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			String keyWord = bundle.getString("keyWord");
			if (!"".equals(keyWord) && null != keyWord) {
				mEditText.setText(keyWord);
				mImageButton.performClick();// 关键词不为空时就搜索一次
			}
		}

	}

	@Override
	protected void findViewById() {
		mListView = (ListView) findViewById(R.id.listView);
		mEditText = (AutoClearEditText) findViewById(R.id.search_edit);
		mImageButton = (ImageButton) findViewById(R.id.search_button);
	}

	@Override
	protected void initView() {

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the whole box rather than the changed range, so each task asks for the
				// full current text. This also fires when setText is called from code.
				keyword = mEditText.getText().toString();
				new KeywordSearchTask().execute();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					mImageButton.performClick();
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// Returning true marks the search action as handled. Other actions return
					// false and keep their default behaviour.
					return true;
				}
				return false;
			}
		});

		mImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyWord = mEditText.getText().toString().trim();
				// Trimmed input is tested, so a box holding only spaces shakes instead of
				// searching.
				if (keyWord.equals("")) {
					mEditText.setShakeAnimation();
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("keyWord", keyWord);
					intent.setClass(SearchActivityNew.this,
							SearchResultActivity.class);
					intent.putExtra("data", bundle);
					SearchActivityNew.this.startActivity(intent);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The suggestion text is read back from the row's own view, so it relies on the
				// adapter's row layout containing this TextView.
				TextView tv_keyword = (TextView) view
						.findViewById(R.id.tv_search_keywordrecommend_keyword);
				mEditText.setText(tv_keyword.getText().toString());
				mImageButton.performClick();// 关键词不为空时就搜索一次
			}
		});

	}

	class KeywordSearchTask extends AsyncTask<Void, Void, Void> {

		String result = "";

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread and asks for at most 10 suggestions. It uses the keyword
			// field as read at run time, which may have changed since the task was started.
			result = ShopWebService.getKeywordRecommend(keyword, 10);
			return null;
		}

		@Override
		protected void onPostExecute(Void result1) {
			super.onPostExecute(result1);
			if (!ErrorTools.isErrorJson(result)) {
				kreList = new Gson().fromJson(result,
						new TypeToken<List<KeywordRecommendEntity>>() {
						}.getType());
			}

			if (kreList == null) {

			} else {
				mListView.setAdapter(new KeywordRecommendAdapter(kreList,
						context));
			}

		}

	}

}
