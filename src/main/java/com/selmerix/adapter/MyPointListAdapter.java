/*
 * Adapter for a member's point change records, each row showing remark, signed change, points
 * after the change and date. Rows are recycled through a holder in the view tag. addMoreRecord
 * appends a further page to the same list, and the caller must notify the adapter for the new rows
 * to show.
 */
package com.selmerix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nanchangyoulu.R;
import com.selmerix.entity.MemberPointEntity;

import java.util.List;

/**
 * 我的积分变动记录适配器
 */
public class MyPointListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so appends also appear in the caller's list.
	 */
	private List<MemberPointEntity> memberPointEntities;

	public MyPointListAdapter(Context context, List<MemberPointEntity> memberPointEntities) {
		this.context = context;
		this.memberPointEntities = memberPointEntities;
	}

	/**
	 * 分页加载更多记录
	 */
	public void addMoreRecord(List<MemberPointEntity> list) {
		// A null page throws NullPointerException; an empty one adds nothing.
		for (MemberPointEntity entity : list) {
			memberPointEntities.add(entity);
		}
	}

	@Override
	public int getCount() {
		return memberPointEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointItemHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mypoint_list_item, parent, false);
			holder = new PointItemHolder();
			holder.remark = (TextView) convertView.findViewById(R.id.tv_mypoint_remark);
			holder.changeValue = (TextView) convertView.findViewById(R.id.tv_mypoint_changeValue);
			holder.point = (TextView) convertView.findViewById(R.id.tv_mypoint_point);
			holder.createDate = (TextView) convertView.findViewById(R.id.tv_mypoint_createDate);
			convertView.setTag(holder);
		} else {
			holder = (PointItemHolder) convertView.getTag();
		}

		MemberPointEntity entity = memberPointEntities.get(position);
		holder.remark.setText(entity.getRemark());
		// 增加显示绿色带+号，减少显示红色
		if (entity.getChangeValue() >= 0) {
			// Zero counts as a gain and shows "+0" in green; points are ints, so 5 shows "+5" with
			// no decimals.
			holder.changeValue.setText("+" + entity.getChangeValue());
			// Both branches set the colour, so a recycled row never keeps the previous row's
			// colour.
			holder.changeValue.setTextColor(Color.parseColor("#368c05"));
		} else {
			// A negative int already has its minus sign, e.g. -20 shows "-20".
			holder.changeValue.setText(entity.getChangeValue() + "");
			holder.changeValue.setTextColor(Color.RED);
		}
		// Example: 300 points shows "积分余额: 300".
		holder.point.setText("积分余额: " + entity.getPoint());
		holder.createDate.setText(entity.getCreateDate());

		return convertView;
	}

	class PointItemHolder {
		TextView remark;//备注
		TextView changeValue;//变动积分
		TextView point;//变动后积分
		TextView createDate;//日期
	}
}
