/*
 * Shows the member's balance and a checkbox for paying with it, and saves the checkbox state to
 * the server each time the user changes it. The balance and the current setting come from the
 * "data" bundle of the launching intent, which initView reads without a null check. Each change
 * starts a SaveBalancePayTask. When the task finishes, any error message is shown as a toast and
 * the screen closes either way.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.api.ShopWebService;
import com.selmerix.ui.base.BaseActivity;
import com.selmerix.utils.CommonUtils;
import com.selmerix.utils.ErrorTools;
import com.selmerix.utils.UserConfigTools;

public class SetBalancePayActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView im_goBack;
	private TextView tv_memberBalanceNow;
	private CheckBox chk_setBalancePay;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_balancepay);

		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tv_memberBalanceNow=(TextView) findViewById(R.id.tv_memberBalanceNow);
		chk_setBalancePay=(CheckBox) findViewById(R.id.chk_setBalancePay);
		im_goBack = (ImageView) findViewById(R.id.im_goBack);
	}

	@Override
	protected void initView() {
		tv_memberBalanceNow.setOnClickListener(this);
		

		//获取当前会员信息
		Bundle bundle = getIntent().getBundleExtra("data");
		// The balance string is inserted into the HTML as given, and Html.fromHtml renders it red
		// and enlarged.
		String fString="您目前还有余额<font color='red'><big> "+bundle.getString("memberBalance")+"</big></font>元";
		tv_memberBalanceNow.setText(Html.fromHtml(fString));
		
		String bp=bundle.getString("balancePay");
		// The setting counts as on only when balancePay parses as a number greater than zero. For
		// example, "0" or "0.00" leaves the box unchecked. A non-numeric string makes parseFloat
		// throw.
		if(bp!=null &&Float.parseFloat(bp)>0){
			chk_setBalancePay.setChecked(true);
		}else{
			chk_setBalancePay.setChecked(false);
		}
			// The listener is attached after the initial setChecked, so restoring the saved state
			// does not send a save request.
			chk_setBalancePay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton chk_setBalancePay, boolean isChecked) {
					setMemberSettlementBalancePay(isChecked);
				}
			});
		im_goBack.setOnClickListener(this);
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

	public void setMemberSettlementBalancePay(Boolean isChecked) {
		SaveBalancePayTask saveBalancePayTask=new SaveBalancePayTask();
		saveBalancePayTask.execute(new Boolean[]{isChecked});
	}

	class SaveBalancePayTask extends AsyncTask<Boolean, Void, String> {
		protected String doInBackground(Boolean... param) {
			// The task takes one Boolean, the new checkbox state, as its first parameter.
			Boolean b = param[0];
			String result = ShopWebService.setMemberSettlementBalancePay(
					UserConfigTools.getToken(SetBalancePayActivity.this),
					UserConfigTools.getUserName(SetBalancePayActivity.this), b);
			return result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (ErrorTools.isErrorJson(result)) {
				CommonUtils.showShortToast(context,
						ErrorTools.getErrorMessage(result));
			}
			SetBalancePayActivity.this.finish();
		}
	}

}
