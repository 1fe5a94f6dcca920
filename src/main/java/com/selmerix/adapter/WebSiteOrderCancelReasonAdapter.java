/*
 * Adapter that lists order cancellation reasons from a string list, one TextView per row. getItem
 * returns the reason string and getItemId returns the position. Recycled rows are reused without a
 * holder.
 */
package com.selmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nanchangyoulu.R;

import java.util.ArrayList;

/**
 * 网站订单取消原因列表适配器
 */
public class WebSiteOrderCancelReasonAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> reasons;

	public WebSiteOrderCancelReasonAdapter(Context context, ArrayList<String> reasons) {
		this.context = context;
		this.reasons = reasons;
	}

	@Override
	public int getCount() {
		return reasons.size();
	}

	@Override
	public Object getItem(int position) {
		return reasons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.websiteorder_cancel_reason_item, parent, false);
		}
		// 调用方把该文本原样作为取消原因提交
		TextView textView = (TextView) convertView.findViewById(R.id.blend_dialog_list_item_textview);
		textView.setText(reasons.get(position));
		return convertView;
	}
}
