/*
 * Adapter for a member's balance change records, each row showing remark, signed amount, balance
 * after the change and date. Rows are recycled through a holder in the view tag. addMoreRecord
 * appends a further page to the same list, after which the caller must notify the adapter for the
 * new rows to show.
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
import com.selmerix.entity.MemberBalanceEntity;

import java.util.List;

/**
 * 我的余额变动记录适配器
 */
public class MyBalanceListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so appends also appear in the caller's list.
	 */
	private List<MemberBalanceEntity> memberBalanceEntities;

	public MyBalanceListAdapter(Context context, List<MemberBalanceEntity> memberBalanceEntities) {
		this.context = context;
		this.memberBalanceEntities = memberBalanceEntities;
	}

	/**
	 * 分页加载更多记录
	 */
	public void addMoreRecord(List<MemberBalanceEntity> list) {
		// A null page throws NullPointerException; an empty one adds nothing.
		for (MemberBalanceEntity entity : list) {
			memberBalanceEntities.add(entity);
		}
	}

	@Override
	public int getCount() {
		return memberBalanceEntities.size();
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
		BalanceItemHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mybalance_list_item, parent, false);
			holder = new BalanceItemHolder();
			holder.remark = (TextView) convertView.findViewById(R.id.tv_mybalance_remark);
			holder.changeValue = (TextView) convertView.findViewById(R.id.tv_mybalance_changeValue);
			holder.balance = (TextView) convertView.findViewById(R.id.tv_mybalance_balance);
			holder.createDate = (TextView) convertView.findViewById(R.id.tv_mybalance_createDate);
			convertView.setTag(holder);
		} else {
			holder = (BalanceItemHolder) convertView.getTag();
		}

		MemberBalanceEntity entity = memberBalanceEntities.get(position);
		holder.remark.setText(entity.getRemark());
		// 收入显示绿色带+号，支出显示红色
		if (entity.getChangeValue() >= 0) {
			// Zero counts as income: 0 shows "+0.0" in green, and as a float 5 prints as "+5.0".
			holder.changeValue.setText("+" + entity.getChangeValue());
			// Both branches set text and colour, so a recycled row never keeps the previous row's
			// colour.
			holder.changeValue.setTextColor(Color.parseColor("#368c05"));
		} else {
			// Negative values already carry their minus sign, e.g. -3.5 shows "-3.5".
			holder.changeValue.setText(entity.getChangeValue() + "");
			holder.changeValue.setTextColor(Color.RED);
		}
		// Example: a balance of 20.5 shows "余额: ￥20.5".
		holder.balance.setText("余额: ￥" + entity.getBalance());
		holder.createDate.setText(entity.getCreateDate());

		return convertView;
	}

	class BalanceItemHolder {
		TextView remark;//备注
		TextView changeValue;//变动金额
		TextView balance;//变动后余额
		TextView createDate;//日期
	}
}
