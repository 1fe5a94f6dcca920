/*
 * Adapter for a member's coupon list, each row showing name with face value, usage terms, expiry,
 * coupon number and a state label. Rows are recycled through a holder in the view tag.
 * addMoreRecord appends a further page to the list passed in, and the caller must notify the
 * adapter afterwards.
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
import com.selmerix.entity.CouponEntity;

import java.util.List;

/**
 * 我的优惠券列表适配器
 */
public class MySelmerixCpListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so appends also appear in the caller's list.
	 */
	private List<CouponEntity> couponEntities;

	public MySelmerixCpListAdapter(Context context, List<CouponEntity> couponEntities) {
		this.context = context;
		this.couponEntities = couponEntities;
	}

	/**
	 * 分页加载更多记录
	 */
	public void addMoreRecord(List<CouponEntity> list) {
		// A null page throws NullPointerException; an empty one adds nothing.
		for (CouponEntity entity : list) {
			couponEntities.add(entity);
		}
	}

	@Override
	public int getCount() {
		return couponEntities.size();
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
		CpItemHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mycp_list_item, parent, false);
			holder = new CpItemHolder();
			holder.cName = (TextView) convertView.findViewById(R.id.tv_mycp_cName);
			holder.cpInfo = (TextView) convertView.findViewById(R.id.tv_mycp_cpInfo);
			holder.dateEndUse = (TextView) convertView.findViewById(R.id.tv_mycp_dateEndUse);
			holder.cpNumber = (TextView) convertView.findViewById(R.id.tv_mycp_cpNumber);
			holder.state = (TextView) convertView.findViewById(R.id.tv_mycp_state);
			convertView.setTag(holder);
		} else {
			holder = (CpItemHolder) convertView.getTag();
		}

		CouponEntity entity = couponEntities.get(position);
		// 名称后面红色显示面值
		holder.cName.setText(Html.fromHtml(entity.getcName() + "(<font color='red'>" + entity.getParValue() + "元</font>)"));
		// Example: a limit of 50 and 100 points shows "满50元可用,消耗 100点积分".
		holder.cpInfo.setText("满" + entity.getBookMondyLimit() + "元可用,消耗 " + entity.getNeedPoint() + "点积分");
		holder.dateEndUse.setText("过期时间: " + entity.getDateEndUse());
		holder.cpNumber.setText(entity.getCpNumber());
		// 已使用 / 已失效 / 可使用
		if (Boolean.TRUE.equals(entity.getUseSign())) {
			// Used wins over invalid, so a used coupon shows 已使用 even when validSign is false. A
			// null validSign falls through to 可使用, because only an explicit false marks a coupon
			// invalid.
			holder.state.setText("已使用");
		} else if (Boolean.FALSE.equals(entity.getValidSign())) {
			holder.state.setText("已失效");
		} else {
			holder.state.setText("可使用");
		}

		return convertView;
	}

	class CpItemHolder {
		TextView cName;//名称、面值
		TextView cpInfo;//使用条件
		TextView dateEndUse;//过期时间
		TextView cpNumber;//券号
		TextView state;//状态
	}
}
