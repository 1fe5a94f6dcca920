/*
 * Lists the delivery options for an order, one row per entry of a list held by reference and never
 * changed here. Each row shows the option name with its fee as HTML and a free-shipping threshold
 * line when the entry is flagged. It also shows arrival time, send and no-send areas, each hidden
 * when empty, and the option's code. Rows are recycled through a holder kept in the view tag.
 */
package com.selmerix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.entity.WebConsignEntity;

import java.util.List;

public class OrderSetConsignListAdapter extends BaseAdapter {

	private Context context;
	private List<WebConsignEntity> webConsignEntityList;

	public OrderSetConsignListAdapter(Context context,
			List<WebConsignEntity> webConsignEntityList) {
		this.context = context;
		this.webConsignEntityList = webConsignEntityList;
	}

	@Override
	public int getCount() {
		// One row per delivery option; a null list throws.
		return webConsignEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not looked up by item or id, so this gives null and getItemId gives 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 获取view
		OrderSetConsignViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with the parent for layout params but not attached, since the list view
			// attaches the row itself.
			convertView = inflater.inflate(R.layout.setconsign_list_item,
					parent, false);
			holder = new OrderSetConsignViewHolder();
			holder.consignName = (TextView) convertView
					.findViewById(R.id.tv_consignName);
			holder.arrivalTime = (TextView) convertView
					.findViewById(R.id.tv_arrivalTime);
			holder.send = (TextView) convertView.findViewById(R.id.tv_send);
			holder.noSend = (TextView) convertView.findViewById(R.id.tv_noSend);
			holder.consignCode = (TextView) convertView
					.findViewById(R.id.tv_consignCode);

			convertView.setTag(holder);
		} else {
			holder = (OrderSetConsignViewHolder) convertView.getTag();
		}

		// set data
		WebConsignEntity webConsignEntity = new WebConsignEntity();
		// The row's option is the entry at this position in the shared list.
		webConsignEntity = webConsignEntityList.get(position);
		// The fee is wrapped in red, enlarged HTML after the option name, and the unit word
		// follows it.
		String setText=webConsignEntity.getConsignName()+" 配送费:"+
	    		"<font color='red'> <big>"+webConsignEntity.getFee()+"</big></font> 元";//配送费
		// Flagged options get a second, small red line giving the goods price at which shipping
		// becomes free.
		if(webConsignEntity.isFreeShippingSign()){
			setText+="<br><small><font color='red'>满 "+webConsignEntity.getFreeShippingGoodPrice()+" 免运费</font></small>";
		}
		holder.consignName.setText(Html.fromHtml(setText));
		holder.arrivalTime.setText("到货时间: "
				+ webConsignEntity.getArrivalTime());

		// Only an exact empty string hides the line; a null value is not equal to "", so it shows
		// the label followed by "null".
		if (!"".equals(webConsignEntity.getNosend())) {
			holder.noSend.setVisibility(View.VISIBLE);
			holder.noSend.setText("不派送范围: " + webConsignEntity.getNosend());
		} else {
			holder.noSend.setVisibility(View.GONE);
		}

		// Same rule as the no-send line, and visibility is set both ways because rows are reused.
		if (!"".equals(webConsignEntity.getSend())) {
			holder.send.setVisibility(View.VISIBLE);
			holder.send.setText("派送范围: " + webConsignEntity.getSend());
		} else {
			holder.send.setVisibility(View.GONE);
		}

		// A null consign code throws here.
		holder.consignCode.setText(webConsignEntity.getConsignCode().toString());

		return convertView;
	}

	/**
	 * Holds the row's five text views for reuse through the tag.
	 */
	class OrderSetConsignViewHolder {
		TextView consignName;
		TextView arrivalTime;
		TextView send;
		TextView noSend;
		TextView consignCode;
	}

}
