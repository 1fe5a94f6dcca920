/*
 * Sets up the consignment screen: it inflates the layout, finds the list view, and reads the order
 * id from the "data" bundle if one was passed, keeping 0 otherwise.
 */
package com.selmerix.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.nanchangyoulu.R;
import com.selmerix.ui.base.BaseActivity;

/**
 * 设置配送单界面
 *
 */
public class OrderSetConsignActivity extends BaseActivity {
	/**
	 * Initialised at construction, so it refers to this activity instance.
	 */
	private Context context = OrderSetConsignActivity.this;
	private int orderId = 0;
	
	private ListView orderSetConsign_lv_consign_list;//配送单项目列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_set_consign);
		
		findViewById();
		initView();
		Bundle data = getIntent().getBundleExtra("data");
		if (data != null) {
			// The id is read only after initView runs, and the string must parse as an integer.
			orderId = Integer.parseInt(data.getString("orderId"));
		}
	}

	@Override
	protected void findViewById() {
		orderSetConsign_lv_consign_list = (ListView) findViewById(R.id.orderSetConsign_lv_consign_list);
	}

	@Override
	protected void initView() {
	}
}
