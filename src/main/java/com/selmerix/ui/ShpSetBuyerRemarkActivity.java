/*
 * Shows and edits the buyer's QQ, Wangwang and remark note for one shop. Opening the screen starts
 * LoadRemarkTask, which fetches the saved values with the stored user name and token and fills the
 * three fields. The finish button checks field lengths first. SaveRemarkTask then sends the
 * current text and closes the screen once the server reports no error.
 */
package com.selmerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nanchangyoulu.R;
import com.selmerix.api.ShopBuyService;
import com.selmerix.entity.ShpBuyerRemark;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

// 设置买家备注
public class ShpSetBuyerRemarkActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_buyerRrmark_qq;
	private EditText et_buyerRrmark_wangwang;
	private EditText et_buyerRrmark_buyerRemark;
	private Button btn_buyerRrmark_addFinish;
	private ImageView im_goBack;

	/**
	 * Stays 0 when the "shpIdData" bundle is absent. When the bundle is present, its shpId string
	 * must be a decimal integer or parseInt throws during onCreate.
	 */
	private int shpId = 0;
	private Context context;
	private ShpBuyerRemark shpBuyerRemark = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shp_set_buyer_remark);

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
		et_buyerRrmark_qq = (EditText) findViewById(R.id.et_buyerRrmark_qq);
		et_buyerRrmark_wangwang = (EditText) findViewById(R.id.et_buyerRrmark_wangwang);
		et_buyerRrmark_buyerRemark = (EditText) findViewById(R.id.et_buyerRrmark_buyerRemark);
		btn_buyerRrmark_addFinish = (Button) findViewById(R.id.btn_buyerRrmark_addFinish);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		btn_buyerRrmark_addFinish.setOnClickListener(this);
		im_goBack.setOnClickListener(this);
		fillData();
	}

	/**
	 * 读取买家备注
	 */
	protected void fillData(){
		new LoadRemarkTask().execute();
	}
	
	/**
	 * 显示买家备注
	 * @param shpBuyerRemark
	 */
	protected void infoInit(ShpBuyerRemark shpBuyerRemark) {
		// Expects a non-null remark; onPostExecute checks for null before calling.
		et_buyerRrmark_qq.setText(shpBuyerRemark.getQq());
		et_buyerRrmark_wangwang.setText(shpBuyerRemark.getWangwang());
		et_buyerRrmark_buyerRemark.setText(shpBuyerRemark.getBuyerRemark());
	}

	/**
	 * 读取买家备注任务类
	 */
	class LoadRemarkTask extends AsyncTask<Void, Void, Void> {

		String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			result = ShopBuyService.getBuyerRemark(shpId, UserConfigTools.getUserName(context), UserConfigTools.getToken(context));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A server error closes the screen after the toast, since there is no loaded remark to
			// edit.
			if(ErrorTools.isErrorJson(this.result)){
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(this.result));
				finish();	
				return;
			}
			
			// Invalid data shows the response text as a long toast, with its JSON prefix stripped,
			// and leaves the fields empty.
			if(CommonUtils.isValidData(this.result)){
				shpBuyerRemark = ShopBuyService.parseBuyerRemark(this.result);
				if(shpBuyerRemark != null){
					infoInit(shpBuyerRemark);
				}
			}else{
				CommonUtils.showLongToast(context, CommonUtils.stripJsonPrefix(this.result));
				return;
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.im_goBack:
			finish();
			break;
			
		//提交买家备注并返回
		case R.id.btn_buyerRrmark_addFinish:
			// Checks run in order and stop at the first failure, so only one message shows and no
			// request is sent. Lengths are counted in chars: a 501-char remark fails here even
			// when QQ and Wangwang are valid.
			if(et_buyerRrmark_buyerRemark.getText().length() > 500){
				CommonUtils.showShortToast(context, "留言内容过长，请控制在500字以内。");
				break;
			}else if(et_buyerRrmark_qq.getText().length() > 20){
				CommonUtils.showShortToast(context, "QQ号码长度不正确！");
				break;
			}else if(et_buyerRrmark_wangwang.getText().length()> 50){
				CommonUtils.showShortToast(context, "旺旺帐号长度不正确！");
				break;
			}
			
			//提交买家备注
			new SaveRemarkTask().execute();
			break;
		}
	}
	
	/**
	 * 保存买家备注任务类
	 */
	class SaveRemarkTask extends AsyncTask<Void, Void, Void> {

		String result = "";

		@Override
		protected Void doInBackground(Void... params) {
			// Field text is read when the task runs, not when the button is pressed.
			String qq = et_buyerRrmark_qq.getText().toString();
			String wangwang = et_buyerRrmark_wangwang.getText().toString();
			String buyerRemark = et_buyerRrmark_buyerRemark.getText().toString();
			result = ShopBuyService.setBuyerRemark(shpId, qq, wangwang,buyerRemark, 
					UserConfigTools.getUserName(context), 
					UserConfigTools.getToken(context));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Any response that is not error JSON counts as success and closes the screen. On
			// error the screen stays open so the user can submit again.
			if(ErrorTools.isErrorJson(this.result)){
				CommonUtils.showShortToast(context, ErrorTools.getErrorMessage(this.result));
				return;
			}
			
			finish();
		}

	}	
}
