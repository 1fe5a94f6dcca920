/*
 * Lists the pickup points available to the member and records the one that is tapped. initView
 * shows the loading view and starts LoadConsignTask. That task fetches and parses the list, fills
 * lv_consign_list and shows the count in tv_infoMsg; a failed load toasts the error and closes the
 * screen. Tapping a row copies the consign code from that row's view into consignCode and starts
 * SubmitConsignTask. That task sends the code with the member's token and user name, then closes
 * the screen whether or not the server reported an error.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.adapter.WebConsignListAdapter;
import com.selmerix.api.ShopWebService;
import com.selmerix.entity.WebConsignEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.util.List;

/**
 * 网点自提
 */
public class SetConsignActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView lv_consign_list;
	private ImageView im_goBack;
	private TextView tv_infoMsg;
	private List<WebConsignEntity> webconsignEntityList;
	private LinearLayout loadLayout;
	private TextView tv_consignCode;
	/**
	 * onItemClick writes this just before SubmitConsignTask starts, and the task reads it in the
	 * background.
	 */
	private String consignCode = "";
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setconsign);

		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		lv_consign_list = (ListView) findViewById(R.id.lv_consign_list);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
		tv_infoMsg = (TextView) findViewById(R.id.tv_infoMsg);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
	}

	@Override
	protected void initView() {
		lv_consign_list.setOnItemClickListener(this);
		loadLayout.setVisibility(View.VISIBLE);
		im_goBack.setOnClickListener(this);
		fillData();
	}

	@Override
	public void onItemClick(AdapterView<?> lv, View row, int position, long id) {
		tv_consignCode = (TextView) row.findViewById(R.id.tv_consignCode);
		// The code is read from the row's TextView, so it depends on WebConsignListAdapter's row
		// layout including tv_consignCode.
		consignCode = tv_consignCode.getText().toString();

		setConsignByConsignCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_goBack:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取自提信息
	 */
	public void fillData() {
		LoadConsignTask loadConsignTask = new LoadConsignTask();
		loadConsignTask.execute();
	}

	/**
	 * 设置自提信息
	 */
	public void setConsignByConsignCode() {
		SubmitConsignTask submitConsign = new SubmitConsignTask();
		submitConsign.execute();
	}

	class LoadConsignTask extends AsyncTask<Void, Void, Void> {
		String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			result = ShopWebService
					.getWebConsign(
							UserConfigTools.getToken(SetConsignActivity.this),
							UserConfigTools
									.getUserName(SetConsignActivity.this), 0,
							context);
			return null;
		};

		protected void onPostExecute(Void param) {
			super.onPostExecute(param);
			// The loading view is hidden before the result is checked, so it disappears on
			// success, error and empty replies alike.
			loadLayout.setVisibility(View.GONE);
			if (ErrorTools.isErrorJson(result)) {
				CommonUtils.showShortToast(context,
						ErrorTools.getErrorMessage(result));
				SetConsignActivity.this.finish();
			} else {
				webconsignEntityList = ShopWebService.parseWebConsignList(result);
				// A null or empty parse result leaves the list without an adapter and shows a long
				// toast, while the screen stays open.
				if (webconsignEntityList != null
						&& webconsignEntityList.size() > 0) {
					lv_consign_list
							.setAdapter(new WebConsignListAdapter(
									SetConsignActivity.this,
									webconsignEntityList));

					// The header shows the number of entries; for example, 3 pickup points give a
					// text ending in "(3)".
					tv_infoMsg.setText("选择配送方式(" + webconsignEntityList.size()
							+ ")");
				} else {
					CommonUtils.showLongToast(SetConsignActivity.this,
							CommonUtils.stripJsonPrefix("未获取到数据-"));
				}
			}
		};
	}

	class SubmitConsignTask extends AsyncTask<Void, Void, Void> {
		String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			result = ShopWebService.setConsignByConsignCode(
					UserConfigTools.getToken(SetConsignActivity.this),
					UserConfigTools.getUserName(SetConsignActivity.this),
					consignCode);
			return null;
		};

		protected void onPostExecute(Void param) {
			super.onPostExecute(param);
			// Both branches close the screen. The error branch only adds a toast first.
			if (ErrorTools.isErrorJson(result)) {
				CommonUtils.showShortToast(context,
						ErrorTools.getErrorMessage(result));
				SetConsignActivity.this.finish();
			} else {
				SetConsignActivity.this.finish();
			}
		};
	}

}
