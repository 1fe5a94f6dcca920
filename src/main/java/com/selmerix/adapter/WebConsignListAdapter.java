/*
 * Lists shipping options, one row per entity, with the fee and any free-shipping threshold shown
 * as styled HTML text. Each row also shows the arrival time, the delivery and non-delivery areas
 * when they are non-empty, and the option's code. Rows are recycled through a holder stored in the
 * view tag.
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

public class WebConsignListAdapter extends BaseAdapter {

	private Context context;
	private List<WebConsignEntity> webConsignEntityList;
	
	public WebConsignListAdapter(Context context , List<WebConsignEntity> webConsignEntityList){
		this.context = context;
		this.webConsignEntityList = webConsignEntityList;
	}
	
	@Override
	public int getCount() {
		return webConsignEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the entity; getItemId returns the same number.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsignItemHolder consignItemHolder ;
		if(convertView == null){
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.setconsign_list_item, parent, false);
				consignItemHolder = new ConsignItemHolder();
				consignItemHolder.consignName = (TextView) convertView.findViewById(R.id.tv_consignName);
				consignItemHolder.arrivalTime = (TextView) convertView.findViewById(R.id.tv_arrivalTime);
				consignItemHolder.send = (TextView) convertView.findViewById(R.id.tv_send);
				consignItemHolder.noSend = (TextView) convertView.findViewById(R.id.tv_noSend);
				consignItemHolder.consignCode = (TextView) convertView.findViewById(R.id.tv_consignCode);
				convertView.setTag(consignItemHolder);

		}else {
			consignItemHolder = (ConsignItemHolder) convertView.getTag();
		}
		WebConsignEntity webConsignEntityi = new WebConsignEntity();
		webConsignEntityi = webConsignEntityList.get(position);
		// The fee sits inside red big font tags that Html.fromHtml renders as emphasis. For
		// example, a fee of 5 shows the name, then a large red 5, then the yuan unit.
		String consignName = webConsignEntityi.getConsignName() +" 配送费:<font color='red'> <big>" + webConsignEntityi.getFee() + "</big></font> 元";
		// When the free-shipping flag is set, a smaller red line giving the threshold is added
		// after a line break.
		if(webConsignEntityi.isFreeShippingSign() == true){
			consignName += "<br><small><font color='red'>满 " + webConsignEntityi.getFreeShippingGoodPrice() + " 免运费</font></small>"; 
		}
		consignItemHolder.consignName.setText(Html.fromHtml(consignName));
		consignItemHolder.arrivalTime.setText("到货时间: "+webConsignEntityi.getArrivalTime());
		// Only an empty string hides the non-delivery area.
		if("".equals(webConsignEntityi.getNosend())){
			consignItemHolder.noSend.setVisibility(View.GONE);
		}
		else {
			consignItemHolder.noSend.setText("不派送范围: "+webConsignEntityi.getNosend());
			// a recycled row may have hidden this view
			consignItemHolder.noSend.setVisibility(View.VISIBLE);
		}
		// The delivery area follows the same rule, and its visibility is set in both branches
		// because rows are reused.
		if ("".equals(webConsignEntityi.getSend())){
			consignItemHolder.send.setVisibility(View.GONE);
		}else {
			consignItemHolder.send.setText("派送范围: "+webConsignEntityi.getSend());
			consignItemHolder.send.setVisibility(View.VISIBLE);
		}
		// toString is called on the code, so getConsignCode must not return null.
		consignItemHolder.consignCode.setText(webConsignEntityi.getConsignCode().toString());
		return convertView;
	}
	class ConsignItemHolder{
		TextView consignName;
		TextView arrivalTime;
		TextView send;
		TextView noSend;
		TextView consignCode;
	}
}
