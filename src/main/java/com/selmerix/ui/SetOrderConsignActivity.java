/*
 * Lists the delivery methods available for an order and submits the one the user taps.
 * ConsignLoadTask fetches and parses the methods for orderId, fills the list through
 * WebConsignListAdapter and shows the count in the header. A tap reads the method code from the
 * row into consignCode and runs ConsignSubmitTask. That task sends the code for the order and
 * closes the screen on success.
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
import com.selmerix.api.OrderService;
import com.selmerix.api.ShopWebService;
import com.selmerix.entity.WebConsignEntity;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

import java.util.List;

public class SetOrderConsignActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ImageView im_goBack;
	private ListView lv_consign_list;
	private TextView tv_consignCode,tv_infoMsg;
	
	private LinearLayout loadLayout;
	private List<WebConsignEntity> webconsignEntityList;

	/**
	 * Set from the tapped row just before ConsignSubmitTask starts; empty until then.
	 */
	private String consignCode ="";
	private int orderId = 0;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_order_consign);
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
		loadLayout.setVisibility(View.VISIBLE);
		lv_consign_list.setOnItemClickListener(this);
        Bundle b = getIntent().getBundleExtra("data");
        // The launching intent must carry a data bundle whose orderId string is numeric. A missing
        // bundle throws NullPointerException, and non-numeric text throws NumberFormatException.
        orderId = Integer.parseInt(b.getString("orderId"));
		im_goBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		fillData();
	}


	public void fillData(){
		ConsignLoadTask cLoadTask = new ConsignLoadTask();
		cLoadTask.execute();
	}
	
	public void setOrderConsign(){
		ConsignSubmitTask cSubmitTask = new ConsignSubmitTask();
		cSubmitTask.execute();
	}


	class ConsignLoadTask extends AsyncTask<Void, Void, Void>{
		
		String result = "";
		
		@Override
		protected Void doInBackground(Void... params) {
			result = ShopWebService.getWebConsign(UserConfigTools.getToken(context), UserConfigTools.getUserName(context), orderId,context);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void unuse) {
			super.onPostExecute(unuse);
			// Hidden before the outcome is checked, so the loading view goes away on errors and
			// empty results as well.
			loadLayout.setVisibility(View.GONE);
			if (ErrorTools.isErrorJson(result)) {
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(result));
				// A load error closes the screen after the toast.
				finish();
			} else {
				webconsignEntityList = ShopWebService.parseWebConsignList(result);
				if (webconsignEntityList != null &&  webconsignEntityList.size() > 0) {
					lv_consign_list.setAdapter(new WebConsignListAdapter(SetOrderConsignActivity.this, webconsignEntityList));
					// The header shows the count; for example, three methods give 选择配送方式(3).
					tv_infoMsg.setText("选择配送方式("+webconsignEntityList.size()+")");
				}
				else{
					// An empty or null list keeps the screen open and only shows a toast.
					CommonUtils.showLongToast(SetOrderConsignActivity.this, CommonUtils.stripJsonPrefix("未获取到数据-"));
				}
			}
		}
	}
	
	/**
	 * Unlike ConsignLoadTask, it passes the response as the AsyncTask result instead of keeping it
	 * in a field, and it sends orderId as a decimal string.
	 */
	class ConsignSubmitTask extends AsyncTask<Void, Void, String>{
		
		@Override
		protected String doInBackground(Void... params) {
			return OrderService.setOrderConsign(UserConfigTools.getToken(context), UserConfigTools.getUserName(context), Integer.toString(orderId), consignCode);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (ErrorTools.isErrorJson(result)) {
				CommonUtils.showLongToast(context, ErrorTools.getErrorMessage(result));
			} else {
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// findViewById never sets tv_consignCode, so each tap points it at the tapped row's view.
		tv_consignCode = (TextView) view.findViewById(R.id.tv_consignCode);
		consignCode = tv_consignCode.getText().toString(); //配送方式编码
		setOrderConsign();
	}

	

}
