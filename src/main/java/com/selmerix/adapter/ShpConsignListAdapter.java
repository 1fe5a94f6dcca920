/*
 * Shows delivery options for a shop in a ListView. Each row shows the option's name and fee as
 * HTML, its arrival time in days when one is given, and its code. A fee of 0 adds a line with the
 * order amount needed for free shipping.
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
import com.selmerix.entity.ShopConsignEntity;

import java.util.List;

public class ShpConsignListAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Read by position on each bind; it must be non-null because getCount reads its size.
	 */
	private List<ShopConsignEntity> shopConsignEntityList;
	
	public ShpConsignListAdapter(Context context,List<ShopConsignEntity> shopConsignEntityList)
	{
		this.context = context;
		this.shopConsignEntityList = shopConsignEntityList;
	}

	@Override
	public int getCount()
	{
		return this.shopConsignEntityList.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ConsignItemHolder holder;
		if(convertView == null)
		{
			// The inflater comes from the system service, and each new row gets a holder stored as
			// its tag.
			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.shp_setconsign_list_item, parent, false);
			holder = new ConsignItemHolder();
			holder.consignName = (TextView)convertView.findViewById(R.id.tv_consignName);
			holder.arrivalTime = (TextView)convertView.findViewById(R.id.tv_arrivalTime);
			holder.consignCode = (TextView)convertView.findViewById(R.id.tv_consignCode);
			convertView.setTag(holder);
		}else{
			holder = (ConsignItemHolder)convertView.getTag();
		}

		ShopConsignEntity shopConsignEntity=new ShopConsignEntity();
		// The entity at this position supplies every value bound below.
		shopConsignEntity=this.shopConsignEntityList.get(position);
		// Builds HTML with the fee in red and large. For a name of "Express" and a price of 8, the
		// fee 8 appears inside the font and big tags, followed by the currency word.
		String html = shopConsignEntity.getConsignName()+" 配送费:<font color='red'> <big>"+shopConsignEntity.getConsignPrice()+"</big></font> 元";
		if(shopConsignEntity.getConsignPrice()==0){
			// Only when the fee is 0, a small red line is added. For example, with getFree
			// returning 99, it shows 99 as the amount that earns free shipping.
			html += "<br><small><font color='red'>满 "+shopConsignEntity.getFree()+" 免运费</font></small>";
		}
		holder.consignName.setText(Html.fromHtml(html));
		
		// An empty date hides the row. The else branch sets VISIBLE again because a recycled row
		// may have been hidden before.
		if(shopConsignEntity.getComDate().toString().equals("")){
			holder.arrivalTime.setVisibility(View.GONE);
		}else{
			holder.arrivalTime.setText("到货时间: "+shopConsignEntity.getComDate()+" 天");
			holder.arrivalTime.setVisibility(View.VISIBLE);
		}
		// The consign code must not be null, since it is converted with toString.
		holder.consignCode.setText(shopConsignEntity.getConsignCode().toString());
		

		
		
		return convertView;
	}

	class ConsignItemHolder 
	{
		TextView consignName;
		TextView arrivalTime;
		TextView consignCode;
	}
}
