/*
 * Lists the consign codes available for one shop and applies the one the user taps.
 * LoadConsignTask fetches and shows the codes when the screen opens. Tapping a row copies its code
 * into consignCode and starts SetConsignTask, which sends it with the stored user name and token.
 * The screen closes only after a set request returns valid, non-error data.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.adapter.ShpConsignListAdapter;
import com.selmerix.api.ShopBuyService;
import com.selmerix.entity.ShopConsignEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.util.List;

// 设置找货
public class ShpSetConsignActivity extends BaseActivity {
	private ListView lv_shp_consign_list;
	private List<ShopConsignEntity> shopConsignEntityList;
	private ImageView im_goBack;
	private Context context;
	/**
	 * Shared between the row click handler and SetConsignTask. It is written before the task
	 * starts, so doInBackground sends the code from the latest tap.
	 */
	private String consignCode = "";// 找货代码
	/**
	 * Left at 0 when there is no "shpIdData" bundle; otherwise it is parsed from the bundle's
	 * shpId string in onCreate.
	 */
	private int shpId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shp_setconsign);

		context = this;

		// 获得传递过来的数据
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("shpIdData");
		if (bundle != null) {
			shpId = Integer.parseInt(bundle.getString("shpId"));
		}
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		lv_shp_consign_list = (ListView) findViewById(R.id.lv_shp_consign_list);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		lv_shp_consign_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row layout must contain tv_consignCode, because its text is read without a
				// null check.
				TextView tv_consignCode = (TextView) view.findViewById(R.id.tv_consignCode);
				consignCode = tv_consignCode.getText().toString();

				shpSetConsignByConsignCode();
			}
		});

		im_goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fillData();
	}

	/**
	 * 根据找货代码，设置找货
	 */
	protected void shpSetConsignByConsignCode() {
		new SetConsignTask().execute();
	}

	/**
	 * 获得所有可用的找货代码
	 */
	protected void fillData() {
		new LoadConsignTask().execute();
	}

	class LoadConsignTask extends AsyncTask<Void, Void, Void> {

		String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			result = ShopBuyService.getSettlementConsign(shpId,
					UserConfigTools.getUserName(context), UserConfigTools.getToken(context));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (ErrorTools.isErrorJson(this.result)) {
				CommonUtils.showLongToast(context, ErrorTools.getErrorMessage(this.result));
			} else {
				// Any response that is not error JSON goes straight to the parser and then to a
				// new list adapter.
				shopConsignEntityList = ShopBuyService.parseShopConsignList(this.result);
				lv_shp_consign_list.setAdapter(new ShpConsignListAdapter(context, shopConsignEntityList));
			}
		}

	}

	class SetConsignTask extends AsyncTask<Void, Void, Void> {
		String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			result = ShopBuyService.setShpSettlmentSetConsign(
					UserConfigTools.getUserName(context),
					UserConfigTools.getToken(context), shpId, consignCode);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// There are three outcomes: error JSON shows its message, other invalid data shows the
			// response without its JSON prefix, and only valid data closes the screen. In the
			// first two cases the user can tap another row.
			if (ErrorTools.isErrorJson(this.result)) {
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(this.result));
			} else if (!CommonUtils.isValidData(this.result)) {
				CommonUtils.showShortToast(context, CommonUtils.stripJsonPrefix(this.result));
			} else {
				finish();
			}
			return;
		}
	}
}
