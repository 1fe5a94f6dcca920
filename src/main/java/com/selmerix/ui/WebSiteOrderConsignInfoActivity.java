/*
 * Shows the website-order delivery info layout and reads sendCode from the "data" bundle extra.
 * Its findViewById and initView do nothing.
 */
package com.selmerix.ui;

import android.os.Bundle;

import com.nanchangyoulu.R;
import com.selmerix.ui.base.BaseActivity;

public class WebSiteOrderConsignInfoActivity extends BaseActivity{

	private String sendCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_websiteorder_consign_info);
		Bundle extras = getIntent().getBundleExtra("data");
		if (extras != null) {
			this.sendCode = extras.getString("sendCode");
			if(!"".equals(this.sendCode)){
				
			}
		}
	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void initView() {
		
	}

}
