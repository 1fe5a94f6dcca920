/*
 * Screen where the user asks for a refund on one order. The order id comes from the "data" bundle.
 * The confirm button copies the phone, name and reason fields and starts RefundTask, which signs a
 * timestamp off the UI thread and sends the request through OrderService. On a non-error reply the
 * screen closes; otherwise the error message is shown as a toast.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nanchangyoulu.R;
import com.selmerix.api.OrderService;
import com.selmerix.crypto.CryptoUtils;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

public class WebSiteOrderRefundActivity extends BaseActivity {
	private Context context ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_websiteorderrefund);
		context = this;
		// With no bundle, orderId keeps its default of 0; with a bundle, Integer.parseInt throws
		// if "orderId" is absent or not a number.
		Bundle bundle = getIntent().getBundleExtra("data");
		if(bundle!=null){
			orderId= Integer.parseInt(bundle.getString("orderId"));
		}
		findViewById();
		initView();
	}
	private EditText  et_refund_linkPhone, et_refund_linkName, et_refund_reasons;
	private Button btn_refund_confirm;
	private ImageView im_goBack;
	
	@Override
	protected void findViewById() {
		et_refund_linkPhone=(EditText) findViewById(R.id.et_refund_linkPhone);
		et_refund_linkName=(EditText) findViewById(R.id.et_refund_linkName);
		et_refund_reasons=(EditText) findViewById(R.id.et_refund_reasons);
		btn_refund_confirm=(Button) findViewById(R.id.btn_refund_confirm);
		im_goBack=(ImageView) findViewById(R.id.im_goBack);
	}
	private int orderId;
	private String  linkPhone, linkName, reasons;
	@Override
	protected void initView() {
		//提交申请函数
		btn_refund_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Appending "" turns the Editable into a String, so an empty field gives "". The
				// fields are read later by the background task.
				linkPhone=et_refund_linkPhone.getText()+"";
				linkName=et_refund_linkName.getText()+"";
				reasons=et_refund_reasons.getText()+"";
				
				new RefundTask().execute();
			}
		});
		im_goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	
	class RefundTask extends AsyncTask<Void, Void, Void> {
		String result = "";
		@Override
		protected Void doInBackground(Void... arg0) {
			// The signature is derived from the same timestamp string that is sent with it.
			String timstamp = CryptoUtils.currentTimeMillisString();
			String sign = CryptoUtils.encodeSecret(timstamp);
			result = OrderService.orderRefund(UserConfigTools
					.getToken(context), UserConfigTools.getUserName(context),
					timstamp, sign,orderId,reasons,linkName,linkPhone);
			return null;
		}
		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			if(!ErrorTools.isErrorJson(result)){
				finish();	
			}else{
				CommonUtils.showLongToast(context, ErrorTools.getErrorMessage(result));
			}
		}
	}
	
}
